package ru.oblavan.enginex.util;

import dev.xdark.clientapi.event.network.PluginMessage;

import io.netty.buffer.ByteBuf;

import java.util.function.Consumer;

import ru.oblavan.enginex.Enginex;

/**
 * A plugin message received on a channel the mod listens to.
 */
public final class ModTransfer {

    private final ByteBuf buffer;

    private ModTransfer(ByteBuf buffer) {
        this.buffer = buffer;
    }

    /**
     * Messages may arrive on any thread; the handler runs on the client thread, since it builds UI.
     */
    public static void registerChannel(String channel, Consumer<ModTransfer> handler) {
        PluginMessage.BUS.register(Enginex.getListener(), event -> {
            if (!channel.equals(event.getChannel())) return;
            ModTransfer transfer = new ModTransfer(event.getData());
            Enginex.getMinecraft().execute(() -> handler.accept(transfer));
        }, 0);
    }

    /**
     * The message payload.
     */
    public ByteBuf getBuffer() {
        return buffer;
    }

}
