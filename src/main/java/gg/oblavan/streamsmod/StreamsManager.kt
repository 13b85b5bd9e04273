package gg.oblavan.streamsmod

import gg.oblavan.streamsmod.page.AbstractPageScreen
import gg.oblavan.streamsmod.page.ChannelsPage
import gg.oblavan.streamsmod.page.MainPage
import gg.oblavan.streamsmod.page.SettingsPage

/**
 * The pages are built at once, since their constructors register the plugin channels that the
 * server's replies arrive on.
 */
class StreamsManager {
    var currentScreen: AbstractPageScreen? = null

    val mainPage = MainPage()
    val settingPage = SettingsPage()
    val channelPage = ChannelsPage()

    var isStreamer = false
}
