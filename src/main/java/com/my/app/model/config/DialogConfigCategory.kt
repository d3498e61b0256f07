/*
 * Holds the dialog configuration parsed from JSON by Gson: one nullable DialogConfigCategoryInfo
 * per JSON key, plus a list of K+ extension entries. The getter methods choose one of these fields
 * from a login flag, a warning tag, a numeric user type, a package id, or a raw JSON key.
 * getDialogInfoByKey translates a JSON key into a Kotlin property name through
 * serializedNameCovert, then reads that field by reflection. Every field starts as null and is
 * filled only by deserialization, so any lookup made before that returns null.
 */
package com.my.app.model.config

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.my.app.commons.PreferencesUtils
import com.my.app.utils.parseIntValue

/**
 * Gson builds instances of this class and writes the annotated fields directly. A JSON key that is
 * missing or set to null leaves its field at null, so callers must handle a null result from every
 * getter.
 */
class DialogConfigCategory {
    companion object {
        const val DURATION_TIME_KEY = "{TIME}"
    }

    @SerializedName("age_confirm_dialog")
    var ageConfirmDialog: DialogConfigCategoryInfo? = null

    @SerializedName("warning_content_dialog")
    var warningContentDialog: DialogConfigCategoryInfo? = null

    @SerializedName("warning_k_content_dialog")
    var warningKContentDialog: DialogConfigCategoryInfo? = null

    @SerializedName("user_report_login_dialog")
    var userReportLoginDialog: DialogConfigCategoryInfo? = null

    @SerializedName("user_report_result_dialog")
    var userReportResultDialog: DialogConfigCategoryInfo? = null

    @SerializedName("promotion_login_dialog")
    var promotionLoginDialog: DialogConfigCategoryInfo? = null

    @SerializedName("setting_login_dialog")
    var settingLoginDialog: DialogConfigCategoryInfo? = null

    @SerializedName("reminder_login_dialog")
    var reminderLoginDialog: DialogConfigCategoryInfo? = null

    @SerializedName("recover_account_dialog")
    var recoverAccountDialog: DialogConfigCategoryInfo? = null

    @SerializedName("payment_renewal_dialog")
    var paymentRenewalDialog: DialogConfigCategoryInfo? = null

    @SerializedName("delete_profile_dialog")
    var deleteProfileDialog: DialogConfigCategoryInfo? = null

    @SerializedName("profile_deleted_dialog")
    var profileDeletedDialog: DialogConfigCategoryInfo? = null

    /**
     * Hyphenated keys such as this one cannot be Kotlin identifiers. getDialogInfoByKey reaches
     * this field only because the key is listed in serializedNameCovert.
     */
    @SerializedName("non-vip-user_vip_dialog")
    var nonVipUserVipDialog: DialogConfigCategoryInfo? = null

    @SerializedName("anonymous-user_vip_dialog")
    var anonymousUserVipDialog: DialogConfigCategoryInfo? = null

    @SerializedName("deleted_account_dialog")
    var deleteAccountDialog: DialogConfigCategoryInfo? = null

    @SerializedName("add_favorite_login_dialog")
    var addFavoriteLoginDialog: DialogConfigCategoryInfo? = null

    @SerializedName("anonymous-user_quality-vip_dialog")
    var anonymousUserQualityVipDialog: DialogConfigCategoryInfo? = null

    @SerializedName("non-vip-user_quality-vip_dialog")
    var nonVipUserQualityVipDialog: DialogConfigCategoryInfo? = null

    @SerializedName("anonymous-user_sub-audio-vip_dialog")
    var anonymousUserSubAudioVipDialog: DialogConfigCategoryInfo? = null

    @SerializedName("anonymous-user_vip-hbo_dialog")
    var anonymousUserVipHboDialog: DialogConfigCategoryInfo? = null

    @SerializedName("anonymous-user_vip_family_dialog")
    var anonymousUserVipFamilyDialog: DialogConfigCategoryInfo? = null

    @SerializedName("anonymous-user_vip_sport_dialog")
    var anonymousUserVipSportDialog: DialogConfigCategoryInfo? = null

    @SerializedName("anonymous-user_vip-kplus_dialog")
    var anonymousUserVipKPlusDialog: DialogConfigCategoryInfo? = null

    @SerializedName("non-vip-user_sub-audio-vip_dialog")
    var nonVipUserSubAudioVipDialog: DialogConfigCategoryInfo? = null

    @SerializedName("non-vip-user_vip-hbo_dialog")
    var nonVipUserVipHboDialog: DialogConfigCategoryInfo? = null

    @SerializedName("non-vip-user_vip_family_dialog")
    var nonVipUserVipFamilyDialog: DialogConfigCategoryInfo? = null

    @SerializedName("non-vip-user_vip_sport_dialog")
    var nonVipUserVipSportDialog: DialogConfigCategoryInfo? = null

    @SerializedName("non-vip-user_vip-kplus_dialog")
    var nonVipUserVipKPlusDialog: DialogConfigCategoryInfo? = null

    @SerializedName("vip-user_vip-hbo_dialog")
    var vipUserVipHboDialog: DialogConfigCategoryInfo? = null

    @SerializedName("vip-user_vip-kplus_dialog")
    var vipUserVipKPlusDialog: DialogConfigCategoryInfo? = null

    @SerializedName("vip-kplus-user_vip-hbo_dialog")
    var vipKPlusUserVipHboDialog: DialogConfigCategoryInfo? = null

    @SerializedName("vip-hbo-user_vip-kplus_dialog")
    var vipHboUserVipKPlusDialog: DialogConfigCategoryInfo? = null

    @SerializedName("non-vip-user-free-trial_dialog")
    var nonVipUserFreeTrialDialog: DialogConfigCategoryInfo? = null

    @SerializedName("anonymous-user_free-trial_dialog")
    var anonymousUserFreeTrialDialog: DialogConfigCategoryInfo? = null

    @SerializedName("non_user_session_vip_dialog")
    var nonUserSessionVipDialog: DialogConfigCategoryInfo? = null

    @SerializedName("anonymous-user_require-sign-up")
    var anonymousUserRequireSignUpDialog: DialogConfigCategoryInfo? = null

    @SerializedName("anonymous-user_discount_require-login-voucher")
    var anonymousUserDiscountRequireLoginVoucherDialog: DialogConfigCategoryInfo? = null

    @SerializedName("anonymous-user_discount_require-login-voucher-vieon")
    var anonymousUserDiscountRequireLoginVoucherVieONDialog: DialogConfigCategoryInfo? = null

    /**
     * The packageInfo of this entry is the source of packageConfig below.
     */
    @SerializedName("non_vip_user_vod_engagement_dialog")
    var nonVipUserVODEngagement: DialogConfigCategoryInfo? = null

    @SerializedName("anonymous-user_payment_require-login")
    var anonymousUserPaymentRequireLoginDialog: DialogConfigCategoryInfo? = null

    /**
     * This is a list rather than a single dialog. getKPlusExtensionInfo searches it by packageId
     * and returns a popup key string from the match, not a DialogConfigCategoryInfo.
     */
    @SerializedName("kplus_extension")
    var kPlusExtensionInfo: ArrayList<KPlusExtensionInfo>? = null

    @SerializedName("k_plus_validation_permission_dialog")
    var kPlusValidationPermissionDialog: DialogConfigCategoryInfo? = null

    @SerializedName("exit_app_dialog")
    var exitAppDialog: DialogConfigCategoryInfo? = null

    /**
     * This is a computed getter with no backing field, so Gson neither fills nor writes it. It
     * reflects the current nonVipUserVODEngagement on every read and is null when that entry or
     * its packageInfo is absent.
     */
    val packageConfig: PackagePaymentConfigInfo?
        get() = nonVipUserVODEngagement?.packageInfo ?: null

    @SerializedName("warning_message")
    var warningMessage: DialogConfigCategoryInfo? = null

    @SerializedName("issues_internet_dialog")
    var issuesInternetDialog: DialogConfigCategoryInfo? = null

    @SerializedName("invalid_device_dialog")
    var invalidDeviceDialog: DialogConfigCategoryInfo? = null

    @SerializedName("invalid_internet_dialog")
    var invalidInternetDialog: DialogConfigCategoryInfo? = null

    @SerializedName("limit_account_dialog")
    var limitAccountDialog: DialogConfigCategoryInfo? = null
    @SerializedName("limit_license_dialog")
    var limitLicenseDialog: DialogConfigCategoryInfo? = null

    @SerializedName("gg_account_not_exist_dialog")
    var ggAccountNotExistDialog: DialogConfigCategoryInfo? = null

    @SerializedName("logout_dialog")
    var logoutDialog: DialogConfigCategoryInfo? = null

    @SerializedName("blocked_account_dialog")
    var blockedAccountDialog: DialogConfigCategoryInfo? = null

    @SerializedName("delete_account_request_dialog")
    var deleteAccountRequestDialog: DialogConfigCategoryInfo? = null

    @SerializedName("payment_trigger_first_month_trial")
    var userPaymentTriggerFirstMonthTrial: DialogConfigCategoryInfo? = null

    @SerializedName("multi_profile_exit_kid_dialog")
    var multiProfileExitKidDialog: DialogConfigCategoryInfo? = null

    @SerializedName("multi_profile_not_for_kid_dialog")
    var multiProfileNotForKidDialog: DialogConfigCategoryInfo? = null

    @SerializedName("multi_profile_kid_not_access_dialog")
    var multiProfileKidNotAccessDialog: DialogConfigCategoryInfo? = null

    @SerializedName("multi_profile_kid_not_access_feature_dialog")
    var multiProfileKidNotAccessFeatureDialog: DialogConfigCategoryInfo? = null

    @SerializedName("multi_profile_kid_not_access_tvod_dialog")
    var multiProfileKidNotAccessTVodDialog: DialogConfigCategoryInfo? = null

    @SerializedName("back_previous_page_dialog")
    var backPreviousPageDialog: DialogConfigCategoryInfo? = null

    @SerializedName("anonymous-user_registration_conversion_trigger")
    var userRegistrationConversionTrigger: DialogConfigCategoryInfo? = null

    @SerializedName("profile_pin_incorrect_excessive_dialog")
    var pinIncorrectExcessiveDialog: DialogConfigCategoryInfo? = null

    /*Error*/
    @SerializedName("cat_error_network")
    var catErrorNetworkDialog: DialogConfigCategoryInfo? = null

    /**
     * This key and the three cat-error keys after it appear in serializedNameCovert, so a caller
     * can pass the hyphenated JSON key to getDialogInfoByKey.
     */
    @SerializedName("cat-error-vod")
    var catErrorVODDialog: DialogConfigCategoryInfo? = null

    @SerializedName("cat-error-livetv")
    var catErrorLiveTvDialog: DialogConfigCategoryInfo? = null

    @SerializedName("cat-error-livestream")
    var catErrorLiveStreamDialog: DialogConfigCategoryInfo? = null

    @SerializedName("cat-error-premiere")
    var catErrorPremiereDialog: DialogConfigCategoryInfo? = null

    /**
     * The anonymous free-trial dialog is chosen only when both conditions hold:
     * PreferencesUtils.isLocalUser(context) is true and isLogin is false. Any other combination,
     * including a logged-in local user, returns nonVipUserFreeTrialDialog. Either result can be
     * null if its JSON key was absent.
     */
    fun getUserFreeTrialDialog(context: Context?, isLogin: Boolean): DialogConfigCategoryInfo? {
        return if (PreferencesUtils.isLocalUser(context) && isLogin.not()) anonymousUserFreeTrialDialog else nonVipUserFreeTrialDialog
    }

    /**
     * The match is exact and case-sensitive. "t18_tag" gives warningContentDialog and "k_tag"
     * gives warningKContentDialog. A null tag or any other string, such as "T18_TAG", returns null
     * instead of a default dialog.
     */
    fun getWarningContentConfig(warningTag: String?): DialogConfigCategoryInfo? {
        return when (warningTag) {
            "t18_tag" -> warningContentDialog
            "k_tag" -> warningKContentDialog
            else -> null
        }
    }

    fun getHboContentDialogInfo(userType: Int?): DialogConfigCategoryInfo? {
        return nonVipUserVipHboDialog
    }

    /**
     * The user type is compared to literal ints. 1 selects vipUserVipKPlusDialog and 3 selects
     * vipHboUserVipKPlusDialog. Every other value, including null and 2, falls back to
     * nonVipUserVipKPlusDialog.
     */
    fun getKPlusContentDialogInfo(userType: Int?): DialogConfigCategoryInfo? {
        return when (userType) {
            1 -> vipUserVipKPlusDialog
            3 -> vipHboUserVipKPlusDialog
            else -> nonVipUserVipKPlusDialog
        }
    }

    /**
     * The result is a popup key string taken from the first extension entry whose packageId equals
     * the parsed packageId. The logged-in or non-login variant is chosen by isLogged. For example,
     * "12" parses to 12, matches the entry with packageId 12, and with isLogged false returns its
     * popupKeyNonLogin. The method returns null when packageId is null, when parsing yields null,
     * when the list is null or empty, or when no entry matches.
     */
    fun getKPlusExtensionInfo(packageId: String?, isLogged: Boolean): String? {
        val listKPlusExtension = kPlusExtensionInfo
        // Although the name suggests a list, this holds the single parsed package id. It is
        // compared as a number with each entry's packageId.
        val listPackageId = packageId?.parseIntValue()
        return if (listPackageId != null && listKPlusExtension != null && listKPlusExtension.isNotEmpty()) {
            val kPlusExtensionPackage =
                listKPlusExtension.firstOrNull { listPackageId == it.packageId }

            if (kPlusExtensionPackage != null) {
                if (isLogged) kPlusExtensionPackage.popupKeyLoggedIn
                else kPlusExtensionPackage.popupKeyNonLogin
            } else null
        } else null
    }

    fun getFamilyContentDialogInfo(userType: Int?): DialogConfigCategoryInfo? {
        return nonVipUserVipFamilyDialog
    }

    fun getSportContentDialogInfo(userType: Int?): DialogConfigCategoryInfo? {
        return nonVipUserVipSportDialog
    }

    /**
     *  Map for dialog config json to variable member
     *  @Key SerializedName
     *  @Value Variable member
     * */

    private val serializedNameCovert: Map<String, String> = mapOf(
        "anonymous-user_vip_dialog" to this::anonymousUserVipDialog.name,
        "anonymous-user_quality-vip_dialog" to this::anonymousUserQualityVipDialog.name,
        "anonymous-user_sub-audio-vip_dialog" to this::anonymousUserSubAudioVipDialog.name,
        "anonymous-user_vip-hbo_dialog" to this::anonymousUserVipHboDialog.name,
        "anonymous-user_vip_family_dialog" to this::anonymousUserVipFamilyDialog.name,
        "anonymous-user_vip_sport_dialog" to this::anonymousUserVipSportDialog.name,
        "anonymous-user_vip-kplus_dialog" to this::anonymousUserVipKPlusDialog.name,
        "anonymous-user_payment_require-login" to this::anonymousUserPaymentRequireLoginDialog.name,
        "anonymous-user_discount_require-login-voucher" to this::anonymousUserDiscountRequireLoginVoucherDialog.name,
        "anonymous-user_discount_require-login-voucher-vieon" to this::anonymousUserDiscountRequireLoginVoucherVieONDialog.name,
        "anonymous-user_free-trial_dialog" to this::anonymousUserFreeTrialDialog.name,
        "non-vip-user_vip_dialog" to this::nonVipUserVipDialog.name,
        "non-vip-user_quality-vip_dialog" to this::nonVipUserQualityVipDialog.name,
        "non-vip-user_sub-audio-vip_dialog" to this::nonVipUserSubAudioVipDialog.name,
        "non-vip-user_vip-hbo_dialog" to this::nonVipUserVipHboDialog.name,
        "non-vip-user_vip-kplus_dialog" to this::nonVipUserVipKPlusDialog.name,
        "non-vip-user-free-trial_dialog" to this::nonVipUserFreeTrialDialog.name,
        "vip-user_vip-hbo_dialog" to this::vipUserVipHboDialog.name,
        "vip-user_vip-kplus_dialog" to this::vipUserVipKPlusDialog.name,
        "vip-kplus-user_vip-hbo_dialog" to this::vipKPlusUserVipHboDialog.name,
        "vip-hbo-user_vip-kplus_dialog" to this::vipHboUserVipKPlusDialog.name,
        "anonymous-user_require-sign-up" to this::anonymousUserRequireSignUpDialog.name,
        "cat-error-vod" to this::catErrorVODDialog.name,
        "cat-error-livetv" to this::catErrorLiveTvDialog.name,
        "cat-error-livestream" to this::catErrorLiveStreamDialog.name,
        "cat-error-premiere" to this::catErrorPremiereDialog.name
    )

    /**
     * The lookup uses serializedNameCovert first. If the key is not in the map, the key itself is
     * used as the field name. For example, "cat-error-vod" maps to "catErrorVODDialog", while
     * "catErrorVODDialog" passes through unchanged. The named declared field of this class is then
     * read on this instance. A value that is not a DialogConfigCategoryInfo yields null through
     * the safe cast.
     */
    fun getDialogInfoByKey(key: String): DialogConfigCategoryInfo? {
        return try {
            // JSON keys missing from the map, such as "warning_content_dialog", are used unchanged
            // as field names. No Kotlin field has such a name, so getDeclaredField throws.
            val memberVariableName = serializedNameCovert[key] ?: key
            // getDeclaredField looks only at fields declared in this class, not inherited ones.
            // The lookup or the read can throw, and the catch below passes that exception on to
            // the caller unchanged.
            this::class.java.getDeclaredField(memberVariableName).get(this) as? DialogConfigCategoryInfo?
        } catch (e: Throwable) {
            throw e
        }
    }
}
