// Stand-in for the game client's screen: a set of handlers built with Screen.Builder. Written from
// this project's call sites; the host (host.Game, host.Launcher) drives a screen through the
// dispatch methods below.
package dev.xdark.clientapi.gui;

import dev.xdark.clientapi.game.Minecraft;

public interface Screen {

    /** Runs the draw handler. Mouse coordinates are scaled GUI units, Y down. */
    void draw(int mouseX, int mouseY, float partialTicks);

    /** Runs the close handler. */
    void close();

    /** Runs the init handler. */
    void init();

    /** Runs the resize handler with the scaled width and height. */
    void resize(Minecraft mc, int width, int height);

    /** Runs the update handler (20 times a second while the screen is open). */
    void update();

    /** Runs the key handler for a key press (LWJGL 2 character and key code). */
    void keyTyped(char character, int code);

    /** Collects the handlers; a handler that is not set does nothing. */
    final class Builder {

        private ScreenDrawHandler draw;
        private ScreenCloseHandler close;
        private ScreenInitHandler init;
        private ScreenResizeHandler resize;
        private ScreenUpdateHandler update;
        private ScreenKeyTypedHandler keyTyped;

        private Builder() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public Builder draw(ScreenDrawHandler handler) {
            this.draw = handler;
            return this;
        }

        public Builder close(ScreenCloseHandler handler) {
            this.close = handler;
            return this;
        }

        public Builder init(ScreenInitHandler handler) {
            this.init = handler;
            return this;
        }

        public Builder resize(ScreenResizeHandler handler) {
            this.resize = handler;
            return this;
        }

        public Builder update(ScreenUpdateHandler handler) {
            this.update = handler;
            return this;
        }

        public Builder keyTyped(ScreenKeyTypedHandler handler) {
            this.keyTyped = handler;
            return this;
        }

        public Screen build() {
            final ScreenDrawHandler draw = this.draw;
            final ScreenCloseHandler close = this.close;
            final ScreenInitHandler init = this.init;
            final ScreenResizeHandler resize = this.resize;
            final ScreenUpdateHandler update = this.update;
            final ScreenKeyTypedHandler keyTyped = this.keyTyped;
            return new Screen() {
                @Override
                public void draw(int mouseX, int mouseY, float partialTicks) {
                    if (draw != null) draw.drawScreen(this, mouseX, mouseY, partialTicks);
                }

                @Override
                public void close() {
                    if (close != null) close.close(this);
                }

                @Override
                public void init() {
                    if (init != null) init.init(this);
                }

                @Override
                public void resize(Minecraft mc, int width, int height) {
                    if (resize != null) resize.resize(this, mc, width, height);
                }

                @Override
                public void update() {
                    if (update != null) update.update(this);
                }

                @Override
                public void keyTyped(char character, int code) {
                    if (keyTyped != null) keyTyped.keyTyped(this, character, code);
                }
            };
        }
    }
}
