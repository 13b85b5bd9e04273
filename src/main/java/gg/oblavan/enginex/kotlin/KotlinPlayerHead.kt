/*
 * PlayerHead whose default GameProfile gets a fresh random UUID on each construction;
 * @JvmOverloads adds a no-argument constructor for Java.
 */
package gg.oblavan.enginex.kotlin

import com.mojang.authlib.GameProfile
import java.util.UUID
import ru.oblavan.enginex.element.PlayerHead

class KotlinPlayerHead @JvmOverloads constructor(gameProfile: GameProfile = GameProfile(
    UUID.randomUUID(),
    ""
)): PlayerHead(gameProfile), IParent
