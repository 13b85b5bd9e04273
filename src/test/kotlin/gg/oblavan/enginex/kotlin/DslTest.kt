/*
 * Runs the Kotlin layer of the engine inside the running test host. It covers element builders
 * with the unary plus and minus that attach and detach children, the three draw contexts and the
 * order they draw in, the V3 operators, and animate. Each test builds elements, runs frames
 * through TestHost, then checks the element tree, what the render callbacks recorded, or the
 * values left behind.
 */
package gg.oblavan.enginex.kotlin

import gg.oblavan.enginex.kotlin.animations.animate
import gg.oblavan.streamsmod.TestHost
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import ru.oblavan.enginex.animation.Animation
import ru.oblavan.enginex.element.CarvedRectangle
import ru.oblavan.enginex.assertColor
import ru.oblavan.enginex.framesUntil
import ru.oblavan.enginex.util.Color

class DslTest {
    init {
        TestHost.frames(0) // starts the host
    }

    @Test
    fun `builders nest children with unary plus, and the three contexts draw what plus adds until minus takes it`() {
        val drawn = mutableListOf<String>()
        lateinit var label: KotlinTextElement
        val panel = rectangle {
            size = v3(100.0, 50.0)
            label = +text("i18n.streams.main.title") {
                origin = Relative.CENTER
                align = Relative.CENTER
            }
            onPostRender { drawn += "hud" }
        }
        assertEquals(listOf(label), panel.children)
        assertSame(panel, label.upperParent)
        assertEquals("Streams", label.text)
        // Minus only works inside the parent's scope, which with(panel) supplies; a detached
        // element is its own upperParent. The label is put back afterwards so the panel draws it
        // in the frame below.
        with(panel) { -label }
        assertEquals(emptyList<Any>(), panel.children)
        assertSame(label, label.upperParent)
        with(panel) { +label }

        val over = carved { onPostRender { drawn += "post" } }
        val inWorld = toggle {
            pos = v3(-8.0, -65 * 16.0, -160.0)
            onPostRender { drawn += "world" }
        }
        // Plus on a context returns the element it adds, so it can be kept in one expression; the
        // contexts take plus and minus, or += and -=, alike.
        assertSame(panel, overlayContext + panel)
        postOverlayContext += over
        worldContext + inWorld
        TestHost.frames(1)
        // In one frame the world context draws first, then the HUD overlay, then the post-overlay
        // pass.
        assertEquals(listOf("world", "hud", "post"), drawn)
        // The HUD is drawn at half scale: the label sits at the panel's middle, in GUI units.
        val at = label.absolutePos
        // The panel's middle, (50, 25), halves to (25, 12.5). The CENTER origin moves the label
        // back by half its size, which the scale halves again. That is a quarter of its width on x
        // and a quarter of 16 on y.
        assertEquals(listOf(25.0 - label.size.x / 4, 12.5 - 16 / 4), listOf(at.x, at.y))

        // Once all three are removed, a frame records nothing, which shows that minus and -=
        // really detach from the contexts.
        overlayContext - panel
        postOverlayContext -= over
        worldContext - inWorld
        drawn.clear()
        TestHost.frames(1)
        assertEquals(emptyList<String>(), drawn)
    }

    @Test
    fun `V3 operators add, subtract, multiply, divide and negate per axis`() {
        // v3 with one value fills all three axes: (1,2,3)+(1,1,1) = (2,3,4), times 2 is (4,6,8),
        // and minus 1 on each axis gives (3,5,7).
        assertEquals(v3(3.0, 5.0, 7.0), (v3(1.0, 2.0, 3.0) + v3(1.0)) * 2.0 - 1.0)
        assertEquals(v3(4.0, 2.0, 1.0), v3(8.0) / v3(2.0, 4.0, 8.0))
        // (4,8,3)-(2,2,2) = (2,6,1), halved to (1,3,0.5), and multiplying by a vector of ones
        // leaves it as it is.
        assertEquals(v3(1.0, 3.0, 0.5), (v3(4.0, 8.0, 3.0) - v3(2.0, 2.0, 2.0)) / 2.0 * v3(1.0, 1.0, 1.0))
        assertEquals(v3(-1.0, 2.0), -v3(1.0, -2.0))
    }

    @Test
    fun `animate moves the colours its build changed, from the old values, and leaves the rest`() {
        val card = CarvedRectangle()
        card.color = Color(1.0, 0.0, 0.0, 1.0)
        card.outlineColor = Color(0.0, 1.0, 0.0, 1.0)
        // The build lambda sets the target alpha; the assertion below shows the outline keeps its
        // old value until frames run.
        card.animate("hover", 0.2) { it.outlineColor.a = 0.2 }
        assertEquals(Color(0.0, 1.0, 0.0, 1.0), card.outlineColor)
        TestHost.frames(1)
        // The sleep lets time pass between the two frames, so the alpha is caught part way from 1
        // down to 0.2.
        Thread.sleep(50)
        TestHost.frames(1)
        assertTrue(card.outlineColor.a < 1.0 && card.outlineColor.a > 0.2, "${card.outlineColor}")
        // framesUntil runs frames until the animation is gone; then the end alpha is checked, and
        // color, which the build never touched, is unchanged.
        framesUntil { !Animation.hasAnimation(card, "hover") }
        assertColor(Color(0.0, 1.0, 0.0, 0.2), card.outlineColor)
        assertEquals(Color(1.0, 0.0, 0.0, 1.0), card.color)
    }
}
