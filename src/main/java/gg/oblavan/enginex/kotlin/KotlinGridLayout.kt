/*
 * GridLayout with Kotlin default arguments of horizontal priority, a one-by-one grid and spacing
 * of 1.0 both ways, plus IParent's child operators.
 */
package gg.oblavan.enginex.kotlin

import ru.oblavan.enginex.element.GridLayout
import ru.oblavan.enginex.util.LayoutPriority

open class KotlinGridLayout(
    priority: LayoutPriority = LayoutPriority.HORIZONTAL,
    rows: Int = 1,
    columns: Int = 1,
    verticalSpace: Double = 1.0,
    horizontalSpace: Double = 1.0,
) : GridLayout(priority, rows, columns, verticalSpace, horizontalSpace), IParent
