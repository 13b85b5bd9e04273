/*
 * Runs whole host frames to check pass order, camera-relative world drawing, frustum culling,
 * tooltips, sounds, translations and models. The world and overlay contexts come from static
 * handlers shared by every test, so each test removes what it added. Post-render callbacks push
 * names into drawn to record drawing order. Pixel checks go through framePixels, which has a
 * post-overlay bus handler read the back buffer at the end of one frame, and drawnBox, which
 * measures the non-black area of that read.
 */
package ru.oblavan.enginex

import com.google.gson.JsonParser
import dev.xdark.clientapi.event.Listener
import dev.xdark.clientapi.event.render.PostOverlayRender
import gg.oblavan.streamsmod.TestHost
import java.nio.ByteBuffer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.lwjgl.BufferUtils
import org.lwjgl.opengl.GL11
import ru.oblavan.enginex.element.AbstractElement
import ru.oblavan.enginex.element.Context
import ru.oblavan.enginex.element.GuiScreen
import ru.oblavan.enginex.element.Model3D
import ru.oblavan.enginex.element.Rectangle
import ru.oblavan.enginex.element.Text
import ru.oblavan.enginex.model.ResourceModel
import ru.oblavan.enginex.renderer.OverlayRenderHandler
import ru.oblavan.enginex.renderer.PostOverlayRenderHandler
import ru.oblavan.enginex.renderer.TooltipRender
import ru.oblavan.enginex.renderer.WorldRenderHandler
import ru.oblavan.enginex.util.Color
import ru.oblavan.enginex.util.SoundUtil
import ru.oblavan.enginex.util.V3
import ru.oblavan.i18n.I18n

class RenderTest {
    init {
        TestHost.frames(0) // starts the host
    }

    private val world = WorldRenderHandler.getContext()
    /**
     * One name per element drawn, in drawing order; JUnit makes a new instance per test, so each
     * test starts with it empty.
     */
    private val drawn = mutableListOf<String>()

    /** A world element of 16x16 at the given block position (the context flips X and Y, 16 units a block). */
    private fun inWorld(name: String, x: Double, y: Double, z: Double, json: String = "{}") = Rectangle().apply {
        setPos(V3(-x * 16, -y * 16, z * 16)).setSize(V3(16.0, 16.0))
        parseFromJson(JsonParser.parseString(json).asJsonObject)
        onPostRender { drawn += name }
    }

    @Test
    fun `each frame draws the world, the HUD overlay, the screen, then the post-overlay over it`() {
        val eye = BufferUtils.createFloatBuffer(16)
        val ahead = inWorld("world", 0.5, 65.0, -10.0)
        // Captures the modelview matrix while ahead is drawn; entries 12 to 14 hold its
        // translation.
        ahead.onPostRender { GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, eye) }
        val hud = Context().apply { onPostRender { drawn += "overlay" } }
        val over = Context().apply { onPostRender { drawn += "post-overlay" } }
        val screen = GuiScreen()
        screen.addChild(Context().apply { onPostRender { drawn += "screen" } })
        world.addChild(ahead)
        OverlayRenderHandler.getOverlay().addChild(hud)
        PostOverlayRenderHandler.getOverlay().addChild(over)
        screen.open()
        TestHost.frames(1)
        assertEquals(listOf("world", "overlay", "screen", "post-overlay"), drawn)
        // Camera-relative: the player stands at (0.5, 64, 0.5), eyes 1.62 up, looking toward -Z.
        assertEquals(listOf(0f, -0.62f, -10.5f), listOf(eye[12], eye[13], eye[14]).map { Math.round(it * 1000) / 1000f })

        screen.close()
        drawn.clear()
        TestHost.frames(1)
        assertEquals(listOf("world", "overlay", "post-overlay"), drawn)
        // The handlers are shared across tests, so anything left here would add names to later
        // tests' lists.
        world.removeChild(ahead)
        OverlayRenderHandler.getOverlay().removeChild(hud)
        PostOverlayRenderHandler.getOverlay().removeChild(over)
    }

    @Test
    fun `world elements behind the camera or out of sight are culled unless culling is off`() {
        // The camera looks toward -Z, so z 10 lies behind it and z -300 is out of sight, while
        // ahead sits 10.5 blocks in front.
        val elements = listOf(
            inWorld("ahead", 0.5, 65.0, -10.0), inWorld("behind", 0.5, 65.0, 10.0), inWorld("far", 0.5, 65.0, -300.0),
            inWorld("behind, not culled", 0.5, 65.0, 10.0, """{"enableFrustumCulling":false}"""),
        )
        elements.forEach { world.addChild(it) }
        TestHost.frames(1)
        elements.forEach { world.removeChild(it) }
        assertEquals(listOf("ahead", "behind, not culled"), drawn)
    }

    @Test
    fun `a tooltip shows its translated lines in a box beside the mouse, over everything drawn`() {
        // An opaque black cover over the whole post-overlay makes everything but the tooltip,
        // drawn after it, read as black.
        val cover = Rectangle().setSize(V3(960.0, 540.0)).setColor(Color(0.0, 0.0, 0.0, 1.0))
        PostOverlayRenderHandler.getOverlay().addChild(cover)
        val font = Enginex.getClientApi().fontRenderer()
        val key = "i18n.streams.page.channels.open"
        val shown = "Click to open the channel"
        // The widths must differ, or the width check below could pass on the untranslated key.
        assertTrue(Math.abs(font.getStringWidth(key) - font.getStringWidth(shown)) > 4)

        TooltipRender.render(key)
        val one = drawnBox(framePixels())!!
        // Box width is the translated line plus 8, within 1.5 GUI units.
        assertEquals(font.getStringWidth(shown) + 8.0, one[0], 1.5)
        TooltipRender.render(listOf(key, "plain"))
        val two = drawnBox(framePixels())!!
        assertEquals(one[1] + font.fontHeight, two[1])
        // No render call for this frame, so the tooltip is gone: it shows only in the frame it was
        // requested for.
        assertNull(drawnBox(framePixels()))
        PostOverlayRenderHandler.getOverlay().removeChild(cover)
    }

    @Test
    fun `a sound plays as the host's named sound, and I18n of texts show translated with their arguments`() {
        // Read once to drain earlier lines, so the next read holds only what play printed.
        TestHost.output()
        SoundUtil.play("sounds/random/click.ogg", 1f, 1f)
        assertEquals(listOf("[sound] minecraft:sounds/random/click.ogg"), TestHost.output().filter { it.startsWith("[sound]") })

        val channel = I18n.of("streams.page.settings.channels", "V Vidhub")
        // I18n.of prefixes the key with i18n. and joins arguments with |!|; Text resolves such
        // strings, translates an argument that is itself a key, and shows an unknown key as it is.
        assertEquals("i18n.streams.page.settings.channels|!|V Vidhub", channel)
        val nested = I18n.of("i18n.streams.page.settings.subscribers", "i18n.streams.page.settings.text.unattached")
        assertEquals("V Vidhub channel\nSubscribers: Not linked\ni18n.no.such.key", Text(channel, nested, "i18n.no.such.key").text)
    }

    @Test
    fun `a model draws nothing, since nothing fills the model registry`() {
        assertNull(ResourceModel.of("models/anything.obj"))
        // With no screen open, the before and after frames can differ only by what the model
        // draws.
        Enginex.getMinecraft().displayScreen(null)
        val before = framePixels()
        val bone = Context().apply { onPostRender { drawn += "bone" } }
        val model = Model3D(ResourceModel()).apply {
            setPos(V3(-8.0, -65 * 16.0, -160.0)).setSize(V3(16.0, 16.0, 16.0))
            addChild(bone)
        }
        world.addChild(model)
        val after = framePixels()
        // A texture given by JSON turns texturing off while the model is drawn.
        model.parseFromJson(JsonParser.parseString("""{"texture":"m.png"}""").asJsonObject)
        model.onPreTransform { drawn += "textured ${GL11.glIsEnabled(GL11.GL_TEXTURE_2D)}" }
        TestHost.frames(1)
        world.removeChild(model)
        // The frame inside framePixels draws bone; the next frame runs the pre-transform, with
        // texturing off, and then bone again.
        assertEquals(listOf("bone", "textured false", "bone"), drawn)
        assertEquals(before, after)
    }

    /** The window's pixels (RGB, bottom row first) at the end of the next frame. */
    private fun framePixels(): ByteBuffer {
        // Referencing the lazy hook registers the bus handler once, on first use.
        hook
        val pixels = BufferUtils.createByteBuffer(960 * 540 * 3)
        // The capture runs inside the post-overlay handler and is cleared after one frame, so
        // later frames leave the buffer alone.
        capture = { GL11.glReadPixels(0, 0, 960, 540, GL11.GL_RGB, GL11.GL_UNSIGNED_BYTE, pixels) }
        TestHost.frames(1)
        capture = null
        return pixels
    }

    /** Width and height in GUI units of what is not black, or null if all is. */
    private fun drawnBox(pixels: ByteBuffer): DoubleArray? {
        var minX = 960; var minY = 540; var maxX = -1; var maxY = -1
        for (y in 0 until 540) for (x in 0 until 960) {
            val i = (y * 960 + x) * 3
            if (pixels[i].toInt() == 0 && pixels[i + 1].toInt() == 0 && pixels[i + 2].toInt() == 0) continue
            minX = minOf(minX, x); maxX = maxOf(maxX, x); minY = minOf(minY, y); maxY = maxOf(maxY, y)
        }
        // Halves pixel extents into GUI units at scale 2, so 200 pixels wide gives 100.
        return if (maxX < 0) null else doubleArrayOf((maxX - minX + 1) / 2.0, (maxY - minY + 1) / 2.0)
    }

    private companion object {
        /**
         * Static, so the single registered handler, which outlives each test instance, reads the
         * current test's capture.
         */
        var capture: (() -> Unit)? = null

        /** After the post-overlay pass, which draws the tooltip last. */
        val hook by lazy { PostOverlayRender.BUS.register(Listener(), { capture?.invoke() }, 2) }
    }
}
