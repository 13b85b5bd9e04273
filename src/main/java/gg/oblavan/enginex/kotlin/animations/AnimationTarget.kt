package gg.oblavan.enginex.kotlin.animations

import ru.oblavan.enginex.element.AbstractElement
import ru.oblavan.enginex.element.CarvedRectangle
import ru.oblavan.enginex.util.Color

/**
 * The animatable properties. get returns a copy, so later changes to the element do not reach a
 * snapshot, and Unit for an element that lacks the property; set assigns a copy, so colours
 * shared between elements are never changed in place.
 */
enum class AnimationTarget {
    COLOR {
        override fun get(element: AbstractElement): Any = element.color.clone()

        override fun set(element: AbstractElement, value: Any) {
            element.color = (value as Color).clone()
        }
    },
    OUTLINE_COLOR {
        override fun get(element: AbstractElement): Any = (element as? CarvedRectangle)?.outlineColor?.clone() ?: Unit

        override fun set(element: AbstractElement, value: Any) {
            (element as CarvedRectangle).outlineColor = (value as Color).clone()
        }
    };

    abstract fun get(element: AbstractElement): Any

    abstract fun set(element: AbstractElement, value: Any)

    fun interpolate(from: Any, to: Any, progress: Double): Any = (from as Color).progressTo(to as Color, progress)
}
