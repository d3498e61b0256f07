package com.my.app.model.user

import com.my.app.AppConfigs
import com.my.app.commons.RemoteKey
import org.json.JSONObject

/**
 * Switches for the guest and personalize flows, from the "config_user_flow" remote config
 * ({"guest_flow": true, "personalize_flow": true}); both are off unless set.
 */
object UserFlowConfigInfo {
    val guestFlowConfig: Boolean get() = flag("guest_flow")
    val personalizeFlowConfig: Boolean get() = flag("personalize_flow")

    private fun flag(name: String): Boolean = AppConfigs.getInstance().config.getString(RemoteKey.CONFIG_USER_FLOW)
        ?.let { JSONObject(it).optBoolean(name) } == true
}
