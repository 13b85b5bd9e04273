// Host stand-in: the ClientApi handed to the mod. Chat messages are printed and passed to the
// game-server stand-in; sounds are printed instead of played.
package host;

import dev.xdark.clientapi.ClientApi;
import dev.xdark.clientapi.chat.Chat;
import dev.xdark.clientapi.game.Minecraft;
import dev.xdark.clientapi.render.FontRenderer;
import dev.xdark.clientapi.render.OverlayRenderer;
import dev.xdark.clientapi.render.RenderEngine;
import dev.xdark.clientapi.render.RenderItem;
import dev.xdark.clientapi.render.ScaledResolution;
import dev.xdark.clientapi.render.Tessellator;
import dev.xdark.clientapi.sound.SoundHandler;

final class Client implements ClientApi {

    final Resolution resolution = new Resolution();
    final Game game = new Game(resolution);
    private final Tess tessellator = new Tess();
    private final TextRenderer fontRenderer = new TextRenderer();
    private final Placeholders placeholders = new Placeholders();
    private final Textures textures = new Textures();
    private final Chat chat;
    /**
     * Only the location of each request is used here, so category, pitch, volume, repeating,
     * position and attenuation have no effect, unlike the game client, which plays the sound with
     * those settings.
     */
    private final SoundHandler soundHandler =
            request -> System.out.println("[sound] " + request.getLocation());

    Client(GameServer server) {
        this.chat = message -> {
            System.out.println("[chat] " + message);
            server.onChat(message);
        };
    }

    @Override
    public ScaledResolution resolution() {
        return resolution;
    }

    @Override
    public Tessellator tessellator() {
        return tessellator;
    }

    @Override
    public FontRenderer fontRenderer() {
        return fontRenderer;
    }

    @Override
    public RenderItem renderItem() {
        return placeholders;
    }

    @Override
    public RenderEngine renderEngine() {
        return textures;
    }

    @Override
    public Minecraft minecraft() {
        return game;
    }

    @Override
    public Chat chat() {
        return chat;
    }

    @Override
    public OverlayRenderer overlayRenderer() {
        return placeholders;
    }

    @Override
    public SoundHandler soundHandler() {
        return soundHandler;
    }
}
