package gg.oblavan.enginex.kotlin.eventloop

/**
 * What EventLoop.schedule hands back for a scheduled action.
 */
interface Task
