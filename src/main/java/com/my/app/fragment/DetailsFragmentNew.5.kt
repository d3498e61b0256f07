package com.my.app.fragment

import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.SegmentManager
import com.my.app.enums.NavigateMenuType
import com.my.app.enums.RibbonItemType
import com.my.app.enums.TagNames
import com.my.app.fragment.base.BaseFragment
import com.my.app.fragment.detail.IDetailsContact
import com.my.app.fragment.episode.DetailType
import com.my.app.fragment.episode.EpisodeFragment
import com.my.app.fragment.payment.paymentRequest.IPaymentRequestPermissionCallback
import com.my.app.fragment.payment.paymentRequest.PaymentRequestPermissionDialog
import com.my.app.interfaces.IHandleResultAction
import com.my.app.interfaces.IItemOnClick
import com.my.app.model.detailvod.Details
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.payment.PaymentFragment_new
import com.my.app.player.rest.model.Item
import com.my.app.segmentInfo.SegmentData
import com.my.app.viewmodel.MainViewModel
import com.my.app.viewmodel.promotion.PromotionNavigation
import com.my.app.viewmodel.promotion.PromotionNavigationController

class DetailsFragmentNew : BaseFragment ( ) , IDetailsContact . IView ,
    IItemOnClick , IsVipAlertDialog.CallBack {
    private var mainViewModel : MainViewModel? = null
    private var active = false

    private var isMasterBanner = false

    private var details: Details? = null
    private var episodeInfo: Details? = null

    private var id : String? = null

    /**
     * @param currentPage
     * set as the paymentDialogType of the [PromotionNavigationController]
     */
    fun requestPayment(
        currentPage : String? ,
        isCheckPromotionFirst : Boolean? = true,
        data : PromotionNavigationController? = null,
    ) {
        // The lambda restores focus only while the fragment is attached. Payment stops only on an
        // explicit true, so a null result (activity not a MainActivity) lets the flow continue.
        if((activity as? MainActivity)?.checkKidProfileAccessContent(
                showKidContentRestrict = true
            ) {
                if(activity != null && isAdded) {
                    checkFocus(false)
                }
            } == true){
            return
        }
        val mPromotionController = PromotionNavigationController(
            PromotionNavigation.VOD_QUALITY_PAYMENT
        )
        mPromotionController.paymentDialogType = currentPage
        mPromotionController.eventName = null

        // A null flag counts as true, so only an explicit false skips the full-screen promotion
        // check.
        if(isCheckPromotionFirst != false) {
            if((activity as? MainActivity)?.checkShowFullScreenPromotion(
                    promotionController = mPromotionController
                ) == true) {
                return
            }
        }
        // The referral is always built from the windowing-content label, whatever currentPage is.
        val paymentReferral : String? = SegmentData.getPaymentReferral(
            "Bấm chọn windowing content"
        )

        // For the sub-audio and windowing labels the global current page is null; every other page
        // reports "view_video_detail".
        val currentName : String? =
            if("Bấm chọn sub-audio VIP" == currentPage || "Bấm chọn windowing content" == currentPage) {
                null
            }else {
                "view_video_detail"
            }
        val paymentDialog : PaymentFragment_new = PaymentFragment_new . newInstance (
            null ,
            paymentReferral
        )
        // A controller passed in by the caller wins over the one built here. The local one is
        // still used for the promotion check above.
        paymentDialog.promotionController = data ?: mPromotionController
        paymentDialog.currentPage = "Video Intro"
        paymentDialog.paymentGlobalCurrentPage = currentName
        paymentDialog.contentId = id
        paymentDialog.paymentCallback = object : PaymentFragment_new.PaymentCallBack {
            override fun paymentSuccess(any : Any) {
                // Non-String results are ignored. The comparison ignores case, and the return
                // prevents a reload after leaving for home.
                if(any is String) {
                    if("backtohome" . equals (
                            any ,
                            true
                        )
                    ) {
                        // handle back from intent back home payment infor
                        (activity as? MainActivity) ?.removeAllOfDetailView()
                        (activity as? MainActivity) ?.navigateMenu (
                            NavigateMenuType . BACK_HOME
                        )
                        return
                    }
                    reloadDataAfterLoginSuccess()
                }
            }

            override fun paymentError(any : Any) {
                if(activity != null && isAdded) {
                    checkFocus(false)
                }
            }
        }

        paymentDialog . paymentRequestPermissionCallback = object :
            IPaymentRequestPermissionCallback {
            override fun handleFirstEvent(dialogType : String?) {
                // isVoucherLoginRequest can return null. In that case the request dialog is closed
                // and no login starts.
                val isVoucherRequest = PaymentRequestPermissionDialog.isVoucherLoginRequest(dialogType)
                (activity as? MainActivity)?.showPaymentRequestDialog(false)
                if(isVoucherRequest == true) {
                    (activity as? MainActivity)?.showVoucherDialog(false)
                    requestLogin(1407,currentPage,true)
                }else if(isVoucherRequest == false) {
                    requestLogin(1405,currentPage,null,null,dialogType)
                }
            }

            // Behaves the same as the first event.
            override fun handleSecondEvent(dialogType : String?) {
                val isVoucherRequest = PaymentRequestPermissionDialog.isVoucherLoginRequest(dialogType)
                (activity as? MainActivity)?.showPaymentRequestDialog(false)
                if(isVoucherRequest == true) {
                    (activity as? MainActivity)?.showVoucherDialog(false)
                    requestLogin(1407,currentPage,true)
                }else if(isVoucherRequest == false) {
                    requestLogin(1405,currentPage,null,null,dialogType)
                }
            }

            override fun handleThirdEvent(dialogType : String?) {

            }
        }

        activity?.supportFragmentManager?.let { paymentDialog.show(it, TagNames.PAYMENT_DIALOG . tagName) }
    }

    fun showRequestDialog(
        type : String ,
        currentPage : String?,
        paymentPackageTracking : String? = null
    ) {
        val dialog = PaymentRequestPermissionDialog.newInstance(type,null,paymentPackageTracking)
        dialog.requestCallback = object : IPaymentRequestPermissionCallback {
            override fun handleFirstEvent(dialogType : String?) {
                trackingSegment(type,true)
                handleVODQualityRequestPayment(isLoginFlow = false)
            }

            override fun handleSecondEvent(dialogType : String?) {
                trackingSegment(type,false)
                handleVODQualityRequestPayment(isLoginFlow = true)
            }

            override fun handleThirdEvent(dialogType : String?) {

            }
        }
        // When the app is in the background the dialog is not shown at all.
        if(isAppForeground()){
            activity?.supportFragmentManager?.let { dialog.show(it, TagNames.PAYMENT_LOGIN_DIALOG.tagName) }
        }
    }

    /**
     * For Segment tracking
     */
    private fun trackingSegment(type:String?,isRegisterPayment:Boolean?=null):Unit{
        // Only the two GLOBAL types are tracked. The first button maps to true (subscription) and
        // the second to false (sign in). A null flag sends no event.
        val trackingEvent: String? =
            when (type) {
                "GLOBAL_VIP_PAYMENT", "GLOBAL_VIP_LOGIN" -> {
                    when (isRegisterPayment) {
                        true -> {
                            "global_subscription_button_selected"
                        }
                        false -> {
                            "global_sign_in_button_selected"
                        }
                        else -> null
                    }
                }
                else -> null
            }
        trackingEvent?.let { activity?.let { it1 ->
            SegmentManager(it1).trackingEvent(it)
        } }
    }

    fun handleVODQualityRequestPayment(
        promotionInfo : PromotionNavigationController? = null ,
        isLoginFlow : Boolean
    ) {
        // The login flow passes the promotion's dialog type and controller through to
        // requestLogin. Otherwise payment starts with the promotion check skipped, since false is
        // passed.
        if(isLoginFlow) {
            requestLogin(
                -1,
                dialogType = promotionInfo?.paymentDialogType,
                promotionController = promotionInfo
            )
        }else {
            requestPayment(promotionInfo?.paymentDialogType, false, promotionInfo)
        }
    }

    override fun<T> onClickItem(
        data : T ,
        groupId : String? ,
        position : Int ,
        type : DetailType?
    ) {
        // The current player is released before any new content is loaded or opened.
        releasePlayer(false , false)
        var contentId : String? = null
        var contentType : Int? = null
        var sourceScreen : String? = null
        var contentName : String? = null
        var eventShelfName : String? = null
        var tagGenreInfo : String? = null
        var pageDisplayName : Any? = null
        // If type and data don't match, every field stays null, yet the selection is still tracked
        // below with those nulls.
        if(DetailType . EPISODE == type) {
            if(data is Item) {
                contentId = data . id
                contentType = data . type
                contentName = data . title
                pageDisplayName = data . contentType
                (activity as? MainActivity)?.episodeId = data . id
                (activity as? MainActivity)?.lastVODPlay = true
                (activity as? MainActivity)?.progressLoading = true
                resetEpisodeInfo ( )
                // A null groupId falls back to this fragment's id.
                mainViewModel ?. getListEpisode (
                    groupId ?: id , false , true
                )
                mainViewModel ?. getListRelated (
                    groupId ?: id , false , true
                )
                sourceScreen = "danh-sach-tap"
                eventShelfName = "Danh sách tập"
            }
        } else if(DetailType . RELATION == type) {
            if(data is Item) {
                contentId = data . id
                contentType = data . type
                contentName = data . title
                tagGenreInfo = data . tagGenreInfo
                pageDisplayName = data . contentType
                // after the related video ends, restore the back stack and refresh the related list
                val onVideoEnd = object : IHandleResultAction {
                    override fun nextActionResult(isSuccess : Boolean , note : String?) {
                        handleBackStackReset()
                        updateRelatedVideoListAfterWatchMovie()
                    }
                }
                (activity as? MainActivity)?.iHandleVideoEndFromDetail = onVideoEnd
                // Shows, sessions, EPG and channels reload the episode and related lists in place.
                // Any other type is played directly through playRelatedVideo.
                when(data.type) {
                    RibbonItemType.SHOW , RibbonItemType.SESSION , RibbonItemType.EPG , RibbonItemType.CHANNEL -> {
                        (activity as? MainActivity)?.episodeId = details?.default_episode?.id ?: data . itemId
                        (activity as? MainActivity)?.lastVODPlay = true
                        (activity as? MainActivity)?.progressLoading = true
                        mainViewModel ?. getListEpisode (
                            data.groupId , false , true
                        )
                        mainViewModel ?. getListRelated (
                            data.groupId , false , true
                        )
                    }else -> {
                        (activity as? MainActivity)?.playRelatedVideo (
                            data.itemId
                        )
                    }
                }
                eventShelfName = "Video liên quan"
                sourceScreen = "video-lien-quan"
            }
        } else if(DetailType . SUGGESTION == type) {
            if(data is DetailsItem) {
                contentId = data . id
                contentType = data . type
                contentName = data . title
                tagGenreInfo = data . tagGenreInfo
                pageDisplayName = data . contentType
                // Marked inactive before navigating to the other detail view.
                active = false
                var assetId = data.id
                // Episodes and shows are opened by group id. A null group id ends up as "" in the
                // call below.
                if(RibbonItemType . EPISODE == data . type || RibbonItemType . SHOW == data . type) {
                    assetId = data.group_id
                }
                (activity as? MainActivity)?.navigateToRelatedDetailView (
                    assetId?:""
                )
                eventShelfName = "Đề xuất cho bạn"
                sourceScreen = "de-xuat-cho-ban"
            }
        }
        (activity as? Context)?.let {
            SegmentManager(it).trackingSelectedContent(
                "Video Intro" ,
                contentId ,
                contentName ,
                RibbonItemType.getRibbonTypeName(it, contentType) ,
                getEpisodePositionSelected ( ) ,
                eventShelfName ,
                null ,
                null ,
                sourceScreen ,
                tagGenreInfo ,
                assetTags = pageDisplayName
            )
        }
    }

    private fun getEpisodePositionSelected() : String? {
        // requireView throws if the view isn't created, so this must run only while the view
        // exists.
        if(null != requireView() . findViewById<FrameLayout?>(
                R . id . fl_inner_detail
            ) && isAdded && childFragmentManager.findFragmentById (
                R . id . fl_inner_detail
            ) is EpisodeFragment
        ) {
            val episodeFragment : EpisodeFragment? =
                childFragmentManager.findFragmentById(R . id . fl_inner_detail) as? EpisodeFragment
            val postition = episodeFragment?.videoPosition
            if(postition != null) {
                // videoPosition is zero-based and is reported one-based, e.g. 0 becomes "1".
                return (postition + 1).toString()
            }
        }
        return null
    }

    /**
     * @param isShow to show or hide blur view
     */
    private fun showBlurView(isShow : Boolean) {
        // Master banner layouts never show or animate the blur view.
        if(isMasterBanner) {
            return
        }
        if(isShow) {
            requireView() . findViewById<View>(
                R . id . v_blur
            ) ?.visibility = View.VISIBLE
            // The fade and the slide run in parallel, both for 200 ms. The view slides in from 150
            // px to the right of its resting position.
            ObjectAnimator . ofFloat(
                requireView() . findViewById<View>(
                    R . id . v_blur
                ) , "alpha" , 0f , 1f
            ) . setDuration (
                200L
            ) . start ( )
            ObjectAnimator . ofFloat(
                requireView() . findViewById<View>(
                    R . id . v_blur
                ) , "translationX" , 150f , 0f
            ) . setDuration (
                200L
            ) . start ( )
        }else {
            ObjectAnimator . ofFloat(
                requireView() . findViewById<View>(
                    R . id . v_blur
                ) , "alpha" , 1f , 0f
            ) . setDuration (
                200L
            ) . start ( )
            ObjectAnimator . ofFloat(
                requireView() . findViewById<View>(
                    R . id . v_blur
                ) , "translationX" , 0f , 150f
            ) . setDuration (
                200L
            ) . start ( )
            // Visibility is set to GONE straight after the animators start, not when they end.
            requireView() . findViewById<View>(
                R . id . v_blur
            ) ?.visibility = View.GONE
        }
    }

    private fun handleDetailData(details : Details?) {
        this . details = details
    }

    /**
     * Get current video Id
     */
    fun getVODId() : String? {
        // Priority: a loaded episode's id, then a session's default episode id, then the details
        // id. If episodeInfo is set but has a null id, null is returned with no fallback.
        return if(null != episodeInfo) {
            episodeInfo ?.id
        }else if(RibbonItemType . isSession (
                details?.type
            )
        ) {
            details?.default_episode?.id
        }else {
            details?.id
        }
    }
}
