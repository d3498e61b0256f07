/*
 * Holds one mutable, nullable status string that Gson reads from the JSON key "status".
 */
package com.my.app.model.payment

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Result(
    @SerializedName("status")
    var status: String?
): Serializable
