/*
 * Checks that horizontal, vertical and grid layouts place only enabled children and size
 * themselves to fit. Each test adds boxes to a layout on an opened screen and draws one frame so
 * layout runs. It then compares sizes and child offsets measured from the layout's own position.
 */
package ru.oblavan.enginex

import gg.oblavan.streamsmod.TestHost
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Test
import ru.oblavan.enginex.element.AbstractElement
import ru.oblavan.enginex.element.GridLayout
import ru.oblavan.enginex.element.HorizontalLayout
import ru.oblavan.enginex.element.Rectangle
import ru.oblavan.enginex.element.VerticalLayout
import ru.oblavan.enginex.util.LayoutPriority
import ru.oblavan.enginex.util.V3

class LayoutTest {
    private fun box(w: Double, h: Double) = Rectangle().setSize(V3(w, h))

    /** Where the element is drawn inside the layout, in the layout's units. */
    private fun at(e: AbstractElement, layout: AbstractElement): List<Double> {
        // Offsets are divided by the x scale alone, so both axes assume a uniform scale, and
        // results come out in the layout's units rather than screen units.
        val s = layout.absoluteScale.x
        return listOf((e.absolutePos.x - layout.absolutePos.x) / s, (e.absolutePos.y - layout.absolutePos.y) / s)
    }

    @Test
    fun `rows and columns place enabled children with spacing and inset, and size themselves to fit`() {
        val a = box(30.0, 10.0)
        val b = box(50.0, 20.0)
        // Row: 5 inset + 30 + 10 spacing + 50 + 5 inset gives width 100, and 5 + the taller 20 + 5
        // gives height 30; b starts at 5 + 30 + 10 = 45.
        val row = HorizontalLayout(10.0).setInset(V3(5.0, 5.0)).addChild(a, box(99.0, 99.0).setEnabled(false), b)
        val c = box(30.0, 10.0)
        val d = box(50.0, 20.0)
        // Column: width 5 + 50 + 5 = 60, height 5 + 10 + 10 + 20 + 5 = 50, and d starts at y 5 +
        // 10 + 10 = 25; the disabled 99x99 box would change all of these if it counted.
        val column = VerticalLayout(10.0).setInset(V3(5.0, 5.0)).addChild(c, box(99.0, 99.0).setEnabled(false), d)
            .setPos(V3(0.0, 200.0))
        val screen = openScreen(row, column)
        TestHost.draw(screen, 0, 0)
        assertEquals(listOf(100.0, 30.0), listOf(row.size.x, row.size.y))
        assertEquals(listOf(5.0, 5.0), at(a, row))
        assertEquals(listOf(45.0, 5.0), at(b, row))
        assertEquals(listOf(60.0, 50.0), listOf(column.size.x, column.size.y))
        assertEquals(listOf(5.0, 5.0), at(c, column))
        assertEquals(listOf(5.0, 25.0), at(d, column))
        screen.close()
    }

    @Test
    fun `a grid fills rows or columns by priority up to rows x columns, skipping disabled elements`() {
        val e = List(6) { box(10.0, 10.0) }
        e[1].setEnabled(false)
        // The asserted steps are 16 across (10 + 6) and 14 down (10 + 4), giving a 26x24 grid;
        // with e[1] disabled, e[0], e[2], e[3] and e[4] fill the four cells and e[5] is a fifth
        // enabled box.
        val grid = GridLayout(LayoutPriority.HORIZONTAL, 2, 2, 4.0, 6.0)
        grid.addChild(*e.toTypedArray())
        val screen = openScreen(grid)
        TestHost.draw(screen, 0, 0)
        assertEquals(listOf(26.0, 24.0), listOf(grid.size.x, grid.size.y))
        assertEquals(listOf(listOf(0.0, 0.0), listOf(16.0, 0.0), listOf(0.0, 14.0), listOf(16.0, 14.0)),
            listOf(e[0], e[2], e[3], e[4]).map { at(it, grid) })
        assertNotSame(screen, e[5].upperParent) // past rows x columns: left out

        // Vertical priority fills down first, so e[2] moves under e[0] and e[3] starts the second
        // column.
        grid.setPriority(LayoutPriority.VERTICAL)
        TestHost.draw(screen, 0, 0)
        assertEquals(listOf(listOf(0.0, 0.0), listOf(0.0, 14.0), listOf(16.0, 0.0), listOf(16.0, 14.0)),
            listOf(e[0], e[2], e[3], e[4]).map { at(it, grid) })
        assertNotSame(screen, e[5].upperParent)
        screen.close()
    }
}
