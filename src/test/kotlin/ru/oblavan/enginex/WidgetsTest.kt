/*
 * Drives buttons, drop-down lists, scroll views and scroll selectors through clicks, wheel turns
 * and drags on an opened screen. Animations run on real time, so tests call settle or sleep before
 * checking colours or positions. Focus lives in Enginex and outlasts a test, so each test clears
 * it before closing its screen. Sound lines are read from the host's output through sounds.
 */
package ru.oblavan.enginex

import gg.oblavan.streamsmod.TestHost
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import ru.oblavan.enginex.element.Button
import ru.oblavan.enginex.element.DropDownList
import ru.oblavan.enginex.element.Rectangle
import ru.oblavan.enginex.element.ScrollSelector
import ru.oblavan.enginex.element.ScrollView
import ru.oblavan.enginex.element.VerticalLayout
import ru.oblavan.enginex.renderer.SimpleDrawer
import ru.oblavan.enginex.util.ButtonColor
import ru.oblavan.enginex.util.Color
import ru.oblavan.enginex.util.Palette
import ru.oblavan.enginex.util.Relative
import ru.oblavan.enginex.util.V3

class WidgetsTest {
    init { host() }

    /**
     * Relies on output returning only lines since the previous read, so a call before an action
     * clears what came earlier.
     */
    private fun sounds() = TestHost.output().filter { it.startsWith("[sound]") }

    @Test
    fun `a button shows hover, flashes its active colour with a click sound, and takes no click while inactive`() {
        val colours = ButtonColor.GREEN
        val button = Button("Go", colours)
        // Under the host's resting mouse, so the frames keep it hovered (screen scale 0.375).
        button.setOrigin(Relative.CENTER).setPos(SimpleDrawer.getMousePos().multiply(1 / 0.375))
        var clicks = 0
        button.onLeftClick { clicks++ }
        val screen = openScreen(button)
        // No frame has run yet, so the default colour still shows.
        assertColor(colours.defaultColor, button.color)
        settle()
        assertTrue(button.isHover)
        assertColor(colours.hoverColor, button.color)
        sounds()
        clickAt(screen, button)
        // Sleeping 100 ms and drawing one frame catches the active colour mid-flash; settle then
        // lets it fade back to hover.
        Thread.sleep(100)
        TestHost.frames(1)
        assertColor(colours.activeColor, button.color)
        settle()
        assertColor(colours.hoverColor, button.color)
        button.setActive(false)
        settle()
        assertColor(colours.disableColor, button.color)
        // An inactive button ignores this click, so clicks stays 1 and only the first click played
        // a sound.
        clickAt(screen, button)
        assertEquals(1, clicks)
        assertEquals(listOf("[sound] minecraft:sounds/random/click.ogg"), sounds())

        // A clone shows the hover and active colours its original was given.
        val copy = button.setActive(true).setHoverColor(Palette.RED.color).setActiveColor(Palette.WHITE.color).clone()
        screen.addChild(copy)
        settle()
        assertColor(Palette.RED.color, copy.color)
        clickAt(screen, copy)
        Thread.sleep(100)
        TestHost.frames(1)
        assertColor(Palette.WHITE.color, copy.color)
        Enginex.setFocusedElement(null)
        screen.close()
    }

    @Test
    fun `a drop-down list opens on focus, selects a clicked entry and closes when focus leaves`() {
        val list = DropDownList("One", "Two", "Three")
        list.setPos(V3(100.0, 100.0))
        val picked = mutableListOf<String>()
        list.onSelect { _, e -> picked += e.name }
        val screen = openScreen(list)
        clickAt(screen, list)
        assertTrue(list.isExpanded)
        settle()
        // Settling first lets the opening animation finish so the entry is in place; childs[1] is
        // the Two entry.
        clickAt(screen, list.layout.childs[1])
        assertFalse(list.isExpanded)
        assertEquals(listOf("Two"), picked)
        assertEquals("Two", list.selected.name)
        settle()
        assertFalse(list.mask.isEnabled)

        Enginex.setFocusedElement(list)
        assertTrue(list.isExpanded)
        // A click away from the list moves focus off it, which collapses it without selecting
        // anything.
        TestHost.click(screen, 400, 250)
        assertFalse(list.isExpanded)
        assertEquals(listOf("Two"), picked)
        screen.close()
    }

    @Test
    fun `a scroll view scrolls by wheel, carrying over a running scroll, and by dragging its handle, clipped`() {
        val view = ScrollView().setPos(V3(100.0, 100.0)).setSize(V3(200.0, 200.0)) as ScrollView
        // Ten rows 55 high, 5 apart: 595 high, 395 more than shows.
        view.addChild(*Array(10) { Rectangle().setSize(V3(180.0, 55.0)).setColor(Color(1.0, 1.0, 0.0, 1.0)) })
        val screen = openScreen(view).apply { setColor(OPAQUE_BLACK) }
        drawAt(screen, view)
        // The view's top at 100 units is GUI 37.5; GUI y 108 is 188 units into the view, inside
        // the fourth row at 180 to 235, and GUI y 118 is about 215, past the 200-unit view.
        assertEquals(0xFFFF00, pixel(40.0, 108.0)) // the fourth row, inside the view
        assertEquals(0, pixel(40.0, 118.0)) // and below it, clipped
        Enginex.mouseWheel(-120)
        Enginex.mouseWheel(-120) // before the first has moved: 100 units each
        settle()
        assertEquals(-200.0, view.layout.pos.y, 1e-9)
        drawAt(screen, view)
        repeat(6) { Enginex.mouseWheel(-120) }
        settle()
        // Eight turns would ask for -800, clamped to the 395 that does not show.
        assertEquals(-395.0, view.layout.pos.y, 1e-9)

        drawAt(screen, view.handle)
        Enginex.mouseClick(0)
        drawAt(screen, view.handle, 0.5, -100.0) // dragged far up: the top
        // Dragging the handle to its top moves the content back to 0.
        assertEquals(0.0, view.layout.pos.y, 1e-9)
        assertEquals(0.0, view.handle.pos.y, 1e-9)
        Enginex.mouseRelease(0)
        Enginex.setFocusedElement(null)
        screen.close()
    }

    @Test
    fun `a scroll selector picks by wheel and by click on a visible entry, clamped, with fading entries`() {
        val selector = ScrollSelector("Aa", "Bb", "Cc", "Dd")
        selector.setPos(V3(100.0, 300.0))
        val picked = mutableListOf<Int>()
        selector.onSelect { _, i -> picked += i }
        val screen = openScreen(selector)
        drawAt(screen, selector)
        Enginex.mouseWheel(-120)
        Enginex.mouseWheel(120)
        Enginex.mouseWheel(120) // already first
        val entries = selector.childs.first { it is VerticalLayout }.childs
        drawAt(screen, selector)
        assertEquals(listOf(1.0 - 15 / 90.0, 1.0 - 67 / 90.0, 0.0), listOf(0, 2, 3).map { entries[it].color.a })
        clickAt(screen, entries[3]) // faded out: ignored
        clickAt(screen, entries[2])
        selector.setIndex(9)
        selector.setIndex(-3)
        // Wheel down gives 1, wheel up gives 0, and the third turn, already at 0, fires nothing;
        // the click gives 2, then setIndex clamps 9 to 3 and -3 to 0.
        assertEquals(listOf(1, 0, 2, 3, 0), picked)
        Enginex.setFocusedElement(null)
        screen.close()
    }

    @Test
    fun `a drop-down list refuses an empty element list`() {
        assertThrows(IllegalArgumentException::class.java) { DropDownList(emptyList()) }
        val list = DropDownList("One")
        // A refused setElements leaves the previous selection in place.
        assertThrows(IllegalArgumentException::class.java) { list.setElements() }
        assertEquals("One", list.selected.name)
    }
}
