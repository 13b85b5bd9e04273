/*
 * Clickable text label used as a tab for the three stream pages, with an underline rectangle whose
 * color follows the text color. Hovering runs a short animation that blends both between white and
 * blue. A left click plays a click sound, uses the label's original key to pick the matching page
 * from app.streamsManager, and asks that page to request data and open. setActive sets the fixed
 * highlight and the underline width, and while a label is active its hover and click handlers do
 * nothing.
 */
package gg.oblavan.streamsmod.element

import gg.oblavan.enginex.kotlin.IParent
import gg.oblavan.enginex.kotlin.KotlinRectangle
import gg.oblavan.enginex.kotlin.Relative
import gg.oblavan.streamsmod.app
import gg.oblavan.streamsmod.page.AbstractPageScreen
import ru.oblavan.enginex.animation.Animation
import ru.oblavan.enginex.element.Rectangle
import ru.oblavan.enginex.element.Text
import ru.oblavan.enginex.util.Palette
import ru.oblavan.enginex.util.SoundUtil
import ru.oblavan.enginex.util.V3

class PageElement(
    title: String
) : Text(), IParent {
    private val line: Rectangle
    private var isActive = false

    private val noneColor = Palette.WHITE.color
    private val hoverColor = Palette.BLUE.color

    init {
        value = title

        line = +KotlinRectangle().apply {
            align = Relative.CENTER
            origin = Relative.CENTER

            offset.y += 12.0

            // Zero width keeps the underline invisible until setActive widens it, 12 units below
            // the text centre.
            size = V3(0.0, 2.0)
        }

        onHover { element, isHover ->
            if (isActive) return@onHover

            if (isHover) {
                // Each frame writes the same blended color to both the text and the underline.
                Animation.play(element, "hover", 0.1) { anim, progress ->
                    element.color = noneColor.progressTo(hoverColor, progress)
                    line.color = noneColor.progressTo(hoverColor, progress)
                }
            } else {
                // Mirrors the hover blend with 1.0 - progress, so the color runs back from blue
                // toward white.
                Animation.play(element, "unhover", 0.1) { anim, progress ->
                    element.color = noneColor.progressTo(hoverColor, 1.0 - progress)
                    line.color = noneColor.progressTo(hoverColor, 1.0 - progress)
                }
            }
        }

        onLeftClick {
            if (isActive) return@onLeftClick

            // Stops the hover animation so its remaining frames no longer recolor this label.
            Animation.stop(this, "hover")
            SoundUtil.play("sounds/random/click.ogg", 1.0f, 1.0f)

            // Matches the untranslated key, not the displayed value; an unknown key leaves
            // currentScreen unchanged, so the screen already shown is asked to reopen.
            when (originalText) {
                "i18n.streams.main.title" -> {
                    app.streamsManager.currentScreen = app.streamsManager.mainPage
                }

                "i18n.streams.settings.title" -> {
                    app.streamsManager.currentScreen = app.streamsManager.settingPage
                }

                "i18n.streams.channels.title" -> {
                    app.streamsManager.currentScreen = app.streamsManager.channelPage
                }
            }
            // The safe call skips opening when no screen has been set.
            app.streamsManager.currentScreen?.dataRequestAndOpen()
        }
    }

    fun setActive(isActive: Boolean) {
        // A call with the current state returns early and leaves the colors and size untouched.
        if (this.isActive == isActive) return

        this.isActive = isActive

        if (this.isActive) {
            color = Palette.LIGHT_BLUE.color
            line.color = Palette.LIGHT_BLUE.color
            // Active labels get a 20-wide light-blue underline; deactivating resets to white and
            // zero width.
            line.size = V3(20.0, 2.0)
        } else {
            color = Palette.WHITE.color
            line.color = Palette.WHITE.color
            line.size = V3(0.0, 2.0)
        }
    }
}
