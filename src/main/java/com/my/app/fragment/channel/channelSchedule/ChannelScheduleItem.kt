package com.my.app.fragment.channel.channelSchedule

/**
 * The schedule screen as its cards see it: vertical key presses are throttled through the time of
 * the last accepted action.
 */
interface ChannelScheduleItem {
    /** True while the last accepted vertical move is too recent, so the press is swallowed. */
    fun checkLastActionTime(): Boolean

    /** Forgets the last action time, so the next press is accepted. */
    fun resetDelayTime()
}
