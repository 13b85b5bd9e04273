/*
 * Exposes the engine's overlay, post-overlay and world render roots as top-level properties, and
 * adds operators so any Parent can attach or detach elements with plus, minus, += and -=.
 */
package gg.oblavan.enginex.kotlin

import ru.oblavan.enginex.element.AbstractElement
import ru.oblavan.enginex.element.Rectangle
import ru.oblavan.enginex.renderer.OverlayRenderHandler
import ru.oblavan.enginex.renderer.PostOverlayRenderHandler
import ru.oblavan.enginex.renderer.WorldRenderHandler
import ru.oblavan.enginex.util.Parent

/**
 * Each getter asks its handler again on every read, so nothing is cached here.
 */
val overlayContext: ru.oblavan.enginex.element.Context
    get() = OverlayRenderHandler.getOverlay()

val postOverlayContext: Rectangle
    get() = PostOverlayRenderHandler.getOverlay()

val worldContext: Rectangle
    get() = WorldRenderHandler.getContext()

operator fun<E: AbstractElement> Parent.plus(element: E): E {
    addChild(element)
    return element
}

operator fun<E: AbstractElement> Parent.minus(element: E): E {
    removeChild(element)
    return element
}

operator fun Parent.plusAssign(element: AbstractElement) {
    addChild(element)
}

operator fun Parent.minusAssign(element: AbstractElement) {
    removeChild(element)
}
