/*
 * Drives Enginex's mouse entry points against rectangles on an opened screen and logs every
 * callback in order. Hover is set when the screen is drawn with the mouse over an element, press
 * lasts from mouse press to release, a click and focus come with the press, and a click that no
 * element takes clears the focus. Where elements overlap, the one drawn last takes the click, and
 * a disabled element gets no hover, click or focus.
 */
package ru.oblavan.enginex

import gg.oblavan.streamsmod.TestHost
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import ru.oblavan.enginex.element.Rectangle
import ru.oblavan.enginex.util.V3

class InputTest {
    @Test
    fun `hover, click, press, wheel and focus reach the element under the mouse`() {
        val log = mutableListOf<String>()
        val box = Rectangle().setPos(V3(100.0, 100.0)).setSize(V3(100.0, 100.0))
        box.onHover { _, on -> log += "hover $on" }
        box.onLeftClick { log += "click" }
        box.onMouseWheel { _, delta -> log += "wheel $delta" }
        box.onFocused { _, on -> log += "focus $on" }
        val screen = openScreen(box)
        // Drawn with the mouse away from the box, so hover starts false and the wheel event below
        // reaches nothing.
        TestHost.draw(screen, 0, 0)
        Enginex.mouseWheel(-120) // not over it
        drawAt(screen, box)
        // The click and the focus are logged on the press, before the drag off and the release.
        Enginex.mouseClick(0)
        assertTrue(box.isPressed)
        drawAt(screen, box, 2.0, 2.0) // dragged off, still pressed until release
        assertTrue(box.isPressed)
        Enginex.mouseRelease(0)
        assertFalse(box.isPressed)
        drawAt(screen, box)
        // The wheel reaches the box only while it is hovered, with the raw delta.
        Enginex.mouseWheel(-120)
        TestHost.click(screen, 0, 0) // a click nothing takes clears the focus
        assertNull(Enginex.getFocusedElement())
        assertEquals(listOf("hover true", "click", "focus true", "hover false", "hover true", "wheel -120",
            "hover false", "focus false"), log)
        screen.close()
    }

    @Test
    fun `the topmost element takes the click, focus moves from old to new, and a disabled element gets neither`() {
        val log = mutableListOf<String>()
        // Two 100-wide boxes at x 100 and 150 overlap between 150 and 200.
        fun box(name: String, x: Double) = Rectangle().setPos(V3(x, 100.0)).setSize(V3(100.0, 100.0)).apply {
            onLeftClick { log += "$name click" }
            onFocused { _, on -> log += "$name focus $on" }
        }
        val a = box("a", 100.0)
        val b = box("b", 150.0)
        val screen = openScreen(a, b)
        clickAt(screen, b, 0.25) // where both lie: b is drawn last
        // A quarter into a lies at 125, where only a lies; the focus leaves b before a gets it.
        clickAt(screen, a, 0.25)
        a.setEnabled(false)
        // The disabled box takes no click, and the click still takes its focus away.
        clickAt(screen, a, 0.25)
        assertFalse(a.isHover)
        assertEquals(listOf("b click", "b focus true", "a click", "b focus false", "a focus true", "a focus false"), log)
        screen.close()
    }
}
