/*
 * Inside an implementing element, +child adds and -child removes that child, each returning the
 * child itself.
 */
package gg.oblavan.enginex.kotlin

import ru.oblavan.enginex.element.AbstractElement
import ru.oblavan.enginex.util.Parent

interface IParent : Parent {
    operator fun <T : AbstractElement> T.unaryPlus(): T = apply { this@IParent.addChild(this) }
    operator fun <T : AbstractElement> T.unaryMinus(): T = apply { this@IParent.removeChild(this) }
}
