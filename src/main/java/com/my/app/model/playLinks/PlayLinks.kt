package com.my.app.model.playLinks

/**
 * Play links by codec, each with main and backup DASH / HLS links.
 */
data class PlayLinks(
    val h264: Links? = null,
    val h265: Links? = null
) {
    data class Links(
        val dash: String? = null,
        val hls: String? = null,
        val dash_backup_1: String? = null,
        val hls_backup_1: String? = null,
        val hls_backup_2: String? = null
    ) {
        fun isExistValidLink(includeBackup: Boolean): Boolean =
            !dash.isNullOrEmpty() || !hls.isNullOrEmpty() || (includeBackup &&
                    (!dash_backup_1.isNullOrEmpty() || !hls_backup_1.isNullOrEmpty() || !hls_backup_2.isNullOrEmpty()))
    }

    /**
     * True when either codec has a main link, or with includeBackup also a backup link.
     */
    fun isExistValidLink(includeBackup: Boolean): Boolean =
        h264?.isExistValidLink(includeBackup) == true || h265?.isExistValidLink(includeBackup) == true
}
