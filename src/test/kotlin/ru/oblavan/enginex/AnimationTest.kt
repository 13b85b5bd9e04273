/*
 * Tests Animation against real time: play registers a named animation on an element, each frame
 * advances it by elapsed seconds through an easing function, the last update gets progress 1.0
 * exactly, and then onComplete fires and the name is freed. Stopping or replacing an animation
 * drops its callbacks, while an animation of the same name on another element runs on. framesUntil
 * runs host frames with short sleeps so that wall time passes between them.
 */
package ru.oblavan.enginex

import gg.oblavan.streamsmod.TestHost
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import ru.oblavan.enginex.animation.Animation
import ru.oblavan.enginex.animation.EasingFunc
import ru.oblavan.enginex.element.Rectangle

class AnimationTest {
    /**
     * JUnit's default per-method lifecycle gives each test a fresh element.
     */
    private val element = Rectangle()

    @Test
    fun `an animation runs over real seconds through its easing, ends with progress 1 and then completes`() {
        val inputs = mutableListOf<Double>()
        val updates = mutableListOf<Double>()
        val completed = mutableListOf<Double>()
        val start = System.nanoTime()
        // The easing records its input and halves it, so every update before the last can be
        // checked against it.
        Animation.play(element, "move", 0.2, { x -> inputs += x; x / 2 }) { e, progress ->
            assertSame(element, e)
            updates += progress
        }.onComplete {
            assertSame(element, it)
            completed += (System.nanoTime() - start) / 1e9
        }
        assertTrue(Animation.hasAnimation(element, "move"))
        framesUntil { completed.isNotEmpty() }
        // One more frame shows that onComplete does not fire a second time.
        TestHost.frames(1)
        assertEquals(1, completed.size)
        assertTrue(completed[0] >= 0.2, "completed after ${completed[0]} s")
        assertFalse(Animation.hasAnimation(element, "move"))
        // The last update is 1.0 rather than half of 1, so the final value does not go through the
        // easing.
        assertEquals(1.0, updates.last())
        assertEquals(inputs.map { it / 2 }, updates.dropLast(1))
        // Inputs strictly rise and stay in [0, 1), so the easing is never called with the end
        // value.
        assertTrue(inputs.size > 1 && inputs.zipWithNext().all { (a, b) -> a < b } && inputs.all { it >= 0 && it < 1 })

        val linear = mutableListOf<Double>()
        val played = System.nanoTime()
        // Without an easing the update is linear in time, never ahead of elapsed time over the
        // duration; the name "move" is free again and can be replayed.
        Animation.play(element, "move", 0.1) { _, progress ->
            assertTrue(progress <= (System.nanoTime() - played) / 1e9 / 0.1 || progress == 1.0)
            linear += progress
        }
        framesUntil { !Animation.hasAnimation(element, "move") }
        assertEquals(1.0, linear.last())
        // Ease-out cubic maps 0.5 to 1 - 0.5^3 = 0.875.
        assertEquals(0.875, EasingFunc.EASE_OUT_CUBIC.apply(0.5))
        assertEquals(1.0, EasingFunc.EASE_OUT_CUBIC.apply(1.0))
    }

    @Test
    fun `a stopped or replaced animation gets no more updates and fires no onComplete, others run on`() {
        val fired = mutableListOf<String>()
        var stale = 0
        Animation.play(element, "a", 0.05) { _, _ -> stale++ }.onComplete { fired += "stopped" }
        // Stopped before any frame, so the first animation gets no update and no onComplete.
        Animation.stop(element, "a")
        assertFalse(Animation.hasAnimation(element, "a"))
        Animation.play(element, "b", 0.05) { _, _ -> stale++ }.onComplete { fired += "replaced" }
        // The second play of "b" on the same element replaces the first, whose update and
        // onComplete are dropped.
        Animation.play(element, "b", 0.05) { _, _ -> }.onComplete { fired += "new" }
        val other = Rectangle()
        // The same name on another element is a separate animation and is not replaced.
        Animation.play(other, "b", 0.05) { _, _ -> }.onComplete { fired += "other" }
        // Stopping "c" from its own update at progress 1.0 keeps its onComplete from firing.
        Animation.play(element, "c", 0.05) { e, progress -> if (progress == 1.0) Animation.stop(e, "c") }
            .onComplete { fired += "stopped in its last update" }
        framesUntil { fired.size >= 2 && !Animation.hasAnimation(element, "c") }
        // Sleeping past the 0.05 s duration and running one more frame gives any dropped animation
        // the chance to update or complete.
        Thread.sleep(60)
        TestHost.frames(1)
        assertEquals(0, stale)
        assertEquals(listOf("new", "other"), fired)
    }
}

/** Runs frames until the condition holds, for at most two seconds. */
internal fun framesUntil(condition: () -> Boolean) {
    // The two-second deadline is measured in nanoseconds.
    val end = System.nanoTime() + 2_000_000_000
    while (!condition() && System.nanoTime() < end) {
        TestHost.frames(1)
        // The short sleep lets real time pass, which time-based animations need to move.
        Thread.sleep(5)
    }
}
