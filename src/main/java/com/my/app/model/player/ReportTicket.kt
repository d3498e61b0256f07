package com.my.app.model.player

import com.google.gson.annotations.SerializedName

/**
 * A content problem report: the chosen report type ids, the user's note and the playback state.
 */
data class ReportTicket(
    @SerializedName("report_type_ids") val reportTypeIds: List<String>,
    @SerializedName("description") val description: String,
    @SerializedName("video_profile") val videoProfile: String,
    @SerializedName("audio_profile") val audioProfile: String,
    @SerializedName("subtitle") val subtitle: String,
    @SerializedName("os_version") val osVersion: String,
    @SerializedName("time_seeker") val timeSeeker: Int,
    @SerializedName("entity_type") val entityType: Int
)
