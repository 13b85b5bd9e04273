/*
 * Plays a sound once at the current player's position through the client API's sound handler, in
 * the master category with no attenuation. The public play always uses the "minecraft" domain.
 */
package ru.oblavan.enginex.util;

import dev.xdark.clientapi.entity.EntityPlayerSP;
import dev.xdark.clientapi.resource.ResourceLocation;
import dev.xdark.clientapi.sound.SoundCategory;
import dev.xdark.clientapi.sound.SoundRequest;

import ru.oblavan.enginex.Enginex;

public final class SoundUtil {
    public static void play(String name, float pitch, float volume) {
        play("minecraft", name, pitch, volume);
    }

    private static void play(String domain, String name, float pitch, float volume) {
        // The volume passed in is halved, so a volume of 1.0 plays at 0.5.
        volume /= 2f;

        // A player must be present, because its coordinates set where the sound is placed.
        EntityPlayerSP player = Enginex.getPlayer();
        SoundRequest request = SoundRequest.Builder.builder()
                .category(SoundCategory.MASTER)
                .location(ResourceLocation.of(domain, name))
                .pitch(pitch)
                .volume(volume)
                .repeating(false)
                .posX((float) player.getX())
                .posY((float) player.getY())
                .posZ((float) player.getZ())
                .attenuationType(SoundRequest.AttenuationType.NONE)
                .build();

        Enginex.getClientApi().soundHandler().playSound(request);
    }
}
