/*
 * Open Rectangle subclass that mixes in IParent's unary plus and minus child operators.
 */
package gg.oblavan.enginex.kotlin

import ru.oblavan.enginex.element.Rectangle

open class KotlinRectangle: Rectangle(), IParent
