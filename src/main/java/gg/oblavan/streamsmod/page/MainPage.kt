/*
 * Shows a scrollable list of live streams sent by the server. dataRequestAndOpen sends a chat
 * command and opens the page. The reply arrives as JSON on the "streams:main" channel, which
 * stores the streams and the streamer flag, rebuilds the page through openPage and then fills it
 * through update. update sorts the streams by viewers and pairs them into rows of cards built by
 * addStreamButton. scroll and text are set only inside redrawPage, so update must run after a
 * redraw.
 */
package gg.oblavan.streamsmod.page

import com.mojang.authlib.GameProfile
import com.mojang.authlib.properties.Property
import gg.oblavan.enginex.kotlin.KotlinCarvedRectangle
import gg.oblavan.enginex.kotlin.KotlinImage
import gg.oblavan.enginex.kotlin.KotlinMask
import gg.oblavan.enginex.kotlin.KotlinPlayerHead
import gg.oblavan.enginex.kotlin.KotlinRectangle
import gg.oblavan.enginex.kotlin.KotlinScrollView
import gg.oblavan.enginex.kotlin.KotlinTextElement
import gg.oblavan.enginex.kotlin.KotlinVerticalLayout
import gg.oblavan.enginex.kotlin.Relative
import gg.oblavan.enginex.kotlin.animations.animate
import gg.oblavan.streamsmod.app
import gg.oblavan.streamsmod.gson
import gg.oblavan.streamsmod.util.abbreviateNumber
import gg.oblavan.streamsmod.util.deleteTexture
import gg.oblavan.streamsmod.util.load
import ru.oblavan.enginex.Enginex
import ru.oblavan.enginex.animation.EasingFunc
import ru.oblavan.enginex.element.AbstractElement
import ru.oblavan.enginex.element.CarvedRectangle
import ru.oblavan.enginex.element.HorizontalLayout
import ru.oblavan.enginex.element.Rectangle
import ru.oblavan.enginex.element.ScrollView
import ru.oblavan.enginex.element.Text
import ru.oblavan.enginex.util.Color
import ru.oblavan.enginex.util.ModTransfer
import ru.oblavan.enginex.util.Palette
import ru.oblavan.enginex.util.SoundUtil
import ru.oblavan.enginex.util.V3
import java.nio.charset.StandardCharsets
import java.util.UUID

class MainPage : AbstractPageScreen() {

    /**
     * Replaced as a whole by the channel handler; update works on a sorted copy, so this order is
     * kept.
     */
    var streams: List<StreamData> = listOf()
    /**
     * Both lateinit fields are assigned in redrawPage; update before the first redraw throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var scroll: ScrollView
    private lateinit var text: Text

    override fun redrawPage() {
        createContainer(
            V3(820.0, 704.0),
            {
                scroll = KotlinScrollView().apply {
                    align = Relative.CENTER
                    origin = Relative.CENTER
                    pos = V3(-10.0, 18.0)
                    size = V3(790.0, 620.0)
                    color = Palette.DARKEST_GREY.color

                    layout.pos = V3(10.0, 0.0)
                    layout.spacing = 5.0
                }
                addChild(scroll)

                text = KotlinTextElement().apply {
                    // Hidden at first; update shows it only when streams is empty.
                    isEnabled = false
                    align = Relative.CENTER
                    origin = Relative.CENTER
                    scale = V3(2.0, 2.0)
                    value = "i18n.streams.page.main.nostreams"
                }
                addChild(text)
            },
            {
                // The settings entry is added only when streamsManager reports the user as a
                // streamer; this page is marked active and the channel page inactive.
                addChild(mainPage.apply { setActive(true) })
                if (app.streamsManager.isStreamer) addChild(settingPage)
                addChild(channelPage.apply { setActive(false) })
          }
        )
    }

    override fun dataRequestAndOpen() {
        // Results come back later through the channel registered in init, which reopens and fills
        // the page, so until then the page shows no cards.
        Enginex.getClientApi().chat().sendChatMessage("/streams")
        openPage()
    }

    override fun openPage() {
        deleteTexture()
        // Redraw before open so the new scroll view and text exist when the screen appears.
        redrawPage()
        this.open()
    }

    fun update() {
        // Clears old rows so repeated updates do not duplicate cards.
        scroll.layout.childs.clear()
        text.isEnabled = streams.isEmpty()
        var horizontalLayout: AbstractElement? = null
        // Two stream buttons per row
        streams.sortedByDescending { it.streamViewers }.forEachIndexed { i, streamData ->
            if (i % 2 == 0) {
                // An even index starts a new row with 24 spacing and an odd one joins it, so five
                // streams give rows of 2, 2 and 1.
                horizontalLayout = HorizontalLayout(24.0)
                scroll.layout.addChild(horizontalLayout!!)
            }
            horizontalLayout?.addChild(addStreamButton(streamData))
        }
    }

    /**
     * Card of 373x298: the top 210 is the clickable thumbnail, with head, title, name and viewer
     * count below.
     */
    fun addStreamButton(streamData: StreamData): Rectangle = KotlinRectangle().apply {
        size = V3(373.0, 298.0)
        color.a = 0.0

        +KotlinMask().apply {
            carveSize = 4.0
            size = V3(373.0, 210.0)

            +KotlinImage().apply {
                size = V3(373.0, 210.0)
                // The {width} and {height} placeholders become 373 and 210, matched
                // case-sensitively; the texture is set once loading completes.
                load(streamData.image.replace("{width}", "${size.x.toInt()}", false)
                    .replace("{height}", "${size.y.toInt()}", false)).thenAccept { setTexture(it) }

                +KotlinCarvedRectangle().apply {
                    isInteractive = true
                    size = V3(373.0, 210.0)
                    carveSize = 4.0
                    // Faint overlay that takes clicks and hover over the thumbnail.
                    color = Color(0.0, 0.0, 0.0, 0.1)
                    outline = 2.0
                    outlineColor = Palette.WHITE.color.alpha(0.28)

                    onLeftClick {
                        SoundUtil.play("sounds/random/click.ogg", 1f, 1f)
                        Enginex.getClientApi().minecraft().openUrl(streamData.link)
                    }

                    onHover { element, isHover ->
                        (element as CarvedRectangle).animate("hover", 0.1, EasingFunc.EASE_OUT_CUBIC) {
                            it.color.a = if (isHover) 0.28 else 0.1
                            it.outlineColor.a = if (isHover) 0.68 else 0.28
                        }
                    }
                }
            }
        }

        +KotlinPlayerHead().apply {
            align = Relative.LEFT
            origin = Relative.LEFT
            pos = V3(0.0, 96.0)

            // UUID.fromString throws if streamOwner is not in UUID form, which aborts building
            // this card.
            val gameProfile = GameProfile(UUID.fromString(streamData.streamOwner), streamData.displayName)
            // Each texture entry becomes a profile property of the same key, so the head can draw
            // the streamer's skin.
            streamData.textures.forEach { (key, value) ->
                gameProfile.properties.put(key, Property(key, value))
            }
            this.gameProfile = gameProfile
        }

        +KotlinVerticalLayout().apply {
            align = Relative.LEFT
            origin = Relative.LEFT
            spacing = 4.0
            pos = V3(44.0, 96.0)

            +KotlinTextElement().apply { value = truncateText("${streamData.platformIcon} ${streamData.title}")
            }

            +KotlinTextElement().apply { value = streamData.displayName }
        }

        +KotlinTextElement().apply {
            align = Relative.BOTTOM_RIGHT
            origin = Relative.BOTTOM_RIGHT
            pos = V3(0.0, -36.0)
            // Abbreviated viewer count followed by a fixed symbol character.
            value = "${abbreviateNumber(streamData.streamViewers)} \uE0F2"
        }
    }

    /**
     * Text over 30 characters becomes its first 27 plus "...", so the result is at most 30; a
     * 35-character title yields 27 + 3 = 30. Length counts UTF-16 units.
     */
    private fun truncateText(text: String): String {
        var finallyString = text
        if (finallyString.length > 30)
            finallyString = finallyString.substring(0, 27) + "..."
        return finallyString
    }

    init {
        // Order matters: openPage rebuilds scroll and text before update fills them; filling first
        // would target a view that is then replaced.
        ModTransfer.registerChannel("streams:main") {
            // The payload is read as UTF-8 JSON.
            val string = it.buffer.toString(StandardCharsets.UTF_8)
            // A malformed payload makes fromJson throw, and the page is then neither reopened nor
            // updated.
            val json = gson.fromJson(string, StreamDataInfo::class.java)
            streams = json.streamDataList
            app.streamsManager.isStreamer = json.isStreamer
            openPage()
            update()
        }
    }
}
