package com.my.app.fragment

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.commons.PreferencesUtils
import com.my.app.databinding.DetailsFragmentNewBinding
import com.my.app.enums.TagNames
import com.my.app.fragment.base.BaseFragment
import com.my.app.fragment.detail.DetailUpdateViewModel
import com.my.app.fragment.detail.DetailsViewModel
import com.my.app.fragment.detail.IDetailsContact
import com.my.app.fragment.innerDetail.InnerDetailsFragment
import com.my.app.interfaces.IItemOnClick
import com.my.app.model.detailvod.Details
import com.my.app.model.related.Related
import com.my.app.payment.PaymentFragment_new
import com.my.app.player.lib.DRMExoPlayer
import com.my.app.player.rest.model.Episode
import com.my.app.player.rest.model.Item
import com.my.app.player.rest.model.detailcontent.LinkPlayVod
import com.my.app.viewmodel.MainViewModel

class DetailsFragmentNew : BaseFragment(), IDetailsContact.IView, IItemOnClick,
    IsVipAlertDialog.CallBack {

    companion object {
        private const val DETAIL_REQUEST_CODE: Int = 1405
        const val EPISODE_ID_INFO = "com.vieon.tv.args.ESPISODE_ID_INFO"
        private val REQUEST_URL = MainActivity.OPEN_HOME
    }

    var playerPreviewVideo: SimpleExoPlayer? = null
    private var drmExoPlayer: DRMExoPlayer? = null

    private var mainViewModel: MainViewModel? = null
    private var detailsViewModel: DetailsViewModel? = null
    private var detailUpdateViewModel: DetailUpdateViewModel? = null

    private var binding: DetailsFragmentNewBinding? = null
    private var mContext: Context? = null

    private var implementLogin = false
    var isFromPlayerExpandCardContent: Boolean = false
    var refreshLoginData: Boolean = false
        private set
    var isLoadRelated: Boolean = false
    var isLoadEpisode: Boolean = false

    private var lastActionTime: Long = 0
    private var episodeInfo: Details? = null
    private var episodeIdInfo: String? = null
    private var controllerMarginTop: Int? =
        this.activity?.resources?.getDimensionPixelSize(R.dimen.detail_inner_margin_top)
    var onItemViewClickedListener: OnItemViewClickedListener? = null

    var listEpisode: ArrayList<Item>? = null
    var listRelated: ArrayList<Item>? = null

    fun setImplementLogin(implementLogin: Boolean) {
        this.implementLogin = implementLogin
        refreshLoginData = implementLogin
        // Propagate the login refresh flag to the related-content details screen, if shown
        val fragment = activity?.supportFragmentManager
            ?.findFragmentByTag(TagNames.RELATED_DETAIL_FRAGMENT.tagName)
        (fragment as? DetailsFragmentNew)?.refreshLoginData = implementLogin
    }

    /**
     * Only implementLogin is cleared; refreshLoginData keeps its value.
     */
    fun resetImplementLogin() {
        implementLogin = false
    }

    fun setExistRelatedContent(isExist: Boolean) {
        existRelatedContent = isExist
    }

    fun setEpisodeList(episodeData: Episode?, isNew: Boolean) {
        // The list is created on first use so the appends below always have a target.
        if (null == listEpisode) {
            listEpisode = ArrayList<Item>()
        }
        // episodeData is replaced only by a non-empty page, so an empty page keeps the previous
        // value.
        if (episodeData?.items != null && episodeData.items!!.isNotEmpty()) {
            this.episodeData = episodeData
        }
        episodeData?.items?.also {
            // Deep copy of the items through a JSON round trip
            val listEpisodeClone: ArrayList<Item>? =
                Gson().fromJson(Gson().toJson(episodeData.items), object :
                    TypeToken<ArrayList<Item>>() {}.type)
            if (listEpisodeClone != null) {
                // isNew starts a fresh list; otherwise the copied items are appended after those
                // already held.
                if (isNew) {
                    listEpisode?.clear()
                }
                listEpisode?.addAll(listEpisodeClone)
            }
        }
    }

    fun initPlayer() {
        // A preview player is only attached when one was handed over from the expanded card;
        // otherwise the banner stays shown.
        if (isFromPlayerExpandCardContent && playerPreviewVideo != null) {
            view!!.findViewById<PlayerView>(R.id.video_view_intro)?.visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.v_blur)?.visibility = View.VISIBLE
            view!!.findViewById<ConstraintLayout>(R.id.ll_detail_banner_container)?.visibility = View.GONE
            // The texture view inside the PlayerView is bound before the PlayerView gets the
            // player.
            playerPreviewVideo?.setVideoTextureView(
                view!!.findViewById<PlayerView>(R.id.video_view_intro)
                    ?.findViewById<TextureView>(R.id.texture_view)
            )
            // Signals that the trailer is playing; the end and error paths post true.
            mainViewModel?.isFinishPlayTrailer?.postValue(false)
            view!!.findViewById<PlayerView>(R.id.video_view_intro)?.player = playerPreviewVideo
            setShowPlayerController(warningTag)
            playerPreviewVideo?.playWhenReady = true
            playerPreviewVideo?.addListener(object : Player.EventListener {
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    // On end the banner is restored and isDonePlayPreviewFirstTime is set before
                    // the player is torn down.
                    if (playbackState == Player.STATE_ENDED) {
                        playerPreviewVideo?.stop()
                        view!!.findViewById<PlayerView>(R.id.video_view_intro)?.visibility = View.GONE
                        view!!.findViewById<ConstraintLayout>(R.id.ll_detail_banner_container)?.visibility =
                            View.VISIBLE
                        mainViewModel?.isFinishPlayTrailer?.postValue(true)
                        isDonePlayPreviewFirstTime = true
                        releasePlayer(isDestroyed = false, isFinishPlayer = true)
                    }
                }

                // A playback error falls back to the banner without setting
                // isDonePlayPreviewFirstTime.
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
     * isDestroyed false reloads the background image; isFinishPlayer posts the trailer-finished
     * signal.
     */
    private fun releasePlayer(isDestroyed: Boolean, isFinishPlayer: Boolean) {
        playerPreviewVideo?.run {
            stop()
            // The texture view is detached and the PlayerView unbound before release().
            playerPreviewVideo?.clearVideoTextureView(
                view!!.findViewById<PlayerView>(R.id.video_view_intro)
                    ?.findViewById<TextureView>(R.id.texture_view)
            )
            playerPreviewVideo?.setVideoTextureView(null)
            playerPreviewVideo?.setVideoSurfaceHolder(null)
            view!!.findViewById<PlayerView>(R.id.video_view_intro)?.player = null
            release()
        }
        // Nulling the field makes initPlayer skip the player until a new one is assigned.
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

    fun setRelatedList(relatedData: Episode?, isNew: Boolean) {
        if (null == listRelated) {
            listRelated = ArrayList<Item>()
        }
        // relatedData is replaced only by a non-empty page, so an empty page keeps the previous
        // value.
        if (relatedData?.items != null && relatedData.items!!.isNotEmpty()) {
            this.relatedData = relatedData
        }
        relatedData?.items?.also {
            // Deep copy of the items through a JSON round trip
            val listRelatedClone: ArrayList<Item>? =
                Gson().fromJson(Gson().toJson(relatedData.items), object :
                    TypeToken<ArrayList<Item>>() {}.type)
            if (listRelatedClone != null) {
                // isNew starts a fresh list; otherwise the copied items are appended after those
                // already held.
                if (isNew) {
                    listRelated?.clear()
                }
                listRelated?.addAll(listRelatedClone)
            }
        }
    }

    fun newInstance(
        onItemViewClickedListener: OnItemViewClickedListener,
        id: String,
        listEpisode: List<Item>?,
        listRelated: List<Item>?,
    ): DetailsFragmentNew {
        val bundle = Bundle()
        // Builds a separate fragment; nothing on the receiving instance is read or changed.
        val fragment = DetailsFragmentNew()
        bundle.putString("id", id)
        // The casts require ArrayList instances or null; any other List implementation throws
        // here.
        bundle.putParcelableArrayList("listEpisode", listEpisode as ArrayList<Item>?)
        bundle.putParcelableArrayList("listRelated", listRelated as ArrayList<Item>?)
        fragment.onItemViewClickedListener = onItemViewClickedListener
        fragment.arguments = bundle
        return fragment
    }

    var isFromRelatedContent: Boolean = false
    private var existRelatedContent: Boolean = false

    var isFromRecentWatch: Boolean? = null
        private set
    private var warningTag: String? = null
    var isMasterBanner: Boolean = false
    var fromMasterBanner: Boolean = false
    var isOffSound: Boolean = false
    private var needLogin: Boolean = false
    private var isLoginBefore: Boolean? = null
    var is_vip: Int? = null
    var permission: Int? = null
    private var paymentFragment: PaymentFragment_new? = null
    var factory: DrawableCrossFadeFactory =
        DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
    var id: String = ""

    var details: Details? = null
    private var linkPlayVod: LinkPlayVod? = null
    var active: Boolean = false

    var episodeData: Episode? = null
    var relatedData: Episode? = null

    var suggestionData: Related? = null

    private fun resetEpisodeInfo() {
        episodeIdInfo = null
        episodeInfo = null
        // The tag, compared ignoring case, decides which inner details child gets its episode info
        // reset.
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // GET DATA FROM PREVIOUS SCREEN
        isFromRecentWatch = arguments?.getBoolean("com.vieon.tv.args.PASSING_DATA_KEY")
        // Login state as of creation.
        isLoginBefore = PreferencesUtils.isLogin(activity)
        warningTag = arguments?.getString("com.vieon.tv.args.DATA_INFO")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.details_fragment_new,
            container,
            false
        )
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.let {
            // Activity-scoped, so these instances are shared with other fragments of the same
            // activity.
            mainViewModel = ViewModelProvider(it).get(MainViewModel::class.java)
            detailsViewModel = ViewModelProvider(it).get(DetailsViewModel::class.java)
            // Built directly rather than through ViewModelProvider, so a new instance is made on
            // every view creation.
            detailUpdateViewModel = DetailUpdateViewModel(this)
        }
        // HANDLE UPDATE UI
        registerObserver()
        // Runs 100 ms later on the current thread's looper, so updateUI below has already run
        // before id, the lists and the VIP and login values are set here.
        Handler().postDelayed({

            context?.let {
                // Width is 75% of the full display, e.g. 1920 px wide gives 1440 px.
                binding?.root?.layoutParams?.width =
                    (Resources.getSystem().displayMetrics.widthPixels * 0.75).toInt()
            }
            episodeData = null
            // LOAD DETAIL
            id = arguments?.getString("id") ?: String()
            // Falls back to the detail id in the shared view model; id stays empty if neither
            // holds one.
            if (id.isEmpty()) {
                id = mainViewModel?.detailId ?: String()
            }
            listEpisode =
                arguments?.getParcelableArrayList("listEpisode")
            listRelated =
                arguments?.getParcelableArrayList("listRelated")
            is_vip = mainViewModel?.isVip
            permission = mainViewModel?.permission
            // Only the fragment tagged as the main details screen keeps its item click listener;
            // related-detail instances drop it.
            if (!TagNames.DETAILS_FRAGMENT.tagName.equals(this.tag, true)) {
                onItemViewClickedListener = null
            }
            is_vip = mainViewModel?.isVip
            permission = mainViewModel?.permission
            needLogin = mainViewModel?.isNeedLogin == true
        }, 100L)

        updateUI()
    }

    var isDonePlayPreviewFirstTime: Boolean = false

}
