package com.my.app.fragment

import com.my.app.MainActivity
import com.my.app.R
import com.my.app.SegmentManager
import com.my.app.commons.PreferencesUtils
import com.my.app.enums.TagNames.DETAILS_FRAGMENT
import com.my.app.enums.TagNames.EPISODE_FRAGMENT
import com.my.app.enums.TagNames.RELATED_DETAIL_FRAGMENT
import com.my.app.enums.TagNames.SOUND_AND_SUBTITLE_FRAGMENT
import com.my.app.enums.TagNames.SUGGESTION_FRAGMENT
import com.my.app.enums.TagNames.TITLE_RESTRICTION_FRAGMENT
import com.my.app.fragment.base.BaseActivity
import com.my.app.fragment.base.BaseFragment
import com.my.app.fragment.detail.DetailsViewModel
import com.my.app.fragment.detail.IDetailsContact
import com.my.app.fragment.episode.DetailType
import com.my.app.fragment.episode.EpisodeFragment
import com.my.app.fragment.kidRestriction.TitleRestrictionFragment
import com.my.app.fragment.soundAndSubtitle.SoundAndSubtitleFragment
import com.my.app.interfaces.IItemOnClick
import com.my.app.model.detailvod.Details
import com.my.app.model.related.Related
import com.my.app.player.rest.model.Episode
import com.my.app.player.rest.model.Item
import com.my.app.player.rest.model.detailcontent.LinkPlayVod
import com.my.app.viewmodel.MainViewModel
import com.my.app.viewmodel.promotion.PromotionNavigationController
import com.vlonjatg.progressactivity.ProgressRelativeLayout

class DetailsFragmentNew : IDetailsContact.IView, IItemOnClick, BaseFragment(), IsVipAlertDialog.CallBack {
    private var detailsViewModel: DetailsViewModel? = null
    private var mainViewModel: MainViewModel? = null
    private var episodeData: Episode? = null
    private var linkPlayVod: LinkPlayVod? = null
    private var listEpisode: ArrayList<Item>? = null
    private var listRelated: ArrayList<Item>? = null
    private var suggestionData: Related? = null
    private var isLoginBefore: Boolean? = null
    private var relatedData: Episode? = null
    private var controllerMarginTop: Int? = null
    private var details: Details? = null
    private var id: String? = null

    fun getEpisodeList(id: String) {
        // requireView throws if called before the view exists or after it is destroyed.
        requireView().findViewById<ProgressRelativeLayout?>(R.id.progress_loading)?.showLoading()
        detailsViewModel?.getListEpisode(id, false, false)
    }

    fun handleEpisodeEvent() {
        // Nothing is shown unless both details and its id are non-null.
        details?.let {
            details?.id?.let {
                val episodeFragment = EpisodeFragment.newInstance(controllerMarginTop)
                episodeFragment.episodeDetail = details
                episodeFragment.type = DetailType.EPISODE
                episodeFragment.itemClickEvent = this
                episodeFragment.setEpisodeData(episodeData)
                // If listEpisode is null, setEpisodeList is never called. A non-empty list is
                // copied so the child holds its own list rather than this fragment's.
                listEpisode?.let {
                    if (it.isEmpty())
                        episodeFragment.setEpisodeList(ArrayList())
                    else
                        episodeFragment.setEpisodeList(ArrayList(it))
                }
                val transaction = childFragmentManager.beginTransaction()
                // The four animations are enter, exit, pop-enter and pop-exit. They must be set
                // before hide/add so those operations pick them up.
                transaction.setCustomAnimations(
                    R.anim.enter_from_right,
                    R.anim.exit_to_left,
                    R.anim.enter_from_left,
                    R.anim.exit_to_right
                )
                // Whatever currently fills fl_inner_detail is hidden rather than replaced. Popping
                // the back stack undoes the hide and the add together, so the previous panel comes
                // back with its state intact.
                val fragment = childFragmentManager.findFragmentById(com.my.app.R.id.fl_inner_detail)
                if (fragment != null)
                    transaction.hide(fragment)
                transaction.add(
                    com.my.app.R.id.fl_inner_detail,
                    episodeFragment,
                    EPISODE_FRAGMENT.tagName
                )
                transaction.addToBackStack(EPISODE_FRAGMENT.tagName)
                showBlurView(true)
                transaction.commit()
            }
        }
    }

    fun handleRelatedVideoEvent() {
        details?.let {
            details?.id?.let {
                val relatedFragment = EpisodeFragment.newInstance(controllerMarginTop)
                relatedFragment.episodeDetail = details
                relatedFragment.type = DetailType.RELATION
                relatedFragment.itemClickEvent = this
                relatedFragment.setEpisodeData(relatedData)
                listRelated?.let {
                    if (it.isEmpty())
                        relatedFragment.setEpisodeList(ArrayList())
                    else
                        relatedFragment.setEpisodeList(ArrayList(it))
                }

                val transaction = childFragmentManager.beginTransaction()
                transaction.setCustomAnimations(
                    R.anim.enter_from_right,
                    R.anim.exit_to_left,
                    R.anim.enter_from_left,
                    R.anim.exit_to_right
                )
                val fragment = childFragmentManager.findFragmentById(com.my.app.R.id.fl_inner_detail)
                if (fragment != null)
                    transaction.hide(fragment)
                // The related panel is added under the same tag as the episode panel, so tag
                // lookups and back-stack names cannot tell the two apart.
                transaction.add(
                    com.my.app.R.id.fl_inner_detail,
                    relatedFragment,
                    EPISODE_FRAGMENT.tagName
                )
                transaction.addToBackStack(EPISODE_FRAGMENT.tagName)
                showBlurView(true)
                transaction.commit()
            }
        }
    }

    fun handleSuggestionEvent() {
        details?.let {
            details?.id?.let {
                val relatedFragment = EpisodeFragment.newInstance(controllerMarginTop)
                relatedFragment.episodeDetail = details
                relatedFragment.type = DetailType.SUGGESTION
                relatedFragment.itemClickEvent = this
                relatedFragment.setSuggestionData(suggestionData)
                // Null items skip setSuggestionList entirely, while an empty list passes a fresh
                // empty list.
                if (suggestionData?.items?.isEmpty() == true)
                    relatedFragment.setSuggestionList(ArrayList())
                else
                    suggestionData?.items?.let {
                        relatedFragment.setSuggestionList(ArrayList(it))
                    }

                val transaction = childFragmentManager.beginTransaction()
                transaction.setCustomAnimations(
                    R.anim.enter_from_right,
                    R.anim.exit_to_left,
                    R.anim.enter_from_left,
                    R.anim.exit_to_right
                )
                val fragment = childFragmentManager.findFragmentById(com.my.app.R.id.fl_inner_detail)
                if (fragment != null)
                    transaction.hide(fragment)
                transaction.add(
                    com.my.app.R.id.fl_inner_detail,
                    relatedFragment,
                    SUGGESTION_FRAGMENT.tagName
                )
                transaction.addToBackStack(SUGGESTION_FRAGMENT.tagName)
                showBlurView(true)
                transaction.commit()
            }
        }
    }

    fun handleContentVipOfferEvent() {
        // Tracking is skipped when the fragment is detached, but the payment request still runs.
        activity?.let { SegmentManager(it).trackingPaymentConversionTriggerSelected("exclusive_hot_content_subscribe_package_button_selected") }
        requestPayment("B\u1ea5m ch\u1ecdn windowing content")
    }

    fun handleSoundAndSubtitleEvent() {
        linkPlayVod?.let {
            var selectedAudio: String? = mainViewModel?._selectedAudio?.value
            var selectedSubtitle: String? = mainViewModel?._selectedSubtitle?.value
            // On the first call isLoginBefore is null, which differs from any Boolean, so the
            // stored audio and subtitle choices are always dropped and the current login state is
            // recorded. Once it is recorded as true, this block never runs again.
            if (isLoginBefore != true) {
                if (isLoginBefore != PreferencesUtils.isLogin(activity)) {
                    selectedSubtitle = null
                    selectedAudio = null
                    isLoginBefore = PreferencesUtils.isLogin(activity)
                }
            }
            val soundAndSubtitleFragment =
                SoundAndSubtitleFragment.newInstance(
                    selectedAudio,
                    selectedSubtitle,
                    controllerMarginTop
                )
            // The id comes from linkPlayVod, not from details.
            soundAndSubtitleFragment.setId(linkPlayVod?.id)
            //check subtitle empty
            it.subtitles.let { sub ->
                if (sub.isNullOrEmpty()) {
                    soundAndSubtitleFragment.setSubtitleList(ArrayList())
                } else {
                    soundAndSubtitleFragment.setSubtitleList(ArrayList(sub))
                }
            }

            //check audio empty
            it.audios.let { aud ->
                if (aud.isNullOrEmpty()) {
                    soundAndSubtitleFragment.setAudioList(ArrayList())
                } else {
                    soundAndSubtitleFragment.setAudioList(ArrayList(aud))
                }
            }
            val transaction = childFragmentManager.beginTransaction()
            transaction.setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            )
            val fragment = childFragmentManager.findFragmentById(com.my.app.R.id.fl_inner_detail)
            if (fragment != null)
                transaction.hide(fragment)
            transaction.add(
                com.my.app.R.id.fl_inner_detail,
                soundAndSubtitleFragment,
                SOUND_AND_SUBTITLE_FRAGMENT.tagName
            )
            transaction.addToBackStack(SOUND_AND_SUBTITLE_FRAGMENT.tagName)
            showBlurView(true)
            transaction.commit()
        }
    }

    fun handleTitleRestrictionEvent() {
        // id may still be null here and is passed through as is.
        val titleRestrictionFragment =
            TitleRestrictionFragment.newInstance(id)
        val transaction = childFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.enter_from_right,
            R.anim.exit_to_left,
            R.anim.enter_from_left,
            R.anim.exit_to_right
        )
        val fragment = childFragmentManager.findFragmentById(com.my.app.R.id.fl_inner_detail)
        if (fragment != null)
            transaction.hide(fragment)
        transaction.add(
            com.my.app.R.id.fl_inner_detail,
            titleRestrictionFragment,
            TITLE_RESTRICTION_FRAGMENT.tagName
        )
        transaction.addToBackStack(TITLE_RESTRICTION_FRAGMENT.tagName)
        // commit() is asynchronous, so the blur is applied before the fragment appears even though
        // it is called after commit.
        transaction.commit()
        showBlurView(true)
    }

    private fun requestLogin(
            navigatedPage: Int?,
            currentPage: String?,
            isVoucherLogin: Boolean? = null,
        promotionInfo: PromotionNavigationController? = null,
        fromDialogType: String? = null
    ) {
        (activity as? MainActivity)?.checkIsCurrentMainSearch()
        (activity as? MainActivity)?.navigateToAccountView(object :
                AccountFragment.AccountCallBack {
            override fun logoutStatus(isSuccess: Boolean, isFromRegister: Boolean?) {
                (activity as? MainActivity)?.closeAccountView()
                // After login, promotionInfo takes priority over navigatedPage. If neither is set,
                // only focus is restored.
                if (promotionInfo != null) {
                    (activity as? MainActivity)?.showPaymentRequestDialog(true, true, false, promotionInfo, isFromRegister)
                } else if (navigatedPage != null) {
                    (activity as? MainActivity)?.showPaymentRequestDialog(true, true, isVoucherLogin, isFromRegister = isFromRegister)
                        // The voucher dialog is opened right after the payment dialog, only for
                        // voucher logins.
                        if (isVoucherLogin == true) {
                            (activity as? MainActivity)?.showVoucherDialog(true)
                        }
                    if (activity is BaseActivity) {
                        (activity as? BaseActivity)?.handlePaymentScreenNavigation(isFromRegister)
                    }
                } else {
                    checkFocus(false)
                }


                // The reload runs after the dialog routing above, and only when login succeeded.
                if (isSuccess) {
                    handleLoginSuccessfully()
                }
            }

            override fun Logout() {

            }

            override fun navigateMenu(any: Any) {

            }

            override fun DpadLeft() {
                // The account screen is popped from the activity's back stack before the view is
                // closed. Unlike logoutStatus, the payment dialog gets null for its second
                // argument.
                activity?.supportFragmentManager?.popBackStack()
                (activity as? MainActivity)?.closeAccountView()
                if(promotionInfo != null) {
                    (activity as? MainActivity)?.showPaymentRequestDialog(true, null, false, promotionInfo = promotionInfo)
                } else if (navigatedPage != null) {
                    (activity as? MainActivity)?.showPaymentRequestDialog(true, null, isVoucherLogin)
                        if (isVoucherLogin == true) {
                            (activity as? MainActivity)?.showVoucherDialog(true)
                        }
                } else {
                    checkFocus(false)
                }


            }

            override fun reload() {
            }

        }, false, "Video Intro", currentPage, navigatedPage, fromDialogType = fromDialogType)
    }

    /**
     * Both detail screens found by tag in the activity's manager are reloaded, which may include
     * this instance. A missing tag or a different fragment type is skipped.
     */
    private fun handleLoginSuccessfully() {
        (activity?.supportFragmentManager?.findFragmentByTag(RELATED_DETAIL_FRAGMENT.tagName) as? DetailsFragmentNew)?.reloadDataAfterLoginSuccess()
        (activity?.supportFragmentManager?.findFragmentByTag(DETAILS_FRAGMENT.tagName) as? DetailsFragmentNew)?.reloadDataAfterLoginSuccess()
    }
}
