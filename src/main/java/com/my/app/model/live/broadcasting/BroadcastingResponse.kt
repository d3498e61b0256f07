package com.my.app.model.live.broadcasting

/**
 * The broadcasting ribbons: a top-level JSON array.
 */
class BroadcastingResponse : ArrayList<BroadcastingResponseItem>()
