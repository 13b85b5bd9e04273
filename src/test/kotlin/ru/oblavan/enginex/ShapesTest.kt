/*
 * Draws filled, carved, outlined, masked and textured shapes on a black screen, then reads back
 * pixel colours at fractions of each element's area. A second pass changes an outline and the mask
 * mode and reads again. A separate test checks how text is measured.
 */
package ru.oblavan.enginex

import gg.oblavan.streamsmod.TestHost
import dev.xdark.clientapi.resource.ResourceLocation
import java.awt.image.BufferedImage
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import ru.oblavan.enginex.element.AbstractElement
import ru.oblavan.enginex.element.CarvedRectangle
import ru.oblavan.enginex.element.Image
import ru.oblavan.enginex.element.Mask
import ru.oblavan.enginex.element.Rectangle
import ru.oblavan.enginex.element.Text
import ru.oblavan.enginex.util.Color
import ru.oblavan.enginex.util.V3

class ShapesTest {
    init { host() }

    /**
     * Maps the fractions to a GUI point through the element's absolute position and scale, then
     * reads that pixel.
     */
    private fun colourAt(e: AbstractElement, fx: Double, fy: Double): Int {
        val p = e.absolutePos
        val s = e.absoluteScale
        return pixel(p.x + e.size.x * s.x * fx, p.y + e.size.y * s.y * fy)
    }

    @Test
    fun `shapes fill their area, carve corners, outline, clip through masks and draw texture regions`() {
        val rect = Rectangle().setPos(V3(40.0, 40.0)).setSize(V3(80.0, 80.0)).setColor(Color(1.0, 0.0, 0.0, 1.0))
        val carved = CarvedRectangle(16.0).setPos(V3(160.0, 40.0)).setSize(V3(80.0, 80.0))
            .setColor(Color(0.0, 1.0, 0.0, 1.0)) as CarvedRectangle
        val mask = Mask().setPos(V3(300.0, 40.0)).setSize(V3(80.0, 80.0))
            .addChild(Rectangle().setPos(V3(-40.0, -40.0)).setSize(V3(160.0, 160.0)).setColor(Color(0.0, 0.0, 1.0, 1.0)))
        val halves = BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB).apply { setRGB(0, 0, -0x10000); setRGB(1, 0, -0xffff01) }
        val api = Enginex.getClientApi().renderEngine()
        api.loadTexture(ResourceLocation.of("test", "halves"), api.newImageTexture(halves, false, true))
        // UV x 40 on a texture size of 80 starts the region halfway across the two-pixel image, so
        // only its right pixel is drawn.
        val image = Image(ResourceLocation.of("test", "halves")).setUV(V3(40.0, 0.0)).setTextureSize(V3(80.0, 40.0))
            .setPos(V3(460.0, 40.0)).setSize(V3(40.0, 40.0))
        // No carved corner and no taller than two strokes: the outline fills it.
        val thin = CarvedRectangle().setCarveCorners(false, false, false, false).setOutline(6.0)
            .setOutlineColor(Color(1.0, 1.0, 1.0, 1.0)).setPos(V3(40.0, 300.0)).setSize(V3(80.0, 12.0)).setColor(OPAQUE_BLACK)
        val screen = openScreen(rect, carved, mask, image, thin).apply { setColor(OPAQUE_BLACK) }
        TestHost.draw(screen, 0, 0)
        assertEquals(0xFF0000, colourAt(rect, 0.5, 0.5))
        assertEquals(0xFF0000, colourAt(rect, 0.02, 0.02))
        assertEquals(0x00FF00, colourAt(carved, 0.5, 0.5))
        // 5% of 80 is 4 units in, inside the 16-unit carve, so the black screen shows through.
        assertEquals(0, colourAt(carved, 0.05, 0.05)) // carved corner
        assertEquals(0x0000FF, colourAt(mask, 0.5, 0.5))
        // -0.25 of 80 is 20 units left of the mask, where the 160-unit child reaches but is
        // clipped.
        assertEquals(0, colourAt(mask, -0.25, 0.5)) // child outside the mask
        assertEquals(0x0000FF, colourAt(image, 0.5, 0.5)) // right half of the texture
        assertEquals(0xFFFFFF, colourAt(thin, 0.5, 0.5))

        carved.setOutline(8.0).setOutlineColor(Color(1.0, 1.0, 1.0, 1.0))
        (mask as Mask).setOutMode(true)
        TestHost.draw(screen, 0, 0)
        // At 2% of 80, 1.6 units from the top, the point lies inside the 8-unit outline.
        assertEquals(0xFFFFFF, colourAt(carved, 0.5, 0.02))
        assertEquals(0, colourAt(mask, 0.5, 0.5))
        assertEquals(0x0000FF, colourAt(mask, -0.25, 0.5))
        screen.close()
        api.deleteTexture(ResourceLocation.of("test", "halves"))
    }

    @Test
    fun `text is measured at twice the font size, 16 a line`() {
        val text = Text("wide line", "x")
        assertEquals(Enginex.getClientApi().fontRenderer().getStringWidth("wide line") * 2.0, text.size.x)
        // Two lines at 16 each give 32.
        assertEquals(32.0, text.size.y)
    }
}
