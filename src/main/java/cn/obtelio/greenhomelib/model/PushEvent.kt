package cn.obtelio.greenhomelib.model

/**
 * Posted (sticky) when a push message arrived, so the home page lights its unread badge.
 */
class PushEvent
