/*
 * Models a child profile with a toggleable checked flag; a non-blank reachLimitValue marks it as
 * limited and not selectable.
 */
package com.my.app.model

import com.my.app.commons.StringUtils
import java.io.Serializable

data class KidModel(
        val id: String?,
        val name: String?,
        var isChecked: Boolean = false,
        val reachLimitValue: String = "",
        val avatarUrl: String?,
) : Serializable {

    fun isReachLimit(): Boolean = StringUtils.isNotBlank(reachLimitValue)

    fun isAvailabilitySelect(): Boolean = StringUtils.isBlank(reachLimitValue)

    /**
     * Returns a new copy with isChecked inverted; this instance is left unchanged.
     */
    fun setSelected(): KidModel {
        return KidModel(
                id,
                name,
                !isChecked,
                reachLimitValue,
                avatarUrl,
        )
    }

    companion object {
        /**
         * Map keys index this list; returns false at the first mismatched isChecked, true if all
         * match or the map is empty.
         */
        fun ArrayList<KidModel>.areEqualWith(destination: Map<Int, Boolean>): Boolean {
            destination.forEach { (key, value) ->
                if (value != this[key].isChecked) {
                    return false
                }
            }

            return true
        }
    }
}
