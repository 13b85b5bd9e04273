// Stand-in for the game client's chat: messages typed by the player go to the game server.
// Written from this project's call sites; the implementation is in host.Client.
package dev.xdark.clientapi.chat;

public interface Chat {

    /**
     * Sends the message as the player would type it in chat (commands start with "/").
     */
    void sendChatMessage(String message);
}
