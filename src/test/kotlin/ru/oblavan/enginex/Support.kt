package ru.oblavan.enginex

import gg.oblavan.streamsmod.TestHost
import org.lwjgl.BufferUtils
import org.lwjgl.opengl.GL11
import ru.oblavan.enginex.element.AbstractElement
import ru.oblavan.enginex.element.GuiScreen
import ru.oblavan.enginex.util.Color

/** Starts the host and runs a frame, so the 2D projection is set for drawing. */
fun host() = TestHost.frames(1)

/** A fresh screen holding the elements, opened as a mod opens one. */
fun openScreen(vararg elements: AbstractElement): GuiScreen {
    host()
    return GuiScreen().apply { addChild(*elements); open() }
}

/** The GUI point at fractions (fx, fy) of the element's drawn area. */
fun pointIn(e: AbstractElement, fx: Double = 0.5, fy: Double = 0.5): Pair<Int, Int> {
    val pos = e.absolutePos
    val scale = e.absoluteScale
    return Pair((pos.x + e.size.x * scale.x * fx).toInt(), (pos.y + e.size.y * scale.y * fy).toInt())
}

fun drawAt(screen: GuiScreen, e: AbstractElement, fx: Double = 0.5, fy: Double = 0.5) =
    pointIn(e, fx, fy).let { TestHost.draw(screen, it.first, it.second) }

fun clickAt(screen: GuiScreen, e: AbstractElement, fx: Double = 0.5, fy: Double = 0.5) =
    pointIn(e, fx, fy).let { TestHost.click(screen, it.first, it.second) }

/** Lets animations run to their end (they run on real time). */
fun settle(millis: Long = 300) {
    TestHost.frames()
    Thread.sleep(millis)
    TestHost.frames()
}

/** The colour of the back-buffer pixel under the GUI point, as 0xRRGGBB (GUI scale 2). */
fun pixel(x: Double, y: Double): Int {
    val buf = BufferUtils.createByteBuffer(4)
    GL11.glReadPixels((x * 2).toInt(), 540 - 1 - (y * 2).toInt(), 1, 1, GL11.GL_RGB, GL11.GL_UNSIGNED_BYTE, buf)
    return (buf.get(0).toInt() and 255 shl 16) or (buf.get(1).toInt() and 255 shl 8) or (buf.get(2).toInt() and 255)
}

val OPAQUE_BLACK get() = Color(0.0, 0.0, 0.0, 1.0)

fun assertColor(expected: Color, actual: Color) =
    org.junit.jupiter.api.Assertions.assertArrayEquals(
        doubleArrayOf(expected.r, expected.g, expected.b, expected.a),
        doubleArrayOf(actual.r, actual.g, actual.b, actual.a), 1e-9, "$actual")
