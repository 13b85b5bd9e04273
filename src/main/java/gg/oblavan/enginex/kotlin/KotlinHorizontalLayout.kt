/*
 * Open HorizontalLayout subclass that mixes in IParent so children attach with unary plus.
 */
package gg.oblavan.enginex.kotlin

import ru.oblavan.enginex.element.HorizontalLayout

open class KotlinHorizontalLayout: HorizontalLayout(), IParent
