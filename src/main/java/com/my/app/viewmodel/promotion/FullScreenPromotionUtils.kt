package com.my.app.viewmodel.promotion

import android.os.Handler
import android.os.Looper
import com.my.app.MainActivityControlView
import com.my.app.MyApp
import com.my.app.fragment.base.BaseActivity

/**
 * Takes the promotion flows back from the screens and view models that end them (accepted or
 * cancelled) and hands each to the activity in front, on the main thread.
 */
object FullScreenPromotionUtils {

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The controller to keep: a new one wins; without one, the kept one survives only while the
     * app is being entered for the first time.
     */
    fun handleSetPromotionController(
        firstTimeEnteringApp: Boolean?,
        currentController: PromotionNavigationController?,
        newController: PromotionNavigationController?
    ): PromotionNavigationController? {
        return newController ?: if (firstTimeEnteringApp == true) currentController else null
    }

    /**
     * The user took the offer, or a promotion is there to show: SHOW_PROMOTION_FLOW opens it,
     * LOGIN_FLOW logs in, LOGOUT_FLOW logs out and registers.
     */
    fun pushAcceptActionController(controller: PromotionNavigationController) {
        mainHandler.post {
            val activity = MyApp.myApp.currentActivity
            when (controller.promotionController) {
                PromotionController.SHOW_PROMOTION_FLOW -> (activity as? BaseActivity)?.showFullScreenPromotion(controller)
                PromotionController.LOGIN_FLOW -> (activity as? MainActivityControlView)?.let {
                    when (controller.promotionNavigation) {
                        PromotionNavigation.HOME_PROMOTION, PromotionNavigation.REGISTER_PROMOTION ->
                            it.navigateToRegisterFlow(controller)
                        else -> it.navigateToLoginFlow(controller)
                    }
                }
                PromotionController.LOGOUT_FLOW ->
                    (activity as? MainActivityControlView)?.navigationRegistrationAccount(controller)
                else -> {}
            }
        }
    }

    /**
     * No promotion, or the promotion screen closed: home flows go back to the home view; payment
     * flows go on with the payment they interrupted, unless the promotion was taken (CLOSE).
     */
    fun pushCancelActionController(controller: PromotionNavigationController) {
        mainHandler.post {
            val activity = MyApp.myApp.currentActivity as? MainActivityControlView ?: return@post
            when (controller.promotionNavigation) {
                PromotionNavigation.HOME_PROMOTION, PromotionNavigation.REGISTER_PROMOTION -> {
                    if (controller.leftMenuBarState == 1) activity.handleHideLeftMenuBar(false)
                    activity.handleBackPromotionFullScreen(controller)
                }
                else -> if (controller.promotionController == PromotionController.CLOSE) {
                    activity.handleCancelLoginFlow(controller)
                } else {
                    when (controller.promotionNavigation) {
                        PromotionNavigation.VOD_PAYMENT, PromotionNavigation.VOD_QUALITY_PAYMENT ->
                            activity.handleVODQualityRequestPayment(controller, false)
                        PromotionNavigation.LIVE_TV_PAYMENT, PromotionNavigation.LIVE_TV_ACTIVITY_PAYMENT ->
                            activity.handleLiveTVRequestPayment(controller, false)
                        PromotionNavigation.LIVE_EVENT_PAYMENT ->
                            activity.handleLiveEventRequestPayment(controller, false)
                        else -> activity.handleCancelLoginFlow(controller)
                    }
                }
            }
        }
    }
}
