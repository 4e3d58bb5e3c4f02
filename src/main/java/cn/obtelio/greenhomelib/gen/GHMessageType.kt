package cn.obtelio.greenhomelib.gen

/**
 * Defines the two message kinds, Notify and Remind, in that order.
 */
enum class GHMessageType constructor() {
    Notify, Remind
}
