/*
 * Lists the channels as clickable cards inside a scroll view, sorted by subscriber count, with a
 * title and a back button around it. openPage first calls redrawPage, which builds the container
 * and assigns scroll. It then calls update, which reads scroll and adds one row per channel, and
 * only then opens the screen. Each card shows a player head built from the owner's UUID and
 * textures, the name and a shortened subscriber count. Clicking a card opens the channel link,
 * hovering shows a tooltip and animates the outline. The back button and Escape both hand control
 * to the manager's channelPage.
 */
package gg.oblavan.streamsmod.page.additional

import com.mojang.authlib.GameProfile
import com.mojang.authlib.properties.Property
import dev.xdark.clientapi.gui.Screen
import gg.oblavan.enginex.kotlin.KotlinButton
import gg.oblavan.enginex.kotlin.KotlinCarvedRectangle
import gg.oblavan.enginex.kotlin.KotlinPlayerHead
import gg.oblavan.enginex.kotlin.KotlinScrollView
import gg.oblavan.enginex.kotlin.KotlinTextElement
import gg.oblavan.enginex.kotlin.KotlinVerticalLayout
import gg.oblavan.enginex.kotlin.Relative
import gg.oblavan.enginex.kotlin.animations.AnimationContext
import gg.oblavan.enginex.kotlin.animations.diff
import gg.oblavan.streamsmod.app
import gg.oblavan.streamsmod.page.AbstractPageScreen
import gg.oblavan.streamsmod.page.ChannelData
import gg.oblavan.streamsmod.util.shortenNumber
import java.util.UUID
import org.lwjgl.input.Keyboard
import ru.oblavan.enginex.Enginex
import ru.oblavan.enginex.animation.Animation
import ru.oblavan.enginex.animation.EasingFunc
import ru.oblavan.enginex.element.AbstractElement
import ru.oblavan.enginex.element.CarvedRectangle
import ru.oblavan.enginex.element.HorizontalLayout
import ru.oblavan.enginex.element.ScrollView
import ru.oblavan.enginex.renderer.TooltipRender
import ru.oblavan.enginex.util.ButtonColor
import ru.oblavan.enginex.util.Palette
import ru.oblavan.enginex.util.SoundUtil
import ru.oblavan.enginex.util.V3

class PlatformPage(val channelsData: List<ChannelData>) : AbstractPageScreen() {

    /**
     * Assigned only in redrawPage, so calling update before redrawPage throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var scroll: ScrollView
    /**
     * Outline colours swapped by the hover handler; both use the same 0.62 alpha, so only the
     * shade changes.
     */
    private val basicOutLineColor = Palette.DARKEST_GREY.brighterColor.alpha(0.62)
    private val hoveredOutLineColor = Palette.GREY.brighterColor.alpha(0.62)

    override fun redrawPage() {
        // The container is 490 tall and the centred scroll is 390, which leaves 50 above and 50
        // below for the title and the back button.
        createContainer(V3(380.0, 490.0), {
            addChild(KotlinTextElement().apply {
                align = Relative.TOP
                origin = Relative.TOP
                offset.y += 10.0

                value = "i18n.streams.channels.title"
            })
            scroll = KotlinScrollView().apply {
                align = Relative.CENTER
                origin = Relative.CENTER
                size = V3(380.0, 390.0)
                color = Palette.DARKEST_GREY.color
                layout.spacing = 14.0
                // The cards are 340 wide and start at x 20 in the 380-wide scroll, which leaves 20
                // on each side.
                layout.pos = V3(20.0, 0.0)
                bar.isEnabled = false
            }
            addChild(scroll)

            addChild(KotlinButton().apply {
                align = Relative.BOTTOM
                origin = Relative.BOTTOM
                offset.y -= 16.0
                carveSize = 4.0
                size = V3(340.0, 38.0)
                setButtonColor(ButtonColor.RED)
                outline = 2.0
                setText("i18n.streams.page.platform.text.back")

                onLeftClick {
                    app.streamsManager.let {
                        // The current screen is switched first, so the following safe call opens
                        // channelPage; if currentScreen is null, the call is skipped.
                        it.currentScreen = app.streamsManager.channelPage
                        it.currentScreen?.dataRequestAndOpen()
                    }
                }
            })
        }) {}
    }

    /**
     * Only Escape is handled, and it does the same as the back button; every other key is ignored.
     */
    override fun keyTyped(screen: Screen?, typedChar: Char, keyCode: Int) {
        when (keyCode) {
            Keyboard.KEY_ESCAPE -> {
                app.streamsManager.let {
                    it.currentScreen = app.streamsManager.channelPage
                    it.currentScreen?.dataRequestAndOpen()
                }
            }
        }
    }

    override fun dataRequestAndOpen() {
        TODO("Not yet implemented")
    }

    /**
     * redrawPage must run before update, because update reads the scroll that redrawPage creates.
     */
    override fun openPage() {
        redrawPage()
        update()
        open()
    }

    private fun update() {
        // Clearing first stops rows from an earlier call from staying if update runs again on the
        // same scroll.
        scroll.layout.childs.clear()
        // The sort is stable and descending, so subscribers 500, 1200 and 80 show as 1200, 500,
        // 80, and ties keep their input order.
        channelsData.sortedByDescending { it.subscribers }
            .forEach { platform ->

                // Every channel gets its own row
                val horizontalLayout = HorizontalLayout(14.0).apply {
                    scroll.layout.addChild(this)
                }
                horizontalLayout.addChild(addChannelButton(platform))
            }
    }

    private fun addChannelButton(channelData: ChannelData): CarvedRectangle =
        KotlinCarvedRectangle().apply {
            isInteractive = true
            carveSize = 4.0
            size = V3(340.0, 74.0)
            color = Palette.DARKEST_GREY.color.alpha(0.62)
            outline = 2.0
            outlineColor = basicOutLineColor

            +KotlinPlayerHead().apply {
                origin = Relative.LEFT
                align = Relative.LEFT
                pos = V3(14.0, 0.0)

                // UUID.fromString throws IllegalArgumentException if streamOwner is not in UUID
                // form.
                gameProfile = GameProfile(
                    UUID.fromString(channelData.streamOwner),
                    channelData.displayName
                ).apply {
                    channelData.textures.forEach {
                        // Each texture entry becomes a Property with the same name as its key,
                        // which the head reads to pick its skin.
                        properties.put(it.key, Property(it.key, it.value))
                    }
                }
            }

            +KotlinTextElement().apply {
                align = Relative.RIGHT
                origin = Relative.RIGHT
                pos = V3(-16.0, 0.0)
                value = "\ue0e9"
            }

            +KotlinVerticalLayout().apply {
                spacing = 4.0
                origin = Relative.LEFT
                align = Relative.LEFT
                // x 60 places the text column to the right of the head, which starts at x 14.
                pos = V3(60.0, -2.0)
                +KotlinTextElement().apply {
                    value = channelData.displayName
                }
                +KotlinTextElement().apply {
                    // §f is the Minecraft formatting code for white, so the number after the
                    // platform icon is drawn white.
                    value = "${channelData.platformIcon} §f" + shortenNumber(channelData.subscribers)
                }
            }

            onLeftClick {
                SoundUtil.play("sounds/random/click.ogg", 1F, 1F)
                Enginex.getClientApi().minecraft().openUrl(channelData.link)
            }

            onPostRender {
                val screen = Enginex.getScreen()
                // The tooltip is drawn only while the card is hovered and this page's screen is
                // the engine's current screen, so it does not appear over another screen.
                if (this@apply.isHover && screen == this@PlatformPage.screen) {
                    TooltipRender.render("i18n.streams.page.channels.open")
                }
            }

            onHover { element: AbstractElement, hover: Boolean ->
                val animationContext = AnimationContext(0.228, EasingFunc.EASE_OUT_CUBIC)

                // The clone saves the state before the colour change. diff then compares the clone
                // with the changed element, and the parts it returns are initialised and added to
                // animationContext.
                synchronized(element) {
                    val clone: AbstractElement = element.clone()
                    (element as CarvedRectangle).outlineColor = if (hover) {
                        hoveredOutLineColor
                    } else {
                        basicOutLineColor
                    }
                    val parts = clone.diff(element)
                    parts.forEach { it.initial() }
                    animationContext.parts.addAll(parts)
                }

                // Animation.play runs for 0.228 with ease-out cubic and passes each progress value
                // to animationContext.update, which drives the parts collected above.
                Animation.play(
                    element,
                    "hover",
                    0.228,
                    EasingFunc.EASE_OUT_CUBIC,
                    { _, progress -> animationContext.update(progress) }
                )
            }
        }
}
