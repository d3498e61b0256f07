package com.my.app.fragment

import android.os.Handler
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import com.my.app.R
import com.my.app.SegmentManager
import com.my.app.enums.RibbonItemType
import com.my.app.enums.TagNames
import com.my.app.fragment.base.BaseActivity
import com.my.app.fragment.base.BaseFragment
import com.my.app.fragment.detail.DetailsViewModel
import com.my.app.fragment.detail.IDetailsContact
import com.my.app.fragment.episode.EpisodeFragment
import com.my.app.fragment.innerDetail.IKeyDownHandle
import com.my.app.fragment.innerDetail.InnerDetailsFragment
import com.my.app.interfaces.IItemOnClick
import com.my.app.model.detailvod.Details
import com.my.app.viewmodel.MainViewModel

class DetailsFragmentNew : BaseFragment(), IDetailsContact.IView, IItemOnClick, IsVipAlertDialog.CallBack {
    private var id = ""
    private var fromMasterBanner = false
    private var isFromRelatedContent: Boolean = false
    private var mainViewModel: MainViewModel? = null
    private var detailsViewModel: DetailsViewModel? = null
    private var details: Details? = null
    private var is_vip: Int? = null
    private var episodeIdInfo: String? = null
    private var controllerMarginTop: Int? = null
    /**
     * Gates every observer registered in registerObserver, which sets it to true; while false,
     * each observer drops the value it receives.
     */
    private var active: Boolean = false

    private fun onViewCreatedDelayed() {
        try {
            // An empty or missing id leaves the current id unchanged, which starts as "".
            arguments?.getString("id")?.takeIf { it.isNotEmpty() }?.run {
                id = this
            }
            episodeIdInfo = arguments?.getString("com.vieon.tv.args.ESPISODE_ID_INFO")
            // Data is loaded only while attached to a live activity, but initPlayer runs either
            // way. An exception in any step is swallowed and the later steps are skipped.
            if (isAdded && activity?.isFinishing == false) {
                getData()
            }
            initPlayer()
        } catch (ignored: Exception) {
        }
    }

    private fun updateUI() {
        if (fromMasterBanner) {
            // view!! throws if this runs before the view is created or after it is destroyed.
            val params = view!!.findViewById<ConstraintLayout>(R.id.ll_detail_banner_container).layoutParams
            if (params is ConstraintLayout.LayoutParams) {
                // The banner container takes 0.744 of the parent's height and width when opened
                // from the master banner.
                params.matchConstraintPercentHeight = 0.744f
            }
            if (params is ConstraintLayout.LayoutParams) {
                params.matchConstraintPercentWidth = 0.744f
            }
        }
        // Keeps the inner detail fragment's controls placed below the info block
        view!!.findViewById<ConstraintLayout>(R.id.clInfo)?.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            val bottom = v.y.toInt() + v.height + (activity?.resources?.getDimensionPixelSize(R.dimen.dp_5) ?: 10)

            // Bottom edge of the info block plus a dp_5 gap, or 10 px when no activity is
            // attached. Example: y 120, height 300, dp_5 at 5 px gives 425.
            if (bottom > 0) {
                controllerMarginTop = bottom
                // The new margin goes to the inner fragment only when the app is visible, this
                // fragment is not being removed and the child back stack has at least one entry. A
                // host that is not a BaseActivity also skips it. controllerMarginTop is stored in
                // every case.
                val fragActive = (activity as? BaseActivity)?.run {
                    !this.isVisibleApp() || isRemoving || childFragmentManager.backStackEntryCount == 0
                } ?: true

                if (!fragActive) {
                    (childFragmentManager.findFragmentById(com.my.app.R.id.fl_inner_detail) as? IKeyDownHandle)?.updateMarginTop(bottom)
                }
            }
        }
    }

    private fun registerObserver() {
        active = true
        activity?.run {
            detailsViewModel?.listEpisodeResponseHandle?.observe(
                viewLifecycleOwner, {
                    if (!active) return@observe
                    // A value that arrives while the view is only STARTED is dropped here, and
                    // LiveData does not deliver that same value again on resume.
                    if (this@DetailsFragmentNew.viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                        // Episode data is applied only while the inner container holds an
                        // InnerDetailsFragment or an EpisodeFragment.
                        if (this@DetailsFragmentNew.isAdded && (this@DetailsFragmentNew.childFragmentManager.findFragmentById(com.my.app.R.id.fl_inner_detail) is InnerDetailsFragment || this@DetailsFragmentNew.childFragmentManager.findFragmentById(com.my.app.R.id.fl_inner_detail) is EpisodeFragment)) {
                            handleEpisodeData(
                                it
                            )
                        }
                    }
                })
            detailsViewModel?.listRelatedResponseHandle?.observe(
                viewLifecycleOwner, {
                    if (!active) return@observe
                    if (this@DetailsFragmentNew.viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                        if (this@DetailsFragmentNew.isAdded) {
                            // A details screen tagged as the related-detail fragment never shows
                            // related data.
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

            mainViewModel?.relatedInfoForMasterBannerResponseHandle?.observe(viewLifecycleOwner
            ) { data ->
                if (!active) return@observe
                if (this@DetailsFragmentNew.viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                    if (this@DetailsFragmentNew.isAdded && (this@DetailsFragmentNew.childFragmentManager.findFragmentById(com.my.app.R.id.fl_inner_detail) is InnerDetailsFragment || this@DetailsFragmentNew.childFragmentManager.findFragmentById(com.my.app.R.id.fl_inner_detail) is EpisodeFragment)) {
                        handleRelatedData(hashMapOf(Pair(false, data)))
                    }
                }
            }

            mainViewModel?.listSuggestionsResponse?.observe(viewLifecycleOwner, {
                if (!active) return@observe
                if (this@DetailsFragmentNew.viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                    if (this@DetailsFragmentNew.isAdded) {
                        if (TagNames.RELATED_DETAIL_FRAGMENT.name == this@DetailsFragmentNew.tag) {
                            return@observe
                        }
                        // Suggestions are also skipped when this screen was opened from related
                        // content.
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

            detailsViewModel?.detailDataResponseHandle?.observe(viewLifecycleOwner,
                { data ->
                    if (!active) return@observe
                    if (this@DetailsFragmentNew.viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                        // handleDetailData also receives null data; only the analytics call below
                        // needs a non-null value.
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
                                if (data.is_vip() == 1) "SVOD" else "AVOD"
                            )
                        }
                    }
                })

            detailsViewModel?.linkPlayerVodResponseHandle?.observe(viewLifecycleOwner,
                { data ->
                    if (!active) return@observe
                    if (this@DetailsFragmentNew.viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                        handleLinkPlayVodData(
                            data
                        )
                    }
                })

            detailsViewModel?.episodeDataResponseHandle?.observe(viewLifecycleOwner,
                {
                    if (!active) return@observe
                    if (this@DetailsFragmentNew.viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                        handleEpisodeData(
                            it
                        )
                    }
                })

            detailsViewModel?.updateEpisodeInfoHandle?.observe(viewLifecycleOwner,
                { it ->
                    if (!active) return@observe
                    if (this@DetailsFragmentNew.viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                        handleEpisodeUpdateInfo(
                            it
                        )
                    }
                })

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
                    // Shows the first value of the error map, or passes null when the map itself
                    // is null.
                    val error = it?.values?.elementAt(0)
                    showErrorDialog(error)
                }
            })
        }
    }

    /**
     * Must run while the view exists, since viewLifecycleOwner throws once the view is gone.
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

    private fun initMovie(movie: Details) {
        // details is set before init() and before the delayed initOtherData() runs.
        details = movie
        init()
        initBackgroundImage(true)
        // initOtherData runs 100 ms later, after init and the background image setup have finished
        // on this pass. Handler() posts to the looper of the calling thread.
        Handler().postDelayed({ initOtherData() }, 100)
    }

}
