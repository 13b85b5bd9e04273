/*
 * Covers the page where the player links a channel: reaching it from the settings page, typing
 * into its field, sending the link with Add, and leaving it with Back or Escape. show makes a page
 * current and opens it without asking the server, then drops the output. chats keeps only the chat
 * commands the pages sent. Keys go through PageUi.press, which queues them as LWJGL keyboard
 * events for the next frame.
 */
package gg.oblavan.streamsmod

import gg.oblavan.streamsmod.PageUi.click
import gg.oblavan.streamsmod.PageUi.press
import gg.oblavan.streamsmod.PageUi.text
import gg.oblavan.streamsmod.PageUi.texts
import gg.oblavan.streamsmod.page.AbstractPageScreen
import gg.oblavan.streamsmod.page.additional.LinkPage
import gg.oblavan.streamsmod.page.additional.PlatformPage
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.lwjgl.input.Keyboard
import ru.oblavan.enginex.Enginex

class LinkPageTest {
    private val manager = TestHost.run { app.streamsManager }

    private fun <T : AbstractPageScreen> show(page: T): T = page.also {
        manager.currentScreen = it
        it.openPage()
        TestHost.output()
    }

    private fun chats() = TestHost.output().filter { it.startsWith("[chat]") }

    @Test
    fun `Link opens the link page, where the player types a link that Add sends`() {
        manager.settingPage.dataRequestAndOpen()
        TestHost.frames()
        click(manager.settingPage, text(manager.settingPage, "Link channel"))
        val page = manager.currentScreen as LinkPage
        assertSame(page.screen, Enginex.getScreen())

        val link = "https://example.invalid/tubefy/me"
        click(page, page.inputLink)
        // Each character is typed as a press with no key code, so the field receives it only as
        // text.
        link.forEach { press(Keyboard.KEY_NONE, it) }
        assertEquals(listOf(link), texts(page.inputLink))
        TestHost.output()
        click(page, text(page, "Add"))
        // The command uses the platform's lower-case name, tubefy, rather than the displayed
        // Tubefy, followed by the typed link.
        assertEquals(listOf("[chat] /streams-link-channel tubefy $link"), chats())
        assertNull(Enginex.getScreen())

        // Clears the focus left on the field and unlinks the channel through the host's chat, so
        // later tests start from the same state.
        Enginex.setFocusedElement(null)
        TestHost.chat("/streams-unlink-channel tubefy")
    }

    @Test
    fun `with an empty field Add sends nothing and the page stays, and Back returns to the settings page`() {
        val page = show(LinkPage("tubefy"))
        click(page, text(page, "Add"))
        assertSame(page.screen, Enginex.getScreen())
        assertEquals(emptyList<String>(), chats())

        click(page, text(page, "Back"))
        TestHost.frames()
        assertSame(manager.settingPage.screen, Enginex.getScreen())
        assertEquals(listOf("[chat] /streams-manage"), chats())
        // The rebuilt settings page has three platform rows, and each row's label holds " channel"
        // followed by a line break.
        assertEquals(3, texts(manager.settingPage).count { it.contains(" channel\n") })
    }

    @Test
    fun `Escape returns from the link page to the settings page and from the platform page to the channels page`() {
        show(LinkPage("tubefy"))
        press(Keyboard.KEY_ESCAPE)
        TestHost.frames()
        assertSame(manager.settingPage, manager.currentScreen)
        assertSame(manager.settingPage.screen, Enginex.getScreen())
        assertEquals(listOf("[chat] /streams-manage"), chats())

        // A platform page with no channels; Escape from it goes to the channels page rather than
        // the settings page, and asks for the channels again.
        show(PlatformPage(emptyList()))
        press(Keyboard.KEY_ESCAPE)
        TestHost.frames()
        assertSame(manager.channelPage, manager.currentScreen)
        assertSame(manager.channelPage.screen, Enginex.getScreen())
        assertEquals(listOf("[chat] /streams-channels"), chats())
    }
}
