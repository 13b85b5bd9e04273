/*
 * Abstract engine element base that also gains IParent's unary plus and minus child operators.
 */
package gg.oblavan.enginex.kotlin

import ru.oblavan.enginex.element.AbstractElement

abstract class KotlinAbstractElement: AbstractElement(), IParent
