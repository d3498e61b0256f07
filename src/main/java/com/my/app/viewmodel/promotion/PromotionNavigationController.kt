package com.my.app.viewmodel.promotion

import com.my.app.model.promotion.PromotionScreenConfig

/**
 * One promotion flow: where it started, the step it asks for next, and the state the screens it
 * passes through need to resume the interrupted action.
 */
class PromotionNavigationController(var promotionNavigation: PromotionNavigation) {

    var promotionController: PromotionController? = null

    /** The first origin, kept across nested register flows. */
    var previousNavigate: PromotionNavigation? = null

    /** The flow a REGISTER_PROMOTION controller was started from. */
    var registerFlow: PromotionNavigationController? = null

    var promotionScreenConfig: PromotionScreenConfig? = null
    var eventName: String? = null

    /** The payment dialog type to reopen once the promotion is done. */
    var paymentDialogType: String? = null

    var fromPromotionFlow: Boolean? = null

    /** 1 when the flow hid the left menu bar. */
    var leftMenuBarState: Int? = null

    var reloadMain: Boolean? = null

    var reloadHome: Boolean? = null
        private set

    var pushFromMultiProfile: Boolean? = null
        private set

    /** The promotion request came with the first start of the app. */
    var firstStartedApp: Boolean? = null

    /** The promotion request came with a start of the activity. */
    var onStart: Boolean? = null

    // Callers use both the property and the accessor forms of the two flags above.
    @get:JvmName("getIsFirstStartedApp")
    @set:JvmName("setIsFirstStartedApp")
    var isFirstStartedApp: Boolean?
        get() = firstStartedApp
        set(value) {
            firstStartedApp = value
        }

    @get:JvmName("getIsOnStart")
    @set:JvmName("setIsOnStart")
    var isOnStart: Boolean?
        get() = onStart
        set(value) {
            onStart = value
        }

    fun isFirstStartedApp(): Boolean? = firstStartedApp

    fun isOnStart(): Boolean? = onStart

    @JvmName("updateFirstStartedApp")
    fun setFirstStartedApp(value: Boolean?) {
        firstStartedApp = value
    }

    @JvmName("updateOnStart")
    fun setOnStart(value: Boolean?) {
        onStart = value
    }

    @JvmName("updateReloadHome")
    fun setReloadHome(value: Boolean?) {
        reloadHome = value
    }

    @JvmName("updatePushFromMultiProfile")
    fun setPushFromMultiProfile(value: Boolean?) {
        pushFromMultiProfile = value
    }

    /**
     * True when the flow this register flow came from was started on the first start or on a start
     * of the app; null without such a flow.
     */
    fun isTempFirstEnterOrStart(): Boolean? =
        registerFlow?.let { it.isFirstStartedApp() == true || it.isOnStart() == true }
}
