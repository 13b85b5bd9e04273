package gg.oblavan.streamsmod.page

/**
 * Reply on "streams:main". Every field has a default, so Gson keeps it when a key is missing.
 */
data class StreamDataInfo(
    val streamDataList: List<StreamData> = emptyList(),
    val isStreamer: Boolean = false,
)

data class StreamData(
    val streamOwner: String = "",
    val displayName: String = "",
    val title: String = "",
    val platformIcon: String = "",
    val image: String = "",
    val link: String = "",
    val streamViewers: Int = 0,
    val textures: Map<String, String> = emptyMap(),
)
