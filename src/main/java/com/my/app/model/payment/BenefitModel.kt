/*
 * A serializable benefit whose des text, compared case-insensitively, tells whether it is
 * supported.
 */
package com.my.app.model.payment

data class BenefitModel(var id: String? = null, val des: String?= null, val title: String?= null):java.io.Serializable {
    fun isSupportExist(): Boolean {
        // True when des is "support" in any case, or "un_support" only while id is set; a null des
        // gives false.
        return des?.lowercase() == "support" || (des?.lowercase() == "un_support"
                && id != null)
    }

    fun isSupport(): Boolean {
        return des?.lowercase() == "support"
    }
}
