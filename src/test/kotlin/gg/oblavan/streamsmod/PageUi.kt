package gg.oblavan.streamsmod

import dev.xdark.clientapi.event.network.PluginMessage
import io.netty.buffer.Unpooled
import java.nio.ByteBuffer
import org.lwjgl.input.Keyboard
import ru.oblavan.enginex.element.AbstractElement
import ru.oblavan.enginex.element.GuiScreen
import ru.oblavan.enginex.element.Text
import ru.oblavan.enginex.pointIn

/** Finding, clicking and typing on the mod's pages, for the page tests. */
object PageUi {
    /** Every element under the root, depth first. */
    fun all(root: AbstractElement): List<AbstractElement> = root.getChilds().flatMap { listOf(it) + all(it) }

    /** The texts shown under the root, translated. */
    fun texts(root: AbstractElement): List<String> = all(root).filterIsInstance<Text>().map { it.text }

    /** The Text under the root that shows the given text; a click on a label reaches its button. */
    fun text(root: AbstractElement, shown: String): Text = all(root).filterIsInstance<Text>().first { it.text == shown }

    /** Draws the screen with the mouse over the middle of the element (laid out by a first draw). */
    fun hover(screen: GuiScreen, element: AbstractElement): Pair<Int, Int> {
        var at = 0 to 0
        repeat(2) {
            at = pointIn(element)
            TestHost.draw(screen, at.first, at.second)
        }
        return at
    }

    /** Clicks the middle of the element, as the player does. */
    fun click(screen: GuiScreen, element: AbstractElement) {
        val (x, y) = hover(screen, element)
        TestHost.click(screen, x, y)
    }

    /** The game server sends the JSON on the channel. */
    fun reply(channel: String, json: String) {
        PluginMessage.BUS.post(PluginMessage(channel, Unpooled.wrappedBuffer(json.toByteArray())))
        TestHost.frames()
    }

    /** Queues a key press in LWJGL's keyboard buffer as the window does; the next frame hands it to the screen. */
    fun press(key: Int, char: Char = Keyboard.CHAR_NONE.toChar()) {
        val buffer = Keyboard::class.java.getDeclaredField("readBuffer").apply { isAccessible = true }.get(null) as ByteBuffer
        val end = buffer.limit()
        buffer.limit(end + Keyboard.EVENT_SIZE)
        buffer.putInt(end, key).put(end + 4, 1).putInt(end + 5, char.code).putLong(end + 9, 0L).put(end + 17, 0)
        TestHost.frames(1)
    }
}
