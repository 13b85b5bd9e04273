/*
 * Mod entry point: asyncOnLoad stores this instance in the global app, then creates the
 * StreamsManager.
 */
package gg.oblavan.streamsmod

import com.google.gson.Gson
import ru.oblavan.clientapi.JavaMod

/**
 * Reading app before asyncOnLoad runs throws UninitializedPropertyAccessException.
 */
lateinit var app: App

val gson: Gson = Gson()

class App : JavaMod() {
    lateinit var streamsManager: StreamsManager

    override fun asyncOnLoad() {
        app = this

        streamsManager = StreamsManager()
    }
}
