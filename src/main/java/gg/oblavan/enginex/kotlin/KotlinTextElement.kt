/*
 * Text element built from vararg lines, where the no-argument constructor supplies one line
 * holding a single space.
 */
package gg.oblavan.enginex.kotlin

import ru.oblavan.enginex.element.Text

open class KotlinTextElement(vararg lines: String) : Text(*lines), IParent {

    constructor() : this(" ")

}
