/*
 * Open CarvedRectangle subclass that mixes in IParent so children attach with unary plus.
 */
package gg.oblavan.enginex.kotlin

import ru.oblavan.enginex.element.CarvedRectangle

open class KotlinCarvedRectangle: CarvedRectangle(), IParent
