/*
 * Static drawing helpers for screen and world rendering, plus helpers that read the mouse position
 * in scaled units and the current modelview translation. Shapes go through the client's shared
 * tessellator, and textured quads through GL immediate mode. The filled and outlined carved
 * rectangles apply the same corner-dropping rule, and the outlined version draws the fill first
 * and then its frame. enableScissor combines getRenderPos with the GUI scale factor to clip in
 * window pixels and must be followed by disableScissor. The untextured shape helpers turn 2D
 * texturing off while they draw and back on afterwards.
 */
package ru.oblavan.enginex.renderer;

import dev.xdark.clientapi.game.Minecraft;
import dev.xdark.clientapi.render.BufferBuilder;
import dev.xdark.clientapi.render.DefaultVertexFormats;
import dev.xdark.clientapi.render.ScaledResolution;
import dev.xdark.clientapi.render.Tessellator;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.vector.Matrix4f;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.V3;

public final class SimpleDrawer {

    private static double zLevel = 0;

    /**
     * Converts the LWJGL cursor position (window pixels, origin at bottom left) into scaled GUI
     * units with the origin at the top left. Example: scale factor 2, cursor (400, 100) and scaled
     * height 360 give (200, 310).
     */
    public static V3 getMousePos() {
        ScaledResolution resolution = Enginex.getClientApi().resolution();
        int scaleFactor = resolution.getScaleFactor();

        double mouseX = (double)Mouse.getX() / scaleFactor;
        double mouseY = (resolution.getScaledHeight() - (double)Mouse.getY() / scaleFactor);
        return new V3(mouseX, mouseY, 0);
    }

    /**
     * Reads the current modelview matrix and returns its translation, i.e. where the current
     * origin sits after all applied transforms. LWJGL needs a direct, native-order buffer for
     * glGetFloat. Matrix4f.load reads the 16 values column by column, so m30, m31 and m32 hold the
     * translation.
     */
    public static V3 getRenderPos() {
        FloatBuffer buf = ByteBuffer
                                .allocateDirect(16 * 4)
                                .order(ByteOrder.nativeOrder())
                                .asFloatBuffer();
        GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, buf);
        Matrix4f mat = new Matrix4f();
        mat.load(buf);
        return new V3(mat.m30, mat.m31, mat.m32);
    }

    /**
     * Fills the quad from the local origin to (right, bottom) with the current GL color.
     */
    public static void drawRect(double left, double top, double right, double bottom, boolean twoSideRender) {
        Tessellator tessellator = Enginex.getClientApi().tessellator();
        BufferBuilder vertexbuffer = tessellator.getBufferBuilder();

        // Vertices carry only a position, so texturing is turned off to fill with the current
        // color; it is switched back on after draw().
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        // GL_QUADS takes exactly four vertices per face.
        vertexbuffer.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION);
        vertexbuffer.pos(0, bottom, 0).endVertex();
        vertexbuffer.pos(right, bottom, 0).endVertex();
        vertexbuffer.pos(right, 0, 0).endVertex();
        vertexbuffer.pos(0, 0, 0).endVertex();

        // The second quad lists the same corners in reverse order, flipping its winding so the
        // rectangle still shows from behind when back faces are culled.
        if(twoSideRender) {
            vertexbuffer.pos(right, bottom, 0).endVertex();
            vertexbuffer.pos(0, bottom, 0).endVertex();
            vertexbuffer.pos(0, 0, 0).endVertex();
            vertexbuffer.pos(right, 0, 0).endVertex();
        }

        tessellator.draw();
        GL11.glEnable(GL11.GL_TEXTURE_2D);
    }

    /**
     * Fills the rectangle with color, cutting a carved-by-carved square notch from each corner
     * whose flag is set. carvedEnable is indexed 0 top-left, 1 top-right, 2 bottom-right, 3
     * bottom-left and needs at least four entries. The method writes false into that array when it
     * drops corners, so callers that reuse their flags pass a copy.
     */
    public static void drawCarvedRect(double left, double top, double right, double bottom, double carved,
                                      boolean[] carvedEnable, Color color) {
        // Empty or inverted rectangles draw nothing, and no GL state has been changed yet.
        if(right - left <= 0) return;
        if(bottom - top <= 0) return;

        Tessellator tessellator = Enginex.getClientApi().tessellator();
        BufferBuilder buffer = tessellator.getBufferBuilder();

        // The color is set before drawing because the vertices carry no color of their own.
        color.apply();
        GL11.glDisable(GL11.GL_TEXTURE_2D);

        // The center comes from the bounds as passed, before the corner check below may move top
        // or bottom.
        double centerX = left + (right - left) / 2;
        double centerY = top + (bottom - top) / 2;
        //Если срезанные углы не помещаются по ширине, убираем их вместе с краем
        if((carvedEnable[1] && carvedEnable[0] && right - left < carved * 2) || ((carvedEnable[1] || carvedEnable[0]) && right - left < carved)) {
            // Example: width 10, carved 6 and both top corners set gives 10 < 12, so both top
            // flags are cleared and top moves down by 6, removing the whole top strip instead of
            // drawing overlapping notches.
            carvedEnable[1] = carvedEnable[0] = false;
            top += carved;
        }
        if((carvedEnable[2] && carvedEnable[3] && right - left < carved * 2) || ((carvedEnable[2] || carvedEnable[3]) && right - left < carved)) {
            carvedEnable[2] = carvedEnable[3] = false;
            bottom -= carved;
        }

        // With no notch left, a single plain quad covers the rectangle.
        if (!carvedEnable[0] && !carvedEnable[1] && !carvedEnable[2] && !carvedEnable[3]) {

            buffer.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION);

            buffer.pos(left, bottom, 0).endVertex();
            buffer.pos(right, bottom, 0).endVertex();
            buffer.pos(right, top, 0).endVertex();
            buffer.pos(left, top, 0).endVertex();
        } else {
            // Alternating each outline vertex with the center turns the strip into a fan around
            // the center, which covers the shape only while it stays convex.
            buffer.begin(GL11.GL_TRIANGLE_STRIP, DefaultVertexFormats.POSITION);

            // The outline starts at the bottom-left point, climbs the left edge, crosses the top,
            // descends the right edge and returns along the bottom. Each notch inserts its inner
            // corner point between the two points where it meets the edges.
            if(carvedEnable[3]) buffer.pos(left + carved, bottom, 0).endVertex();
                                     else buffer.pos(left, bottom, 0).endVertex();
            if (carvedEnable[3]) {
                buffer.pos(centerX, centerY, 0).endVertex();

                buffer.pos(left + carved, bottom - carved, 0).endVertex();

                buffer.pos(centerX, centerY, 0).endVertex();

                buffer.pos(left, bottom - carved, 0).endVertex();
            }

            buffer.pos(centerX, centerY, 0).endVertex();

            if (carvedEnable[0]) {
                buffer.pos(left, top + carved, 0).endVertex();

                buffer.pos(centerX, centerY, 0).endVertex();

                buffer.pos(left + carved, top + carved, 0).endVertex();

                buffer.pos(centerX, centerY, 0).endVertex();

                buffer.pos(left + carved, top, 0).endVertex();
            } else {
                buffer.pos(left, top, 0).endVertex();
            }

            buffer.pos(centerX, centerY, 0).endVertex();

            if (carvedEnable[1]) {
                buffer.pos(right - carved, top, 0).endVertex();

                buffer.pos(centerX, centerY, 0).endVertex();

                buffer.pos(right - carved, top + carved, 0).endVertex();

                buffer.pos(centerX, centerY, 0).endVertex();

                buffer.pos(right, top + carved, 0).endVertex();
            } else {
                buffer.pos(right, top, 0).endVertex();
            }

            buffer.pos(centerX, centerY, 0).endVertex();

            if (carvedEnable[2]) {
                buffer.pos(right, bottom - carved, 0).endVertex();

                buffer.pos(centerX, centerY, 0).endVertex();

                buffer.pos(right - carved, bottom - carved, 0).endVertex();

                buffer.pos(centerX, centerY, 0).endVertex();

                buffer.pos(right - carved, bottom, 0).endVertex();
            } else {
                buffer.pos(right, bottom, 0).endVertex();
            }

            buffer.pos(centerX, centerY, 0).endVertex();
            // Repeats the first outline point, so the last triangle closes back where the strip
            // began.
            buffer.pos(left + (carvedEnable[3] ? carved : 0), bottom, 0).endVertex();
        }

        tessellator.draw();
        // Color is reset to white so that later drawing is not tinted with this fill color.
        Palette.WHITE.getColor().apply();
        GL11.glEnable(GL11.GL_TEXTURE_2D);
    }

    /**
     * Draws the carved fill in color and then a frame of the given width in outline. point1 is the
     * top-left corner and point2 the bottom-right. The frame is built from filled quads inside the
     * bounds rather than from GL lines. With twoSideRender the drawing is repeated once, mirrored,
     * for the back side.
     */
    public static void drawOutlinedCarvedRect(
            V3 point1,
            V3 point2,
            double carved,
            boolean twoSideRender,
            boolean[] carvedEnable,
            Color color,
            Color outline,
            double width,
            boolean isWorldRender
    ) {
        double left = point1.getX();
        double top = point1.getY();
        double right = point2.getX();
        double bottom = point2.getY();
        // Corners that do not fit are cleared below in a copy, so the caller's flags and the
        // mirrored call below get them as they were.
        boolean[] callerCarvedEnable = carvedEnable;
        carvedEnable = carvedEnable.clone();

        // For world rendering the fill is inset by the frame width on every side. For screen
        // rendering it covers the full bounds and the frame is drawn over its edge.
        if(isWorldRender)
            drawCarvedRect(left + width, top + width, right - width, bottom - width, carved, carvedEnable.clone(), color);
        else
            drawCarvedRect(left, top, right, bottom, carved, carvedEnable.clone(), color);

        //Если срезанные углы не помещаются по ширине, убираем их вместе с краем
        if((carvedEnable[1] && carvedEnable[0] && right - left < carved * 2) || ((carvedEnable[1] || carvedEnable[0]) && right - left < carved)) {
            // Applies the same corner-dropping rule as drawCarvedRect, here on the outer bounds,
            // so the frame loses the same notches and edge strips.
            carvedEnable[1] = carvedEnable[0] = false;
            top += carved;
        }
        if((carvedEnable[2] && carvedEnable[3] && right - left < carved * 2) || ((carvedEnable[2] || carvedEnable[3]) && right - left < carved)) {
            carvedEnable[2] = carvedEnable[3] = false;
            bottom -= carved;
        }

        // This size check follows the corner rule, so when dropped corners consume the whole
        // height, no frame is drawn even though the fill already was.
        if(right - left <= 0) return;
        if(bottom - top <= 0) return;

        outline.apply();
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glLineWidth((float)width);
        GL11.glDisable(GL11.GL_LINE_SMOOTH);
        {
            Tessellator tessellator = Enginex.getClientApi().tessellator();
            BufferBuilder buffer = tessellator.getBufferBuilder();
            // Each segment helper emits two vertices, so each consecutive pair of calls forms one
            // quad. A quad may begin at the end of one corner block and finish in the next. The
            // total number of calls must stay even to keep GL_QUADS aligned.
            buffer.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION);

            // A notched shape, or a rectangle both wider and taller than twice the frame width,
            // gets a hollow frame. Otherwise one solid quad in the outline color is drawn.
            // Example: width 4 on an unnotched 6-by-20 rectangle gives 6 <= 8, so the quad is
            // solid.
            if (carvedEnable[0] || carvedEnable[1] || carvedEnable[2] || carvedEnable[3] ||
                    !(right - left <= width * 2 || bottom - top <= width * 2)) {
                // Bounds move inward by half the width so that strokes centered on them stay
                // inside the original bounds. Example: left 0 and width 2 put the left stroke's
                // center at 1, so it covers 0 to 2.
                double halfWidth = width / 2;
                left += halfWidth;
                top += halfWidth;
                right -= halfWidth;
                bottom -= halfWidth;

                //Левая грань снизу вверх
                if (carvedEnable[3]) {
                    // The notch's inner step adds two quads (four calls) and is emitted only when
                    // left + carved is not negative; leaving it out keeps the call count even.
                    if (left + carved >= 0) {
                        drawVerticalLineSegment(buffer, halfWidth, left + carved, bottom + halfWidth, false);
                        drawVerticalLineSegment(buffer, halfWidth, left + carved, bottom - carved + halfWidth, true);
                        drawHorizontalLineSegment(buffer, halfWidth, left + carved + halfWidth, bottom - carved, false);
                        drawHorizontalLineSegment(buffer, halfWidth, left - halfWidth, bottom - carved, true);
                    }
                    // This half quad pairs with the first call of the top-left block to form the
                    // left edge between the two corners.
                    drawVerticalLineSegment(buffer, halfWidth, left, bottom - carved - halfWidth, false);
                } else {
                    // Without a notch the left edge starts at bottom + halfWidth, which is the
                    // outer bottom boundary, so it overlaps the end of the bottom edge.
                    drawVerticalLineSegment(buffer, halfWidth, left, bottom + halfWidth, false);
                }

                //Верхний левый угол снизу вправо
                if (carvedEnable[0]) {
                    //Левая грань
                    drawVerticalLineSegment(buffer, halfWidth, left, top + carved + halfWidth, true);

                    if (left + carved >= 0) {
                        drawHorizontalLineSegment(buffer, halfWidth, left - halfWidth, top + carved, true);

                        drawHorizontalLineSegment(buffer, halfWidth, left + carved - halfWidth, top + carved, false);
                        drawVerticalLineSegment(buffer, halfWidth, left + carved, top + carved + halfWidth, false);

                        drawVerticalLineSegment(buffer, halfWidth, left + carved, top - halfWidth, true);
                    }
                    //Верхняя грань
                    drawHorizontalLineSegment(buffer, halfWidth, left + carved + halfWidth, top, true);
                } else {
                    // Closes the left edge and opens the top edge, both reaching halfWidth past
                    // the moved corner so the two strokes fill the outer corner.
                    drawVerticalLineSegment(buffer, halfWidth, left, top + halfWidth, true);
                    drawHorizontalLineSegment(buffer, halfWidth, left - halfWidth, top, true);
                }
                //Верхний правый угол слева вниз
                if (carvedEnable[1]) {
                    //Верхняя грань
                    drawHorizontalLineSegment(buffer, halfWidth, right - carved - halfWidth, top, false);

                    if (right - carved >= 0) {
                        drawVerticalLineSegment(buffer, halfWidth, right - carved, top - halfWidth, true);
                        drawVerticalLineSegment(buffer, halfWidth, right - carved, top + carved - halfWidth, false);

                        drawHorizontalLineSegment(buffer, halfWidth, right - carved - halfWidth, top + carved, true);
                        drawHorizontalLineSegment(buffer, halfWidth, right + halfWidth, top + carved, false);
                    }
                    //Правая грань
                    drawVerticalLineSegment(buffer, halfWidth, right, top + carved + halfWidth, true);
                } else {
                    drawHorizontalLineSegment(buffer, halfWidth, right - halfWidth, top, false);
                    drawVerticalLineSegment(buffer, halfWidth, right, top - halfWidth, true);
                }
                //Нижний правый угол справа вверх
                if (carvedEnable[2]) {
                    //Правая грань
                    drawVerticalLineSegment(buffer, halfWidth, right, bottom - carved - halfWidth, false);

                    if (right - carved >= 0) {
                        drawHorizontalLineSegment(buffer, halfWidth, right + halfWidth, bottom - carved, false);
                        drawHorizontalLineSegment(buffer, halfWidth, right - carved + halfWidth, bottom - carved, true);

                        drawVerticalLineSegment(buffer, halfWidth, right - carved, bottom - carved - halfWidth, true);
                        drawVerticalLineSegment(buffer, halfWidth, right - carved, bottom + halfWidth, false);
                    }
                    //Нижняя грань
                    drawHorizontalLineSegment(buffer, halfWidth, right - carved - halfWidth, bottom, false);
                } else {
                    drawVerticalLineSegment(buffer, halfWidth, right, bottom + halfWidth, false);
                    drawHorizontalLineSegment(buffer, halfWidth, right - halfWidth, bottom, false);
                }
                //Нижняя левая грань назад
                drawHorizontalLineSegment(buffer, halfWidth, left + (carvedEnable[3] ? carved : 0) + halfWidth, bottom, true);
            } else {
                // Solid quad over the whole bounds in the outline color.
                buffer.pos(left, bottom, 0).endVertex();
                buffer.pos(left, top, 0).endVertex();
                buffer.pos(right, top, 0).endVertex();
                buffer.pos(right, bottom, 0).endVertex();
            }

            tessellator.draw();
        }

        // Restores white, 2D texturing and GL's default line width of 1 for later drawing.
        Palette.WHITE.getColor().apply();
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glLineWidth(1);

        // The mirrored copy is drawn after translating along X by the value right holds at this
        // point and rotating 180 degrees about Y. Passing false for twoSideRender stops the
        // recursion after one level. The push and pop keep this transform from reaching later
        // drawing.
        if (twoSideRender) {
            GL11.glPushMatrix();
                GL11.glTranslated(right, 0, 0);
                GL11.glRotated(180.0, 0, 1, 0);

                drawOutlinedCarvedRect(
                        point1,
                        point2,
                        carved,
                        false,
                        callerCarvedEnable,
                        color,
                        outline,
                        width,
                        isWorldRender
                );
            GL11.glPopMatrix();
        }
    }

    /**
     * Emits the two ends of a vertical cross-section of a horizontal stroke at x, spanning y ±
     * halfWidth. isRevert swaps which end comes first, which sets how this pair joins the other
     * half of its quad.
     */
    private static void drawHorizontalLineSegment(BufferBuilder buffer, double halfWidth, double x, double y, boolean isRevert) {

        if(isRevert) {
            buffer.pos(x, y - halfWidth, 0).endVertex();
            buffer.pos(x, y + halfWidth, 0).endVertex();
        } else {
            buffer.pos(x, y + halfWidth, 0).endVertex();
            buffer.pos(x, y - halfWidth, 0).endVertex();
        }
    }

    /**
     * Counterpart for vertical strokes: two points at height y spanning x ± halfWidth, in the
     * order isRevert chooses.
     */
    private static void drawVerticalLineSegment(BufferBuilder buffer, double halfWidth, double x, double y, boolean isRevert) {

        if(isRevert) {
            buffer.pos(x + halfWidth, y, 0).endVertex();
            buffer.pos(x - halfWidth, y, 0).endVertex();
        } else {
            buffer.pos(x - halfWidth, y, 0).endVertex();
            buffer.pos(x + halfWidth, y, 0).endVertex();
        }
    }

    /**
     * Draws a textured quad from the local origin to (width, height) in immediate mode. It samples
     * the width-by-height region at (u, v) of a texture of the given size and binds no texture
     * itself. Coordinates are normalized by the texture size. Example: u 16, width 16 and
     * textureWidth 256 give 0.0625 to 0.125.
     */
    public static void drawModalRectWithCustomSizedTexture(double x, double y, double u, double v, double width,
                                                           double height, double textureWidth, double textureHeight) {
        double uScale = 1d / textureWidth;
        double vScale = 1d / textureHeight;

        {
            GL11.glBegin(GL11.GL_QUADS);
            GL11.glTexCoord2d(u * uScale, (v + height) * vScale);
            GL11.glVertex3d(0, height, 0);
            GL11.glTexCoord2d((u + width) * uScale, (v + height) * vScale);
            GL11.glVertex3d(width, height, 0);
            GL11.glTexCoord2d((u + width) * uScale, v * vScale);
            GL11.glVertex3d(width, 0, 0);
            GL11.glTexCoord2d(u * uScale, v * vScale);
            GL11.glVertex3d(0, 0, 0);
            GL11.glEnd();
        }
    }

    /**
     * Turns on the GL scissor test for the scaled-unit box from startPos to endPos, relative to
     * the current modelview translation. Example: scale 2, start (10, 20), end (110, 70),
     * translation (5, 5) and display height 720 give glScissor(30, 570, 200, 100).
     */
    public static void enableScissor(V3 startPos, V3 endPos) {
        Minecraft mc = Enginex.getMinecraft();
        ScaledResolution resolution = Enginex.getClientApi().resolution();
        int scaleFactor = resolution.getScaleFactor();
        V3 currentRenderPos = SimpleDrawer.getRenderPos();
        // endPos becomes the box size in pixels before startPos is shifted, so the size does not
        // include the render translation.
        endPos = endPos.clone().subtract(startPos).multiply(scaleFactor);
        startPos = startPos.clone().add(currentRenderPos);
        startPos.multiply(scaleFactor);
        // glScissor counts Y from the bottom of the window, so the box's bottom edge is the
        // display height minus its top and its height.
        startPos.setY((int)(mc.getDisplayHeight() - endPos.getY() - startPos.getY()));
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        GL11.glScissor((int) startPos.getX(), (int) startPos.getY(), (int) endPos.getX(), (int) endPos.getY());
    }

    /**
     * Must follow each enableScissor; until it is called, all drawing stays clipped to that box.
     */
    public static void disableScissor() {
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
    }

}
