package com.my.app.fragment.channel.channelSchedule

/**
 * What a value posted to ChannelScheduleViewModel.addFavoriteListener asks of the live player:
 * show the red-key favourite tooltip for the focused channel (payload: the channel or null),
 * toggle the channel's favourite (payload: the channel), or show the outcome of a toggle
 * (payload: the channel paired with true when it was added).
 */
enum class ChannelFavoriteType {
    SHOW_CHANNEL_TOOLTIP,
    ADD_CHANNEL,
    SHOW_CHANNEL_RESULT
}
