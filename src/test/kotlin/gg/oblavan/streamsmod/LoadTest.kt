/*
 * Checks that the host loads the mod and that its pages open on their commands. /streams opens the
 * main page, and each data request sends its chat command and, after frames, shows its page. The
 * output is cleared first, so only these three commands are compared.
 */
package gg.oblavan.streamsmod

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import ru.oblavan.enginex.Enginex

class LoadTest {
    @Test
    fun `the host loads App, whose pages answer the server on their channels`() {
        TestHost.output()
        val manager = app.streamsManager
        // Starting the launcher again returns the client API the engine already holds.
        assertSame(host.Launcher.start(null), Enginex.getClientApi())

        TestHost.chat("/streams")
        assertSame(manager.mainPage.screen, Enginex.getScreen())

        manager.channelPage.dataRequestAndOpen()
        TestHost.frames()
        assertSame(manager.channelPage.screen, Enginex.getScreen())

        manager.settingPage.dataRequestAndOpen()
        TestHost.frames()
        assertSame(manager.settingPage.screen, Enginex.getScreen())
        assertEquals(
            listOf("[chat] /streams", "[chat] /streams-channels", "[chat] /streams-manage"),
            TestHost.output().filter { it.startsWith("[chat]") },
        )
    }
}
