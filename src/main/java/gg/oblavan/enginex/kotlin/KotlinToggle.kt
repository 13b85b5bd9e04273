/*
 * Makes the engine's Toggle subclassable from Kotlin and adds IParent.
 */
package gg.oblavan.enginex.kotlin

import ru.oblavan.enginex.element.Toggle

open class KotlinToggle : Toggle(), IParent
