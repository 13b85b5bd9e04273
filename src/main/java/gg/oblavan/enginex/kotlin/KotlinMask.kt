/*
 * Open Mask subclass that mixes in IParent so children attach with unary plus.
 */
package gg.oblavan.enginex.kotlin

import ru.oblavan.enginex.element.Mask

open class KotlinMask: Mask(), IParent
