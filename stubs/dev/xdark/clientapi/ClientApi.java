// Stand-in for the game client's mod API: the root object handed to a mod. Written from this
// project's call sites only; the implementation is host.Client.
package dev.xdark.clientapi;

import dev.xdark.clientapi.chat.Chat;
import dev.xdark.clientapi.game.Minecraft;
import dev.xdark.clientapi.render.FontRenderer;
import dev.xdark.clientapi.render.OverlayRenderer;
import dev.xdark.clientapi.render.RenderEngine;
import dev.xdark.clientapi.render.RenderItem;
import dev.xdark.clientapi.render.ScaledResolution;
import dev.xdark.clientapi.render.Tessellator;
import dev.xdark.clientapi.sound.SoundHandler;

public interface ClientApi {

    ScaledResolution resolution();

    Tessellator tessellator();

    FontRenderer fontRenderer();

    RenderItem renderItem();

    RenderEngine renderEngine();

    Minecraft minecraft();

    Chat chat();

    OverlayRenderer overlayRenderer();

    SoundHandler soundHandler();
}
