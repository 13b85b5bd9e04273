package gg.oblavan.streamsmod.page

/**
 * Reply on "streams:channels": one entry per channel, several per owner.
 */
data class ChannelDataInfo(
    val channelsData: List<ChannelData> = emptyList(),
)

data class ChannelData(
    val streamOwner: String = "",
    val displayName: String = "",
    val platformIcon: String = "",
    val subscribers: Int = 0,
    val link: String = "",
    val textures: Map<String, String> = emptyMap(),
)
