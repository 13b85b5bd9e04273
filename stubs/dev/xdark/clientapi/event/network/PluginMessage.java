// Stand-in for the game client's plugin-message event: a payload the game server sent on a named
// channel. Posted by the game-server stand-in (host.GameServer), possibly on any thread.
package dev.xdark.clientapi.event.network;

import dev.xdark.clientapi.event.EventBus;

import io.netty.buffer.ByteBuf;

public final class PluginMessage {

    public static final EventBus<PluginMessage> BUS = new EventBus<>();

    private final String channel;
    private final ByteBuf data;

    public PluginMessage(String channel, ByteBuf data) {
        this.channel = channel;
        this.data = data;
    }

    public String getChannel() {
        return channel;
    }

    public ByteBuf getData() {
        return data;
    }
}
