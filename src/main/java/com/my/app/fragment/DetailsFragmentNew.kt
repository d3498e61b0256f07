/*
 * Shows the detail screen of one content item, either as the main detail view or as a related
 * detail stacked above it; the fragment tag tells the two roles apart. About 100 ms after
 * onViewCreated the id is resolved and DetailsViewModel loads the item. LiveData observers then
 * pass detail, play-link, episode, related and suggestion results to handlers that fill the
 * header, place an InnerDetailsFragment in fl_inner_detail and cache the lists. Public
 * handle*Event methods push list, audio/subtitle or restriction pages onto the child back stack,
 * and back and D-pad keys pop them. A trailer player can replace the banner image for a while.
 */
package com.my.app.fragment

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.SegmentManager
import com.my.app.commons.MessageUtils
import com.my.app.commons.PreferencesUtils
import com.my.app.customview.CustomRatingBar
import com.my.app.customview.CustomToast
import com.my.app.databinding.DetailsFragmentNewBinding
import com.my.app.enums.NavigateMenuType
import com.my.app.enums.RibbonItemType
import com.my.app.enums.TagNames
import com.my.app.enums.TagNames.DETAILS_FRAGMENT
import com.my.app.enums.TagNames.EPISODE_FRAGMENT
import com.my.app.enums.TagNames.RELATED_DETAIL_FRAGMENT
import com.my.app.enums.TagNames.SOUND_AND_SUBTITLE_FRAGMENT
import com.my.app.enums.TagNames.SUGGESTION_FRAGMENT
import com.my.app.enums.TagNames.TITLE_RESTRICTION_FRAGMENT
import com.my.app.fragment.base.BaseActivity
import com.my.app.fragment.base.BaseFragment
import com.my.app.fragment.detail.DetailUpdateViewModel
import com.my.app.fragment.detail.DetailsViewModel
import com.my.app.fragment.detail.IDetailsContact
import com.my.app.fragment.episode.DetailType
import com.my.app.fragment.episode.EpisodeFragment
import com.my.app.fragment.innerDetail.IKeyDownHandle
import com.my.app.fragment.innerDetail.InnerDetailsFragment
import com.my.app.fragment.kidRestriction.TitleRestrictionFragment
import com.my.app.fragment.payment.paymentRequest.IPaymentRequestPermissionCallback
import com.my.app.fragment.payment.paymentRequest.PaymentRequestPermissionDialog
import com.my.app.fragment.soundAndSubtitle.SoundAndSubtitleFragment
import com.my.app.holder.DetailInfoUtils
import com.my.app.interfaces.IHandleResultAction
import com.my.app.interfaces.IItemOnClick
import com.my.app.model.common.CommonErrorResponse
import com.my.app.model.detailvod.Details
import com.my.app.model.related.Related
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.model.ribbon.details.ProgressItem
import com.my.app.payment.PaymentFragment_new
import com.my.app.player.lib.DRMExoPlayer
import com.my.app.player.rest.model.Episode
import com.my.app.player.rest.model.Item
import com.my.app.player.rest.model.detailcontent.LinkPlayVod
import com.my.app.segmentInfo.SegmentData
import com.my.app.segmentInfo.SegmentTrackingFlow
import com.my.app.utils.GeneralUtils
import com.my.app.viewmodel.MainViewModel
import com.my.app.viewmodel.promotion.PromotionNavigation
import com.my.app.viewmodel.promotion.PromotionNavigationController
import com.vlonjatg.progressactivity.ProgressRelativeLayout

/**
 * Implements IDetailsContact.IView so DetailUpdateViewModel can push refreshed data back through
 * the update*Result overrides. IItemOnClick lets the pushed EpisodeFragment pages report
 * selections to onClickItem. The IsVipAlertDialog callback arrives through OK and Cancel.
 */
@SuppressLint("SetTextI18n")
class DetailsFragmentNew : BaseFragment(), IDetailsContact.IView, IItemOnClick,
    IsVipAlertDialog.CallBack {

    companion object {
        /**
         * Passed as the request code to navigateToAccountView in OK(). requestPayment's
         * non-voucher login path passes the same number as a literal.
         */
        private const val DETAIL_REQUEST_CODE: Int = 1405
        /**
         * Holds the same key string that the companion newInstance and onViewCreatedDelayed write
         * out literally, so the episode id is written and read under one key.
         */
        const val EPISODE_ID_INFO = "com.vieon.tv.args.ESPISODE_ID_INFO"
        private val REQUEST_URL = MainActivity.OPEN_HOME

        /**
         * Builds a details fragment whose arguments always carry the content id. The episode id,
         * the recent-watch flag and the warning tag are added only when not null. onCreate and
         * onViewCreatedDelayed read them back under the same keys. The click listener is set as a
         * plain field, not in the bundle, so it is not part of the saved arguments.
         */
        fun newInstance(
            onItemViewClickedListener: OnItemViewClickedListener?,
            id: String?,
            episodeId: String? = null,
            isFromRecentWatch: Boolean? = null,
            warningTag: String? = null
        ): DetailsFragmentNew {
            val args = Bundle()
            val detailsFragment = DetailsFragmentNew()
            args.putString("id", id)
            // Null values are skipped, so a missing key reads back as null from getString and as
            // false from getBoolean.
            episodeId?.run {
                args.putString("com.vieon.tv.args.ESPISODE_ID_INFO", this)
            }
            isFromRecentWatch?.run {
                args.putBoolean("com.vieon.tv.args.PASSING_DATA_KEY", this)
            }
            warningTag?.run {
                args.putString("com.vieon.tv.args.DATA_INFO", this)
            }
            // onViewCreated clears this listener again unless the fragment is tagged as the main
            // details fragment.
            detailsFragment.onItemViewClickedListener = onItemViewClickedListener
            detailsFragment.arguments = args
            return detailsFragment
        }
    }

    /**
     * Trailer player shown in video_view_intro. It is public so a caller can hand over an already
     * playing player before initPlayer runs, and releasePlayer sets it back to null after
     * releasing it.
     */
    var playerPreviewVideo: SimpleExoPlayer? = null
    /**
     * Source of playerPreviewVideo in handlePlayPreviewVideo. releasePlayer calls its own
     * releasePlayer after the trailer player is released.
     */
    private var drmExoPlayer: DRMExoPlayer? = null

    /**
     * Activity-scoped models, so trailer state, selected audio and subtitle, the VIP and
     * permission flags and the detail id are shared with MainActivity and other fragments. They
     * are obtained in onViewCreated only while an activity is attached.
     */
    private var mainViewModel: MainViewModel? = null
    private var detailsViewModel: DetailsViewModel? = null
    /**
     * Created for this fragment with this as its view, so its results come back through the
     * IDetailsContact.IView overrides. onDestroyView sets it to null, and every later refresh call
     * on it then does nothing.
     */
    private var detailUpdateViewModel: DetailUpdateViewModel? = null

    private var binding: DetailsFragmentNewBinding? = null
    private var mContext: Context? = null

    /**
     * Set when a login was made from this screen. In onDestroyView it chooses which main-view
     * reload MainActivity is asked for.
     */
    private var implementLogin = false
    var isFromPlayerExpandCardContent: Boolean = false
    /**
     * When true, checkReloadData runs the full post-login reload instead of a plain update.
     * reloadDataAfterLoginSuccess clears it.
     */
    var refreshLoginData: Boolean = false
        private set
    /**
     * Pending-request flags set by initOtherData and cleared when the matching result is handled.
     * checkFullData hides the loading view only when both are false.
     */
    var isLoadRelated: Boolean = false
    var isLoadEpisode: Boolean = false

    /**
     * Time of the last accepted key-down in dispatchKeyEvent, used for its 200 ms debounce.
     * setLastActionTime lets callers start that window from outside.
     */
    private var lastActionTime: Long = 0
    /**
     * Details of the selected episode. While set, getVODId, getVODGroupId and getVODTitle prefer
     * it over details.
     */
    private var episodeInfo: Details? = null
    /**
     * Episode id passed to getData, updateData and the InnerDetailsFragment. It is read from the
     * arguments and can be replaced by handleEpisodeUpdateInfo.
     */
    private var episodeIdInfo: String? = null
    /**
     * Top margin given to every inner page this fragment pushes. The layout listener in updateUI
     * overwrites it with the bottom edge of clInfo plus a small gap.
     */
    private var controllerMarginTop: Int? =
        this.activity?.resources?.getDimensionPixelSize(R.dimen.detail_inner_margin_top)
    var onItemViewClickedListener: OnItemViewClickedListener? = null

    /**
     * Deep copies of the loaded items. initOtherData skips the network request for a list that is
     * already filled, for example from the arguments of the instance newInstance.
     */
    var listEpisode: ArrayList<Item>? = null
    var listRelated: ArrayList<Item>? = null

    /**
     * Sets both the local login flag and refreshLoginData. refreshLoginData is also copied to
     * whatever fragment is tagged as the related detail in the activity's fragment manager, which
     * can be this same instance.
     */
    fun setImplementLogin(implementLogin: Boolean) {
        this.implementLogin = implementLogin
        refreshLoginData = implementLogin
        // Propagate the login refresh flag to the related-content details screen, if shown
        val fragment = activity?.supportFragmentManager
            ?.findFragmentByTag(TagNames.RELATED_DETAIL_FRAGMENT.tagName)
        (fragment as? DetailsFragmentNew)?.refreshLoginData = implementLogin
    }

    /**
     * Clears only implementLogin. refreshLoginData keeps its value, so a pending post-login reload
     * still happens through checkReloadData.
     */
    fun resetImplementLogin() {
        implementLogin = false
    }

    /**
     * When true, onDestroyView skips the main-view reload after a login made here.
     */
    fun setExistRelatedContent(isExist: Boolean) {
        existRelatedContent = isExist
    }

    /**
     * Merges one page of items into listEpisode. isNew true replaces the list and false appends to
     * it; for example, pages of 10 and 10 with false give 20 items, and a later page of 5 with
     * true leaves 5. episodeData is replaced only when the new page has items, so an empty page
     * keeps the previous metadata.
     */
    fun setEpisodeList(episodeData: Episode?, isNew: Boolean) {
        if (null == listEpisode) {
            listEpisode = ArrayList<Item>()
        }
        if (episodeData?.items != null && episodeData.items!!.isNotEmpty()) {
            this.episodeData = episodeData
        }
        episodeData?.items?.also {
            // Deep copy of the items through a JSON round trip
            val listEpisodeClone: ArrayList<Item>? =
                Gson().fromJson(Gson().toJson(episodeData.items), object :
                    TypeToken<ArrayList<Item>>() {}.type)
            // A null result from Gson leaves the list untouched, even when isNew asks for a
            // replacement.
            if (listEpisodeClone != null) {
                if (isNew) {
                    listEpisode?.clear()
                }
                listEpisode?.addAll(listEpisodeClone)
            }
        }
    }

    /**
     * Used when the screen is opened from an expanded card that already owns a playing trailer.
     * The existing player is attached to this fragment's PlayerView instead of creating a new one.
     * Nothing happens unless isFromPlayerExpandCardContent is set and a player was handed in. It
     * is called from onViewCreatedDelayed after getData.
     */
    fun initPlayer() {
        if (isFromPlayerExpandCardContent && playerPreviewVideo != null) {
            view!!.findViewById<PlayerView>(R.id.video_view_intro)?.visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.v_blur)?.visibility = View.VISIBLE
            view!!.findViewById<ConstraintLayout>(R.id.ll_detail_banner_container)?.visibility = View.GONE
            // The player renders into the TextureView inside the PlayerView layout, so that
            // surface is attached explicitly before the PlayerView is given the player.
            playerPreviewVideo?.setVideoTextureView(
                view!!.findViewById<PlayerView>(R.id.video_view_intro)
                    ?.findViewById<TextureView>(R.id.texture_view)
            )
            // false tells observers of isFinishPlayTrailer that a trailer is now playing. The end
            // and error paths below post true again.
            mainViewModel?.isFinishPlayTrailer?.postValue(false)
            view!!.findViewById<PlayerView>(R.id.video_view_intro)?.player = playerPreviewVideo
            // Only the warning tag from the arguments is passed. setShowPlayerController then
            // shows the age-label controller only when that tag is non-empty.
            setShowPlayerController(warningTag)
            playerPreviewVideo?.playWhenReady = true
            // On a natural end the banner returns and isDonePlayPreviewFirstTime keeps
            // handlePlayPreviewVideo from starting the trailer again. On an error the banner
            // returns but that flag stays false.
            playerPreviewVideo?.addListener(object : Player.EventListener {
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    if (playbackState == Player.STATE_ENDED) {
                        playerPreviewVideo?.stop()
                        view!!.findViewById<PlayerView>(R.id.video_view_intro)?.visibility = View.GONE
                        view!!.findViewById<ConstraintLayout>(R.id.ll_detail_banner_container)?.visibility =
                            View.VISIBLE
                        mainViewModel?.isFinishPlayTrailer?.postValue(true)
                        isDonePlayPreviewFirstTime = true
                        // Passes isFinishPlayer true, so the flag is posted once more. isDestroyed
                        // is false, so releasePlayer also redraws the banner through
                        // initBackgroundImage(false).
                        releasePlayer(isDestroyed = false, isFinishPlayer = true)
                    }
                }

                override fun onPlayerError(error: ExoPlaybackException) {
                    view!!.findViewById<ConstraintLayout>(R.id.ll_detail_banner_container)?.visibility =
                        View.VISIBLE
                    mainViewModel?.isFinishPlayTrailer?.postValue(true)
                    releasePlayer(isDestroyed = false, isFinishPlayer = true)
                }
            })
        }
    }

    /**
     * Detaches the trailer from the TextureView, surface and PlayerView before releasing it, so
     * the views no longer point at a released player. The DRM holder is released next and the
     * video view is hidden. isFinishPlayer posts isFinishPlayTrailer true. isDestroyed skips
     * initBackgroundImage, which uses requireView. A second call finds both players null and only
     * repeats the view updates.
     */
    private fun releasePlayer(isDestroyed: Boolean, isFinishPlayer: Boolean) {
        playerPreviewVideo?.run {
            stop()
            playerPreviewVideo?.clearVideoTextureView(
                view!!.findViewById<PlayerView>(R.id.video_view_intro)
                    ?.findViewById<TextureView>(R.id.texture_view)
            )
            playerPreviewVideo?.setVideoTextureView(null)
            playerPreviewVideo?.setVideoSurfaceHolder(null)
            view!!.findViewById<PlayerView>(R.id.video_view_intro)?.player = null
            release()
        }
        playerPreviewVideo = null

        drmExoPlayer?.run {
            releasePlayer()
        }
        drmExoPlayer = null

        view!!.findViewById<PlayerView>(R.id.video_view_intro)?.visibility = View.GONE
        if (isFinishPlayer) {
            mainViewModel?.isFinishPlayTrailer?.postValue(true)
        }
        if (!isDestroyed) { // init background image if player hasn't destroyed yet
            initBackgroundImage(false)
        }
    }

    /**
     * Same merge rules as setEpisodeList, applied to listRelated and relatedData.
     */
    fun setRelatedList(relatedData: Episode?, isNew: Boolean) {
        if (null == listRelated) {
            listRelated = ArrayList<Item>()
        }
        if (relatedData?.items != null && relatedData.items!!.isNotEmpty()) {
            this.relatedData = relatedData
        }
        relatedData?.items?.also {
            // Deep copy of the items through a JSON round trip
            val listRelatedClone: ArrayList<Item>? =
                Gson().fromJson(Gson().toJson(relatedData.items), object :
                    TypeToken<ArrayList<Item>>() {}.type)
            if (listRelatedClone != null) {
                if (isNew) {
                    listRelated?.clear()
                }
                listRelated?.addAll(listRelatedClone)
            }
        }
    }

    /**
     * Instance-level builder, separate from the companion one, that passes preloaded episode and
     * related lists as parcelable arguments. onViewCreated reads them into listEpisode and
     * listRelated so initOtherData can skip fetching. The receiver's own state is not used, so any
     * instance can call it.
     */
    fun newInstance(
        onItemViewClickedListener: OnItemViewClickedListener,
        id: String,
        listEpisode: List<Item>?,
        listRelated: List<Item>?,
    ): DetailsFragmentNew {
        val bundle = Bundle()
        val fragment = DetailsFragmentNew()
        bundle.putString("id", id)
        // The casts require the caller's lists to be ArrayList instances; any other List
        // implementation throws ClassCastException here.
        bundle.putParcelableArrayList("listEpisode", listEpisode as ArrayList<Item>?)
        bundle.putParcelableArrayList("listRelated", listRelated as ArrayList<Item>?)
        fragment.onItemViewClickedListener = onItemViewClickedListener
        fragment.arguments = bundle
        return fragment
    }

    /**
     * When true, suggestion results are ignored and reloadDataAfterLoginSuccess does not request a
     * suggestion refresh.
     */
    var isFromRelatedContent: Boolean = false
    /**
     * Set through setExistRelatedContent and read only in onDestroyView.
     */
    private var existRelatedContent: Boolean = false

    var isFromRecentWatch: Boolean? = null
        private set
    private var warningTag: String? = null
    /**
     * In master banner mode the banner image stays hidden, showBlurView does nothing, and
     * animationWhenOpenDetail fades in v_blur instead of the banner.
     */
    var isMasterBanner: Boolean = false
    /**
     * Read only in updateUI, where it sizes the banner container by percent.
     */
    var fromMasterBanner: Boolean = false
    var isOffSound: Boolean = false
    /**
     * Copied from MainViewModel in the delayed start. It decides whether OK() opens login or
     * payment.
     */
    private var needLogin: Boolean = false
    /**
     * Login state when the fragment was created. handleSoundAndSubtitleEvent compares it with the
     * current state to drop saved audio and subtitle choices after a login.
     */
    private var isLoginBefore: Boolean? = null
    /**
     * Start with MainViewModel's values and are then overwritten by every play link that
     * handleLinkPlayVodData or updateDataDetailResult accepts.
     */
    var is_vip: Int? = null
    var permission: Int? = null
    private var paymentFragment: PaymentFragment_new? = null
    var factory: DrawableCrossFadeFactory =
        DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
    /**
     * Content id for all loads. It stays empty until the delayed block in onViewCreated resolves
     * it, and handleEpisodeUpdateInfo can replace it.
     */
    var id: String = ""

    /**
     * Set by handleDetailData and updateDataResult. Most handlers act only when it is non-null.
     */
    var details: Details? = null
    /**
     * Last accepted play-link info. handleSoundAndSubtitleEvent needs it and does nothing while it
     * is null.
     */
    private var linkPlayVod: LinkPlayVod? = null
    /**
     * Gate checked by every observer. onClickItem clears it when it opens a suggestion, so this
     * instance stops handling results meant for the new detail. resetActive sets it again.
     */
    var active: Boolean = false

    var episodeData: Episode? = null
    var relatedData: Episode? = null

    var suggestionData: Related? = null

    /**
     * Clears the selected episode here and in the inner details page whose tag matches this
     * fragment's role. getVODId and its siblings then fall back to details.
     */
    private fun resetEpisodeInfo() {
        episodeIdInfo = null
        episodeInfo = null
        if (TagNames.RELATED_DETAIL_FRAGMENT.tagName.equals(this.tag, true)) {
            val fragment =
                childFragmentManager.findFragmentByTag(TagNames.RELATED_INNER_DETAIL_FRAGMENT.tagName)
            if (fragment is InnerDetailsFragment) {
                fragment.resetEpisodeInfo()
            }
        } else if (TagNames.DETAILS_FRAGMENT.tagName.equals(this.tag, true)) {
            val fragment =
                childFragmentManager.findFragmentByTag(TagNames.INNER_DETAIL_FRAGMENT.tagName)
            if (fragment is InnerDetailsFragment) {
                fragment.resetEpisodeInfo()
            }
        }
    }

    /**
     * getBoolean returns false for a missing key, so isFromRecentWatch ends up false rather than
     * null whenever arguments exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // GET DATA FROM PREVIOUS SCREEN
        isFromRecentWatch = arguments?.getBoolean("com.vieon.tv.args.PASSING_DATA_KEY")
        // Remembered so handleSoundAndSubtitleEvent can tell that a login happened after creation.
        isLoginBefore = PreferencesUtils.isLogin(activity)
        warningTag = arguments?.getString("com.vieon.tv.args.DATA_INFO")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The binding is kept so init can let DetailInfoUtils fill the info block through it.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.details_fragment_new,
            container,
            false
        )
        return binding?.root
    }

    /**
     * Observers are registered at once, but the data load waits 100 ms in a posted block. updateUI
     * runs synchronously before that block fires.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.let {
            mainViewModel = ViewModelProvider(it).get(MainViewModel::class.java)
            detailsViewModel = ViewModelProvider(it).get(DetailsViewModel::class.java)
            detailUpdateViewModel = DetailUpdateViewModel(this)
        }
        // HANDLE UPDATE UI
        registerObserver()
        // Handler() binds to the main looper here. The block runs 100 ms later and does not check
        // isAdded itself; onViewCreatedDelayed does that before loading.
        Handler().postDelayed({

            context?.let {
                // Sets the root width to 75% of the physical screen width, for example 1920 px
                // gives 1440 px.
                binding?.root?.layoutParams?.width =
                    (Resources.getSystem().displayMetrics.widthPixels * 0.75).toInt()
            }
            episodeData = null
            // LOAD DETAIL
            id = arguments?.getString("id") ?: String()
            if (id.isEmpty()) {
                id = mainViewModel?.detailId ?: String()
            }
            // Only the instance newInstance writes these keys. For fragments built any other way,
            // both lists become null here.
            listEpisode =
                arguments?.getParcelableArrayList("listEpisode")
            listRelated =
                arguments?.getParcelableArrayList("listRelated")
            is_vip = mainViewModel?.isVip
            permission = mainViewModel?.permission
            // Only the main details fragment keeps the click listener; every other tag drops it.
            if (!TagNames.DETAILS_FRAGMENT.tagName.equals(this.tag, true)) {
                onItemViewClickedListener = null
            }
            is_vip = mainViewModel?.isVip
            permission = mainViewModel?.permission
            // isNeedLogin is read as strictly true, so a null value counts as no login needed.
            needLogin = mainViewModel?.isNeedLogin == true
            onViewCreatedDelayed()
        }, 100L)

        updateUI()
    }

    var isDonePlayPreviewFirstTime: Boolean = false

    /**
     * Re-reads the id only when the argument is non-empty, so an id taken from MainViewModel is
     * kept. getData runs only while the fragment is attached and the activity is not finishing.
     * Any exception in this step is caught and ignored.
     */
    private fun onViewCreatedDelayed() {
        try {
            arguments?.getString("id")?.takeIf { it.isNotEmpty() }?.run {
                id = this
            }
            episodeIdInfo = arguments?.getString("com.vieon.tv.args.ESPISODE_ID_INFO")
            if (isAdded && activity?.isFinishing == false) {
                getData()
            }
            initPlayer()
        } catch (ignored: Exception) {
        }
    }

    /**
     * In master banner mode the banner container is sized to 74.4% of its constraint space in both
     * width and height. Every mode then registers a layout listener on the info block.
     */
    private fun updateUI() {
        if (fromMasterBanner) {
            val params = view!!.findViewById<ConstraintLayout>(R.id.ll_detail_banner_container).layoutParams
            if (params is ConstraintLayout.LayoutParams) {
                params.matchConstraintPercentHeight = 0.744f
            }
            if (params is ConstraintLayout.LayoutParams) {
                params.matchConstraintPercentWidth = 0.744f
            }
        }
        // Keeps the inner detail fragment's controls placed below the info block
        view!!.findViewById<ConstraintLayout>(R.id.clInfo)?.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            val bottom = v.y.toInt() + v.height + (activity?.resources?.getDimensionPixelSize(R.dimen.dp_5) ?: 10)

            // bottom is clInfo's y plus its height plus the dp_5 gap, or 10 px with no activity.
            // For example, y 200, height 300 and a 10 px gap give 510.
            if (bottom > 0) {
                controllerMarginTop = bottom
                // true when the app is not visible, this fragment is being removed, the child back
                // stack is empty, or the activity is not a BaseActivity. In those cases only
                // controllerMarginTop is stored for pages pushed later, and the current inner page
                // is not updated.
                val fragActive = (activity as? BaseActivity)?.run {
                    !this.isVisibleApp() || isRemoving || childFragmentManager.backStackEntryCount == 0
                } ?: true

                if (!fragActive) {
                    (childFragmentManager.findFragmentById(com.my.app.R.id.fl_inner_detail) as? IKeyDownHandle)?.updateMarginTop(bottom)
                }
            }
        }
    }

    /**
     * Every observer shares the same guards. active must be true and the view lifecycle must be
     * RESUMED, so a value delivered in any other state is dropped. LiveData does not deliver the
     * same value again to an observer that already received it. Nothing is registered while no
     * activity is attached.
     */
    private fun registerObserver() {
        active = true
        activity?.run {
            // Forwarded only when fl_inner_detail holds the inner details page or an episode page,
            // so results that arrive while another page is on top are skipped.
            detailsViewModel?.listEpisodeResponseHandle?.observe(
                viewLifecycleOwner, {
                    if (!active) return@observe
                    if (this@DetailsFragmentNew.viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                        if (this@DetailsFragmentNew.isAdded && (this@DetailsFragmentNew.childFragmentManager.findFragmentById(com.my.app.R.id.fl_inner_detail) is InnerDetailsFragment || this@DetailsFragmentNew.childFragmentManager.findFragmentById(com.my.app.R.id.fl_inner_detail) is EpisodeFragment)) {
                            handleEpisodeData(
                                it
                            )
                        }
                    }
                })
            // Related results are skipped by the related detail instance and whenever a page other
            // than inner details or an episode list is on top.
            detailsViewModel?.listRelatedResponseHandle?.observe(
                viewLifecycleOwner, {
                    if (!active) return@observe
                    if (this@DetailsFragmentNew.viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                        if (this@DetailsFragmentNew.isAdded) {
                            if (TagNames.RELATED_DETAIL_FRAGMENT.name == this@DetailsFragmentNew.tag) {
                                return@observe
                            }
                            (this@DetailsFragmentNew.childFragmentManager.findFragmentById(com.my.app.R.id.fl_inner_detail)).let { inner ->
                                if (!(inner is InnerDetailsFragment || inner is EpisodeFragment)) {
                                    return@observe
                                }
                            }

                            handleRelatedData(it)
                        }
                    }
                })


            // Master banner results arrive as a bare value and are wrapped with key false, so the
            // map-based handleEpisodeData applies them.
            mainViewModel?.episodeInfoForMasterBannerResponseHandle?.observe(viewLifecycleOwner
            ) {
                if (!active) return@observe
                if (this@DetailsFragmentNew.viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                    if (this@DetailsFragmentNew.isAdded && (childFragmentManager.findFragmentById(com.my.app.R.id.fl_inner_detail) is InnerDetailsFragment || childFragmentManager.findFragmentById(com.my.app.R.id.fl_inner_detail) is EpisodeFragment)) {
                        handleEpisodeData(
                            hashMapOf(Pair(false, it))
                        )
                    }
                }
            }

            // Same wrapping as the episode observer, applied to related items.
            mainViewModel?.relatedInfoForMasterBannerResponseHandle?.observe(viewLifecycleOwner
            ) { data ->
                if (!active) return@observe
                if (this@DetailsFragmentNew.viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                    if (this@DetailsFragmentNew.isAdded && (this@DetailsFragmentNew.childFragmentManager.findFragmentById(com.my.app.R.id.fl_inner_detail) is InnerDetailsFragment || this@DetailsFragmentNew.childFragmentManager.findFragmentById(com.my.app.R.id.fl_inner_detail) is EpisodeFragment)) {
                        handleRelatedData(hashMapOf(Pair(false, data)))
                    }
                }
            }

            // Suggestions are also skipped when this details screen was opened from related
            // content.
            mainViewModel?.listSuggestionsResponse?.observe(viewLifecycleOwner, {
                if (!active) return@observe
                if (this@DetailsFragmentNew.viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                    if (this@DetailsFragmentNew.isAdded) {
                        if (TagNames.RELATED_DETAIL_FRAGMENT.name == this@DetailsFragmentNew.tag) {
                            return@observe
                        }
                        if (isFromRelatedContent) return@observe
                        (this@DetailsFragmentNew.childFragmentManager.findFragmentById(com.my.app.R.id.fl_inner_detail)).let { inner ->
                            if (!(inner is InnerDetailsFragment || inner is EpisodeFragment)) {
                                return@observe
                            }
                        }

                        handleSuggestionData(it)
                    }
                }
            })

            // Stores the details and sends a detail view tracking event. Id and title come from
            // the selected episode when there is one, and is_vip 1 marks the content as SVOD, any
            // other value as AVOD.
            detailsViewModel?.detailDataResponseHandle?.observe(viewLifecycleOwner,
                { data ->
                    if (!active) return@observe
                    if (this@DetailsFragmentNew.viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                        handleDetailData(
                            data
                        )

                        val context = activity
                        if (context != null && data != null) {
                            SegmentManager(context).viewVideoDetail(
                                getVODId(),
                                getVODTitle(),
                                RibbonItemType.getRibbonTypeName(context, data.type),
                                data.title,
                                if (data.is_vip == 1) "SVOD" else "AVOD"
                            )
                        }
                    }
                })

            // A play link drives the header build: handleLinkPlayVodData ends in initMovie.
            detailsViewModel?.linkPlayerVodResponseHandle?.observe(viewLifecycleOwner,
                { data ->
                    if (!active) return@observe
                    if (this@DetailsFragmentNew.viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                        handleLinkPlayVodData(
                            data
                        )
                    }
                })

            // Episode results are not filtered by the page on top, unlike the list observers
            // above.
            detailsViewModel?.episodeDataResponseHandle?.observe(viewLifecycleOwner,
                {
                    if (!active) return@observe
                    if (this@DetailsFragmentNew.viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                        handleEpisodeData(
                            it
                        )
                    }
                })

            // Carries a new content id and episode id; either part may be null.
            detailsViewModel?.updateEpisodeInfoHandle?.observe(viewLifecycleOwner,
                { it ->
                    if (!active) return@observe
                    if (this@DetailsFragmentNew.viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                        handleEpisodeUpdateInfo(
                            it
                        )
                    }
                })

            // Refreshes view count, rating and favorite state while the fragment is attached.
            detailsViewModel?.updatePlayerVodResponseHandle?.observe(viewLifecycleOwner) {
                if (!active) return@observe
                if (this@DetailsFragmentNew.viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                    updateVodInfo(
                        it
                    )
                }
            }

            detailsViewModel?.getErrorResponseHandle()?.observe(viewLifecycleOwner, {
                if (!active) return@observe
                if (this@DetailsFragmentNew.viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                    // Only the first value of the error map is shown.
                    val error = it?.values?.elementAt(0)
                    showErrorDialog(error)
                }
            })
        }
    }

    /**
     * Runs from onDestroyView before super, while viewLifecycleOwner can still be read.
     */
    private fun unregisterObserver() {
        mainViewModel?.listEpisodeForMasterBannerRespone?.removeObservers(viewLifecycleOwner)
        mainViewModel?.listRelatedForMasterBannerRespone?.removeObservers(viewLifecycleOwner)
        mainViewModel?.listSuggestionsResponseHandle?.removeObservers(viewLifecycleOwner)
        detailsViewModel?.detailDataResponseHandle?.removeObservers(viewLifecycleOwner)
        detailsViewModel?.linkPlayerVodResponseHandle?.removeObservers(viewLifecycleOwner)
        detailsViewModel?.updatePlayerVodResponseHandle?.removeObservers(viewLifecycleOwner)
        detailsViewModel?.getErrorResponseHandle()?.removeObservers(viewLifecycleOwner)
    }

    /**
     * Runs for every accepted play link. It stores the movie, rebuilds the header and inner page,
     * shows the banner, and then loads the lists 100 ms later, after the inner page transaction
     * from init has had time to run.
     */
    private fun initMovie(movie: Details) {
        details = movie
        contentId = movie.id
        init()
        initBackgroundImage(true)
        Handler().postDelayed({ initOtherData() }, 100)
    }

    /**
     * Id of the movie given to initMovie. The watch buttons use it as a fallback play id and to
     * request episode and related lists.
     */
    private var contentId: String? = null

    /**
     * isInit true is the first draw after data arrives. With a card trailer already playing, the
     * banner stays hidden then. Later calls from releasePlayer pass false and restore the banner.
     * Master banner mode always hides it. Example: isFromPlayerExpandCardContent true and isInit
     * true take the else branch, while isInit false shows the banner.
     */
    private fun initBackgroundImage(isInit: Boolean) {
        details?.let { details ->
            if (!isMasterBanner && (!isFromPlayerExpandCardContent || !isInit)) {
                requireView().findViewById<ConstraintLayout>(R.id.ll_detail_banner_container)?.visibility =
                    View.VISIBLE
                activity?.let { activity ->
                    requireView().findViewById<ImageView>(R.id.ivBG)
                        ?.setBackgroundColor(ContextCompat.getColor(activity, R.color.black))
                }
                // Loads the hot thumbnail with center crop, the cross-fade factory and full disk
                // caching.
                requireView().findViewById<ImageView>(R.id.img_detail_banner)?.let { bannerView ->
                    Glide.with(this)
                        .load(details.images?.thumbnail_hot_v4_ntc)
                        .centerCrop()
                        .transition(DrawableTransitionOptions.withCrossFade(factory!!))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(bannerView)
                }
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.ll_detail_banner_container)?.visibility =
                    View.GONE
            }
        }
    }

    /**
     * When both lists were preloaded, the cached data is replayed and loading is hidden at once.
     * Otherwise each missing list is requested and its pending flag set, so checkFullData waits
     * for it. The related detail instance never requests related items or suggestions, which
     * leaves its related flag false.
     */
    private fun initOtherData() {
        details?.let { details ->
            if (!listEpisode.isNullOrEmpty()
                && !listRelated.isNullOrEmpty()
            ) {
                handleEpisodeData(hashMapOf(false to episodeData))
                handleRelatedData(hashMapOf(false to relatedData))
                requireView().findViewById<ProgressRelativeLayout>(R.id.progress_loading)?.showContent()
            } else {
                if (listEpisode.isNullOrEmpty()) {
                    detailsViewModel?.getListEpisode(details.itemId, false, false)
                    isLoadEpisode = true
                } else {
                    handleEpisodeData(hashMapOf(false to episodeData))
                }
                if (listRelated.isNullOrEmpty()) {
                    if (TagNames.RELATED_DETAIL_FRAGMENT.tagName != tag) {
                        detailsViewModel?.getListRelated(details.itemId, false, false)
                        isLoadRelated = true
                    }
                } else {
                    handleRelatedData(hashMapOf(false to relatedData))
                }
            }
            if (TagNames.RELATED_DETAIL_FRAGMENT.tagName != tag) {
                mainViewModel?.getSuggestionList(details.itemId)
            }
        }
    }

    /**
     * Stops the trailer and picks the id to play. Shows, seasons and episodes use getVODId.
     * Channels, trailers and EPG use the default episode or contentId. Other types pass an empty
     * string. MainActivity is then set up and MainViewModel is asked for episode and related lists
     * with isPlayNow.
     */
    fun handleWatchNowEvent() {
        releasePlayer(false, false)
        if (activity != null) {
            details?.id
            var idPlayContent: String? = ""
            if (RibbonItemType.SHOW == details?.type
                || RibbonItemType.SESSION == details?.type
                || RibbonItemType.EPISODE == details?.type
            ) {
                idPlayContent = getVODId() ?: ""
            } else if (RibbonItemType.CHANNEL == details?.type
                || RibbonItemType.TRAILER == details?.type
                || RibbonItemType.EPG == details?.type
            ) {
                idPlayContent = details?.default_episode?.id ?: contentId
            }
            (activity as? MainActivity)?.findViewById<ImageView>(R.id.ivBG)?.visibility = View.GONE

            (activity as? MainActivity)?.setEpisodeId(idPlayContent)
            (activity as? MainActivity)?.setLastVODPlay(true)
            (activity as? MainActivity)?.setProgressLoading(true)
            (activity as? MainActivity)?.setCheckAutoPlayAtDetail(false)
            // Clears the selected episode here and in the inner page before the new lists are
            // requested.
            resetEpisodeInfo()
            mainViewModel?.getListEpisode(contentId ?: "", isMasterBanner = false, isPlayNow = true)
            mainViewModel?.getListRelated(contentId ?: "", isMasterBanner = false, isPlayNow = true)
        }
    }

    /**
     * Starts the trailer at most once per view, never when a card trailer was handed in, and only
     * while isFinishPlayTrailer is exactly true. A null or false flag means another trailer is
     * marked as playing, so nothing starts.
     */
    fun handlePlayPreviewVideo(linkPlay: String) {
        if (!isDonePlayPreviewFirstTime && !isFromPlayerExpandCardContent) {
            val isFinishPlayTrailer = mainViewModel?.isFinishPlayTrailer?.value == true
            if (isFinishPlayTrailer) {
                drmExoPlayer = DRMExoPlayer.getDRMExoPlayer()
                playerPreviewVideo = drmExoPlayer?.makeMP4Player(context, linkPlay)

                requireView().findViewById<PlayerView>(R.id.video_view_intro)?.visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.ll_detail_banner_container)?.visibility = View.GONE
                requireView().findViewById<View>(R.id.v_blur)?.visibility = View.VISIBLE
                // Marks a trailer as playing; the end and error listeners post true again.
                mainViewModel?.isFinishPlayTrailer?.postValue(false)

                requireView().findViewById<PlayerView>(R.id.video_view_intro)?.player = playerPreviewVideo
                // Here the details are passed, so the controller appears only when the details
                // carry a warning tag and the type is VOD content.
                setShowPlayerController(details = details)
                playerPreviewVideo?.playWhenReady = true
                playerPreviewVideo?.addListener(
                    object : Player.EventListener {
                        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                            if (playbackState == Player.STATE_ENDED) {
                                playerPreviewVideo?.stop()

                                requireView().findViewById<PlayerView>(R.id.video_view_intro)?.visibility = View.GONE
                                requireView().findViewById<ConstraintLayout>(R.id.ll_detail_banner_container)?.visibility =
                                    View.VISIBLE
                                mainViewModel?.isFinishPlayTrailer?.postValue(true)
                                isDonePlayPreviewFirstTime = true
                                // Redraws the banner and posts the finished flag once more.
                                releasePlayer(false, true)
                            }
                        }

                        override fun onPlayerError(error: ExoPlaybackException) {
                            requireView().findViewById<ConstraintLayout>(R.id.ll_detail_banner_container)?.visibility =
                                View.VISIBLE
                            mainViewModel?.isFinishPlayTrailer?.postValue(true)
                            releasePlayer(false, true)
                        }
                    }
                )
            }
        }
    }

    /**
     * The controller is used only to show the age label. It is enabled when an explicit warningTag
     * is given, or when the details have a warning tag and are VOD content. The label shows
     * warningTag, else details.ageRange. The timeout of 3,600,000 ms is one hour, so the
     * controller stays up for the trailer.
     */
    private fun setShowPlayerController(warningTag: String? = null, details: Details? = null) {
        if (warningTag.isNullOrEmpty() && details?.warningTag.isNullOrEmpty() ||
            warningTag.isNullOrEmpty() && !RibbonItemType.isVODContent(details?.type)
        ) {
            requireView().findViewById<PlayerView>(R.id.video_view_intro)?.useController = false
        } else {
            requireView().findViewById<TextView>(R.id.txt_warning_tag)?.text = warningTag ?: details?.ageRange
            requireView().findViewById<PlayerView>(R.id.video_view_intro)?.useController = true
            requireView().findViewById<PlayerView>(R.id.video_view_intro)?.controllerShowTimeoutMs = 3600000
            requireView().findViewById<PlayerView>(R.id.video_view_intro)?.showController()
        }
    }

    /**
     * Same id choice and requests as handleWatchNowEvent, but lastVODPlay is false and the
     * activity's ivBG view is left as it is.
     */
    fun handleWatchAgainEvent() {
        releasePlayer(false, false)
        if (activity != null) {
            var idPlayContent: String? = ""
            details?.id
            if (RibbonItemType.SHOW == details?.type
                || RibbonItemType.SESSION == details?.type
                || RibbonItemType.EPISODE == details?.type
            ) {
                idPlayContent = getVODId() ?: ""
            } else if (RibbonItemType.CHANNEL == details?.type
                || RibbonItemType.TRAILER == details?.type
                || RibbonItemType.EPG == details?.type
            ) {
                idPlayContent = details?.default_episode?.id ?: contentId
            }

            (activity as? MainActivity)?.setEpisodeId(idPlayContent)
            (activity as? MainActivity)?.setLastVODPlay(false)
            (activity as? MainActivity)?.setProgressLoading(true)
            (activity as? MainActivity)?.setCheckAutoPlayAtDetail(false)
            resetEpisodeInfo()
            mainViewModel?.getListEpisode(contentId ?: "", isMasterBanner = false, isPlayNow = true)
            mainViewModel?.getListRelated(contentId ?: "", isMasterBanner = false, isPlayNow = true)
        }
    }

    /**
     * Shows loading. The result arrives through listEpisodeResponseHandle, and checkFullData or
     * the error handler hides the loading view.
     */
    fun getEpisodeList(id: String) {
        requireView().findViewById<ProgressRelativeLayout?>(R.id.progress_loading)?.showLoading()
        detailsViewModel?.getListEpisode(id, false, false)
    }

    /**
     * Opens the episode list page over the current inner page. The current page is hidden, not
     * removed, and the transaction goes on the back stack so handleBackStack's pop shows it again.
     * The list is handed over as a new ArrayList of the same items; a null list passes nothing.
     */
    fun handleEpisodeEvent() {
        details?.let {
            details?.id?.let {
                val episodeFragment = EpisodeFragment.newInstance(controllerMarginTop)
                episodeFragment.episodeDetail = details
                episodeFragment.type = DetailType.EPISODE
                episodeFragment.itemClickEvent = this
                episodeFragment.setEpisodeData(episodeData)
                listEpisode?.let {
                    if (it.isEmpty())
                        episodeFragment.setEpisodeList(ArrayList())
                    else
                        episodeFragment.setEpisodeList(ArrayList(it))
                }
                val transaction = childFragmentManager.beginTransaction()
                // The four animations are enter and exit for the push, then popEnter and popExit
                // for the pop.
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
                    episodeFragment,
                    EPISODE_FRAGMENT.tagName
                )
                transaction.addToBackStack(EPISODE_FRAGMENT.tagName)
                // The blur starts before commit, so it animates while the page slides in.
                showBlurView(true)
                transaction.commit()
            }
        }
    }

    /**
     * Same as handleEpisodeEvent with the RELATION type and related data. It shares the episode
     * tag, so other code tells the two pages apart through EpisodeFragment.type.
     */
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

    /**
     * The suggestion page gets its own tag, which updateSuggestionVideoList uses to find it. When
     * the suggestion items are null, no list is set.
     */
    fun handleSuggestionEvent() {
        details?.let {
            details?.id?.let {
                val relatedFragment = EpisodeFragment.newInstance(controllerMarginTop)
                relatedFragment.episodeDetail = details
                relatedFragment.type = DetailType.SUGGESTION
                relatedFragment.itemClickEvent = this
                relatedFragment.setSuggestionData(suggestionData)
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

    /**
     * Tracks the exclusive-content subscribe button and opens payment with a fixed page label as
     * currentPage, checking promotions first.
     */
    fun handleContentVipOfferEvent() {
        activity?.let { SegmentManager(it).trackingPaymentConversionTriggerSelected("exclusive_hot_content_subscribe_package_button_selected") }
        requestPayment("B\u1ea5m ch\u1ecdn windowing content")
    }

    /**
     * Requires linkPlayVod. Saved audio and subtitle choices from MainViewModel are passed in. If
     * the user was logged out at creation and the login state has changed since, they are dropped
     * and isLoginBefore is updated, so the reset happens only once. A user who was logged in at
     * creation always keeps them.
     */
    fun handleSoundAndSubtitleEvent() {
        linkPlayVod?.let {
            var selectedAudio: String? = mainViewModel?._selectedAudio?.value
            var selectedSubtitle: String? = mainViewModel?._selectedSubtitle?.value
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
            // The page is keyed by the play-link id, not by the content id.
            soundAndSubtitleFragment.setId(linkPlayVod?.id)
            //check subtitle empty
            it.subtitles.let { sub ->
                if (sub.isNullOrEmpty()) {
                    // Null or empty subtitle and audio lists are both passed as empty lists.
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

    /**
     * Unlike the other pages it needs no details and uses the content id directly. It commits
     * before showing the blur.
     */
    fun handleTitleRestrictionEvent() {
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
        transaction.commit()
        showBlurView(true)
    }

    /**
     * Opens the account view through MainActivity. After a login attempt the account view closes.
     * With promotion info, the payment request dialog is reopened with it; with a navigatedPage,
     * the dialog returns (plus the voucher dialog for voucher logins) and BaseActivity continues
     * to payment; with neither, focus returns here. A successful login reloads both details
     * fragments.
     */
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
                if (promotionInfo != null) {
                    (activity as? MainActivity)?.showPaymentRequestDialog(true, true, false, promotionInfo, isFromRegister)
                } else if (navigatedPage != null) {
                    (activity as? MainActivity)?.showPaymentRequestDialog(true, true, isVoucherLogin, isFromRegister = isFromRegister)
                        if (isVoucherLogin == true) {
                            (activity as? MainActivity)?.showVoucherDialog(true)
                        }
                    if (activity is BaseActivity) {
                        (activity as? BaseActivity)?.handlePaymentScreenNavigation(isFromRegister)
                    }
                } else {
                    checkFocus(false)
                }


                if (isSuccess) {
                    handleLoginSuccessfully()
                }
            }

            override fun Logout() {

            }

            override fun navigateMenu(any: Any) {

            }

            // Backing out of the account view pops the activity back stack and reopens the same
            // dialogs with the second flag null. It never reloads data.
            override fun DpadLeft() {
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

        }, false, "Video Intro", currentPage, navigatedPage, dialogType = fromDialogType)
    }

    /**
     * Reloads both the related and the main details fragments if they exist, whichever of the two
     * this instance is.
     */
    private fun handleLoginSuccessfully() {
        (activity?.supportFragmentManager?.findFragmentByTag(RELATED_DETAIL_FRAGMENT.tagName) as? DetailsFragmentNew)?.reloadDataAfterLoginSuccess()
        (activity?.supportFragmentManager?.findFragmentByTag(DETAILS_FRAGMENT.tagName) as? DetailsFragmentNew)?.reloadDataAfterLoginSuccess()
    }

    /**
     * @param currentPage
     * set as the paymentDialogType of the [PromotionNavigationController]
     */
    fun requestPayment(
        currentPage : String? ,
        isCheckPromotionFirst : Boolean? = true,
        data : PromotionNavigationController? = null,
    ) {
        // The kid-profile check comes first. When MainActivity reports the content as restricted,
        // payment is not shown, and the lambda restores focus when it is called.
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

        // A full-screen promotion that MainActivity shows replaces the payment dialog, unless the
        // caller passes false.
        if(isCheckPromotionFirst != false) {
            if((activity as? MainActivity)?.checkShowFullScreenPromotion(
                    promotionNavigationController = mPromotionController
                ) == true) {
                return
            }
        }
        // The referral is computed from the same fixed label whatever currentPage is.
        val paymentReferral : String? = SegmentData.getPaymentReferral(
            "Bấm chọn windowing content"
        )

        // The global current page is null for the two fixed labels and view_video_detail for any
        // other page, including null.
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
        // A caller-provided controller wins over the VOD quality one built above.
        paymentDialog.promotionController = data ?: mPromotionController
        paymentDialog.currentPage = "Video Intro"
        paymentDialog.paymentGlobalCurrentPage = currentName
        paymentDialog.contentId = id
        // A string result equal to backtohome, in any case, closes all detail views and goes home.
        // Any other string reloads this fragment. Results that are not strings do nothing.
        paymentDialog.paymentCallback = object : PaymentFragment_new.PaymentCallBack {
            override fun paymentSuccess(any : Any) {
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

        // The first and second buttons both close the request dialog and open login. Voucher
        // requests use page 1407 and reopen the voucher dialog afterwards; the others use 1405 and
        // pass the dialog type. When the voucher check returns null, only the dialog closes.
        paymentDialog . paymentRequestPermissionCallback = object :
            IPaymentRequestPermissionCallback {
            override fun handleFirstEvent(dialogType : String?) {
                val isVoucherRequest = PaymentRequestPermissionDialog.isVoucherLoginRequest(dialogType)
                (activity as? MainActivity)?.showPaymentRequestDialog(false)
                if(isVoucherRequest == true) {
                    (activity as? MainActivity)?.showVoucherDialog(false)
                    requestLogin(1407,currentPage,true)
                }else if(isVoucherRequest == false) {
                    requestLogin(1405,currentPage,null,null,dialogType)
                }
            }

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

    /**
     * The first button goes to payment, and the second and third go to login; each is tracked
     * first. The dialog is shown only while the app is in the foreground.
     */
    fun showRequestDialog(
        type : String ,
        currentPage : String?,
        paymentPackageTracking : String? = null
    ) {
        val dialog = PaymentRequestPermissionDialog.newInstance(type,null as Boolean?,paymentPackageTracking)
        dialog.setRequestCallback(object : IPaymentRequestPermissionCallback {
            override fun handleFirstEvent(dialogType : String?) {
                trackingSegment(type,true)
                handleVODQualityRequestPayment(isLoginFlow = false)
            }

            override fun handleSecondEvent(dialogType : String?) {
                trackingSegment(type,false)
                handleVODQualityRequestPayment(isLoginFlow = true)
            }

            // The dialog's login button (btn_login) sends the third event.
            override fun handleThirdEvent(dialogType : String?) = handleSecondEvent(dialogType)
        })
        if(isAppForeground){
            activity?.supportFragmentManager?.let { dialog.show(it, TagNames.PAYMENT_LOGIN_DIALOG.tagName) }
        }
    }

    /**
     * For Segment tracking
     */
    private fun trackingSegment(type:String?,isRegisterPayment:Boolean?=null):Unit{
        // Only the two global VIP types produce an event: true maps to subscription and false to
        // sign-in. Other types or a null flag send nothing.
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

    /**
     * The login flow passes navigatedPage -1, which is non-null, so after login the payment
     * request dialog reopens unless promotion info takes precedence. The payment flow skips the
     * full-screen promotion check.
     */
    fun handleVODQualityRequestPayment(
        promotionInfo : PromotionNavigationController? = null ,
        isLoginFlow : Boolean
    ) {
        if(isLoginFlow) {
            requestLogin(
                -1,
                null,
                fromDialogType = promotionInfo?.paymentDialogType,
                promotionInfo = promotionInfo
            )
        }else {
            requestPayment(promotionInfo?.paymentDialogType, false, promotionInfo)
        }
    }

    /**
     * Called by pushed pages. It stops the trailer and then acts by type. An episode plays through
     * MainViewModel using the group id or this id. A related item either plays its group (shows,
     * seasons, EPG, channels) or plays directly, and on video end pops back and refreshes related
     * items. A suggestion opens a related detail and clears active. One tracking event is sent in
     * every case.
     */
    override fun<T> onClickItem(
        data : T ,
        groupId : String? ,
        position : Int ,
        type : DetailType?
    ) {
        releasePlayer(false , false)
        var contentId : String? = null
        var contentType : Int? = null
        var sourceScreen : String? = null
        var contentName : String? = null
        var eventShelfName : String? = null
        var tagGenreInfo : String? = null
        var pageDisplayName : Any? = null
        if(DetailType . EPISODE == type) {
            if(data is Item) {
                contentId = data . id
                contentType = data . type
                contentName = data . title
                pageDisplayName = data . contentType
                (activity as? MainActivity)?.episodeId = data . id
                (activity as? MainActivity)?.lastVODPlay = true
                (activity as? MainActivity)?.progressLoading = true
                // The episode selection from the list replaces any previously selected episode
                // before the play requests.
                resetEpisodeInfo ( )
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
                // Grouped types are played through their group's episode list; any other type is
                // played by item id.
                when(data.type) {
                    RibbonItemType.SHOW , RibbonItemType.SESSION , RibbonItemType.EPG , RibbonItemType.CHANNEL -> {
                        (activity as? MainActivity)?.episodeId = data . itemId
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
                pageDisplayName = data . getContentType()
                // This instance stops handling LiveData results because a new related detail takes
                // over the shared view models.
                active = false
                // Episodes and shows open their group, other types their own id; a null id is
                // passed as an empty string.
                var assetId = data.id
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
            // Fields an unmatched data type never set are sent as null.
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
                contentPermissionType = pageDisplayName
            )
        }
    }

    /**
     * Returns the 1-based position of the chosen item when an episode page is on top, for example
     * videoPosition 0 gives "1"; otherwise null.
     */
    private fun getEpisodePositionSelected() : String? {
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
                return (postition + 1).toString()
            }
        }
        return null
    }

    /**
     * @param isShow to show or hide blur view
     */
    private fun showBlurView(isShow : Boolean) {
        // Master banner screens keep v_blur as animationWhenOpenDetail left it. Showing fades in
        // over 200 ms while sliding 150 px in from the right. Hiding starts the reverse animations
        // and sets GONE right after starting them.
        if(isMasterBanner) {
            return
        }
        if(isShow) {
            requireView() . findViewById<View>(
                R . id . v_blur
            ) ?.visibility = View.VISIBLE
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
            requireView() . findViewById<View>(
                R . id . v_blur
            ) ?.visibility = View.GONE
        }
    }

    /**
     * Only stores the details. The header is built later, when a play link arrives and initMovie
     * runs.
     */
    private fun handleDetailData(details : Details?) {
        this . details = details
    }

    /**
     * Get current video Id
     */
    fun getVODId() : String? {
        // Order of preference: the selected episode, then the default episode of a session type,
        // else the item itself.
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

    /**
     * Same as getVODId but ignores the selected episode.
     */
    fun getCurrentVODId(): String? {
        return if (RibbonItemType.isSession(details?.type)) details?.default_episode?.id else details?.id
    }

    /**
     * For non-session items the item's own id serves as the group id.
     */
    fun getVODGroupId(): String? {
        return if (episodeInfo != null) {
            episodeInfo?.group_id
        } else {
            if (RibbonItemType.isSession(details?.type)) details?.default_episode?.group_id else details?.id
        }
    }

    private fun getVODTitle(): String? {
        return if (episodeInfo != null) {
            episodeInfo?.title
        } else {
            if (RibbonItemType.isSession(details?.type)) details?.default_episode?.title else details?.title
        }
    }

    /**
     * Null parts leave the current id and episode id unchanged.
     */
    private fun handleEpisodeUpdateInfo(episodeDataUpdate: Pair<String?, String?>?) {
        episodeDataUpdate?.first?.let {
            id = it
        }
        episodeDataUpdate?.second?.let {
            episodeIdInfo = it
        }
    }

    /**
     * Stores the episode details, then applies its play link with key true.
     */
    private fun handleEpisodeData(episodeDataCombine: Pair<Details?, LinkPlayVod?>?) {
        episodeInfo = episodeDataCombine?.first
        handleLinkPlayVodData(hashMapOf(true to episodeDataCombine?.second))
    }

    /**
     * The single key of the map chooses where progress goes: true writes it to the default
     * episode, false to the item itself. Either way the link, its permission and VIP state are
     * stored, watch-later is copied, and initMovie rebuilds the screen if details exist. A
     * restricted permission only shows the restriction dialog.
     */
    private fun handleLinkPlayVodData(linkPlayVodHashMap: HashMap<Boolean, LinkPlayVod?>?) {
        if (checkContentPermission(linkPlayVodHashMap?.values?.elementAt(0)?.permission)) {

        } else {
            when {
                linkPlayVodHashMap?.keys?.elementAt(0) == true -> {
                    linkPlayVod = linkPlayVodHashMap.values.elementAt(0)
                    permission = linkPlayVod?.permission
                    is_vip = linkPlayVod?.isVip
                    details?.is_watchlater = linkPlayVod?.isWatchlater ?: false
                    details?.default_episode?.progress = linkPlayVod?.progress ?: 0
                    details?.let { initMovie(it) }
                }
                linkPlayVodHashMap?.keys?.elementAt(0) == false -> {
                    linkPlayVod = linkPlayVodHashMap.values.elementAt(0)
                    permission = linkPlayVod?.permission
                    is_vip = linkPlayVod?.isVip
                    details?.is_watchlater = linkPlayVod?.isWatchlater ?: false
                    details?.progress = linkPlayVod?.progress ?: 0
                    details?.let { initMovie(it) }
                }
            }
        }
    }

    /**
     * Runs only while attached; the favorite state goes only to the inner details page.
     */
    private fun updateVodInfo(videoInfo: ProgressItem?) {
        if (isAdded) {
            setVideoInfoCounting(
                videoInfo?.viewFormat,
                videoInfo?.ratingFormat,
                videoInfo?.avg_rate?.toFloat()
            )
            when (val innerDetailFragment = childFragmentManager.findFragmentById(R.id.fl_inner_detail)) {
                is InnerDetailsFragment -> {
                    innerDetailFragment.handleFavoriteData(videoInfo)
                }
            }
        }
    }

    /**
     * Called by DetailUpdateViewModel. It replaces details and refreshes only the VIP tag and
     * price, not the rest of the header.
     */
    override fun updateDataResult(detail: Details?) {
        details = detail
        detail?.let {
            setVipTag(it.itemPremium, it.is_premium_display)
        }
    }

    /**
     * Stores the episode and applies its link with isEpisode false, so progress goes to the
     * default episode and to the cached episode list.
     */
    override fun updateEpisodeDataCombineResult(episodeDetail: Details?, linkPlayVod: LinkPlayVod?) {
        episodeInfo = episodeDetail
        updateDataDetailResult(linkPlayVod, false)
    }

    /**
     * A restricted link stops here. Otherwise isEpisode false writes progress to the default
     * episode and the cached episode list, and true writes it to the item. The inner details page
     * matching this fragment's role gets the link, and an open audio/subtitle page gets the
     * progress. The video info refresh below also runs for a null link.
     */
    override fun updateDataDetailResult(linkPlayVod: LinkPlayVod?, isEpisode: Boolean) {
        linkPlayVod?.let {
            if (checkContentPermission(it.permission)) {
                return
            } else {
                if (!isEpisode) {
                    this.linkPlayVod = it
                    permission = it.permission
                    is_vip = it.isVip
                    details?.is_watchlater = it.isWatchlater ?: false
                    details?.default_episode?.progress = it.progress ?: 0
                    updateCurrentEpisodeListProgress(it)
                } else {
                    this.linkPlayVod = it
                    permission = it.permission
                    is_vip = it.isVip
                    details?.is_watchlater = it.isWatchlater ?: false
                    details?.progress = it.progress ?: 0
                }

                if (isAdded) {
                    when {
                        TagNames.RELATED_DETAIL_FRAGMENT.tagName.equals(tag, true) -> {
                            val innerDetailFragment =
                                childFragmentManager.findFragmentByTag(TagNames.RELATED_INNER_DETAIL_FRAGMENT.tagName)
                            if (innerDetailFragment is InnerDetailsFragment) {
                                innerDetailFragment.updateVideoDetailInfo(it)
                            }
                        }
                        TagNames.DETAILS_FRAGMENT.tagName.equals(tag, true) -> {
                            val innerDetailFragment =
                                childFragmentManager.findFragmentByTag(TagNames.INNER_DETAIL_FRAGMENT.tagName)
                            if (innerDetailFragment is InnerDetailsFragment) {
                                innerDetailFragment.updateVideoDetailInfo(it)
                            }
                        }
                    }
                    when (val detailFragment = childFragmentManager.findFragmentById(R.id.fl_inner_detail)) {
                        is SoundAndSubtitleFragment -> detailFragment.updateEpisodeProgress(it)
                    }
                }
            }
        }
        if (isAdded) {
            details?.let {
                when {
                    TagNames.RELATED_DETAIL_FRAGMENT.tagName.equals(tag, true) -> {
                        val innerDetailFragment =
                            childFragmentManager.findFragmentByTag(TagNames.RELATED_INNER_DETAIL_FRAGMENT.tagName)
                        if (innerDetailFragment is InnerDetailsFragment) {
                            innerDetailFragment.updateVideoInfo(it)
                        }
                    }
                    TagNames.DETAILS_FRAGMENT.tagName.equals(tag, true) -> {
                        val innerDetailFragment =
                            childFragmentManager.findFragmentByTag(TagNames.INNER_DETAIL_FRAGMENT.tagName)
                        if (innerDetailFragment is InnerDetailsFragment) {
                            innerDetailFragment.updateVideoInfo(it)
                        }
                    }
                }
                val detailFragment = childFragmentManager.findFragmentById(R.id.fl_inner_detail)
                if (detailFragment is EpisodeFragment && detailFragment.isEpisodeListPage) {
                    detailFragment.updateVideoInfo(details)
                }
            }
        }
    }

    /**
     * Walks episodeData from the start and stops at the first item of another group, so only a
     * leading run of same-group items is searched; the matching id gets the link's progress. For
     * example, with items a1, a2 of group A and then b1, a link for a2 updates a2, and a link of
     * group B stops at a1.
     */
    private fun updateCurrentEpisodeListProgress(vod: LinkPlayVod?) {
        vod?.let {
            episodeData?.items?.let { episodes ->
                for (index in episodes.indices) {
                    if (vod.groupId?.equals(episodes[index].groupId, true) != true)
                        return
                    if (vod.id?.equals(episodes[index].id, true) == true) {
                        episodes[index].progress = vod.progress
                        break
                    }
                }
            }
        }
    }

    /**
     * Copies the watch-later flag to details and forwards the details to the inner page matching
     * this fragment's role.
     */
    override fun updateDataDetailFavoriteResult(videoInfo: ProgressItem?) {
        videoInfo?.let {
            details?.is_watchlater = videoInfo.is_watchlater

            if (isAdded) {
                details?.let {
                    when {
                        TagNames.RELATED_DETAIL_FRAGMENT.tagName.equals(tag, true) -> {
                            val innerDetailFragment =
                                childFragmentManager.findFragmentByTag(TagNames.RELATED_INNER_DETAIL_FRAGMENT.tagName)
                            if (innerDetailFragment is InnerDetailsFragment) {
                                innerDetailFragment.updateVideoDetailFavoriteInfo(it)
                            }
                        }
                        TagNames.DETAILS_FRAGMENT.tagName.equals(tag, true) -> {
                            val innerDetailFragment =
                                childFragmentManager.findFragmentByTag(TagNames.INNER_DETAIL_FRAGMENT.tagName)
                            if (innerDetailFragment is InnerDetailsFragment) {
                                innerDetailFragment.updateVideoDetailFavoriteInfo(it)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides the loading view first. Error code 145 shows the kid restriction dialog and stops. Any
     * other error blacks out the background, shows an error message and leaves through
     * handleErrorBackStack. Exceptions, for example from requireView on a missing view, are caught
     * and ignored.
     */
    private fun showErrorDialog(error: Throwable?) {
        try {
            val progressLoading =
                requireView().findViewById(com.my.app.R.id.progress_loading) as ProgressRelativeLayout?
            progressLoading?.showContent()
            if (error is CommonErrorResponse) {
                val errorCode = error.getErrorCode()
                if (errorCode != null) {
                    if (errorCode == 145 && activity is BaseActivity) {
                        (activity as? BaseActivity)?.showDenyContentDialog("CONTENT_NOT_FOR_KID")
                        return
                    }
                }
            }
            activity?.let {
                val bgMatch = requireView().findViewById<ImageView>(com.my.app.R.id.ivBG)
                bgMatch?.setBackgroundColor(ContextCompat.getColor(it, com.my.app.R.color.black))
                activity?.let {
                    if (!it.isFinishing && isAdded) {
                        val utils = MessageUtils(it)
                        utils.showMessage(
                            getString(com.my.app.R.string.error_detail_content),
                            CustomToast.ERROR
                        )
                        handleErrorBackStack()
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    // Permission 146 means the content is restricted and must not be shown
    private fun checkContentPermission(permission: Int?): Boolean {
        // Shows the dialog itself when the activity is a BaseActivity. Callers only stop
        // processing when it returns true.
        return if (permission == 146) {
            if (activity is BaseActivity)
                (activity as? BaseActivity)?.showContentRestrictionDialog()
            true
        } else {
            false
        }
    }

    /**
     * Hides the item overlay on MainActivity and shows loading. Results arrive through the detail
     * and play-link observers.
     */
    fun getData() {
        (activity as? MainActivity)?.hideItem()
        val progressLoading = requireView().findViewById(com.my.app.R.id.progress_loading) as ProgressRelativeLayout?
        progressLoading?.showLoading()
        detailsViewModel?.getData(id, episodeIdInfo)
    }

    /**
     * Refresh through DetailUpdateViewModel, whose results come back through the IView overrides.
     * Does nothing after onDestroyView has set the model to null.
     */
    fun updateData(callback: (() -> Unit)) {
        detailUpdateViewModel?.updateData(id, episodeIdInfo, callback)
    }

    /**
     * Clears refreshLoginData first so checkReloadData will not repeat the reload. It refreshes
     * details, episodes and related items, and suggestions only on the main details screen not
     * opened from related content.
     */
    fun reloadDataAfterLoginSuccess() {
        refreshLoginData = false
        updateData {}
        updateEpisodeListAfterWatchMovie()
        detailUpdateViewModel?.updateRelatedVideoList(id)
        if (TagNames.DETAILS_FRAGMENT.tagName.equals(tag, true) && !isFromRelatedContent )
            detailUpdateViewModel?.updateSuggestionList(id)
    }

    /**
     * Without a pending login reload, the plain update also refreshes the episode list and, when a
     * related page is on top, the related list.
     */
    fun checkReloadData() {
        if (refreshLoginData)
            reloadDataAfterLoginSuccess()
        else
            updateData {
                updateInfoListAfterWatchMovie()
            }
    }

    private fun updateInfoListAfterWatchMovie() {
        updateEpisodeListAfterWatchMovie()
        when(val detailFragment = childFragmentManager.findFragmentById(R.id.fl_inner_detail)){
            is EpisodeFragment -> {
                if (detailFragment.type == DetailType.RELATION) {
                    updateRelatedVideoListAfterWatchMovie()
                }
            }
        }
    }

    /**
     * Uses the group id of the first cached episode. Nothing happens while no episodes are cached.
     */
    private fun updateEpisodeListAfterWatchMovie() {
        if (episodeData != null) {
            episodeData?.items?.let {
                if (it.size > 0) {
                    detailUpdateViewModel?.updateEpisodeList(it[0].groupId)
                }
            }
        }
    }

    fun updateRelatedVideoListAfterWatchMovie() {
        detailUpdateViewModel?.updateRelatedVideoList(id)
    }

    /**
     * Always stores the new related data but passes it on only when a RELATION page is on top.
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

    /**
     * Only the main details screen not opened from related content stores or forwards suggestion
     * updates.
     */
    override fun updateSuggestionVideoList(suggestionVideo: Related?) {
        if (TagNames.DETAILS_FRAGMENT.tagName.equals(tag, true) && !isFromRelatedContent)
            suggestionVideo?.let {
                suggestionData = it
                val fragment = childFragmentManager.findFragmentByTag(TagNames.SUGGESTION_FRAGMENT.tagName)
                if (fragment is EpisodeFragment) {
                    if (fragment.type == DetailType.SUGGESTION) {
                        fragment.updateSuggestionListAfterLogin(it)
                    }
                }

            }
    }

    /**
     * Overrides Fragment.getContext, so context and requireContext in this class resolve to the
     * host activity, which is null while detached.
     */
    override fun getContext(): Context? {
        return activity
    }

    override fun showError(error: Throwable) {
        showErrorDialog(error)
    }

    /**
     * Always stores the new data but passes it on only when an EPISODE page is on top.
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

    /**
     * A false-keyed entry replaces the cached list and hands its items to the inner details page,
     * or its group to an episode page on top. A null map clears the pending flag as well. An empty
     * map changes nothing. After a clear, loading hides once the related list is also done.
     */
    private fun handleEpisodeData(data: HashMap<Boolean, Episode?>?) {
        if (isAdded) {
            if (data != null) {
                // a true first key leaves the current state untouched
                if (data.keys.isNotEmpty() && data.keys.elementAt(0)) {
                    return
                }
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

    /**
     * Same rules as the episode handler, but only the inner details page receives the items.
     */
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
     * For example, episodes returned while related items are pending keeps loading visible; the
     * second result hides it.
     */
    private fun checkFullData() {
        if (!isLoadEpisode && !isLoadRelated) {
            val rlProgress: ProgressRelativeLayout? =
                requireView().findViewById(R.id.progress_loading)
            rlProgress?.showContent()
        }
    }

    /**
     * Stores the value even when null, so handleSuggestionEvent always sees the latest result.
     * Only the inner details page receives the items.
     */
    private fun handleSuggestionData(data: Related?) {
        if (isAdded) {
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
     * Fades the title card, the info block and the inner container in over 200 ms while sliding
     * them 150 px in from the right. The banner gets the same animation, except in master banner
     * mode, where v_blur is shown instead.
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

    /**
     * Confirmation from IsVipAlertDialog. When login is needed, it opens the account view, and a
     * successful login sets an activity result asking to go back home and restores focus.
     * Otherwise it opens the payment dialog, whose success stores a needupdatedetails flag in
     * preferences.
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
                        val intent = Intent()
                        intent.putExtra("open", "back_home")
                        activity?.setResult(Activity.RESULT_OK, intent)
                        checkFocus(false)
                    }
                }

            }, false, "Video Intro", null, DETAIL_REQUEST_CODE)
        } else {
            paymentFragment = PaymentFragment_new().newInstance()
            paymentFragment?.setCurrentPage("Video Intro")
            paymentFragment?.setContentId(id)
            paymentFragment?.setPaymentCallback(object : PaymentFragment_new.PaymentCallBack {
                override fun paymentSuccess(any: Any) {
                    // mContext is set in onAttach, so this assumes the callback fires while an
                    // attach has already happened.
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
     * Builds the header for the current details. It shows clInfo, starts the open animations, and
     * replaces whatever is in fl_inner_detail with a new InnerDetailsFragment tagged by this
     * fragment's role and added to the back stack.
     */
    private fun init() {
        requireView().findViewById<ConstraintLayout?>(R.id.clInfo)?.visibility = View.VISIBLE

        animationWhenOpenDetail()
        val innerDetailsFragment =
            InnerDetailsFragment.newInstance(episodeIdInfo, controllerMarginTop)
        innerDetailsFragment.episodeInfo = episodeInfo
        innerDetailsFragment.details = details
        innerDetailsFragment.linkPlayVod = linkPlayVod

        // if the another fragment is exist, it will replace the fragment by InnerDetailsFragment
        if (isAdded) {
            // The inner page tag follows this fragment's role so other methods can look it up by
            // tag.
            val tagInnerFragment =
                if (TagNames.RELATED_DETAIL_FRAGMENT.tagName.equals(tag)) TagNames.RELATED_INNER_DETAIL_FRAGMENT.tagName else TagNames.INNER_DETAIL_FRAGMENT.tagName
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(com.my.app.R.id.fl_inner_detail, innerDetailsFragment, tagInnerFragment)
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
            // The rating bar is made visible and filled from avg_rate; DetailInfoUtils fills the
            // rest of the info block through the binding.
            requireView().findViewById<TextView?>(R.id.txt_rating)?.text = it.ratingFormat
            requireView().findViewById<CustomRatingBar?>(R.id.rb_rating)?.visibility = View.VISIBLE
            requireView().findViewById<CustomRatingBar?>(R.id.rb_rating)?.rating =
                it.avg_rate.toFloat()
            DetailInfoUtils.handleDetailInfoView(requireContext(), binding, it)
            setVipTag(it.itemPremium, it.is_premium_display)
        }

        // The view count comes from the play link, not from details.
        linkPlayVod?.let {
            requireView().findViewById<TextView?>(R.id.txt_views)?.text =
                getString(R.string.view_format, it.viewFormat)
        }
    }

    /**
     * Each null argument leaves its view unchanged.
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

    /**
     * Hides the VIP icon, then for premium items shows the icon from DetailInfoUtils unless the
     * lookup gives null or -1. setTVODInfo may swap the icon for a price tag. Non-premium items
     * leave the price tag as it was.
     */
    private fun setVipTag(isPreMium: Int, premiumDisplay: String?) {
        requireView().findViewById<ImageView>(com.my.app.R.id.img_vip)?.visibility = View.GONE
        if (isPreMium > 0) {
            val resource = DetailInfoUtils.getVIPImageResource(premiumDisplay, activity)
            if (resource != null) {
                if (resource != -1) {
                    requireView().findViewById<ImageView>(com.my.app.R.id.img_vip)?.visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(com.my.app.R.id.img_vip)?.setImageResource(resource)
                }
            }
            setTVODInfo(
                details,
                requireView().findViewById(com.my.app.R.id.layout_tvod_price),
                requireView().findViewById<ImageView>(com.my.app.R.id.img_vip)
            )
        }
    }

    /**
     * For TVOD content the VIP icon is hidden. The price tag shows only when the item is not
     * currently rented with remaining time and getTVodPrice gives text. Every other case hides the
     * price tag.
     */
    private fun setTVODInfo(data: Details?, tagPrice: View?, tagVip: View?) {
        val isPremium = data?.isTVod()
        val isTVodInfo = data?.tVodInfo
        if (isPremium == true && isTVodInfo != null) {
            tagVip?.visibility = View.GONE
            val remainText = isTVodInfo.getRemainTime()
            if (isTVodInfo.isRentingContent() && remainText != null) {
                // The price tag stays hidden while the content is rented
            } else {
                val priceText = isTVodInfo.getTVodPrice(true)
                if (!priceText.isNullOrEmpty()) {
                    // Show the price tag
                    tagPrice?.visibility = View.VISIBLE
                    getPriceText(tagPrice)?.text = priceText
                    return
                }
            }
        }
        tagPrice?.visibility = View.GONE
    }

    /**
     * Expects layout_tvod_price to be a RelativeLayout whose first child is a RelativeLayout whose
     * first child is the TextView. Any other layout returns null, and the price text is then not
     * set.
     */
    private fun getPriceText(tagPrice: View?): TextView? {
        (tagPrice as? RelativeLayout)?.apply {
            if (children.count() > 0) {
                (children.elementAt(0) as? RelativeLayout)?.apply {
                    if (children.count() > 0) {
                        return children.elementAt(0) as? TextView
                    }
                }
            }
        }
        return null
    }

    /**
     * Returns whether data was shown; null or empty data hides both views.
     */
    private fun showContentView(
        data: String?,
        contentView: TextView?,
        dividerView: View?
    ): Boolean {
        if (data.isNullOrEmpty()) {
            contentView?.visibility = View.GONE
            dividerView?.visibility = View.GONE
            return false
        }

        contentView?.visibility = View.VISIBLE
        dividerView?.visibility = View.VISIBLE
        contentView?.text = data
        return true
    }

    override fun Cancel() {
    }

    /**
     * Lets handlers run again after onClickItem turned them off for a suggestion.
     */
    fun resetActive() {
        active = true
    }

    /**
     * Runs only while isExistState allows and child fragments exist. It asks the top inner page to
     * refocus and lets the inner details page for this role check for updates. The top page is
     * cast to IKeyDownHandle without a check, so every page placed in fl_inner_detail must
     * implement it.
     */
    fun checkFocus(isFromPlayer: Boolean) {
        if (isExistState() && childFragmentManager.fragments.size > 0) {
            childFragmentManager.findFragmentById(R.id.fl_inner_detail)?.let {
                (it as IKeyDownHandle).checkCurrentFocus(isFromPlayer)
                if (TagNames.RELATED_DETAIL_FRAGMENT.tagName.equals(tag, true)) {
                    val fragment = childFragmentManager.findFragmentByTag(
                        TagNames.RELATED_INNER_DETAIL_FRAGMENT.tagName
                    )
                    if (fragment is InnerDetailsFragment) {
                        fragment.checkUpdateData(isFromPlayer)
                    }
                } else if (TagNames.DETAILS_FRAGMENT.tagName.equals(tag, true)) {
                    val fragment = childFragmentManager.findFragmentByTag(
                        TagNames.INNER_DETAIL_FRAGMENT.tagName
                    )
                    if (fragment is InnerDetailsFragment) {
                        fragment.checkUpdateData(isFromPlayer)
                    }
                }
            }
        }
    }

    /**
     * null when the container is empty, true when a pushed page is on top, and false when the
     * inner details page is on top.
     */
    fun exitInnerFragment(): Boolean? {
        return if (childFragmentManager.findFragmentById(R.id.fl_inner_detail) == null) {
            null
        } else childFragmentManager.findFragmentById(R.id.fl_inner_detail) !is InnerDetailsFragment
    }

    /**
     * Handle back stack
     */
    fun handleBackStack() {
        // Ignored while MainActivity shows its loading view and while the title restriction page
        // holds focus. Otherwise it hides the blur, pops one child entry, and after 300 ms focuses
        // the first button of the inner details page if that page is back on top.
        val activity = activity as? MainActivity
        if (activity?.isShowProgressLoading() == true) return
        if (!TitleRestrictionFragment.hasFocus(childFragmentManager, R.id.fl_inner_detail)) {
            showBlurView(false)
            childFragmentManager.popBackStack()
            Handler().postDelayed({
                if (isAdded && view?.findViewById<FrameLayout?>(com.my.app.R.id.fl_inner_detail) != null) {
                    val fragment = childFragmentManager.findFragmentById(R.id.fl_inner_detail)
                    if (fragment != null && fragment is InnerDetailsFragment) {
                        fragment.focusFirstButton()
                    }
                }
            }, 300)

        }
    }

    /**
     * Used after a related video ends. It always pops, waits longer (800 ms), and resets focus
     * instead of focusing the first button.
     */
    fun handleBackStackReset() {
        showBlurView(false)
        childFragmentManager.popBackStack()
        Handler().postDelayed({
            if (isAdded && view?.findViewById<FrameLayout?>(com.my.app.R.id.fl_inner_detail) != null) {
                val fragment = childFragmentManager.findFragmentById(R.id.fl_inner_detail)
                if (fragment != null && fragment is InnerDetailsFragment) {
                    fragment.resetFocus(true)
                }
            }
        }, 800)
    }

    /**
     * With a pushed page on top it pops that page. Otherwise a related detail shown in fl_detail
     * is removed, and if there is none MainActivity closes the detail view.
     */
    private fun handleErrorBackStack() {
        if (exitInnerFragment() != true) {
            if (!checkExistsRelativeDetailView()) {
                (activity as? MainActivity)?.checkCloseDetailView()
            }
        } else {
            handleBackStack()
        }
    }

    /**
     * When the activity's fl_detail holds the related detail fragment, its child stack is popped,
     * it is removed and the activity stack is popped. After 100 ms, whatever details fragment
     * fl_detail then shows is reactivated and refocused. Returns whether this path ran.
     */
    private fun checkExistsRelativeDetailView(): Boolean {
        if (TagNames.RELATED_DETAIL_FRAGMENT.tagName == activity?.supportFragmentManager?.findFragmentById(
                R.id.fl_detail
            )?.tag
        ) {
            (activity?.supportFragmentManager?.findFragmentById(R.id.fl_detail) as? DetailsFragmentNew)?.let {
                it.removeBackStack()
                activity?.supportFragmentManager?.beginTransaction()?.remove(it)?.commit()
                activity?.supportFragmentManager?.popBackStack()
            }
            Handler().postDelayed({
                if (isAdded) {
                    (activity?.supportFragmentManager?.findFragmentById(R.id.fl_detail) as? DetailsFragmentNew)?.let {
                        it.resetActive()
                        it.checkFocus(false)
                    }
                }
            }, 100)
            return true
        }
        return false
    }

    fun removeBackStack() {
        // Pops only one entry; an empty stack is left alone.
        if (childFragmentManager.backStackEntryCount > 0)
            childFragmentManager.popBackStack()
    }

    /**
     * popBackStack with null and INCLUSIVE clears the whole child stack, including the inner
     * details entry. This happens only while the app is visible and this fragment is not being
     * removed.
     */
    fun removeAllBackStack() {
        if ((activity as? BaseActivity)?.isVisibleApp() == true) {
            if (!this.isRemoving) {
                if (childFragmentManager.backStackEntryCount > 0)
                    childFragmentManager.popBackStack(
                        null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                    )
            }
        }
    }

    fun setLastActionTime() {
        lastActionTime = System.currentTimeMillis()
    }

    /**
     * A key-down within 200 ms of the last accepted one is consumed and ignored, and the window is
     * not moved. For example, with presses at 0, 150 and 250 ms, the second is swallowed and the
     * third is handled, since 250 - 0 is at least 200. Back pops the child stack; other keys are
     * not consumed.
     */
    fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastActionTime < 200) { // 200ms cooldown period
                return true
            }
            lastActionTime = currentTime
            when (event.keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    handleBackStack()
                    return true
                }
            }
            return false
        } else return false
    }

    /**
     * There is no debounce here. Back pops the child stack but still returns false. Left goes to
     * the top page first and pops only when that page does not consume it. Right, down and up are
     * only forwarded.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    handleBackStack()
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    val fragment = childFragmentManager.findFragmentById(R.id.fl_inner_detail)
                    val iKeyDown = if (fragment is IKeyDownHandle) fragment else null
                    if (iKeyDown?.onKeyDown(keyCode, event) == true) return true
                    handleBackStack()
                    return true
                }

                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN -> {
                    val fragment = childFragmentManager.findFragmentById(R.id.fl_inner_detail)
                    val iKeyDown = if (fragment is IKeyDownHandle) fragment else null
                    return iKeyDown?.onKeyDown(keyCode, event) ?: false
                }

                KeyEvent.KEYCODE_DPAD_UP -> {
                    val fragment = childFragmentManager.findFragmentById(R.id.fl_inner_detail)
                    val iKeyDown = if (fragment is IKeyDownHandle) fragment else null
                    return iKeyDown?.onKeyDown(keyCode, event) ?: false
                }
            }
            return false
        } else return false
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Focus requests from the top of the screen go to the current inner page.
     */
    override fun handleTopRequestFocus() {
        checkFocus(false)
    }

    override fun onStop() {
        super.onStop()
        // Releases the trailer and redraws the banner, but does not post isFinishPlayTrailer.
        releasePlayer(isDestroyed = false, isFinishPlayer = false)
    }

    /**
     * Releases the trailer without redrawing the banner, detaches the observers and both view
     * models, resets the first-play flag, and posts isFinishPlayTrailer true. MainActivity is then
     * asked to reload the main view. After a login made here, this happens unless related content
     * exists. Without one, it happens only when this is not the related detail and no related
     * detail fragment exists.
     */
    override fun onDestroyView() {
        releasePlayer(isDestroyed = true, isFinishPlayer = false)
        unregisterObserver()
        detailsViewModel?.onDestroy()
        detailUpdateViewModel?.onDestroy()
        detailUpdateViewModel = null
        isDonePlayPreviewFirstTime = false
        mainViewModel?.isFinishPlayTrailer?.postValue(true)
        if (implementLogin) {
            if (!existRelatedContent) {
                (activity as? MainActivity)?.checkReloadMainView(false)
            }
        } else {
            if (TagNames.RELATED_DETAIL_FRAGMENT.tagName != tag) {
                if (activity?.supportFragmentManager?.findFragmentByTag(TagNames.RELATED_DETAIL_FRAGMENT.tagName) == null) {
                    // Reload the main view only when no related detail fragment is shown
                    (activity as? MainActivity)?.checkReloadMainView(false, true)
                }
            }
        }

        // Clears extra tracking info collected for this detail before the view goes away.
        SegmentTrackingFlow.resetAdditionalInfo()
        super.onDestroyView()
    }
}
