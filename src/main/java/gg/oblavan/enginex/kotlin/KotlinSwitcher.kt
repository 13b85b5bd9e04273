/*
 * Open Switcher subclass that mixes in IParent's unary plus and minus child operators.
 */
package gg.oblavan.enginex.kotlin

import ru.oblavan.enginex.element.Switcher

open class KotlinSwitcher: Switcher(), IParent
