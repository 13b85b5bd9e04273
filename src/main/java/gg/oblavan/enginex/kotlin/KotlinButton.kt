/*
 * Engine Button, left open for subclassing, with IParent's unary plus and minus child operators.
 */
package gg.oblavan.enginex.kotlin

import ru.oblavan.enginex.element.Button

open class KotlinButton: Button(), IParent
