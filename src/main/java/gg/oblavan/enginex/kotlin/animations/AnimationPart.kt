package gg.oblavan.enginex.kotlin.animations

import ru.oblavan.enginex.element.AbstractElement

/**
 * One property of one element moving from one value to another.
 */
class AnimationPart<T : Any>(
    private val element: AbstractElement,
    private val from: T,
    private val to: T,
    private val target: AnimationTarget,
) {
    /**
     * Puts the element back to the start value, since build has already applied the end state.
     */
    fun initial() = target.set(element, from)

    fun update(progress: Double) = target.set(element, target.interpolate(from, to, progress))
}
