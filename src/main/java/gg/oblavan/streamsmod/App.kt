package gg.oblavan.streamsmod

import ru.oblavan.clientapi.JavaMod

class App : JavaMod() {
    lateinit var streamsManager: StreamsManager

    override fun asyncOnLoad() {
        // Set before StreamsManager is built, so anything that constructor reaches through app
        // already finds it set.
        app = this

        streamsManager = StreamsManager()
    }
}
