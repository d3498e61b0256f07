package com.my.app.fragment

import android.annotation.SuppressLint
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.commons.PreferencesUtils
import com.my.app.customview.CustomRatingBar
import com.my.app.databinding.DetailsFragmentNewBinding
import com.my.app.enums.TagNames
import com.my.app.fragment.base.BaseFragment
import com.my.app.fragment.detail.DetailUpdateViewModel
import com.my.app.fragment.detail.IDetailsContact
import com.my.app.fragment.episode.DetailType
import com.my.app.fragment.episode.EpisodeFragment
import com.my.app.fragment.innerDetail.InnerDetailsFragment
import com.my.app.holder.DetailInfoUtils
import com.my.app.interfaces.IItemOnClick
import com.my.app.model.detailvod.Details
import com.my.app.model.related.Related
import com.my.app.payment.PaymentFragment_new
import com.my.app.player.rest.model.Episode
import com.my.app.player.rest.model.detailcontent.LinkPlayVod
import com.my.app.utils.GeneralUtils
import com.vlonjatg.progressactivity.ProgressRelativeLayout

/**
 * Detail screen for one content item. It hosts the inner detail, episode or suggestion fragment in
 * fl_inner_detail and routes loaded lists and refresh results to whichever one is showing.
 */
@SuppressLint("SetTextI18n")
class DetailsFragmentNew : BaseFragment(), IDetailsContact.IView, IItemOnClick,
    IsVipAlertDialog.CallBack {

    private var binding: DetailsFragmentNewBinding? = null
    private var isMasterBanner: Boolean = false
    private var detailUpdateViewModel: DetailUpdateViewModel? = null
    private var details: Details? = null
    private var episodeData: Episode? = null
    private var episodeIdInfo: String? = null
    private var episodeInfo: Details? = null
    private var isFromRelatedContent: Boolean = false
    private var isLoadEpisode: Boolean = false
    private var isLoadRelated: Boolean = false
    private var linkPlayVod: LinkPlayVod? = null
    var mContext: Context? = null
    var paymentFragment: PaymentFragment_new? = null
    private var relatedData: Episode? = null
    private var suggestionData: Related? = null
    private var id: String? = null

    /**
     * Asks the view model to reload the related list for the current id. The result comes back
     * through updateRelatedVideoList.
     */
    fun updateRelatedVideoListAfterWatchMovie() {
        detailUpdateViewModel?.updateRelatedVideoList(id)
    }

    /**
     * The list is stored even when no matching child is showing. Only an EpisodeFragment of type
     * RELATION is refreshed in place.
     */
    override fun updateRelatedVideoList(relatedVideo: Episode?) {
        relatedVideo?.let {
            relatedData = it
            if (childFragmentManager.findFragmentById(com.my.app.R.id.fl_inner_detail) is EpisodeFragment) {
                val fragment =
                    childFragmentManager.findFragmentById(com.my.app.R.id.fl_inner_detail) as EpisodeFragment
                if (fragment.type == DetailType.RELATION) {
                    fragment.updateEpisodeListAfterWatchVideo(it)
                }
            }
        }
    }

    override fun updateSuggestionVideoList(suggestionVideo: Related?) {
        // The tag check ignores case. Suggestions are not pushed when this screen was opened from
        // related content.
        if (TagNames.DETAILS_FRAGMENT.tagName.equals(tag, true) && !isFromRelatedContent)
            suggestionVideo?.let {
                suggestionData = it
                // The suggestion child is found by its tag, not by the fl_inner_detail container.
                val fragment = childFragmentManager.findFragmentByTag(TagNames.SUGGESTION_FRAGMENT.tagName)
                if (fragment is EpisodeFragment) {
                    if (fragment.type == DetailType.SUGGESTION) {
                        fragment.updateSuggestionListAfterLogin(it)
                    }
                }

            }
    }

    private var controllerMarginTop: Int? = null

    /**
     * Returns the host activity, so this is null whenever the fragment is detached.
     */
    override fun getContext(): Context? {
        return activity
    }

    override fun showError(error: Throwable) {
        showErrorDialog(error)
    }

    /**
     * Only an EpisodeFragment of type EPISODE is refreshed. Other children keep their list, but
     * episodeData is still updated.
     */
    override fun updateEpisodeList(episode: Episode?) {
        episode?.let {
            episodeData = it
            val fragment =
                childFragmentManager.findFragmentById(com.my.app.R.id.fl_inner_detail)
            if (fragment is EpisodeFragment) {
                fragment.type?.let {
                    if (it == DetailType.EPISODE)
                        fragment.updateEpisodeListAfterWatchVideo(episode)
                }
            }
        }
    }

    private fun handleEpisodeData(data: HashMap<Boolean, Episode?>?) {
        if (isAdded) {
            if (data != null) {
                // a true first key leaves the current state untouched
                if (data.keys.isNotEmpty() && data.keys.elementAt(0)) {
                    return
                }
                // A non-null but empty map clears neither the flag nor the progress view. Only the
                // first value is used.
                if (data.values.isNotEmpty()) {
                    setEpisodeList(data.values.elementAt(0), true)
                    if (childFragmentManager.findFragmentById(com.my.app.R.id.fl_inner_detail) is InnerDetailsFragment) {
                        val fragment =
                            childFragmentManager.findFragmentById(com.my.app.R.id.fl_inner_detail) as InnerDetailsFragment
                        fragment.handleEpisodeData(data.values.elementAt(0)?.items)
                    } else if (childFragmentManager.findFragmentById(com.my.app.R.id.fl_inner_detail) is EpisodeFragment) {
                        val fragment =
                            childFragmentManager.findFragmentById(com.my.app.R.id.fl_inner_detail) as EpisodeFragment
                        fragment.handleClickEpisodeGroup(data.values.elementAt(0))
                    }
                    isLoadEpisode = false
                    checkFullData()
                }
            } else {
                isLoadEpisode = false
                checkFullData()
            }
        }
    }

    private fun handleRelatedData(data: HashMap<Boolean, Episode?>?) {
        if (isAdded) {
            if (data != null) {
                // a true first key leaves the current state untouched
                if (data.keys.isNotEmpty() && data.keys.elementAt(0)) {
                    return
                }
                if (data.values.isNotEmpty()) {
                    setRelatedList(data.values.elementAt(0), true)
                    if (childFragmentManager.findFragmentById(com.my.app.R.id.fl_inner_detail) is InnerDetailsFragment) {
                        val fragment =
                            childFragmentManager.findFragmentById(com.my.app.R.id.fl_inner_detail) as InnerDetailsFragment
                        fragment.handleRelatedData(data.values.elementAt(0)?.items)
                    }
                    isLoadRelated = false
                    checkFullData()
                }
            } else {
                isLoadRelated = false
                checkFullData()
            }
        }
    }

    /**
     * Content is revealed only after both the episode and the related loads have finished, in
     * either order. requireView throws if the view is gone.
     */
    private fun checkFullData() {
        if (!isLoadEpisode && !isLoadRelated) {
            val rlProgress: ProgressRelativeLayout? =
                requireView().findViewById(R.id.progress_loading)
            rlProgress?.showContent()
        }
    }

    private fun handleSuggestionData(data: Related?) {
        if (isAdded) {
            // Stored before the null check, so a null result clears any earlier suggestions.
            suggestionData = data
            if (data != null) {
                if (childFragmentManager.findFragmentById(com.my.app.R.id.fl_inner_detail) is InnerDetailsFragment) {
                    val fragment =
                        childFragmentManager.findFragmentById(com.my.app.R.id.fl_inner_detail) as InnerDetailsFragment
                    fragment.handleSuggestionData(suggestionData?.items)
                }
            }
        }
    }

    /**
     * Each block fades in and slides from 150px to the right over 200 ms. All the animations run
     * at the same time.
     */
    private fun animationWhenOpenDetail() {
        ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.im_title_card), "alpha", 0f, 1f)
            .setDuration(200).start()
        ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.im_title_card), "translationX", 150f, 0f)
            .setDuration(200).start()


        ObjectAnimator.ofFloat(requireView().findViewById<ConstraintLayout>(R.id.clInfo), "alpha", 0f, 1f).setDuration(200)
            .start()
        ObjectAnimator.ofFloat(requireView().findViewById<ConstraintLayout>(R.id.clInfo), "translationX", 150f, 0f)
            .setDuration(200).start()


        ObjectAnimator.ofFloat(requireView().findViewById<FrameLayout>(R.id.fl_inner_detail), "alpha", 0f, 1f)
            .setDuration(200).start()
        ObjectAnimator.ofFloat(requireView().findViewById<FrameLayout>(R.id.fl_inner_detail), "translationX", 150f, 0f)
            .setDuration(200).start()


        // A master banner uses the blur overlay in place of the banner container.
        if (!isMasterBanner) {
            ObjectAnimator.ofFloat(
                requireView().findViewById<ConstraintLayout>(R.id.ll_detail_banner_container),
                "alpha",
                0f,
                1f
            ).setDuration(200).start()
            ObjectAnimator.ofFloat(
                requireView().findViewById<ConstraintLayout>(R.id.ll_detail_banner_container),
                "translationX",
                150f,
                0f
            ).setDuration(200).start()
        } else {
            // Made visible first, because animating alpha does not change visibility.
            requireView().findViewById<View?>(R.id.v_blur)?.visibility = View.VISIBLE
            ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.v_blur), "alpha", 0f, 1f)
                .setDuration(200).start()
            ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.v_blur), "translationX", 150f, 0f)
                .setDuration(200).start()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }


    var needLogin = false
    /**
     * Dialog confirm. When needLogin is set it opens the account view, otherwise it shows the
     * payment dialog for this content id.
     */
    override fun OK() {
        if (needLogin) {
            (activity as? MainActivity)?.checkIsCurrentMainSearch()
            (activity as? MainActivity)?.navigateToAccountView(object :
                AccountFragment.AccountCallBack {
                override fun updateLogoutStatus(isLoggedOut: Boolean, isFromRegister: Boolean?) {
                    super.updateLogoutStatus(isLoggedOut, isFromRegister)
                }

                override fun DpadLeft() {
                    activity?.supportFragmentManager?.popBackStack()
                    (activity as? MainActivity)?.closeAccountView()
                }

                override fun Logout() {

                }

                override fun reload() {

                }

                override fun navigateMenu(any: Any) {
                }

                override fun logoutStatus(isSuccess: Boolean, isFromRegister: Boolean?) {
                    (activity as? MainActivity)?.closeAccountView()
                    if (isSuccess) {
                        // Tells the host activity to return home.
                        val intent = Intent()
                        intent.putExtra("open", "back_home")
                        activity?.setResult(Activity.RESULT_OK, intent)
                        checkFocus(false)
                    }
                }

            }, false)
        } else {
            paymentFragment = PaymentFragment_new().newInstance()
            paymentFragment?.setCurrentPage("Video Intro")
            paymentFragment?.setContentId(id)
            paymentFragment?.setPaymentCallback(object : PaymentFragment_new.PaymentCallBack {
                override fun paymentSuccess(any: Any) {
                    // Flags the details for a refresh after purchase. This relies on mContext
                    // having been set in onAttach.
                    PreferencesUtils.putBoolean(
                        mContext!!,
                        "needupdatedetails",
                        true
                    )
                }

                override fun paymentError(any: Any) {
                }

            })
            activity?.let {
                paymentFragment?.show(
                    it.supportFragmentManager,
                    TagNames.PAYMENT_DIALOG.tagName
                )
            }
        }
    }


    /**
     * Order matters: clInfo is shown before the animation starts, and the inner fragment receives
     * its data before it is committed.
     */
    private fun init() {
        requireView().findViewById<ConstraintLayout?>(R.id.clInfo)?.visibility = View.VISIBLE

        animationWhenOpenDetail()
        val innerDetailsFragment =
            InnerDetailsFragment.newInstance(episodeIdInfo, controllerMarginTop)
        innerDetailsFragment.setEpisodeInfo(episodeInfo)
        innerDetailsFragment.setDetails(details)
        innerDetailsFragment.setLinkPlayVod(linkPlayVod)

        // if the another fragment is exist, it will replace the fragment by InnerDetailsFragment
        if (isAdded) {
            // Unlike the suggestion check, this tag comparison is case-sensitive. The tag chosen
            // also keys the back stack entry.
            val tagInnerFragment =
                if (TagNames.RELATED_DETAIL_FRAGMENT.tagName.equals(tag)) TagNames.RELATED_INNER_DETAIL_FRAGMENT.tagName else TagNames.INNER_DETAIL_FRAGMENT.tagName
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(com.my.app.R.id.fl_inner_detail, innerDetailsFragment, tagInnerFragment)
            // Back then restores the child that was previously in fl_inner_detail.
            transaction.addToBackStack(tagInnerFragment)
            transaction.commit()
        }

        details?.let {
            activity?.let { ctx ->
                if (GeneralUtils.isValidGlideContext(ctx)) {
                    Glide.with(ctx).load(it.images?.title_card_dark)
                        .into(requireView().findViewById<ImageView>(R.id.im_title_card))
                }
            }
            requireView().findViewById<TextView?>(R.id.txt_rating)?.text = it.ratingFormat
            requireView().findViewById<CustomRatingBar?>(R.id.rb_rating)?.visibility = View.VISIBLE
            requireView().findViewById<CustomRatingBar?>(R.id.rb_rating)?.rating =
                it.avg_rate.toFloat()
            DetailInfoUtils.handleDetailInfoView(requireContext(), binding, it)
            setVipTag(it.itemPremium, it.is_premium_display)
        }

        linkPlayVod?.let {
            requireView().findViewById<TextView?>(R.id.txt_views)?.text =
                getString(R.string.view_format, it.viewFormat)
        }
    }

    /**
     * Any null argument leaves its field as it is. The rating bar is shown only when a value is
     * given.
     */
    private fun setVideoInfoCounting(
        viewFormat: String?,
        ratingFormat: String?,
        ratingValue: Float?
    ) {
        viewFormat?.let {
            requireView().findViewById<TextView?>(R.id.txt_views)?.text =
                getString(R.string.view_format, it)
        }
        ratingFormat?.let {
            requireView().findViewById<TextView?>(R.id.txt_rating)?.text = it
        }

        ratingValue?.let {
            requireView().findViewById<CustomRatingBar?>(R.id.rb_rating)?.visibility = View.VISIBLE
            requireView().findViewById<CustomRatingBar?>(R.id.rb_rating)?.rating = it
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
