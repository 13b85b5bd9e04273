/*
 * PlayerHead draws a player's head for a GameProfile through the client overlay renderer, sized to
 * the element. With no profile it draws nothing.
 */
package ru.oblavan.enginex.element;

import com.mojang.authlib.GameProfile;

import org.lwjgl.opengl.GL11;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.util.V3;

public class PlayerHead extends AbstractElement {

    private GameProfile gameProfile;

    public PlayerHead(GameProfile gameProfile) {
        this.gameProfile = gameProfile;
        // Default size is 32 by 32.
        setSize(new V3(32, 32));
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public PlayerHead setGameProfile(GameProfile gameProfile) {
        this.gameProfile = gameProfile;
        return this;
    }

    @Override
    public void render(double partialTicks, double mouseX, double mouseY) {
        if (this.gameProfile == null) return;
        applyColor();
        // Width and height are truncated to ints, e.g. 31.9 becomes 31.
        Enginex.getClientApi().overlayRenderer().drawPlayerHead(0, 0, (int)size.getX(), (int)size.getY(), gameProfile);
        GL11.glDisable(GL11.GL_BLEND);
    }

    @Override
    public PlayerHead copy(AbstractElement element) {
        super.copy(element);
        ((PlayerHead)element).setGameProfile(getGameProfile());
        return (PlayerHead) element;
    }

    @Override
    public PlayerHead clone() {
        // Built with null first; the profile is set by copy.
        return copy(new PlayerHead(null));
    }
}
