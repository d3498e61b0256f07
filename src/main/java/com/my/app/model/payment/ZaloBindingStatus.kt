/*
 * Holds a user's binding status code plus created and updated timestamp strings.
 */
package com.my.app.model.payment

data class ZaloBindingStatus (
    val user_id : String,
    val status : Int,
    val created_at : String,
    val updated_at : String
)
