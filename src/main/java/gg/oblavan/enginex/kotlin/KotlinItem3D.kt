/*
 * Open ItemRender3d subclass that mixes in IParent's unary plus and minus child operators.
 */
package gg.oblavan.enginex.kotlin

import ru.oblavan.enginex.element.ItemRender3d

open class KotlinItem3D: ItemRender3d(), IParent
