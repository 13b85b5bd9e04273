package gg.oblavan.enginex.kotlin.animations

import java.util.function.Function

import ru.oblavan.enginex.animation.Animation
import ru.oblavan.enginex.animation.EasingFunc
import ru.oblavan.enginex.element.AbstractElement

// Applies build to the element and animates every property that changed from the previous state.
fun <E : AbstractElement> E.animate(
    id: String,
    duration: Double,
    easing: Function<Double, Double> = EasingFunc.LINEAR,
    build: AnimationContext.(E) -> Unit,
) {
    val context = AnimationContext(duration, easing)
    // Holding the lock keeps the snapshot, build and diff from interleaving with another animate
    // call on the same element.
    synchronized(this) {
        // The snapshot must come before build so that diff sees exactly what build changed.
        val previous = clone()
        context.build(this)
        val parts = context.parts
        // Parts added inside build stay ahead of the diffed ones. Each diffed part gets initial()
        // before playback starts.
        parts.addAll(previous.diff(this).onEach { it.initial() })
    }
    Animation.play(this, id, duration, easing) { _, progress -> context.update(progress) }
}

// Collects the properties whose values differ between this element and the given one.
fun AbstractElement.diff(
    to: AbstractElement,
): List<AnimationPart<Any>> {
    val parts = ArrayList<AnimationPart<Any>>()
    AnimationTarget.values().forEach { target ->
        val first = target.get(this)
        val second = target.get(to)
        // Properties are compared with equals, and unchanged ones produce no part.
        if (first != second) parts.add(AnimationPart(to, first, second, target))
    }
    return parts
}
