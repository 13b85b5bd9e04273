package gg.oblavan.enginex.kotlin.eventloop

interface EventLoop {

    fun schedule(delaySeconds: Double, action: () -> Unit): Task

    fun schedule(delaySeconds: Long, action: () -> Unit) = schedule(delaySeconds.toDouble(), action)

    fun schedule(delaySeconds: Int, action: () -> Unit) = schedule(delaySeconds.toDouble(), action)

    fun schedule(delaySeconds: Float, action: () -> Unit) = schedule(delaySeconds.toDouble(), action)

    /**
     * Chosen for numeric types without their own overload, such as Short or Byte.
     */
    fun schedule(delaySeconds: Number, action: () -> Unit) = schedule(delaySeconds.toDouble(), action)

    fun update()

}
