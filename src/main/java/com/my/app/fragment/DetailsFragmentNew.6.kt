package com.my.app.fragment

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.my.app.MainActivity
import com.my.app.commons.MessageUtils
import com.my.app.customview.CustomToast
import com.my.app.enums.RibbonItemType
import com.my.app.enums.TagNames
import com.my.app.fragment.base.BaseActivity
import com.my.app.fragment.base.BaseFragment
import com.my.app.fragment.detail.DetailUpdateViewModel
import com.my.app.fragment.detail.DetailsViewModel
import com.my.app.fragment.detail.IDetailsContact
import com.my.app.fragment.episode.DetailType
import com.my.app.fragment.episode.EpisodeFragment
import com.my.app.fragment.innerDetail.InnerDetailsFragment
import com.my.app.fragment.soundAndSubtitle.SoundAndSubtitleFragment
import com.my.app.interfaces.IItemOnClick
import com.my.app.model.common.CommonErrorResponse
import com.my.app.model.detailvod.Details
import com.my.app.model.ribbon.details.ProgressItem
import com.my.app.player.rest.model.Episode
import com.my.app.player.rest.model.detailcontent.LinkPlayVod
import com.my.app.R
import com.vlonjatg.progressactivity.ProgressRelativeLayout

class DetailsFragmentNew : BaseFragment(), IDetailsContact.IView, IItemOnClick, IsVipAlertDialog.CallBack {
    private var detailsViewModel: DetailsViewModel? = null
    private var detailUpdateViewModel: DetailUpdateViewModel? = null
    private var id: String? = null
    private var episodeIdInfo: String? = null
    private var isFromRelatedContent: Boolean = false
    private var details: Details? = null
    private var episodeInfo: Details? = null
    private var episodeData: Episode? = null
    private var linkPlayVod: LinkPlayVod? = null
    private var permission: Int? = null
    private var is_vip: Int? = null

    private var refreshLoginData: Boolean = false

    fun getCurrentVODId(): String? {
        // For season items the playable id is the default episode's, not the season's.
        return if (RibbonItemType.isSession(details?.type)) details?.default_episode?.id else details?.id
    }

    fun getVODGroupId(): String? {
        return if (episodeInfo != null) {
            episodeInfo?.group_id
        } else {
            // episodeInfo wins once an episode is loaded. For non-season items the details id
            // itself serves as the group id.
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

    private fun handleEpisodeUpdateInfo(episodeDataUpdate: Pair<String?, String?>?) {
        // Null parts of the pair keep the previous id or episode id, so the next getData or
        // updateData call reuses them.
        episodeDataUpdate?.first?.let {
            id = it
        }
        episodeDataUpdate?.second?.let {
            episodeIdInfo = it
        }
    }

    private fun handleEpisodeData(episodeDataCombine: Pair<Details?, LinkPlayVod?>?) {
        episodeInfo = episodeDataCombine?.first
        // Always keyed true, so episode progress goes to the default episode.
        handleLinkPlayVodData(hashMapOf(true to episodeDataCombine?.second))
    }

    private fun handleLinkPlayVodData(linkPlayVodHashMap: HashMap<Boolean, LinkPlayVod?>?) {
        // The map is expected to hold one entry. Its key picks the target: true writes progress to
        // the default episode, false to the details themselves. Permission 146 leaves all state
        // untouched and only shows the restriction dialog.
        if (checkContentPermission(linkPlayVodHashMap?.values?.elementAt(0)?.permission)) {

        } else {
            when {
                linkPlayVodHashMap?.keys?.elementAt(0) == true -> {
                    linkPlayVod = linkPlayVodHashMap.values.elementAt(0)
                    permission = linkPlayVod?.permission
                    is_vip = linkPlayVod?.isVip
                    details?.is_watchlater = linkPlayVod?.isWatchlater ?: false
                    details?.default_episode?.progress = linkPlayVod?.progress ?: 0
                    initMovie(details)
                }
                linkPlayVodHashMap?.keys?.elementAt(0) == false -> {
                    linkPlayVod = linkPlayVodHashMap.values.elementAt(0)
                    permission = linkPlayVod?.permission
                    is_vip = linkPlayVod?.isVip
                    details?.is_watchlater = linkPlayVod?.isWatchlater ?: false
                    details?.progress = linkPlayVod?.progress ?: 0
                    initMovie(details)
                }
            }
        }
    }

    private fun updateVodInfo(videoInfo: ProgressItem?) {
        if (isAdded) {
            setVideoInfoCounting(
                videoInfo?.viewFormat,
                videoInfo?.ratingFormat,
                videoInfo?.avg_rate
            )
            when (val innerDetailFragment = childFragmentManager.findFragmentById(R.id.fl_inner_detail)) {
                is InnerDetailsFragment -> {
                    innerDetailFragment.handleFavoriteData(videoInfo)
                }
            }
        }
    }

    override fun updateDataResult(detail: Details?) {
        details = detail
        detail?.let {
            // The VIP tag is set only for non-null details, though details is replaced even with
            // null.
            setVipTag(it.itemPremium, it.is_premium_display)
        }
    }

    override fun updateEpisodeDataCombineResult(episodeDetail: Details?, linkPlayVod: LinkPlayVod?) {
        episodeInfo = episodeDetail
        // Passes false, so this progress is stored on the default episode and the loaded episode
        // list.
        updateDataDetailResult(linkPlayVod, false)
    }

    override fun updateDataDetailResult(linkPlayVod: LinkPlayVod?, isEpisode: Boolean) {
        linkPlayVod?.let {
            if (checkContentPermission(it.permission)) {
                // Restricted content returns here and skips every child refresh below. A null
                // linkPlayVod still reaches the details refresh.
                return
            } else {
                // isEpisode false stores progress on the default episode and the loaded episode
                // list, while true stores it on the details.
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
                    // The child tag to look up follows this fragment's own tag, compared ignoring
                    // case. Any other tag updates no inner details fragment.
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
        // isAdded guards childFragmentManager, which throws once the fragment is detached.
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
     * The scan stops at the first episode whose group id differs, ignoring case, from the vod's,
     * so progress is copied only when the matching id comes before any episode of another group. A
     * null vod group id ends the scan at once, and only the first matching id is updated.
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

    private fun showErrorDialog(error: Throwable?) {
        try {
            // The loader is switched to content first, so no branch below leaves the spinner
            // running.
            val progressLoading =
                requireView().findViewById(com.my.app.R.id.progress_loading) as ProgressRelativeLayout?
            progressLoading?.showContent()
            if (error is CommonErrorResponse) {
                val errorCode = error.getErrorCode()
                if (errorCode != null) {
                    // Code 145 shows the kids-content dialog and returns, so neither the error
                    // toast nor the back-stack pop happens.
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
        return if (permission == 146) {
            // Still returns true when the host is not a BaseActivity, so callers skip the content
            // even though no dialog is shown.
            if (activity is BaseActivity)
                (activity as? BaseActivity)?.showContentRestrictionDialog()
            true
        } else {
            false
        }
    }

    fun getData() {
        (activity as? MainActivity)?.hideItem()
        val progressLoading = requireView().findViewById(com.my.app.R.id.progress_loading) as ProgressRelativeLayout?
        progressLoading?.showLoading()
        // Loads with the current id and episode id, which handleEpisodeUpdateInfo may have
        // replaced.
        detailsViewModel?.getData(id, episodeIdInfo)
    }

    fun updateData(callback: (() -> Unit)) {
        detailUpdateViewModel?.updateData(id, episodeIdInfo, callback)
    }

    fun reloadDataAfterLoginSuccess() {
        // The flag is cleared first, so a later checkReloadData does a plain update instead of a
        // full reload.
        refreshLoginData = false
        updateData {}
        updateEpisodeListAfterWatchMovie()
        detailUpdateViewModel?.updateRelatedVideoList(id)
        // Suggestions reload only on the main details tag and not when opened from related
        // content.
        if (TagNames.DETAILS_FRAGMENT.tagName.equals(tag, true) && !isFromRelatedContent )
            detailUpdateViewModel?.updateSuggestionList(id)
    }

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
        // The related list reloads only while the visible child is an EpisodeFragment of RELATION
        // type.
        when(val detailFragment = childFragmentManager.findFragmentById(R.id.fl_inner_detail)){
            is EpisodeFragment -> {
                if (detailFragment.type == DetailType.RELATION) {
                    updateRelatedVideoListAfterWatchMovie()
                }
            }
        }
    }

    private fun updateEpisodeListAfterWatchMovie() {
        if (episodeData != null) {
            episodeData?.items?.let {
                // The first episode's group id stands for the whole list. An empty list sends no
                // request.
                if (it.size > 0) {
                    detailUpdateViewModel?.updateEpisodeList(it[0].groupId)
                }
            }
        }
    }
}
