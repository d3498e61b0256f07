/*
 * Sends multi-profile analytics events, each through a SegmentManager newly built from the given
 * context, with a fixed event name and usually a flow name. Most methods choose the flow from two
 * flags. isAddOrEdit false means the config flow. True means an add-profile flow, where isClickKid
 * splits kid from non-kid and null counts as non-kid. Some events also carry gender, age, avatar,
 * user name or a profile-type label read from string resources. Methods with a nullable context
 * send nothing when it is null. No state is kept between calls, so methods may be called in any
 * order.
 */
package com.my.app.fragment.profile

import android.content.Context
import com.my.app.R
import com.my.app.SegmentManager
import com.my.app.model.config.AgeData
import com.my.app.model.config.GenderData
import com.my.app.model.profile.AvatarHeader
import com.my.app.model.profile.AvatarItem

object ProfileTracking {

    /**
     * Config mode sends the choose_name event. Add mode picks the kid flow only when isClickKid is
     * exactly true, so false and null both report the non-kid flow. The user name is forwarded as
     * given, even when null.
     */
    fun trackAddOrEditUser(context: Context, isAddOrEdit: Boolean, userName: String?, isClickKid: Boolean?) {
        if (!isAddOrEdit) {
            SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_config", eventName = "multi_profile_config_choose_name", username = userName)
        } else {
            if (isClickKid == true) {
                SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_add_profile_kid", eventName = "multi_profile_add_profile_choose_name", username = userName)
            } else {
                SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_add_profile_non_kid", eventName = "multi_profile_add_profile_choose_name", username = userName)
            }
        }
    }

    /**
     * Uses the same flow choice as trackAddOrEditUser, but attaches no user name.
     */
    fun trackProfilePinClosed(context: Context, isAddOrEdit: Boolean, isClickKid: Boolean?) {
        if (!isAddOrEdit) {
            SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_config", eventName = "multi_profile_config_choose_close_pin")
        } else {
            if (isClickKid == true) {
                SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_add_profile_kid", eventName = "multi_profile_add_profile_choose_close_pin")
            } else {
                SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_add_profile_non_kid", eventName = "multi_profile_add_profile_choose_close_pin")
            }
        }
    }

    /**
     * Always reports the non-kid add flow, whatever profile type is being added;
     * trackConfigConfirmPin covers the config side.
     */
    fun trackAddProfileConfirmPin(context: Context) {
        SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_add_profile_non_kid", eventName = "multi_profile_add_profile_choose_confirm_pin")
    }

    fun trackConfigConfirmPin(context: Context) {
        SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_config", eventName = "multi_profile_config_choose_confirm_pin")
    }

    /**
     * Chooses between the two private helpers by isAddOrEdit. The add-mode helper then applies the
     * same kid rule, where only true means kid.
     */
    fun trackConfigOrAddProfileChooseAvatar(context: Context, isClickKid: Boolean?, isAddOrEdit: Boolean) {
        if (!isAddOrEdit) {
            trackConfigChooseAvatar(context)
        } else {
            trackAddProfileChooseAvatar(context, isClickKid)
        }
    }

    private fun trackAddProfileChooseAvatar(context: Context, isClickKid: Boolean?) {
        if (isClickKid == true) {
            SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_add_profile_kid", eventName = "multi_profile_add_profile_choose_edit_avatar")
        } else {
            SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_add_profile_non_kid", eventName = "multi_profile_add_profile_choose_edit_avatar")
        }
    }

    private fun trackConfigChooseAvatar(context: Context) {
        SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_config", eventName = "multi_profile_config_choose_edit_avatar")
    }

    fun trackAddProfileChooseCreatePin(context: Context) {
        SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_add_profile_non_kid", eventName = "multi_profile_add_profile_choose_create_pin")
    }

    fun trackConfigProfileOffPinCode(context: Context) {
        SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_config", eventName = "multi_profile_config_choose_off_pin")
    }

    fun trackConfigChooseChangePin(context: Context) {
        SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_config", eventName = "multi_profile_config_choose_change_pin")
    }

    fun trackConfigDeletion(context: Context) {
        SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_config", eventName = "multi_profile_config_deletion")
    }

    fun trackConfigDeleteCancel(context: Context) {
        SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_config", eventName = "multi_profile_config_delete_cancel")
    }

    fun trackConfigDelete(context: Context) {
        SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_config", eventName = "multi_profile_config_delete")
    }

    /**
     * The same isClickKid test picks both the string-resource label and the page name, so they
     * always agree. For example, null gives men_label with the non-kid flow. Gender and user name
     * may be null and are passed on unchanged.
     */
    fun trackAddProfileAccepted(context: Context, isClickKid: Boolean?, genderData: GenderData?, userName: String?) {
        val type = if (isClickKid == true) context.getString(R.string.kid_label) else context.getString(R.string.men_label)
        val pageName = if (isClickKid == true) "multi_profile_add_profile_kid" else "multi_profile_add_profile_non_kid"
        SegmentManager(context).trackingMultiProfile(flowName = pageName, eventName = "multi_profile_add_profile_accept", genderData = genderData, profileType = type, username = userName)
    }

    fun trackConfigAccepted(context: Context, genderData: GenderData?) {
        SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_config", eventName = "multi_profile_config_accept", genderData = genderData)
    }

    fun trackConfigDeleteLoad(context: Context) {
        SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_config", eventName = "multi_profile_config_delete_load")
    }

    /**
     * There is no kid branch here, so add mode always reports the non-kid flow. The gender item is
     * non-null and is sent with either event.
     */
    fun trackChooseGender(context: Context, isAddOrEdit: Boolean, item: GenderData) {
        if (!isAddOrEdit) {
            SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_config", eventName = "multi_profile_config_choose_gender", genderData = item)
        } else {
            SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_add_profile_non_kid", eventName = "multi_profile_add_profile_choose_gender", genderData = item)
        }
    }

    /**
     * Mirrors trackChooseGender: add mode always uses the non-kid flow, and the age item goes with
     * every event.
     */
    fun trackChooseAge(context: Context, isAddOrEdit: Boolean, item: AgeData) {
        if (!isAddOrEdit) {
            SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_config", eventName = "multi_profile_config_choose_age", ageData = item)
        } else {
            SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_add_profile_non_kid", eventName = "multi_profile_add_profile_choose_age", ageData = item)
        }
    }

    fun trackBackEvent(context: Context, isAddOrEdit: Boolean, isClickKid: Boolean?) {
        if (!isAddOrEdit) {
            SegmentManager(context = context).trackingMultiProfile(flowName = "multi_profile_config", eventName = "multi_profile_config_choose_back")
        } else {
            if (isClickKid == true) {
                SegmentManager(context = context).trackingMultiProfile(flowName = "multi_profile_add_profile_kid", eventName = "multi_profile_add_profile_choose_back")
            } else {
                SegmentManager(context = context).trackingMultiProfile(flowName = "multi_profile_add_profile_non_kid", eventName = "multi_profile_add_profile_choose_back")
            }
        }
    }

    /**
     * The flow follows the usual isAddOrEdit and isClickKid rule. For example, an item given
     * without its header still sends the event, with null avatar data.
     */
    fun trackChooseAvatar(context: Context, isAddOrEdit: Boolean, item: AvatarItem?, header: AvatarHeader?, isClickKid: Boolean?) {
        if (!isAddOrEdit) {
            // The avatar pair is sent only when both halves are known.
            SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_config", eventName = "multi_profile_config_choose_avatar", avatarData = avatarPair(item, header))
        } else {
            if (isClickKid == true) {
                SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_add_profile_kid", eventName = "multi_profile_add_profile_choose_avatar", avatarData = avatarPair(item, header))
            } else {
                SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_add_profile_non_kid", eventName = "multi_profile_add_profile_choose_avatar", avatarData = avatarPair(item, header))
            }
        }
    }

    /**
     * Builds the pair only when neither part is null, so callers pass both nullable values without
     * checking each one.
     */
    private fun avatarPair(item: AvatarItem?, header: AvatarHeader?): Pair<AvatarItem, AvatarHeader>? =
        if (item != null && header != null) Pair(item, header) else null

    /**
     * Unlike most methods here, a null isClickKid is kept apart from false. True reports the kid
     * flow and false the non-kid flow, both with the same close event. A null flag reaches the run
     * block, which reports the general add-profile flow.
     */
    fun trackCloseEvent(context: Context, isClickKid: Boolean?) {
        isClickKid?.let {
            val pageName = when (it) {
                true -> "multi_profile_add_profile_kid"
                else -> "multi_profile_add_profile_non_kid"
            }
            SegmentManager(context).trackingMultiProfile(flowName = pageName, eventName = "multi_profile_add_profile_close")
        } ?: kotlin.run {
            SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_add_profile", eventName = "multi_profile_add_profile_close")
        }
    }

    /**
     * Add mode reports the general add-profile flow with no kid or non-kid split, while config
     * mode uses the config flow.
     */
    fun trackProfileLoad(context: Context, isAddOrEdit: Boolean) {
        if (!isAddOrEdit) {
            SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_config", eventName = "multi_profile_config_load")
        } else {
            SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_add_profile", eventName = "multi_profile_add_profile_load")
        }
    }

    /**
     * The flag cannot be null here. True sends the kid flow with kid_label, and false sends the
     * non-kid flow with men_label, so the label and flow always match.
     */
    fun trackProfileType(context: Context, isKidOrNonKid: Boolean) {
        if (isKidOrNonKid) {
            SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_add_profile_kid", eventName = "multi_profile_add_profile_type", profileType = context.getString(R.string.kid_label))
        } else {
            SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_add_profile_non_kid", eventName = "multi_profile_add_profile_type", profileType = context.getString(R.string.men_label))
        }
    }

    /**
     * Passes any flow and event name straight through. The three lobby helpers below call it with
     * the multi_profile_lobby flow after checking their context for null.
     */
    fun trackingLobby(context: Context, data: String, eventName: String) {
        SegmentManager(context).trackingMultiProfile(flowName = data, eventName = eventName)
    }

    /**
     * Uses the separate choose call and passes index unchanged as the profile order; a null
     * context drops the event.
     */
    fun trackMultiChooseProfile(context: Context?, index: Int) {
        context?.let { SegmentManager(it).trackingMultiProfileChoose(eventName = "multi_profile_choose", profileOrder = index) }
    }

    /**
     * This event and the two kid-mode dialog events after it send only an event name, with no flow
     * name.
     */
    fun trackLogoutKidModeLoad(context: Context?) {
        context?.let { SegmentManager(it).trackingMultiProfile(eventName = "dialog_logout_kid_mode_load") }
    }

    fun trackKidModeAccept(context: Context?) {
        context?.let { SegmentManager(it).trackingMultiProfile(eventName = "dialog_logout_kid_mode_accept") }
    }

    fun trackKidModeCancel(context: Context?) {
        context?.let { SegmentManager(it).trackingMultiProfile(eventName = "dialog_logout_kid_mode_cancel") }
    }

    fun trackProfileAdd(context: Context?) {
        context?.let { trackingLobby(it, "multi_profile_lobby", "multi_profile_add") }
    }

    fun trackConfigChoose(context: Context?) {
        context?.let { trackingLobby(it, "multi_profile_lobby", "multi_profile_config_choose") }
    }

    fun trackProfileWhoWatchingLoad(context: Context?) {
        context?.let { trackingLobby(it, "multi_profile_lobby", "multi_profile_lobby_who_watching_load") }
    }

    fun trackConfirmLoad(context: Context) {
        SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_confirm", eventName = "multi_profile_confirm_load")
    }

    fun trackProfileClose(context: Context) {
        SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_config", eventName = "multi_profile_config_close")
    }

    /**
     * Both answers report in the confirm flow: true sends the over_18 event and false sends the
     * under_18 event.
     */
    fun trackSexual(context: Context, accept: Boolean) {
        if (accept) {
            SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_confirm", eventName = "multi_profile_confirm_over_18")
        } else {
            SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_confirm", eventName = "multi_profile_confirm_under_18")
        }
    }

    fun trackLobbyLoad(context: Context) {
        SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_lobby", eventName = "multi_profile_lobby_load")
    }

    /**
     * True sends the lobby accept event and false sends the lobby close event, both in the
     * multi_profile_lobby flow.
     */
    fun trackLobbyActionEvent(context: Context, accept: Boolean) {
        if (accept) {
            SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_lobby", eventName = "multi_profile_lobby_accept")
        } else {
            SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_lobby", eventName = "multi_profile_lobby_close")
        }
    }

    fun trackConfigForgotPin(context: Context) {
        SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_config", eventName = "multi_profile_config_forgot_pin")
    }

    fun trackConfigForgotConfirmPin(context: Context) {
        SegmentManager(context).trackingMultiProfile(flowName = "multi_profile_config", eventName = "multi_profile_config_forgot_confirm_pin")
    }

    /**
     * Sent with an event name only, like the kid-mode dialog events, so it belongs to no profile
     * flow.
     */
    fun trackAvatarNotLoad(context: Context) {
        SegmentManager(context).trackingMultiProfile(eventName = "avatar_not_load_load")
    }
}
