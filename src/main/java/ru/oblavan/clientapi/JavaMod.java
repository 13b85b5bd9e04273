package ru.oblavan.clientapi;

import dev.xdark.clientapi.ClientApi;
import dev.xdark.clientapi.entry.ModMain;

import ru.oblavan.enginex.Enginex;

/**
 * Base class of a mod. The host builds it through its no-arg constructor and calls load on the
 * client thread.
 */
public abstract class JavaMod implements ModMain {

    /**
     * Sets up Enginex first, so the mod's own start-up already finds the api, the listener and the
     * render handlers ready; asyncOnLoad then runs directly, on the same thread.
     */
    @Override
    public void load(ClientApi api) {
        Enginex.init(api);
        asyncOnLoad();
    }

    protected abstract void asyncOnLoad();

}
