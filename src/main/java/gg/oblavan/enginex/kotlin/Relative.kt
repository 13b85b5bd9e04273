package gg.oblavan.enginex.kotlin

import ru.oblavan.enginex.util.V3

/**
 * The Kotlin face of ru.oblavan.enginex.util.Relative for align = and origin =. Every read gives
 * a fresh V3, because elements keep and mutate the vector they are given.
 */
object Relative {
    val TOP: V3 get() = ru.oblavan.enginex.util.Relative.TOP.V3()
    val CENTER: V3 get() = ru.oblavan.enginex.util.Relative.CENTER.V3()
    val LEFT: V3 get() = ru.oblavan.enginex.util.Relative.LEFT.V3()
    val RIGHT: V3 get() = ru.oblavan.enginex.util.Relative.RIGHT.V3()
    val BOTTOM: V3 get() = ru.oblavan.enginex.util.Relative.BOTTOM.V3()
    val TOP_LEFT: V3 get() = ru.oblavan.enginex.util.Relative.TOP_LEFT.V3()
    val BOTTOM_RIGHT: V3 get() = ru.oblavan.enginex.util.Relative.BOTTOM_RIGHT.V3()
}
