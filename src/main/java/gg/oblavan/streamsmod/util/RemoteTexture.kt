package gg.oblavan.streamsmod.util

import dev.xdark.clientapi.resource.ResourceLocation

/**
 * A downloaded texture: where it is registered and the name of its file in the cache.
 */
data class RemoteTexture(val location: ResourceLocation, val sha1: String)
