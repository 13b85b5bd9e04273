/*
 * Tests the mod's helpers: image loading into the disk cache and the texture list, number
 * formatting, and translation done by Text. load returns a future that completes while frames run,
 * so await keeps running host frames until it is done. The first test also shows that opening the
 * main page deletes cached images and unregisters their textures.
 */
package gg.oblavan.streamsmod

import dev.xdark.clientapi.resource.ResourceLocation
import gg.oblavan.streamsmod.util.abbreviateNumber
import gg.oblavan.streamsmod.util.cacheDir
import gg.oblavan.streamsmod.util.load
import gg.oblavan.streamsmod.util.shortenNumber
import gg.oblavan.streamsmod.util.textures
import java.nio.file.Files
import java.nio.file.Paths
import java.util.concurrent.CompletableFuture
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.lwjgl.opengl.GL11
import ru.oblavan.enginex.Enginex
import ru.oblavan.enginex.element.Text
import ru.oblavan.i18n.I18n

class UtilTest {
    /**
     * One frame per test instance; touching TestHost here also starts the host before any test
     * reaches Enginex.
     */
    init {
        TestHost.frames(1)
    }

    /** Runs frames until the future is done, for at most 10 seconds. */
    private fun <T> await(future: CompletableFuture<T>): CompletableFuture<T> = future.also {
        // The future is returned even when it is still pending at the deadline, so a later get()
        // could block or a state check could fail.
        val end = System.currentTimeMillis() + 10_000
        while (!it.isDone && System.currentTimeMillis() < end) TestHost.frames(1)
    }

    /** The GL texture that drawing at the location binds (plain white when none is registered). */
    private fun bound(location: ResourceLocation): Int {
        // A location with no registered texture binds a plain white one, so that id is the
        // baseline for "not registered".
        Enginex.getClientApi().renderEngine().bindTexture(location)
        return GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D)
    }

    @Test
    fun `load caches the image and registers it as a texture, and opening the main page frees both`() {
        val location = await(load("file:stubs/placeholder.png")).get()
        // The cache file is named by the entry's sha1; single fails if the location was registered
        // more than once.
        val cached = cacheDir.resolve(textures.single { it.location == location }.sha1)
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/placeholder.png")), Files.readAllBytes(cached))
        val white = bound(ResourceLocation.of("cache/media", "none"))
        // While registered, the texture binds to an id other than the white one.
        assertNotEquals(white, bound(location))

        TestHost.chat("/streams")
        // Opening the main page deletes the cached file and drops the texture, so binding falls
        // back to white.
        assertFalse(Files.exists(cached))
        assertEquals(white, bound(location))
    }

    @Test
    fun `a texture that cannot be read or is no image completes its future exceptionally`() {
        // The first file cannot be read and the second is read but is no image; both complete
        // exceptionally.
        for (url in listOf("file:stubs/missing.png", "file:pom.xml"))
            assertTrue(await(load(url)).isCompletedExceptionally, url)
    }

    @Test
    fun `abbreviateNumber keeps numbers under 1000 and abbreviates the rest, shortenNumber separates thousands`() {
        // Traced: 1500 gives "1.5K" with the trailing zero dropped, 999_994 gives "999.99K", and
        // 999_999 rounds up to "1M" rather than "1000K".
        assertEquals(listOf("0", "999", "1K", "1.5K", "1.52K", "999.99K", "1M", "2.5M", "1B"),
            listOf(0, 999, 1000, 1500, 1520, 999_994, 999_999, 2_500_000, 1_000_000_000).map(::abbreviateNumber))
        // shortenNumber puts commas between groups of thousands and never abbreviates.
        assertEquals(listOf("0", "999", "1,000", "1,234,567"), listOf(0, 999, 1000, 1_234_567).map(::shortenNumber))
    }

    @Test
    fun `Text shows keys and I18n_of strings translated, nested keys too, and a key with no entry as it is`() {
        assertEquals("Streams", Text("i18n.streams.main.title").text)
        // The argument is put into the translated pattern as it is, colour code included.
        assertEquals("Subscribers: §f1,500", Text(I18n.of("streams.page.settings.subscribers", "§f1,500")).text)
        // An argument that is itself a key is translated before it is put in.
        assertEquals("Not linked channel",
            Text(I18n.of("streams.page.settings.channels", "i18n.streams.page.settings.text.unattached")).text)
        // A key with no entry is shown unchanged.
        assertEquals("i18n.streams.no.such.key", Text("i18n.streams.no.such.key").text)
    }
}
