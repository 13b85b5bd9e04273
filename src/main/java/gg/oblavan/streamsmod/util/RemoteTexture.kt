/*
 * Fetches images by URL and registers them as client textures, keeping a file copy in cache/media
 * named by the sha1 field. loadTexture does the file and network work on a pool thread. It then
 * hands the decoded image to the render engine on the client thread, where the future completes
 * and the texture is recorded in textures. deleteTexture removes the cached files and unloads
 * every recorded texture, emptying the list.
 */
package gg.oblavan.streamsmod.util

import dev.xdark.clientapi.resource.ResourceLocation

import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.nio.file.StandardOpenOption
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.CompletableFuture

import javax.imageio.ImageIO

import ru.oblavan.enginex.Enginex

/**
 * A downloaded texture: where it is registered and the name of its file in the cache.
 */
data class RemoteTexture(val location: ResourceLocation, val sha1: String)

val NAMESPACE = "cache/media"
val cacheDir: Path = Paths.get("$NAMESPACE/")
val textures = mutableListOf<RemoteTexture>()

fun loadTexture(
	urlString: String,
	info: RemoteTexture
): CompletableFuture<ResourceLocation> {
	val future = CompletableFuture<ResourceLocation>()
	CompletableFuture.runAsync {
		try {
			Files.createDirectories(cacheDir)
			val path = cacheDir.resolve(info.sha1)

			// Read from the disk cache, otherwise download and store it
			val image: BufferedImage = try {
				Files.newInputStream(path)
					.use(ImageIO::read)
			} catch (exc: IOException) {
				// A missing or unreadable cache file lands here; the downloaded bytes are written
				// to the cache before they are decoded.
				val bytes = URL(urlString).openStream().use { stream ->
					val baos = ByteArrayOutputStream(8192.coerceAtLeast(stream.available()))
					stream.copyTo(baos)
					baos.toByteArray()
				}
				Files.write(
					path,
					bytes,
					StandardOpenOption.CREATE,
					StandardOpenOption.TRUNCATE_EXISTING
				)
				ImageIO.read(ByteArrayInputStream(bytes))
			}
			val clientApi = Enginex.getClientApi()
			val minecraft = clientApi.minecraft()
			val renderEngine = clientApi.renderEngine()
			// Texture registration runs on the client thread, so non-async callbacks attached to
			// the future before it completes also run there.
			minecraft.execute {
				renderEngine.loadTexture(
					info.location,
					renderEngine.newImageTexture(image, false, false)
				)
				future.complete(info.location)
				textures.add(info)
			}
		} catch (exc: Exception) {
			// Failures in creating the directory, downloading, writing or decoding complete the
			// future exceptionally.
			future.completeExceptionally(exc)
		}
	}
	return future
}

fun load(url: String): CompletableFuture<ResourceLocation> {
	// The resource path (last URL segment plus a UUID) and the cache file name are both random, so
	// every call downloads again.
	return loadTexture(
		url, RemoteTexture(
		ResourceLocation.of(
			NAMESPACE,
			"${url.split("/").last()}${UUID.randomUUID()}"
		), UUID.randomUUID().toString()
	)
	)
}

fun getSha1Hex(clearString: String): String {
	return try {
		val messageDigest = MessageDigest.getInstance("SHA-1")
		messageDigest.update(clearString.toByteArray(charset("UTF-8")))
		val bytes = messageDigest.digest()
		val buffer = StringBuilder()
		for (b in bytes) {
			// Adding 0x100 and dropping the leading digit pads each byte to two hex digits: 0x0A
			// gives 10a, then 0a.
			buffer.append(
				Integer.toString(
					(b.toInt() and 0xff) + 0x100,
					16
				).substring(1)
			)
		}
		buffer.toString()
	} catch (e: Exception) {
		e.printStackTrace()
		""
	}
}

fun deleteTexture() {
	if (Files.exists(cacheDir) && Files.isDirectory(cacheDir)) {
		try {
			Files.walk(cacheDir).use { walk ->
				walk.filter { Files.isRegularFile(it) }
					.forEach { path ->
						try {
							Files.delete(path)
						} catch (ignored: IOException) {
						}
					}
			}
		} catch (ignored: IOException) {
		}
	}

	val iterator = textures.iterator()
	while (iterator.hasNext()) {
		Enginex.getClientApi().renderEngine().deleteTexture(iterator.next().location)
		iterator.remove()
	}
}
