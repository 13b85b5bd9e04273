/*
 * Base for the stream pages: each screen owns three tab labels, and subclasses build their content
 * through createContainer. createContainer removes the screen's children and adds one translucent
 * carved panel, with a horizontal tab row near its top.
 */
package gg.oblavan.streamsmod.page

import gg.oblavan.enginex.kotlin.KotlinCarvedRectangle
import gg.oblavan.enginex.kotlin.KotlinHorizontalLayout
import gg.oblavan.enginex.kotlin.Relative
import gg.oblavan.streamsmod.element.PageElement
import ru.oblavan.enginex.element.AbstractElement
import ru.oblavan.enginex.element.GuiScreen
import ru.oblavan.enginex.util.Palette
import ru.oblavan.enginex.util.V3

abstract class AbstractPageScreen : GuiScreen() {
    /**
     * Each screen instance builds its own three labels, so active state is kept per screen.
     */
    protected val mainPage: PageElement = PageElement("i18n.streams.main.title")
    protected val settingPage: PageElement = PageElement("i18n.streams.settings.title")
    protected val channelPage: PageElement = PageElement("i18n.streams.channels.title")

    abstract fun redrawPage()

    abstract fun openPage()

    abstract fun dataRequestAndOpen()

    /**
     * page runs with the horizontal layout as receiver, to fill the tab row; function runs
     * afterwards with the panel as receiver, for the remaining content.
     */
    protected fun createContainer(size: V3, function: AbstractElement.() -> Unit, page: AbstractElement.() -> Unit) {
        // Existing children are removed first, so the new panel replaces what the screen showed
        // before.
        childs.forEach { removeChild(it) }

        KotlinCarvedRectangle().apply {
            origin = Relative.CENTER
            align = Relative.CENTER

            this.size = size

            // Fill and outline both use 0.62 alpha, so content behind the panel stays partly
            // visible.
            color = Palette.DARKEST_GREY.color.alpha(0.62)

            outline = 2.0
            outlineColor = Palette.DARKEST_GREY.brighterColor.alpha(0.62)

            +KotlinHorizontalLayout().apply {
                align = Relative.TOP
                origin = Relative.TOP

                offset.y += 15.0

                spacing = 20.0

                page(this)
            }

            function(this)
        }.also { addChild(it) }
    }
}
