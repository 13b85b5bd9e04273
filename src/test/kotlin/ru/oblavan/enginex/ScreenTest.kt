/*
 * Opens a screen over one element and checks that it becomes the client's current screen and fills
 * the window. It also checks that typed keys reach only the focused element, and that Escape
 * closes the screen, firing onClose once.
 */
package ru.oblavan.enginex

import gg.oblavan.streamsmod.TestHost
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import ru.oblavan.enginex.element.Rectangle

class ScreenTest {
    @Test
    fun `a screen opens filling the window, gives keys to the focused element and closes on Escape`() {
        val keys = mutableListOf<Int>()
        // Records scan codes, not characters, so keys holds only what reached the element.
        val field = object : Rectangle() {
            override fun keyPress(code: Int) { keys += code }
        }
        var closes = 0
        val screen = openScreen(field).apply { onClose { closes++ } }
        assertSame(screen.screen, Enginex.getScreen())
        assertSame(screen.screen, Enginex.getMinecraft().currentScreen)
        // 960x540 at GUI scale 2: scale 0.75 / 2, sized to fill 480x270 GUI units.
        assertEquals(0.375, screen.absoluteScale.x)
        // A size of 1280x720 times scale 0.375 gives the 480x270 GUI area.
        assertEquals(480.0, screen.size.x * screen.absoluteScale.x, 1e-9)
        assertEquals(270.0, screen.size.y * screen.absoluteScale.y, 1e-9)

        screen.screen.keyTyped('a', 30) // nothing focused: nobody gets it
        Enginex.setFocusedElement(field)
        screen.screen.keyTyped('b', 48)
        screen.screen.keyTyped(27.toChar(), 1) // Escape closes, and is not passed on
        // Focus is global to Enginex, so it is reset before other tests run.
        Enginex.setFocusedElement(null)

        assertEquals(listOf(48), keys)
        assertEquals(1, closes)
        assertNull(Enginex.getScreen())
        assertNull(Enginex.getMinecraft().currentScreen)
    }
}
