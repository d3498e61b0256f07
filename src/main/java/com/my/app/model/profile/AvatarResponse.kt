/*
 * Holds one page of avatar results; Gson fills avatarHeader from the JSON items array.
 */
package com.my.app.model.profile

import com.google.gson.annotations.SerializedName

data class AvatarResponse(
        val page: Int,
        val size: Int,
        val total: Int,
        val count: Int,
        @SerializedName("items")
        val avatarHeader: List<AvatarHeader>
)
