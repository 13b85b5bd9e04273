/*
 * Makes the engine's VerticalLayout subclassable from Kotlin and adds IParent.
 */
package gg.oblavan.enginex.kotlin

import ru.oblavan.enginex.element.VerticalLayout

open class KotlinVerticalLayout : VerticalLayout(), IParent
