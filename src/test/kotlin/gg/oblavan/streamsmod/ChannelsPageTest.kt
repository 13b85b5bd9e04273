/*
 * Drives the channels page of the streams mod in the test host. It asks for data, lets the
 * server's reply build the cards, then hovers over and clicks them as the player would. rows reads
 * the page's single scroll view, whose children are rows of cards, and texts or text pick labels
 * out of a card. The second test feeds its own reply for one owner with three channels, opens that
 * owner's platform page, follows a link, and returns with Back, which asks the server again.
 */
package gg.oblavan.streamsmod

import gg.oblavan.streamsmod.PageUi.all
import gg.oblavan.streamsmod.PageUi.click
import gg.oblavan.streamsmod.PageUi.hover
import gg.oblavan.streamsmod.PageUi.reply
import gg.oblavan.streamsmod.PageUi.text
import gg.oblavan.streamsmod.PageUi.texts
import gg.oblavan.streamsmod.page.AbstractPageScreen
import gg.oblavan.streamsmod.page.additional.PlatformPage
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import ru.oblavan.enginex.Enginex
import ru.oblavan.enginex.animation.Animation
import ru.oblavan.enginex.element.AbstractElement
import ru.oblavan.enginex.element.ScrollView
import ru.oblavan.enginex.renderer.TooltipRender

class ChannelsPageTest {
    private val manager = TestHost.run { app.streamsManager }

    /** The cards of the page's list, row by row. */
    private fun rows(page: AbstractPageScreen): List<List<AbstractElement>> =
        all(page).filterIsInstance<ScrollView>().single().getChilds().map { it.getChilds().toList() }

    @Test
    fun `the channels reply shows one card per owner, most channels first, with icons by subscribers, a total and a tooltip`() {
        manager.channelPage.dataRequestAndOpen()
        TestHost.frames()
        val page = manager.channelPage
        val rows = rows(page)
        assertEquals(listOf(2, 2), rows.map { it.size })
        val cards = rows.flatten()
        assertEquals(listOf("Alice", "Player", "Bob", "Carol"), cards.map { texts(it)[1] })
        // The card shows the owner's icon and name, then the platform icons in rising subscriber
        // order, then their total. With the channels of the second test, [T] 890, [C] 5,100 and
        // [V] 12,400 make 18,390; §f colours the number white.
        assertEquals(listOf("\uE40D", "Alice", "[T] [C] [V] §f18,390"), texts(cards[0]))

        hover(page, cards[0])
        // The tooltip is read by reflection from TooltipRender's private pending field. render
        // keeps the translated lines there until drawPending takes and clears them, and the
        // assertion expects them still there after hover's two draws.
        val pending = TooltipRender::class.java.getDeclaredField("pending").apply { isAccessible = true }
        assertEquals(listOf("Click to see all of this player's channels"), pending.get(null))
        assertTrue(Animation.hasAnimation(cards[0], "hover"))
    }

    @Test
    fun `a click on an owner opens their channels, biggest first, a channel opens its link and Back returns`() {
        manager.channelPage.openPage()
        // The reply builds {"channelsData":[...]} with one entry per pair, all for the same owner.
        // Each link ends in its subscriber count, so the opened URL shows which card was clicked.
        reply("streams:channels", listOf("[T]" to 890, "[V]" to 12400, "[C]" to 5100).joinToString(",", """{"channelsData":[""", "]}") {
            """{"streamOwner":"071eabd4-c930-408c-af96-3c7969a73117","displayName":"Alice","platformIcon":"${it.first}",""" +
                """"subscribers":${it.second},"link":"https://example.invalid/${it.second}"}"""
        })
        click(manager.channelPage, rows(manager.channelPage)[0][0])
        val page = manager.currentScreen as PlatformPage
        assertSame(page.screen, Enginex.getScreen())
        val cards = rows(page).flatten()
        assertEquals(listOf("[V] §f12,400", "[C] §f5,100", "[T] §f890"), cards.map { texts(it).last() })

        // Discards the output so far, so the next assertion sees only the click's sound and URL.
        TestHost.output()
        click(page, cards[0])
        assertEquals(listOf("[sound] minecraft:sounds/random/click.ogg", "[openUrl] https://example.invalid/12400"),
            TestHost.output())

        click(page, text(page, "Back"))
        TestHost.frames()
        assertSame(manager.channelPage, manager.currentScreen)
        assertSame(manager.channelPage.screen, Enginex.getScreen())
        // Back asks the server for the channels again, and the page rebuilds its two rows from
        // that reply.
        assertTrue("[chat] /streams-channels" in TestHost.output())
        assertEquals(2, rows(manager.channelPage).size)
    }
}
