package com.my.app.fragment.channel.channelMain

/**
 * Marks the host that owns the shared channel state of a ChannelListFragment (the live player
 * fragment inside MainActivity, or PlayerLiveActivity). The fragment keeps its host under this
 * type and reads the handler and menu info from the concrete host.
 */
interface ILoadChannelData
