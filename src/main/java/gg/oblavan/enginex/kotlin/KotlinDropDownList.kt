/*
 * Final DropDownList that passes "..." to the base constructor and mixes in IParent's child
 * operators.
 */
package gg.oblavan.enginex.kotlin

import ru.oblavan.enginex.element.DropDownList

class KotlinDropDownList: DropDownList("..."), IParent
