/*
 * Lists streamer channels grouped by owner, two buttons per row inside a scroll view. Opening the
 * page sends a chat command and builds the empty container. The server's JSON reply arrives on the
 * "streams:channels" mod channel, replaces the channel list and rebuilds the rows. That rebuild
 * uses the scroll view that redrawPage assigns. Clicking a button opens a PlatformPage for that
 * owner's channels.
 */
package gg.oblavan.streamsmod.page

import com.mojang.authlib.GameProfile
import com.mojang.authlib.properties.Property

import gg.oblavan.enginex.kotlin.KotlinCarvedRectangle
import gg.oblavan.enginex.kotlin.KotlinPlayerHead
import gg.oblavan.enginex.kotlin.scrollView
import gg.oblavan.enginex.kotlin.text
import gg.oblavan.enginex.kotlin.verticalLayout
import gg.oblavan.enginex.kotlin.Relative
import gg.oblavan.enginex.kotlin.animations.animate
import gg.oblavan.streamsmod.app
import gg.oblavan.streamsmod.gson
import gg.oblavan.streamsmod.page.additional.PlatformPage
import gg.oblavan.streamsmod.util.shortenNumber

import java.nio.charset.StandardCharsets
import java.util.UUID

import ru.oblavan.enginex.Enginex
import ru.oblavan.enginex.animation.EasingFunc
import ru.oblavan.enginex.element.CarvedRectangle
import ru.oblavan.enginex.element.HorizontalLayout
import ru.oblavan.enginex.element.ScrollView
import ru.oblavan.enginex.renderer.TooltipRender
import ru.oblavan.enginex.util.Palette
import ru.oblavan.enginex.util.SoundUtil
import ru.oblavan.enginex.util.V3
import ru.oblavan.enginex.util.ModTransfer

class ChannelsPage : AbstractPageScreen() {
    private lateinit var scroll: ScrollView

    init {
        // The handler replaces the whole list on every message and then redraws, so the screen
        // always shows the latest reply rather than a merge.
        ModTransfer.registerChannel("streams:channels") {
            channels = gson.fromJson(it.buffer.toString(StandardCharsets.UTF_8), ChannelDataInfo::class.java).channelsData
            update()
        }
    }

    private var channels: List<ChannelData> = ArrayList()
    private val basicOutLineColor = Palette.DARKEST_GREY.brighterColor.alpha(0.62)
    private val hoveredOutLineColor = Palette.GREY.brighterColor.alpha(0.62)

    /**
     * The chat command asks for the data; the reply comes back asynchronously through the channel
     * registered in init.
     */
    override fun dataRequestAndOpen() {
        Enginex.getClientApi().chat().sendChatMessage("/streams-channels")
        openPage()
    }

    override fun redrawPage() {
        createContainer(V3(820.0, 704.0), {
            scroll = scrollView {
                align = Relative.CENTER
                origin = Relative.CENTER
                pos = V3(-10.0, 18.0)
                size = V3(790.0, 620.0)
                color = Palette.DARKEST_GREY.color

                layout.apply {
                    pos = V3(20.0, 0.0)
                    spacing = 14.0
                }
            }
            addChild(scroll)
        }, {
            addChild(mainPage)
            if (app.streamsManager.isStreamer) {
                addChild(settingPage)
            }
            addChild(channelPage.apply { setActive(true) })
        })
    }

    override fun openPage() {
        redrawPage()
        open()
    }

    private fun update() {
        var layout: HorizontalLayout? = null
        // Old rows are cleared first so that repeated replies do not stack duplicate buttons.
        scroll.layout.childs.clear()
        // Owners with more channels come first: owners A with 3 entries, C with 2 and B with 1
        // give the order A, C, B, so row one holds A and C and row two holds B.
        channels.groupBy {
            it.streamOwner
        }.entries.sortedByDescending {
            it.value.size
        }.forEachIndexed { index, (_, channelData) ->
            // Two channel buttons per row
            if (index % 2 == 0) {
                // Even indices start a new row, and odd indices reuse the row captured in layout.
                layout = HorizontalLayout(14.0).also { scroll.layout.addChild(it) }
            }
            layout?.addChild(addChannelButton(channelData))
        }
    }

    private fun addChannelButton(channelData: List<ChannelData>): CarvedRectangle {
        // Groups built by groupBy always hold at least one element, so first() has an entry to
        // return here.
        val firstChannelData = channelData.first()
        return KotlinCarvedRectangle().apply {
            isInteractive = true
            carveSize = 4.0
            size = V3(372.0, 74.0)
            color = Palette.DARKEST_GREY.color.alpha(0.62)
            outline = 2.0
            outlineColor = basicOutLineColor

            +(KotlinPlayerHead().apply {
                origin = Relative.LEFT
                align = Relative.LEFT
                pos = V3(14.0, 0.0)

                // UUID.fromString throws IllegalArgumentException if streamOwner is not a UUID
                // string; each texture entry is copied into the profile's properties under its own
                // key.
                gameProfile = GameProfile(UUID.fromString(firstChannelData.streamOwner), firstChannelData.displayName).apply {
                    firstChannelData.textures.forEach {
                        properties.put(it.key, Property(it.key, it.value))
                    }
                }
            })

            +(text {
                align = Relative.RIGHT
                origin = Relative.RIGHT
                pos = V3(-16.0, 0.0)

                value = "\uE40D"
            })

            +(verticalLayout {
                spacing = 4.0
                origin = Relative.LEFT
                align = Relative.LEFT
                pos = V3(60.0, -2.0)

                +(text {
                    value = firstChannelData.displayName
                })

                +(text {
                    // Platform icons are listed by ascending subscriber count, and §f switches the
                    // following total to white; 1200 plus 300 subscribers passes 1500 to
                    // shortenNumber.
                    value = "${channelData.sortedBy { it.subscribers }.joinToString(" ") { it.platformIcon }} \u00a7f${shortenNumber(channelData.sumOf { it.subscribers })}"
                })
            })

            onLeftClick {
                SoundUtil.play("sounds/random/click.ogg", 1.0F, 1.0F)

                app.streamsManager.apply {
                    currentScreen = PlatformPage(channelData)
                    currentScreen?.openPage()
                }
            }
            onPostRender {
                // The tooltip is drawn only while hovered and while this element's screen is the
                // engine's current screen.
                if (isHover && Enginex.getScreen() == screen) {
                    TooltipRender.render("i18n.streams.page.channels.text.open")
                }
            }
            onHover { element, isHover ->
                (element as CarvedRectangle).animate("hover", 0.228, EasingFunc.EASE_OUT_CUBIC) {
                    outlineColor = if (isHover) hoveredOutLineColor else basicOutLineColor
                }
            }
        }
    }
}
