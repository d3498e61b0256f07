/*
 * Holds one payment configuration record, keeping every field, timestamps included, as a plain
 * string.
 */
package com.my.app.model.payment

data class AsiaPayConfig(val ID:String,
                         val Name:String,
                         val Type:String,
                         val Config:String,
                         val Status:String, val CreatedAt:String, val UpdatedAt:String)
