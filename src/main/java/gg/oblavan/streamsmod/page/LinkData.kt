package gg.oblavan.streamsmod.page

/**
 * Reply on "streams:settings": one entry per platform the player can link.
 */
data class LinkDataInfo(
    val linkDataList: List<LinkData> = emptyList(),
)

data class LinkData(
    val platformInfo: PlatformInfo = PlatformInfo(),
    val linked: Boolean = false,
    val currentLive: Boolean = false,
    val subscribers: Int = 0,
)

/**
 * name is the argument of the chat commands; icon and displayName are shown.
 */
data class PlatformInfo(
    val name: String = "",
    val displayName: String = "",
    val icon: String = "",
)
