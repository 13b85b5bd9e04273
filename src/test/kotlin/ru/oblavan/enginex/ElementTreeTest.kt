/*
 * Checks how an element's absolute position, scale, depth and alpha follow from its own placement
 * and its parent's, and reads drawn pixels to confirm the size, rotation and hiding. A second test
 * covers reparenting: adding an element moves it away from its old parent, and adding that would
 * make a cycle throws.
 */
package ru.oblavan.enginex

import gg.oblavan.streamsmod.TestHost
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import ru.oblavan.enginex.element.Context
import ru.oblavan.enginex.element.Rectangle
import ru.oblavan.enginex.util.Color
import ru.oblavan.enginex.util.Relative
import ru.oblavan.enginex.util.V3

class ElementTreeTest {
    @Test
    fun `pos, align, origin, offset, scale and layer place a child, rotation turns it and disabling hides it`() {
        val child = Rectangle().setSize(V3(40.0, 20.0)).setAlign(Relative.BOTTOM_RIGHT).setOrigin(Relative.CENTER)
            .setOffset(V3(4.0, 0.0)).setScale(V3(0.5, 0.5, 1.0)).setRenderLayer(5.0)
        val parent = Rectangle().setPos(V3(100.0, 40.0)).setSize(V3(200.0, 100.0)).setScale(V3(2.0, 2.0, 1.0))
            .setColor(Color(1.0, 1.0, 1.0, 0.0).setAlphaMultiplier(0.5)).addChild(child)
        // Pixels where the child is not drawn read 0 on the opaque black background.
        val screen = openScreen(parent).apply { setColor(OPAQUE_BLACK) }
        TestHost.draw(screen, 0, 0)

        // Screen scale 0.375; parent at (100, 40) * 0.375; child top-left at
        // (200 + 4 - 40 * 0.5 / 2, 100 - 20 * 0.5 / 2) in parent units, times 0.75.
        val pos = child.absolutePos
        // 37.5 is 100 * 0.375, and 0.75 is the parent scale 2 times the screen scale 0.375.
        assertEquals(37.5 + 194 * 0.75, pos.x, 1e-9)
        assertEquals(15 + 95 * 0.75, pos.y, 1e-9)
        assertEquals(100 + 5 * 0.375, pos.z, 1e-9)
        // 0.5 * 2 * 0.375 = 0.375.
        assertEquals(0.375, child.absoluteScale.x, 1e-9)
        assertEquals(0.5, child.absoluteAlpha, 1e-9)

        // Drawn 15 x 7.5 GUI units around (190.5, 90); turned 90 degrees it is 7.5 x 15.
        assertTrue(pixel(196.5, 90.0) != 0)
        assertEquals(0, pixel(190.5, 96.0))
        child.setRotation(V3(0.0, 0.0, 90.0))
        TestHost.draw(screen, 0, 0)
        assertEquals(0, pixel(196.5, 90.0))
        assertTrue(pixel(190.5, 96.0) != 0)
        child.setEnabled(false)
        TestHost.draw(screen, 0, 0)
        // A disabled child draws nothing, even at its own centre.
        assertEquals(0, pixel(190.5, 90.0))
        screen.close()
    }

    @Test
    fun `an added element leaves its old parent, and no element can be added under itself`() {
        val a = Context()
        val b = Context()
        val c = Context()
        a.addChild(c)
        // Adding c to b takes it away from a, and passing c twice adds it only once.
        b.addChild(c, c)
        assertTrue(a.childs.isEmpty())
        assertEquals(listOf(c), b.childs)
        assertSame(b, c.upperParent)
        // b is c's parent, so adding b under c would make a cycle and is refused.
        assertThrows(IllegalArgumentException::class.java) { c.addChild(b) }
        assertThrows(IllegalArgumentException::class.java) { c.addChild(c) }
        // A refused add leaves the tree as it was.
        assertEquals(listOf(c), b.childs)
    }
}
