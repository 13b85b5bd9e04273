package gg.oblavan.enginex.kotlin.animations

import java.util.function.Function

/**
 * Receiver of animate's build block. The easing is already applied by Animation.play, so update
 * gets the eased progress and passes it on unchanged.
 */
class AnimationContext(val duration: Double, val easing: Function<Double, Double>) {
    val parts = ArrayList<AnimationPart<Any>>()

    fun update(progress: Double) = parts.forEach { it.update(progress) }
}
