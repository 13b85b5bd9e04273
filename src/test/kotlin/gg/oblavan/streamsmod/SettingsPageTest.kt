/*
 * Tests the settings page of the streams mod, where the server's reply gives one row per platform
 * and the buttons shown depend on whether the channel is linked and streaming. open requests the
 * data, runs frames for the reply and drops the output, so each test starts from a freshly built
 * page. rows reads the page's single vertical layout.
 */
package gg.oblavan.streamsmod

import gg.oblavan.streamsmod.PageUi.all
import gg.oblavan.streamsmod.PageUi.click
import gg.oblavan.streamsmod.PageUi.reply
import gg.oblavan.streamsmod.PageUi.text
import gg.oblavan.streamsmod.PageUi.texts
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import ru.oblavan.enginex.Enginex
import ru.oblavan.enginex.element.AbstractElement
import ru.oblavan.enginex.element.CarvedRectangle
import ru.oblavan.enginex.element.VerticalLayout
import ru.oblavan.enginex.util.Palette

class SettingsPageTest {
    private val page = TestHost.run { app.streamsManager.settingPage }

    private fun open() {
        page.dataRequestAndOpen()
        TestHost.frames()
        TestHost.output()
    }

    /** The platform rows, in the reply's order. */
    private fun rows(): List<AbstractElement> = all(page).filterIsInstance<VerticalLayout>().single().getChilds()

    @Test
    fun `the settings reply shows one row per platform with the buttons its state allows and linked subscribers`() {
        open()
        assertSame(page.screen, Enginex.getScreen())
        assertTrue(texts(page).any { it.startsWith("Link the channels you stream on to this server.") })
        // VidHub is streaming, so it has only Stop stream. Castly is linked but idle, so it has
        // Start and Unlink. Tubefy is not linked, so it has Link channel. Subscriber counts are
        // grouped by thousands.
        assertEquals(listOf(
            listOf("[V] VidHub channel\n \nSubscribers: §f1,500", "Stop stream"),
            listOf("[C] Castly channel\n \nSubscribers: §f320", "Start", "Unlink"),
            listOf("[T] Tubefy channel\n \nNot linked", "Link channel"),
        ), rows().map { texts(it) })
    }

    @Test
    fun `Start and Stop send their command and close the page`() {
        open()
        click(page, text(page, "Start"))
        assertEquals(listOf("[sound] minecraft:sounds/random/click.ogg", "[chat] /streams-start-stream castly"),
            TestHost.output().filter { !it.startsWith("[server]") })
        assertNull(Enginex.getScreen())

        open()
        // VidHub's row also has Stop stream, and text returns the first match, so the search is
        // kept to Castly's row, which now shows Stop stream after Start.
        click(page, text(rows()[1], "Stop stream"))
        assertTrue("[chat] /streams-stop-stream castly" in TestHost.output())
        assertNull(Enginex.getScreen())
    }

    @Test
    fun `Unlink is armed by a first click, disarmed by leaving it, and sends its command on a second click`() {
        page.openPage()
        // A reply with only Tubefy, linked, gives a single Unlink button.
        reply("streams:settings", """{"linkDataList":[{"platformInfo":{"name":"tubefy","displayName":"Tubefy","icon":"[T]"},"linked":true}]}""")
        TestHost.output()
        val label = text(page, "Unlink")
        val button = all(page).filterIsInstance<CarvedRectangle>().first { label in it.getChilds() }

        click(page, label)
        assertEquals("Confirm", label.text)
        // Palette.RED.color is a fresh copy, and Color.equals compares values, so the button's red
        // matches it.
        assertEquals(Palette.RED.color, button.color)
        // Drawing with the mouse at (0, 0), off the button, disarms it and puts the label back.
        TestHost.draw(page, 0, 0)
        assertEquals("Unlink", label.text)
        // This click only arms the button again; the next one sends the command.
        click(page, label)
        assertTrue(TestHost.output().none { it.startsWith("[chat]") })
        click(page, label)
        assertTrue("[chat] /streams-unlink-channel tubefy" in TestHost.output())
        assertNull(Enginex.getScreen())
    }
}
