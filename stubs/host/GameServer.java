// Host stand-in: the game server. It answers the mod's chat commands with UTF-8 JSON plugin
// messages, from the data in stubs/server-data.json (read once; changes stay in memory).
package host;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.xdark.clientapi.event.network.PluginMessage;

import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Commands: /streams (reply on streams:main), /streams-channels (streams:channels),
 * /streams-manage (streams:settings), and /streams-start-stream, /streams-stop-stream,
 * /streams-link-channel, /streams-unlink-channel, which change the player's own channels. Replies
 * are posted on the calling thread before sendChatMessage returns.
 */
final class GameServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Data data;
    private final Owner player;

    GameServer(Path file) {
        if (!Files.isRegularFile(file))
            throw new IllegalStateException(file.toAbsolutePath() + " not found; run from the project root");
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, Data.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
        player = owner(data.player);
        if (player == null)
            throw new IllegalStateException(file + ": no owner has the player's uuid " + data.player);
    }

    synchronized void onChat(String message) {
        if (!message.startsWith("/")) return;
        String body = message.substring(1).trim();
        int space = body.indexOf(' ');
        String command = space < 0 ? body : body.substring(0, space);
        String args = space < 0 ? "" : body.substring(space + 1).trim();
        switch (command) {
            case "streams":
                send("streams:main", streams());
                break;
            case "streams-channels":
                send("streams:channels", channels());
                break;
            case "streams-manage":
                send("streams:settings", settings());
                break;
            case "streams-start-stream":
                setLive(args, true);
                break;
            case "streams-stop-stream":
                setLive(args, false);
                break;
            case "streams-link-channel":
                link(args);
                break;
            case "streams-unlink-channel":
                unlink(args);
                break;
            default:
                break;
        }
    }

    private JsonObject streams() {
        JsonArray list = new JsonArray();
        for (Owner owner : data.owners)
            for (Channel channel : owner.channels) {
                if (!channel.live) continue;
                JsonObject stream = new JsonObject();
                stream.addProperty("streamOwner", owner.uuid);
                stream.addProperty("displayName", owner.name);
                stream.addProperty("title", channel.title);
                stream.addProperty("platformIcon", platform(channel.platform).icon);
                stream.addProperty("image", data.thumbnail);
                stream.addProperty("link", channel.link);
                stream.addProperty("streamViewers", channel.viewers);
                stream.add("textures", textures(owner));
                list.add(stream);
            }
        JsonObject reply = new JsonObject();
        reply.addProperty("isStreamer", data.isStreamer);
        reply.add("streamDataList", list);
        return reply;
    }

    private JsonObject channels() {
        JsonArray list = new JsonArray();
        for (Owner owner : data.owners)
            for (Channel channel : owner.channels) {
                JsonObject entry = new JsonObject();
                entry.addProperty("streamOwner", owner.uuid);
                entry.addProperty("displayName", owner.name);
                entry.addProperty("platformIcon", platform(channel.platform).icon);
                entry.addProperty("subscribers", channel.subscribers);
                entry.addProperty("link", channel.link);
                entry.add("textures", textures(owner));
                list.add(entry);
            }
        JsonObject reply = new JsonObject();
        reply.add("channelsData", list);
        return reply;
    }

    private JsonObject settings() {
        JsonArray list = new JsonArray();
        for (Platform platform : data.platforms) {
            Channel channel = channel(platform.name);
            JsonObject info = new JsonObject();
            info.addProperty("name", platform.name);
            info.addProperty("displayName", platform.displayName);
            info.addProperty("icon", platform.icon);
            JsonObject entry = new JsonObject();
            entry.add("platformInfo", info);
            entry.addProperty("linked", channel != null);
            entry.addProperty("currentLive", channel != null && channel.live);
            entry.addProperty("subscribers", channel != null ? channel.subscribers : 0);
            list.add(entry);
        }
        JsonObject reply = new JsonObject();
        reply.add("linkDataList", list);
        return reply;
    }

    private void setLive(String platformName, boolean live) {
        Channel channel = channel(platformName);
        if (channel == null) {
            System.out.println("[server] no linked channel on '" + platformName + "'");
            return;
        }
        channel.live = live;
        channel.viewers = 0;
        if (live && channel.title == null)
            channel.title = player.name + " on " + platform(platformName).displayName;
        System.out.println("[server] " + (live ? "started" : "stopped") + " the stream on " + platformName);
    }

    private void link(String args) {
        int space = args.indexOf(' ');
        String platformName = space < 0 ? args : args.substring(0, space);
        String link = space < 0 ? "" : args.substring(space + 1).trim();
        if (platform(platformName) == null || link.isEmpty()) {
            System.out.println("[server] usage: /streams-link-channel <platform> <link>");
            return;
        }
        Channel channel = channel(platformName);
        if (channel == null) {
            channel = new Channel();
            channel.platform = platformName;
            player.channels.add(channel);
        }
        channel.link = link;
        System.out.println("[server] linked " + platformName + " to " + link);
    }

    private void unlink(String platformName) {
        for (Iterator<Channel> it = player.channels.iterator(); it.hasNext(); ) {
            if (it.next().platform.equals(platformName)) {
                it.remove();
                System.out.println("[server] unlinked " + platformName);
                return;
            }
        }
        System.out.println("[server] no linked channel on '" + platformName + "'");
    }

    private void send(String channel, JsonObject reply) {
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        System.out.println("[server] reply on " + channel + " (" + bytes.length + " bytes)");
        PluginMessage.BUS.post(new PluginMessage(channel, Unpooled.wrappedBuffer(bytes)));
    }

    private JsonObject textures(Owner owner) {
        JsonObject textures = new JsonObject();
        textures.addProperty("textures", owner.textures);
        return textures;
    }

    /** The player's channel on the platform, or null when it is not linked. */
    private Channel channel(String platformName) {
        for (Channel channel : player.channels)
            if (channel.platform.equals(platformName)) return channel;
        return null;
    }

    private Platform platform(String name) {
        for (Platform platform : data.platforms)
            if (platform.name.equals(name)) return platform;
        return null;
    }

    private Owner owner(String uuid) {
        for (Owner owner : data.owners)
            if (owner.uuid.equals(uuid)) return owner;
        return null;
    }

    /** The layout of stubs/server-data.json. */
    private static final class Data {
        String thumbnail;
        String player;
        boolean isStreamer;
        List<Platform> platforms = new ArrayList<>();
        List<Owner> owners = new ArrayList<>();
    }

    private static final class Platform {
        String name;
        String displayName;
        String icon;
    }

    private static final class Owner {
        String uuid;
        String name;
        String textures;
        List<Channel> channels = new ArrayList<>();
    }

    private static final class Channel {
        String platform;
        long subscribers;
        String link;
        boolean live;
        String title;
        int viewers;
    }
}
