/*
 * Builds the streams settings screen, which lists streaming-platform channels with per-channel
 * action buttons. dataRequestAndOpen sends a chat command and opens the page. redrawPage creates
 * the description panel and an empty vertical layout. JSON arriving on the "streams:settings"
 * channel replaces linkDataList, and update then appends one row per entry to that layout. Buttons
 * on each row either send chat commands and close the screen or open a LinkPage. Because update
 * writes into the lateinit layout, redrawPage must run before the first settings message arrives.
 */
package gg.oblavan.streamsmod.page

import gg.oblavan.enginex.kotlin.KotlinCarvedRectangle
import gg.oblavan.enginex.kotlin.KotlinHorizontalLayout
import gg.oblavan.enginex.kotlin.KotlinRectangle
import gg.oblavan.enginex.kotlin.KotlinTextElement
import gg.oblavan.enginex.kotlin.KotlinVerticalLayout
import gg.oblavan.enginex.kotlin.Relative
import gg.oblavan.enginex.kotlin.animations.animate
import gg.oblavan.streamsmod.app
import gg.oblavan.streamsmod.data.ButtonType
import gg.oblavan.streamsmod.gson
import gg.oblavan.streamsmod.page.additional.LinkPage
import gg.oblavan.streamsmod.util.shortenNumber
import java.nio.charset.StandardCharsets
import ru.oblavan.enginex.Enginex
import ru.oblavan.enginex.animation.EasingFunc
import ru.oblavan.enginex.element.CarvedRectangle
import ru.oblavan.enginex.element.Rectangle
import ru.oblavan.enginex.element.VerticalLayout
import ru.oblavan.enginex.util.ModTransfer
import ru.oblavan.enginex.util.Palette
import ru.oblavan.enginex.util.SoundUtil
import ru.oblavan.enginex.util.V3
import ru.oblavan.i18n.I18n

class SettingsPage : AbstractPageScreen() {
    /**
     * Assigned only in redrawPage. Reading it in update before the first redraw throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var vertical: VerticalLayout
    var linkDataList: List<LinkData> = emptyList()

    init {
        // Registered once per instance. The payload is read as UTF-8 JSON and decoded with the
        // shared gson into LinkDataInfo, and its list replaces the old one before rows are
        // appended.
        ModTransfer.registerChannel("streams:settings") {
            val string = it.buffer.toString(StandardCharsets.UTF_8)
            val json = gson.fromJson(string, LinkDataInfo::class.java)
            linkDataList = json.linkDataList
            update()
        }
    }

    override fun redrawPage() {
        // Each call builds a new vertical layout, so rows added to an earlier layout are no longer
        // referenced by update. The page argument marks settingPage as the active tab among the
        // three.
        createContainer(
            size = V3(820.0, 704.0),
            function = {
                addChild(KotlinCarvedRectangle().apply {
                    align = Relative.TOP
                    origin = Relative.TOP
                    size = V3(768.0, 204.0)
                    color = Palette.DARKEST_GREY.color.alpha(0.62)
                    outline = 2.0
                    outlineColor = Palette.DARKEST_GREY.brighterColor.alpha(0.62)
                    pos = V3(0.0, 60.0)
                    +KotlinTextElement().apply {
                        align = Relative.LEFT
                        origin = Relative.LEFT
                        pos = V3(16.0, 0.0)
                        setValue(
                            "i18n.streams.page.settings.description.lineOne", "", "",
                            "i18n.streams.page.settings.description.lineTwo", "", "",
                            "i18n.streams.page.settings.description.lineThree"
                        )
                    }
                })

                vertical = KotlinVerticalLayout().apply {
                    align = Relative.LEFT
                    origin = Relative.TOP_LEFT
                    // With TOP_LEFT origin, this offset places the channel rows above the vertical
                    // centre of the container.
                    pos = V3(0.0, -60.0)
                    spacing = 24.0
                }
                addChild(vertical)
            },
            page = {
                addChild(mainPage, settingPage.apply { setActive(true) }, channelPage)
            })
    }

    override fun dataRequestAndOpen() {
        // The page opens right after the command is sent, showing no rows until the channel
        // handler calls update.
        Enginex.getClientApi().chat().sendChatMessage("/streams-manage")
        openPage()
    }

    override fun openPage() {
        redrawPage()
        open()
    }

    /**
     * Appends without clearing, so two calls on the same layout show each channel twice.
     */
    fun update() {
        for (linkData in linkDataList) {
            vertical.addChild(addChannelLine(linkData))
        }
    }

    private fun addChannelLine(linkData: LinkData): Rectangle {
        val platformInfo = linkData.platformInfo

        return KotlinRectangle().apply {
            origin = Relative.LEFT
            align = Relative.LEFT
            size = V3(794.0, 44.0)
            pos = V3(27.0, 0.0)
            // Only the alpha is zeroed, so the row itself is invisible and just its text and
            // buttons show.
            color.a = 0.0

            +KotlinTextElement().apply {
                // A linked channel shows its shortened subscriber count after the platform label.
                // An unlinked one shows the unattached text instead.
                if (linkData.linked) {
                    setValue(
                        I18n.of("i18n.streams.page.settings.channels", "${platformInfo.icon} ${platformInfo.displayName}"), " ", I18n.of(
                            "i18n.streams.page.settings.subscribers",
                            "§f${shortenNumber(linkData.subscribers)}"
                        )
                    )
                } else {
                    setValue(
                        I18n.of("i18n.streams.page.settings.channels", "${platformInfo.icon} ${platformInfo.displayName}"), " ",
                        "i18n.streams.page.settings.text.unattached"
                    )
                }
            }

            +KotlinHorizontalLayout().apply {
                origin = Relative.RIGHT
                align = Relative.RIGHT
                pos = V3(-26.0, 5.0)
                spacing = 14.0
                // For example, linked and live gives only CANCEL, linked and not live gives START
                // plus UNLINK, and unlinked gives only LINK.
                if (linkData.linked) {
                    +addButton(
                        if (linkData.currentLive) ButtonType.CANCEL
                        else ButtonType.START,
                        platformInfo
                    )
                    if (!linkData.currentLive) {
                        +addButton(ButtonType.UNLINK, platformInfo)
                    }
                } else {
                    +addButton(ButtonType.LINK, platformInfo)
                }
            }
        }
    }

    fun addButton(
        buttonType: ButtonType,
        platformInfo: PlatformInfo
    ): CarvedRectangle {
        // Unlinking needs a second click while the button stays hovered
        var confirm = false
        // confirm is captured by both the hover and click handlers below, so each button keeps its
        // own armed state.
        return KotlinCarvedRectangle().apply {
            align = Relative.CENTER
            origin = Relative.CENTER
            size = buttonType.size
            color = buttonType.color
            outline = 2.0
            outlineColor = buttonType.outlineColor

            val text = +KotlinTextElement().apply {
                align = Relative.CENTER
                origin = Relative.CENTER
                value = buttonType.title
            }
            onHover { element, hover ->
                (element as CarvedRectangle).animate("hover", 0.1, EasingFunc.EASE_OUT_CUBIC) {
                    // The 0.1 second animation also restores the base colours on unhover, which
                    // undoes the red set by an armed unlink.
                    element.color = if (hover) buttonType.hoverBaseColor else buttonType.color
                    element.outlineColor = if (hover) buttonType.hoverOutLineColor else buttonType.outlineColor
                }

                // Moving the pointer off an armed unlink button disarms it and restores its title,
                // so the confirming click must follow while still hovered.
                if(buttonType == ButtonType.UNLINK && !hover) {
                    confirm = false
                    text.value = buttonType.title
                }
            }
            onLeftClick { element ->
                SoundUtil.play("sounds/random/click.ogg", 1.0f, 1.0f)
                // Runs for every type first. For UNLINK it reaches the empty else branch, so the
                // unlink behaviour lives only in the block below.
                buttonClick(buttonType, platformInfo)
                if(buttonType == ButtonType.UNLINK) {
                    if(!confirm) {
                        color = Palette.RED.color
                        outlineColor = Palette.RED.brighterColor
                        text.value = "i18n.streams.page.settings.button.unlink.confirm"
                        confirm = true
                    } else {
                        // Reached only on the second click, after the first one armed the button
                        // and turned it red.
                        Enginex.getClientApi().chat().sendChatMessage("/streams-unlink-channel ${platformInfo.name}")
                        this@SettingsPage.close()
                    }
                }
            }
        }
    }

    private fun buttonClick(buttonType: ButtonType, platformInfo: PlatformInfo) {
        // START and CANCEL send their stream command with the platform name and close this screen.
        // Types not listed, such as UNLINK, do nothing here.
        when (buttonType) {
            ButtonType.START -> {
                Enginex.getClientApi().chat().sendChatMessage("/streams-start-stream ${platformInfo.name}")
                this.close()
            }

            ButtonType.CANCEL -> {
                Enginex.getClientApi().chat().sendChatMessage("/streams-stop-stream ${platformInfo.name}")
                this.close()
            }

            ButtonType.LINK -> {
                // Replaces the manager's current screen with a new LinkPage for this platform
                // before opening it, so later calls through currentScreen reach the link page.
                app.streamsManager.currentScreen = LinkPage(platformInfo.name)
                app.streamsManager.currentScreen?.openPage()
            }

            else -> {
            }
        }
    }
}
