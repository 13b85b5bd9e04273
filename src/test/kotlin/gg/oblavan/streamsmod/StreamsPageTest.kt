/*
 * Drives the streams pages end to end on the one running host: each test opens a page by typing
 * "/streams" or by feeding a canned reply, then reads the element tree of the manager's pages and
 * the lines the host printed. Tabs are found as PageElement instances and stream cards as the
 * children of the page's single ScrollView. PageUi's helpers click and hover elements on a page.
 * The manager and the host outlive each test, so a test opens its page itself and does not rely on
 * what earlier tests left open.
 */
package gg.oblavan.streamsmod

import gg.oblavan.streamsmod.PageUi.all
import gg.oblavan.streamsmod.PageUi.click
import gg.oblavan.streamsmod.PageUi.hover
import gg.oblavan.streamsmod.PageUi.reply
import gg.oblavan.streamsmod.PageUi.text
import gg.oblavan.streamsmod.PageUi.texts
import gg.oblavan.streamsmod.element.PageElement
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import ru.oblavan.enginex.Enginex
import ru.oblavan.enginex.animation.Animation
import ru.oblavan.enginex.element.AbstractElement
import ru.oblavan.enginex.element.CarvedRectangle
import ru.oblavan.enginex.element.Image
import ru.oblavan.enginex.element.PlayerHead
import ru.oblavan.enginex.element.ScrollView
import ru.oblavan.enginex.util.Palette

class StreamsPageTest {
    /**
     * Going through TestHost first initializes that object, which starts the host with the mod,
     * before app is read.
     */
    private val manager = TestHost.run { app.streamsManager }

    /** The stream cards of the open main page, row by row. */
    private fun rows(): List<List<AbstractElement>> =
        all(manager.mainPage).filterIsInstance<ScrollView>().single().getChilds().map { it.getChilds().toList() }

    @Test
    fun `streams opens the main page with tabs and one card per stream, most viewers first, two a row`() {
        // chat sends the command and then runs two frames, so the reply has reached the page
        // before anything is read.
        TestHost.chat("/streams")
        val page = manager.mainPage
        assertSame(page.screen, Enginex.getScreen())
        // Settings appears here but not for the empty reply in the last test, so the default reply
        // lists the player as a streamer.
        assertEquals(listOf("Streams", "Settings", "Channels"), all(page).filterIsInstance<PageElement>().map { it.text })
        // The no-streams text stays in the tree while streams exist; it is only disabled.
        assertFalse(text(page, "Nobody is streaming right now").isEnabled)

        val rows = rows()
        // Five streams placed two to a row give rows of 2, 2 and 1.
        assertEquals(listOf(2, 2, 1), rows.map { it.size })
        val cards = rows.flatten()
        // A long title is cut and ends in "..."; a count of 1520 viewers shows as 1.52K, the same
        // form abbreviateNumber gives.
        assertEquals(listOf("[V] Building a castle on th...", "Alice", "1.52K \uE0F2"), texts(cards[0]))
        // The cards after the first fall in viewer count, and counts under 1000 are shown
        // unchanged.
        assertEquals(listOf("830 \uE0F2", "305 \uE0F2", "42 \uE0F2", "12 \uE0F2"), cards.drop(1).map { texts(it).last() })
        assertEquals("[V] Evening build, come say hi", texts(cards[3])[0])
        assertEquals("GameProfile{071eabd4-c930-408c-af96-3c7969a73117, Alice}",
            all(cards[0]).filterIsInstance<PlayerHead>().single().gameProfile.toString())

        // The thumbnail texture loads in the background, so frames are run for up to 10 seconds
        // until the image has a location.
        val image = all(cards[0]).filterIsInstance<Image>().single()
        val end = System.currentTimeMillis() + 10_000
        while (image.resourceLocation == null && System.currentTimeMillis() < end) TestHost.frames(1)
        // The message prints the location, so a wrong or missing texture shows in the failure.
        assertTrue(image.resourceLocation.path.startsWith("placeholder.png?w=373&h=210"), "${image.resourceLocation}")
    }

    @Test
    fun `a click on a card plays the click sound and opens the stream's link`() {
        TestHost.chat("/streams")
        // Drops what opening the page printed, so that only the click's output is compared below.
        TestHost.output()
        // The first card's thumbnail is its carved rectangle that takes mouse input.
        val thumbnail = all(rows()[0][0]).first { it is CarvedRectangle && it.isInteractive }
        click(manager.mainPage, thumbnail)
        // The click sound is printed before the link is opened.
        assertEquals(listOf("[sound] minecraft:sounds/random/click.ogg", "[openUrl] https://example.invalid/vidhub/alice"),
            TestHost.output())
    }

    @Test
    fun `a click on a tab opens its page and sends its request, the active tab is marked and the others animate on hover`() {
        TestHost.chat("/streams")
        TestHost.output()
        click(manager.mainPage, text(manager.mainPage, "Channels"))
        // Frames let the tab's request get its reply and the channel page take over as the current
        // screen.
        TestHost.frames()
        val page = manager.channelPage
        assertSame(page, manager.currentScreen)
        assertSame(page.screen, Enginex.getScreen())
        assertTrue("[chat] /streams-channels" in TestHost.output())

        val active = text(page, "Channels")
        val other = text(page, "Streams")
        assertEquals(Palette.LIGHT_BLUE.color, active.color)
        // Only the active tab's first child is widened to 20; the inactive tab keeps width 0.
        assertEquals(listOf(20.0, 0.0), listOf(active, other).map { it.getChilds()[0].size.x })
        hover(page, active)
        // Hovering the tab that is already active starts no hover animation; only the other tabs
        // animate.
        assertFalse(Animation.hasAnimation(active, "hover"))
        hover(page, other)
        assertTrue(Animation.hasAnimation(other, "hover"))
    }

    @Test
    fun `an empty stream list shows the no-streams text, and the settings tab only shows for streamers`() {
        // The reply goes straight to the main page, with no chat line sent first.
        reply("streams:main", """{"streamDataList":[],"isStreamer":false}""")
        val page = manager.mainPage
        assertSame(page.screen, Enginex.getScreen())
        assertTrue(text(page, "Nobody is streaming right now").isEnabled)
        assertEquals(emptyList<List<AbstractElement>>(), rows())
        assertEquals(listOf("Streams", "Channels"), all(page).filterIsInstance<PageElement>().map { it.text })
        // Opens the page again with the default reply, so the shared manager holds the normal
        // stream list afterwards.
        TestHost.chat("/streams")
    }
}
