/*
 * Wraps a mutable list of string ids held in the list_id field.
 */
package com.my.app.model.ribbon.details

data class ListSubscribe(val list_id: MutableList<String>)
