/*
 * Keeps the app's local user and session state in one private SharedPreferences file, as single
 * values and as Gson JSON objects. Generic put/get helpers wrap each store read or write; the
 * domain methods use them or edit the store directly. putString also triggers follow-up work for
 * two keys: a user-info write goes to SentryAnalytic and a write of SF_TOKEN_USER_NOT resets the
 * TVOD onboarding and reminder state. Login state comes from the stored SF_TOKEN_USER, and the
 * user id, account id and kid-profile checks build on it. clear() wipes the previous user's
 * session, profile, payment and KPlus data on logout.
 */
package com.my.app.commons

import android.content.Context
import com.google.gson.Gson
import com.my.app.AppConfigs
import com.my.app.MyApp
import com.my.app.SegmentManager
import com.my.app.database.ProfileSubtitleSizeUtils
import com.my.app.fragment.base.BaseActivity
import com.my.app.fragment.onboarding.OnBoardingFlow
import com.my.app.model.ads.Ads
import com.my.app.model.geo.GeoResponse
import com.my.app.model.live.KPlusValidationResponse
import com.my.app.model.profile.ProfileDetailAccountResponse
import com.my.app.model.sentry.SentryAnalytic
import com.my.app.model.user.GuestUser
import com.my.app.model.user.UserFlowConfigInfo
import com.my.app.user.Profile
import com.my.app.user.UserManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object PreferencesUtils {
    /**
     * Every helper in this object opens this one file in MODE_PRIVATE, so all keys below share one
     * namespace and one clear() scope.
     */
    private const val PREFERENCE_NAME = "vieon_db_local";

    private const val SF_DEVICE_MODEL_NAME = "com.vieon.tv.pref.SF_DEVICE_MODEL_NAME"
    private const val SF_ANONYMOUS_ID = "com.vieon.tv.pref.SF_ANONYMOUS_ID"
    private const val SF_ACCESS_TOKEN_BY_PROFILE = "com.vieon.tv.pref.SF_ACCESS_TOKEN_BY_PROFILE"
    private const val SF_PROFILE_BY_MAIN_ACCOUNT = "com.vieon.tvpref.SF_PROFILE_BY_MAIN_ACCOUNT"
    /**
     * This key holds a Gson JSON string (setOnBoardingFlow) or a boolean
     * (setOnBoardingStartedApp), depending on which setter wrote last; reading it with the other
     * type throws ClassCastException, which both readers catch.
     */
    const val SF_ON_BOARDING_STARTED_APP = "com.vieon.tv.pref.SF_ON_BOARDING_STARTED_APP"
    private const val SF_TVOD_ON_BOARDING_START_DATE = "com.vieon.tv.pref.SF_ON_BOARDING_START_DATE";
    private const val SF_TVOD_ON_BOARDING_SCHEDULE_SHOWED_DATE = "com.vieon.tv.pref.SF_TVOD_ON_BOARDING_SCHEDULE_SHOWED_DATE";
    private const val SF_TVOD_ON_BOARDING_APPEARANCE = "com.vieon.tv.pref.SF_TVOD_ON_BOARDING_APPEARANCE";
    private const val SF_TVOD_ON_BOARDING_APPEARANCE_PER_DAY = "com.vieon.tv.pref.SF_TVOD_ON_BOARDING_APPEARANCE_PER_DAY";
    private const val SF_TVOD_REMINDER_INFO = "com.vieon.tv.pref.SF_TVOD_REMINDER_INFO";
    private const val SF_T_LIVE_EVENT_REMINDER_INFO = "com.vieon.tv.pref.SF_T_LIVE_EVENT_REMINDER_INFO";
    private const val SF_T_COMING_EVENT_REMINDER_INFO = "com.vieon.tv.pref.SF_T_COMING_EVENT_REMINDER_INFO";

    private const val SF_DIALOG_CONFIG = "com.vieon.tv.pref.SF_DIALOG_CONFIG"
    private const val SF_APP_DIALOG_CONFIG = "com.vieon.tv.pref.SF_APP_DIALOG_CONFIG"
    private const val SF_IS_COMPLETE_GUEST_FLOW = "com.vieon.tv.pref.SF_IS_COMPLETE_GUEST_FLOW"
    private const val SF_PAYMENT_DAILY_PERMISSION = "com.vieon.tv.pref.SF_PAYMENT_DAILY_PERMISSION"
    private const val SF_USER_TYPE = "com.vieon.tv.pref.SF_USER_TYPE"
    private const val SF_PROMOTION_FULLSCREEN_APPEARED_TIMES = "com.vieon.tv.pref.SF_PROMOTION_FULLSCREEN_APPEARED_TIMES"
    private const val SF_PROMOTION_MAX_TIMES = "com.vieon.tv.pref.SF_PROMOTION_MAX_TIMES"
    private const val SF_KPLUS_VALIDATION_INFO = "com.vieon.tv.pref.SF_KPLUS_VALIDATION_INFO"
    private const val SF_TOOLTIP_SHOW_TIME = "com.vieon.tv.pref.SF_TOOLTIP_SHOW_TIME"
    const val SF_USER_IP = "com.vieon.tv.pref.SF_USER_IP"
    /**
     * A non-blank value here is what isLogin, isGuestUser, getUserId and getUserAccountId treat as
     * a logged-in user.
     */
    const val SF_TOKEN_USER = "com.vieon.tvsf_token_user"
    /**
     * Writing this key through putString also calls resetTVodInfo; getUserToken falls back to it
     * when SF_TOKEN_USER is empty.
     */
    const val SF_TOKEN_USER_NOT = "com.vieon.tvsf_token_user_not"
    const val SF_REFRESH_TOKEN = "com.vieon.tvsf_refresh_token"
    const val SF_IS_USER_GUIDE = "com.vieon.tv.pref.sf_user_guide"
    const val SF_USER_INFO = "com.vieon.tvsf_user_info"
    const val SF_COUNTRY_CODE = "com.vieon.tvsf_country_code"
    const val SF_PAYMENT_INFO = "com.vieon.tvsf_payment_info"
    /**
     * Read by isLocalUser with default true and by isUserLocal with default false, so a missing
     * value gives different answers from the two.
     */
    private const val SF_NON_FOREIGN = "com.vieon.tvsf_non_foreign"

    /**
     * Writes with commit(), so the value is on disk before the method returns and the Boolean
     * reports success. The side effects below run after the write, even if commit failed.
     */
    fun putString(mContext: Context, key: String?, value: String?): Boolean {
        val mEditor = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        mEditor.putString(key, value);
        val isReturn = mEditor.commit();

        //handle for sentry profile or reset another status
        when (key) {
            // SentryAnalytic gets the raw JSON, including "" from clear() and the rewritten
            // profile from setCompleteAccountFlow.
            SF_USER_INFO -> SentryAnalytic.handleUserInfo(value)
            // Any write to this key clears the TVOD onboarding counters, the reminder lists and
            // the pre-order slot, whatever the new value is.
            SF_TOKEN_USER_NOT -> resetTVodInfo(mContext)
        }
        return isReturn;
    }

    /**
     * Only this getter accepts a null Context, and then it returns null. With a Context, a missing
     * key gives "" unless another default is passed, so callers that pass null as the default can
     * tell "unset" from empty.
     */
    @JvmOverloads
    fun getString(mContext: Context?, key: String?, mStr: String? = ""): String? {
        val mPrefs = mContext?.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        return mPrefs?.getString(key, mStr);
    }

    fun putInt(mContext: Context, key: String?, value: Int): Boolean {
        val mEditor = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        mEditor.putInt(key, value);
        return mEditor.commit();
    }

    /**
     * A missing key gives -1, so the TVOD onboarding and promotion getters return -1 before the
     * first write, while the reset methods store 0.
     */
    @JvmOverloads
    fun getInt(mContext: Context, key: String?, mInt: Int = -1): Int {
        val mPrefs = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return mPrefs.getInt(key, mInt);
    }

    fun putLong(mContext: Context, key: String?, value: Long): Boolean {
        val mEditor = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        mEditor.putLong(key, value);
        return mEditor.commit();
    }

    /**
     * Missing keys give -1 by default; the write side uses commit() like putInt.
     */
    @JvmOverloads
    fun getLong(mContext: Context, key: String?, mLong: Long = -1): Long {
        val mPrefs = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return mPrefs.getLong(key, mLong);
    }

    fun putFloat(mContext: Context, key: String?, value: Float): Boolean {
        val mEditor = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        mEditor.putFloat(key, value);
        return mEditor.commit();
    }

    /**
     * Missing keys give -1f by default.
     */
    @JvmOverloads
    fun getFloat(mContext: Context, key: String?, mLong: Float = -1f): Float {
        val mPrefs = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return mPrefs.getFloat(key, mLong);
    }

    fun putBoolean(mContext: Context, key: String?, value: Boolean): Boolean {
        val mEditor = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        mEditor.putBoolean(key, value);
        return mEditor.commit();
    }

    /**
     * Missing keys give false unless another default is passed, as isLocalUser does with true.
     */
    @JvmOverloads
    fun getBoolean(mContext: Context, key: String?, defValue: Boolean = false): Boolean {
        val mPrefs = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return mPrefs.getBoolean(key, defValue);
    }

    /**
     * Any parse or type error gives null, including a ClassCastException when the shared key holds
     * a boolean. A missing key reaches Gson as "".
     */
    fun getOnBoardingFlow(mContext: Context): OnBoardingFlow? {
        return try {
            val onBoardingFlowStr = getString(mContext, SF_ON_BOARDING_STARTED_APP)
            Gson().fromJson(onBoardingFlowStr, OnBoardingFlow::class.java)
        } catch (ex: Exception) {
            null
        }
    }

    fun setOnBoardingFlow(mContext: Context, onBoardingFlow: OnBoardingFlow) {
        try {
            putString(mContext, SF_ON_BOARDING_STARTED_APP, Gson().toJson(onBoardingFlow))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * A null isValid is stored as false (foreign), unlike setLocalUser, which treats a null result
     * as local. The segment trail runs after the write, so it can read the new value.
     */
    fun saveGeoCheck(mContext: Context, isValid: Boolean?) {
        putBoolean(mContext, SF_NON_FOREIGN, isValid ?: false)
        SegmentManager(mContext).trailGlobal()
    }

    /**
     * Returns null for a null Context or a missing or empty string, such as the "" that clear()
     * writes. Gson errors are not caught here.
     */
    fun getUserProfile(context: Context?): Profile? {
        context?.let {
            val userInfoData = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getString(SF_USER_INFO, null)

            if (!userInfoData.isNullOrEmpty()) {
                return Gson().fromJson(userInfoData, Profile::class.java)
            }
        }
        return null
    }

    /**
     * True only when the stored JSON string exists and is non-empty; the JSON is not parsed.
     */
    fun hasUserProfile(context: Context): Boolean {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getString(SF_USER_INFO, null)?.isEmpty() == false
    }

    /**
     * Uses apply(), so the write goes to disk in the background, but later reads in this process
     * see it at once.
     */
    fun setCompleteGuestFlow(context: Context, isComplete: Boolean) {
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().apply {
            putBoolean(SF_IS_COMPLETE_GUEST_FLOW, isComplete)
            apply()
        }
    }

    /**
     * When the guest-flow config flag is off, the guest flow counts as complete without reading
     * the store.
     */
    fun getCompleteGuestFlow(context: Context): Boolean {
        return if (UserFlowConfigInfo.guestFlowConfig) {
            context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getBoolean(SF_IS_COMPLETE_GUEST_FLOW, false)
        } else {
            true
        }
    }

    /**
     * This only acts when a profile exists. The whole profile JSON is rewritten through putString,
     * so SentryAnalytic sees the updated isShowGuestFlow.
     */
    fun setCompleteAccountFlow(context: Context, isComplete: Boolean) {
        UserManager(context).getProfile()?.apply {
            isShowGuestFlow = isComplete
        }?.let {
            val userInfoJson = Gson().toJson(it)
            putString(context, SF_USER_INFO, userInfoJson)
        }
    }

    /**
     * Returns true (show the prompt) when no date is stored, including the "" that clear() writes.
     * Otherwise it shows only if the stored day is not today.
     */
    fun isShowPaymentDailyPermission(context: Context?): Boolean {
        val existingDate =
            context?.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)?.getString(SF_PAYMENT_DAILY_PERMISSION, null)
        if (existingDate.isNullOrEmpty()) {
            return true
        }
        val currentDate: Date = Calendar.getInstance().time
        // Compares yyyyMMdd strings in the device's default time zone; Locale.ENGLISH keeps the
        // digits ASCII. A date saved earlier today matches and hides the prompt; after local
        // midnight the strings differ and it shows again.
        val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
        val date = dateFormat.format(currentDate)

        return existingDate != date
    }

    /**
     * Stores today's yyyyMMdd so isShowPaymentDailyPermission returns false until the next local
     * day.
     */
    fun setShowPaymentDailyPermission(context: Context?) {
        val currentDate: Date = Calendar.getInstance().time
        val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
        val date = dateFormat.format(currentDate)

        context?.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)?.edit()?.apply {
            putString(SF_PAYMENT_DAILY_PERMISSION, date)
            apply()
        }
    }

    /**
     * A null value removes the key, so the next isShowPaymentDailyPermission call returns true.
     */
    fun resetShowPaymentDailyPermission(context: Context?) {
        context?.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)?.edit()?.apply {
            putString(SF_PAYMENT_DAILY_PERMISSION, null)
            apply()
        }
    }

    /**
     * The config is kept as an opaque string. The getter returns null when the key is unset or the
     * Context is null.
     */
    fun setDialogConfig(context: Context?, dialogConfig: String) {
        context?.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)?.edit()?.apply {
            putString(SF_DIALOG_CONFIG, dialogConfig)
            apply()
        }
    }

    fun getDialogConfig(context: Context?): String? {
        return context?.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
            ?.getString(SF_DIALOG_CONFIG, null)
    }

    fun setAppDialogConfig(context: Context?, dialogConfig: String) {
        context?.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)?.edit()?.apply {
            putString(SF_APP_DIALOG_CONFIG, dialogConfig)
            apply()
        }
    }

    fun getAppDialogConfig(context: Context?): String? {
        return context?.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
            ?.getString(SF_APP_DIALOG_CONFIG, null)
    }

    /**
     * A null userType is stored as 0, the value isNoneVipUserType treats as non-VIP.
     */
    fun setUserType(context: Context?, userType: Int?) {
        context?.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)?.edit()?.apply {
            putInt(SF_USER_TYPE, userType ?: 0)
            apply()
        }
    }

    /**
     * Takes the type from the ads info; a null Ads or null type stores 0.
     */
    fun setUserType(context: Context?, adsInfo: Ads?) {
        context?.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)?.edit()?.apply {
            putInt(SF_USER_TYPE, adsInfo?.type ?: 0)
            apply()
        }
    }

    /**
     * Returns 0 when the Context is null or the key is unset.
     */
    fun getUserType(context: Context?): Int {
        return context?.getSharedPreferences(
            PREFERENCE_NAME,
            Context.MODE_PRIVATE
        )?.getInt(SF_USER_TYPE, 0) ?: 0
    }

    /**
     * Returns true with no stored profile or a non-VIP profile. For a VIP profile it returns true
     * only when the stored user type is 0: a VIP profile with user type 2 gives false.
     */
    fun isNoneVipUserType(context: Context?): Boolean {
        val sharedPreference = context?.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        val userInfoData = sharedPreference?.getString(SF_USER_INFO, null)
        if (userInfoData != null) {
            val userInfo = Gson().fromJson(userInfoData, Profile::class.java)
            return if (userInfo?.getIsVipUser() == true) {
                val userType = sharedPreference.getInt(SF_USER_TYPE, 0)
                userType == 0
            } else {
                true
            }
        }

        return true
    }

    /**
     * A null Context counts as guest. Otherwise a missing token reads as the default "", so the
     * user is a guest until a token is stored.
     */
    fun isGuestUser(context: Context?): Boolean {
        return if (context == null) {
            true
        } else {
            getString(context, SF_TOKEN_USER).toString().isEmpty()
        }
    }

    /**
     * The previous anonymous id is read and checked before the new one overwrites it. A null guest
     * user stores "" and sets a null user id in AppConfigs.
     */
    fun setAnonymousId(context: Context?, guestUser: GuestUser?) {
        val editor = context?.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)?.edit()
        val anonymousId = getAnonymousId(context)
        ProfileSubtitleSizeUtils.checkValidProfileAccount(context, anonymousId)

        editor?.apply {
            putString(
                SF_ANONYMOUS_ID, guestUser?.anonymousId ?: ""
            )
            apply()
        }
        AppConfigs.getInstance().setUserId(guestUser?.anonymousId)
    }

    fun getAnonymousId(context: Context?): String {
        return context?.getSharedPreferences(
            PREFERENCE_NAME,
            Context.MODE_PRIVATE
        )?.getString(SF_ANONYMOUS_ID, "") ?: ""
    }

    /**
     * For a logged-in user the id comes from the stored profile JSON, and any parse error gives
     * null. Otherwise it returns the anonymous id, or null if none is stored.
     */
    fun getUserId(context: Context?): String? = context?.let {
        val sharedPref = it.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        val userToken = sharedPref.getString(SF_TOKEN_USER, null)

        if (userToken.isNullOrEmpty()) {
            sharedPref.getString(SF_ANONYMOUS_ID, null)
        } else {
            try {
                sharedPref.getString(SF_USER_INFO, null)
                    ?.let { userInfo -> Gson().fromJson(userInfo, Profile::class.java) }
                    ?.id
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Uses the same trimmed-token test as isLogin: a logged-in user gets getUserId, anyone else
     * the anonymous id, which is "" when none is stored.
     */
    fun getUserAccountId(context: Context?): String? {
        return if (getString(context, SF_TOKEN_USER).orEmpty().trim().isNotEmpty()) {
            getUserId(context)
        } else {
            getAnonymousId(context)
        }
    }

    /**
     * Prefers the login token and falls back to the SF_TOKEN_USER_NOT token. It returns null with
     * no Context or when both are missing.
     */
    fun getUserToken(context: Context?): String? =
        context?.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)?.let {
            val userToken = it.getString(SF_TOKEN_USER, null)
            if (userToken.isNullOrEmpty()) it.getString(SF_TOKEN_USER_NOT, null)
            else userToken
        }

    /**
     * A token of only whitespace counts as logged out because it is trimmed first.
     */
    fun isLogin(context: Context?): Boolean {
        return getString(context, SF_TOKEN_USER).orEmpty().trim().isNotEmpty()
    }

    /**
     * Falls back to the access token when no refresh token is stored. With neither stored, both
     * reads give "" and the result is "". With a null Context, getString returns null and the
     * elvis turns that into "".
     */
    fun getValidRefreshToken(context: Context?): String? {
        val refreshToken = getString(context, SF_REFRESH_TOKEN)
        return if (refreshToken.isNullOrEmpty()) getString(context, SF_TOKEN_USER) ?: "" else refreshToken
    }

    /**
     * The TVOD onboarding values are plain ints whose meaning callers define. Each getter returns
     * -1 before the first write and 0 after a reset.
     */
    fun setTVodOnBoardingStartDate(context: Context, startDate: Int): Boolean {
        return putInt(context, SF_TVOD_ON_BOARDING_START_DATE, startDate)
    }

    fun getTVodOnBoardingStartDate(context: Context): Int {
        return getInt(context, SF_TVOD_ON_BOARDING_START_DATE)
    }

    fun setTVodOnBoardingScheduleShowedDate(context: Context, startDate: Int): Boolean {
        return putInt(context, SF_TVOD_ON_BOARDING_SCHEDULE_SHOWED_DATE, startDate)
    }

    fun getTVodOnBoardingScheduleShowedDate(context: Context): Int {
        return getInt(context, SF_TVOD_ON_BOARDING_SCHEDULE_SHOWED_DATE)
    }

    fun setTVodOnBoardingAppearance(context: Context, appearance: Int): Boolean {
        return putInt(context, SF_TVOD_ON_BOARDING_APPEARANCE, appearance)
    }

    fun getTVodOnBoardingAppearance(context: Context): Int {
        return getInt(context, SF_TVOD_ON_BOARDING_APPEARANCE)
    }

    fun setTVodOnBoardingAppearancePerDay(context: Context, appearance: Int): Boolean {
        return putInt(context, SF_TVOD_ON_BOARDING_APPEARANCE_PER_DAY, appearance)
    }

    fun getTVodOnBoardingAppearancePerDay(context: Context): Int {
        return getInt(context, SF_TVOD_ON_BOARDING_APPEARANCE_PER_DAY)
    }

    /**
     * Stores a boolean under the same key that setOnBoardingFlow uses for JSON, replacing any
     * stored flow object.
     */
    fun setOnBoardingStartedApp(context: Context, isShow: Boolean) {
        putBoolean(context, SF_ON_BOARDING_STARTED_APP, isShow)
    }

    /**
     * If the key holds the onboarding-flow JSON string, reading it as a boolean throws
     * ClassCastException, which is reported as false.
     */
    fun isOnBoardingStartedApp(context: Context): Boolean {
        return try {
            getBoolean(context, SF_ON_BOARDING_STARTED_APP)
        } catch (ex: ClassCastException) {
            false
        }
    }

    /**
     * Zeroes all four TVOD onboarding counters in one batch. Unlike resetTVodInfo, it leaves the
     * reminder lists and the pre-order slot alone.
     */
    fun resetTVodBoardingInfo(context: Context) {
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().apply {
            putInt(SF_TVOD_ON_BOARDING_START_DATE, 0)
            putInt(SF_TVOD_ON_BOARDING_SCHEDULE_SHOWED_DATE, 0)
            putInt(SF_TVOD_ON_BOARDING_APPEARANCE, 0)
            putInt(SF_TVOD_ON_BOARDING_APPEARANCE_PER_DAY, 0)
            apply()
        }
    }

    /**
     * Zeroes only the schedule-shown date and the per-day appearance, keeping the start date and
     * the total appearance count.
     */
    fun resetTVodBoardingPerDayInfo(context: Context) {
        //reset per day
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().apply {
            putInt(SF_TVOD_ON_BOARDING_SCHEDULE_SHOWED_DATE, 0)
            putInt(SF_TVOD_ON_BOARDING_APPEARANCE_PER_DAY, 0)
            apply()
        }
    }

    /**
     * Writes the three values in one batched edit, so readers never see only some of them updated.
     */
    fun setTVodBoardingPerDayInfo(
        context: Context, showedDate: Int, appearanceDate: Int, appearance: Int
    ) {
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().apply {
            putInt(SF_TVOD_ON_BOARDING_SCHEDULE_SHOWED_DATE, showedDate)
            putInt(SF_TVOD_ON_BOARDING_APPEARANCE_PER_DAY, appearanceDate)
            putInt(SF_TVOD_ON_BOARDING_APPEARANCE, appearance)
            apply()
        }
    }

    /**
     * The reminder lists are stored as caller-built strings; a null value removes the key, and the
     * getters return null when it is unset.
     */
    fun setTVodReminderInfo(context: Context, reminderList: String?): Boolean {
        return putString(context, SF_TVOD_REMINDER_INFO, reminderList)
    }

    fun getTVodReminderInfo(context: Context): String? {
        return getString(context, SF_TVOD_REMINDER_INFO, null)
    }

    fun setTLiveEventReminderInfo(context: Context, reminderList: String?): Boolean {
        return putString(context, SF_T_LIVE_EVENT_REMINDER_INFO, reminderList)
    }

    fun getTLiveEventReminderInfo(context: Context): String? {
        return getString(context, SF_T_LIVE_EVENT_REMINDER_INFO, null)
    }

    fun setTComingEventReminderInfo(context: Context, reminderList: String?): Boolean {
        return putString(context, SF_T_COMING_EVENT_REMINDER_INFO, reminderList)
    }

    fun getTComingEventReminderInfo(context: Context): String? {
        return getString(context, SF_T_COMING_EVENT_REMINDER_INFO, null)
    }

    /**
     * Called from putString when SF_TOKEN_USER_NOT is written and from clear() when a user was
     * logged in. Null strings remove the reminder keys. The pre-order handler is reached only when
     * the Context is a BaseActivity whose application is MyApp, or MyApp itself; other Context
     * types skip that step.
     */
    fun resetTVodInfo(context: Context) {
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().apply {
            putInt(SF_TVOD_ON_BOARDING_START_DATE, 0)
            putInt(SF_TVOD_ON_BOARDING_SCHEDULE_SHOWED_DATE, 0)
            putInt(SF_TVOD_ON_BOARDING_APPEARANCE, 0)
            putInt(SF_TVOD_ON_BOARDING_APPEARANCE_PER_DAY, 0)
            putString(SF_TVOD_REMINDER_INFO, null)
            putString(SF_T_LIVE_EVENT_REMINDER_INFO, null)
            putString(SF_T_COMING_EVENT_REMINDER_INFO, null)
            apply()
        }

        //clear current pre-order slot
        when (context) {
            is BaseActivity -> (context.application as? MyApp)
            is MyApp -> context
            else -> null
        }?.preOrderScheduleHandler?.onCleared()

    }

    /**
     * The model name is stored with commit(); the getter returns null when unset.
     */
    fun setDeviceModelName(context: Context, modelName: String?): Boolean {
        return putString(context, SF_DEVICE_MODEL_NAME, modelName)
    }

    fun getDeviceModelName(context: Context): String? {
        return getString(context, SF_DEVICE_MODEL_NAME, null)
    }

    /**
     * The count starts at -1 before the first write, as getInt defaults.
     */
    fun setAppearedPromotionFullScreen(context: Context, times: Int): Boolean {
        return putInt(context, SF_PROMOTION_FULLSCREEN_APPEARED_TIMES, times)
    }

    fun getAppearedPromotionFullScreen(context: Context): Int {
        return getInt(context, SF_PROMOTION_FULLSCREEN_APPEARED_TIMES)
    }

    fun setPromotionMaxTimes(context: Context, maxTimes: Int) {
        putInt(context, SF_PROMOTION_MAX_TIMES, maxTimes)
    }

    /**
     * Foreign users always get 0; local users get the stored value, or -1 if none was set.
     */
    fun getPromotionMaxTimes(context: Context): Int {
        return if (isLocalUser(context)) getInt(context, SF_PROMOTION_MAX_TIMES) else 0
    }

    /**
     * A non-null response is stored as JSON; null removes the key, which is how clear() drops it.
     */
    fun setValidKPlusInfo(context: Context, data: KPlusValidationResponse?) {
        data?.let {
            putString(context, SF_KPLUS_VALIDATION_INFO, Gson().toJson(it))
        } ?: putString(context, SF_KPLUS_VALIDATION_INFO, null)
    }

    /**
     * Returns null when the key is missing or empty; otherwise the JSON is parsed without catching
     * Gson errors.
     */
    fun getValidKPlusInfo(context: Context): KPlusValidationResponse? {
        getString(context, SF_KPLUS_VALIDATION_INFO, null)?.let {

            if (it.isNullOrEmpty()) return null

            return Gson().fromJson(
                it, KPlusValidationResponse::class.java
            )
        }
        return null
    }

    /**
     * Goes through putString, so the token is committed synchronously; a null Context does
     * nothing.
     */
    fun setAccessTokenByProfile(context: Context?, token: String?) {
        context?.apply {
            putString(this, SF_ACCESS_TOKEN_BY_PROFILE, token)
        }
    }

    fun getAccessTokenByProfile(context: Context): String? {
        return getString(context, SF_ACCESS_TOKEN_BY_PROFILE, null)
    }

    /**
     * Defaults to false when the flag is not given; a null Context writes nothing.
     */
    fun setTooltipShowTimer(context: Context?, isShow: Boolean = false) {
        context?.apply {
            putBoolean(this, SF_TOOLTIP_SHOW_TIME, isShow)
        }
    }

    /**
     * Returns false both for a null Context and when the flag was never set.
     */
    fun isTooltipShowing(context: Context?): Boolean {
        context?.apply {
            return getBoolean(this, SF_TOOLTIP_SHOW_TIME)
        }
        return false
    }

    /**
     * A non-null response is stored as JSON and null removes the key; nothing happens without a
     * Context.
     */
    fun setProfileByMainAccount(context: Context?, data: ProfileDetailAccountResponse?) {
        if (context != null) {
            data?.apply {
                putString(context, SF_PROFILE_BY_MAIN_ACCOUNT, Gson().toJson(this))
            } ?: kotlin.run {
                putString(context, SF_PROFILE_BY_MAIN_ACCOUNT, null)
            }
        }
    }

    /**
     * A missing key reads as "", and any parse failure gives null.
     */
    fun getProfileByMainAccount(context: Context?): ProfileDetailAccountResponse? {
        return try {
            Gson().fromJson(
                getString(context, SF_PROFILE_BY_MAIN_ACCOUNT),
                ProfileDetailAccountResponse::class.java
            )
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Clears both profile-scoped values, the main-account profile and the profile access token, in
     * that order, each through a committed putString.
     */
    fun resetProfileInfo(context: Context?) {
        context?.apply {
            setProfileByMainAccount(context, null)
            setAccessTokenByProfile(context, null)
        }
    }

    /**
     * True only when the stored main-account profile parses and reports isKid true, whether or not
     * a user is logged in.
     */
    fun isKidProfile(context: Context?): Boolean {
        context?.apply {
            return getProfileByMainAccount(context)?.isKid == true
        }
        return false
    }

    /**
     * Needs both a non-blank login token and a kid main-account profile.
     */
    fun isKidProfileLogin(context: Context?): Boolean {
        context?.apply {
            return isLogin(this) && getProfileByMainAccount(this)?.isKid == true
        }
        return false
    }

    /**
     * Only logged-in kid profiles can be blocked. An age range of "P" is allowed and any other
     * value blocks, including null or empty unless isExistDefault is true: "13" gives true, "P"
     * gives false, null with isExistDefault true gives false.
     */
    fun isContentNotForKidProfile(
        context: Context?, contentRangeAge: String?, isExistDefault: Boolean? = null
    ): Boolean {
        context?.apply {
            if (isKidProfileLogin(this)) {
                if (isExistDefault == true && contentRangeAge.isNullOrEmpty()) {
                    return false
                }
                return contentRangeAge != "P"
            }

        }
        return false
    }

    /**
     * For a logged-in kid profile, content is blocked unless it is marked as kid content; a null
     * flag blocks.
     */
    fun isContentNotForKidProfile(
        context: Context?, isKidContent: Boolean?
    ): Boolean {
        context?.apply {
            return isKidProfileLogin(this) && isKidContent != true
        }
        return false
    }

    /**
     * Treats a missing geo value, or a null Context, as local.
     */
    fun isLocalUser(context: Context?): Boolean {
        return context?.let { getBoolean(it, SF_NON_FOREIGN, true) } ?: true
    }

    /**
     * A null response or null geoValid is stored as local (true). The raw nullable values are
     * still passed to the country tracking.
     */
    fun setLocalUser(context: Context?, response: GeoResponse?) {
        context?.apply {
            val isLocalUser = response?.geoValid ?: true
            putBoolean(this, SF_NON_FOREIGN, isLocalUser)
            SegmentManager(this).trackCountry(
                response?.geoValid, response?.geoCountry
            )
        }
    }

    /**
     * With a Context and no stored geo value this returns false; only a null Context gives true.
     */
    fun isUserLocal(context: Context?): Boolean {
        return context?.let { getBoolean(it, SF_NON_FOREIGN) } ?: true
    }

    /**
     * Reads the token before overwriting it, so the TVOD reset runs only when a user was logged
     * in; swapping these steps would skip the reset.
     */
    fun clear(context: Context?) {
        if (context == null) return

        //remove data of previous user
        val local = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)

        //reset pre-order
        val oldUserToken = getString(context, SF_TOKEN_USER)?.trim()
        if (!oldUserToken.isNullOrEmpty()) {
            resetTVodInfo(context)
        }

        // Writes "" rather than removing, so isGuestUser and getUserProfile see these keys as
        // empty; writing SF_USER_INFO also passes "" to SentryAnalytic.
        putString(context, SF_TOKEN_USER, "")
        putString(context, SF_USER_INFO, "")
        putString(context, SF_ACCESS_TOKEN_BY_PROFILE, "")
        putString(context, SF_PROFILE_BY_MAIN_ACCOUNT, null)

        // "" makes the daily payment prompt eligible to show again for the next user.
        putString(context, SF_PAYMENT_DAILY_PERMISSION, "")
        setValidKPlusInfo(context, null)

        // Stores user type 0, the value isNoneVipUserType treats as non-VIP.
        // setProfileByMainAccount then removes the main-account profile key a second time.
        setUserType(context, 0)
        setProfileByMainAccount(context, null)
        // Clears the user id in AppConfigs along with the stored session.
        AppConfigs.getInstance().setUserId(null)
        local.edit().clear()
    }
}
