package gg.oblavan.streamsmod

import host.Launcher
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import ru.oblavan.enginex.Enginex
import ru.oblavan.enginex.element.GuiScreen

/**
 * Starts the host stand-in once with the mod loaded, on the test thread, and keeps what the host
 * prints (chat lines, opened links, sounds) for the tests to read.
 */
object TestHost {
    private val printed = ByteArrayOutputStream()

    init {
        val console = System.out
        System.setOut(PrintStream(object : java.io.OutputStream() {
            override fun write(b: Int) {
                console.write(b)
                synchronized(printed) { printed.write(b) }
            }
        }, true))
        Launcher.start(Launcher.DEFAULT_MOD)
    }

    /** Runs frames, so queued replies reach the pages and animations move. */
    fun frames(count: Int = 2) = repeat(count) { Launcher.frame() }

    /** Types a chat line as the player does and lets the reply arrive. */
    fun chat(line: String) {
        Enginex.getClientApi().chat().sendChatMessage(line)
        frames()
    }

    /** Lines printed since the last call. */
    fun output(): List<String> = synchronized(printed) {
        printed.toString("UTF-8").lines().filter { it.isNotBlank() }.also { printed.reset() }
    }

    /** Draws the current screen with the mouse at (x, y) in GUI units, as the host's frame does. */
    fun draw(screen: GuiScreen, x: Int, y: Int) = screen.drawScreen(screen.screen, x, y, 0f)

    /** Draws at the point and clicks there, as Enginex dispatches a press and release. */
    fun click(screen: GuiScreen, x: Int, y: Int) {
        draw(screen, x, y)
        Enginex.mouseClick(0)
        Enginex.mouseRelease(0)
    }
}
