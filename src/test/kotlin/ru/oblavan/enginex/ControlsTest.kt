/*
 * Tests the interactive controls: ProgressBar easing, jumps and timers, Input typing and
 * placeholder, and the clicked states of Switcher and Toggle. Bars are added to the global overlay
 * so that frames update them, and are removed at the end of each test; the other controls are
 * placed on an opened screen and clicked. Keys reach a screen through type, which sets LWJGL's
 * current key event before calling keyTyped. Tests clear the focus and close their screen so the
 * next one starts with neither.
 */
package ru.oblavan.enginex

import gg.oblavan.streamsmod.TestHost
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.lwjgl.input.Keyboard
import ru.oblavan.enginex.element.GuiScreen
import ru.oblavan.enginex.element.Input
import ru.oblavan.enginex.element.ProgressBar
import ru.oblavan.enginex.element.Switcher
import ru.oblavan.enginex.element.Text
import ru.oblavan.enginex.element.Toggle
import ru.oblavan.enginex.renderer.OverlayRenderHandler
import ru.oblavan.enginex.util.Palette
import ru.oblavan.enginex.util.V3

class ControlsTest {
    init {
        // Runs no frame; referencing TestHost starts the host, and this init runs before the
        // overlay field below is read.
        TestHost.frames(0) // starts the host
    }

    private val overlay = OverlayRenderHandler.getOverlay()

    /** A key as the host passes it: LWJGL's current event holds the character, the screen gets the code. */
    private fun type(screen: GuiScreen, character: Char, code: Int) {
        // The element takes the character from LWJGL's current event, so the event is written
        // through reflection before keyTyped is called.
        val event = Keyboard::class.java.getDeclaredField("current_event").apply { isAccessible = true }.get(null)
        event.javaClass.getDeclaredField("character").apply { isAccessible = true }.setInt(event, character.code)
        screen.screen.keyTyped(character, code)
    }

    @Test
    fun `a progress bar eases toward its target and jumps on instant progress`() {
        val bar = ProgressBar(0.0, 2.0).setChangeSpeed(0.1)
        bar.setSize(V3(100.0, 10.0))
        overlay.addChild(bar)
        // One frame before the new target, so drawing starts from 0.
        TestHost.frames(1)
        bar.setProgress(1.0)
        // The target changes at once; only the drawn value eases toward it.
        assertEquals(1.0, bar.progress)
        TestHost.frames(1)
        val eased = bar.renderProgress
        assertTrue(eased > 0.0 && eased < 1.0, "drawn progress $eased")
        // The inner bar spans 96 of the 100 units of width, scaled by the drawn progress.
        assertEquals(96 * eased, bar.bar.size.x, 1e-9)

        bar.setProgressInstant(0.25)
        TestHost.frames(1)
        assertEquals(0.25, bar.renderProgress)
        // Traced: 0.25 * 96 = 24 wide and 10 - 4 = 6 high.
        assertEquals(V3(24.0, 6.0), bar.bar.size)

        // A slow bar moves a small step a frame, never straight to its target.
        bar.setChangeSpeed(0.001).setProgress(1.0)
        TestHost.frames(1)
        // At speed 0.001 one frame moves from 0.25 but stays below 0.3.
        assertTrue(bar.renderProgress > 0.25 && bar.renderProgress < 0.3, "drawn progress ${bar.renderProgress}")
        overlay.removeChild(bar)
    }

    @Test
    fun `a running timer shows the seconds left and tells its tick listeners, then empties the bar`() {
        val bar = ProgressBar(1.0).setAutoTextOnTimer(true)
        val ticks = mutableListOf<Int>()
        bar.onTimerTick { _, seconds -> ticks += seconds }
        overlay.addChild(bar)
        val now = System.currentTimeMillis()
        // Started 15 s ago with 45.5 s to go: 45.5 of 60.5 s left gives progress about 0.752, and
        // the text shows whole seconds, 0:45.
        bar.setTimer(now - 15_000, now + 45_500)
        TestHost.frames(1)
        assertEquals("0:45", bar.text.value)
        assertEquals(0.75, bar.progress, 0.01)
        assertEquals(45, ticks.last())

        // Once the end time has passed, both the target and the drawn progress drop to 0 within
        // one frame.
        bar.setTimer(now - 2_000, now - 1_000)
        TestHost.frames(1)
        assertEquals(0.0, bar.renderProgress)
        assertEquals(0.0, bar.progress)
        overlay.removeChild(bar)
    }

    @Test
    fun `a clicked input takes typed characters and backspace, showing its placeholder while empty`() {
        val input = Input().setPlaceHolder("Paste a link")
        input.setSize(V3(300.0, 40.0))
        // The input's single Text child shows the placeholder while the input is empty.
        val label = input.children.filterIsInstance<Text>().single()
        assertEquals("Paste a link", label.text)
        val screen = openScreen(input)
        // Clicking the input gives it focus, which it needs before it takes keys.
        clickAt(screen, input)
        assertSame(input, Enginex.getFocusedElement())

        type(screen, 'o', Keyboard.KEY_O)
        type(screen, 'k', Keyboard.KEY_K)
        assertEquals("ok", input.text)
        assertEquals("ok", label.text)
        // Typed text is drawn at full alpha; the placeholder is drawn at half alpha.
        assertEquals(1.0, label.color.a)
        type(screen, '\b', Keyboard.KEY_BACK)
        type(screen, '\b', Keyboard.KEY_BACK)
        assertEquals("", input.text)
        assertEquals("Paste a link", label.text)
        assertEquals(0.5, label.color.a)
        // Clears the focus before closing, so no later test types into this input.
        Enginex.setFocusedElement(null)
        screen.close()
    }

    @Test
    fun `an input ignores control characters and backspace while empty`() {
        val input = Input()
        input.setSize(V3(300.0, 40.0))
        val screen = openScreen(input)
        clickAt(screen, input)
        // Backspace on an empty input, return, tab and the zero character sent with shift are all
        // dropped; only 'x' is kept.
        type(screen, '\b', Keyboard.KEY_BACK)
        type(screen, '\r', Keyboard.KEY_RETURN)
        type(screen, '\t', Keyboard.KEY_TAB)
        type(screen, 0.toChar(), Keyboard.KEY_LSHIFT)
        type(screen, 'x', Keyboard.KEY_X)
        assertEquals("x", input.text)
        Enginex.setFocusedElement(null)
        screen.close()
    }

    @Test
    fun `a click flips a switcher's knob to the blue right end and a toggle's mark on, a second click back`() {
        val switcher = Switcher()
        // The switcher's only child is its knob and the toggle's only child is its mark.
        val knob = switcher.children.single()
        // Moved down by 100, the toggle does not overlap the switcher, so each click reaches only
        // one of them.
        val toggle = Toggle().setPos(V3(0.0, 100.0))
        val mark = toggle.children.single()
        val screen = openScreen(switcher, toggle)
        clickAt(screen, switcher)
        val right = switcher.absolutePos.x + switcher.size.x * switcher.absoluteScale.x
        // After the first click the knob's right edge sits 4 scaled units inside the switcher's
        // right edge.
        assertEquals(right - 4 * switcher.absoluteScale.x, knob.absolutePos.x + knob.size.x * knob.absoluteScale.x, 1e-9)
        assertEquals(Palette.BLUE.color, knob.color)
        clickAt(screen, switcher)
        // After the second click the knob's left edge sits 4 scaled units inside the switcher's
        // left edge, and the knob turns grey again.
        assertEquals(switcher.absolutePos.x + 4 * switcher.absoluteScale.x, knob.absolutePos.x, 1e-9)
        assertEquals(Palette.GREY.color, knob.color)

        clickAt(screen, toggle)
        assertTrue(mark.isEnabled)
        clickAt(screen, toggle)
        assertFalse(mark.isEnabled)
        Enginex.setFocusedElement(null)
        screen.close()
    }
}
