package com.my.app.fragment

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentManager
import androidx.leanback.widget.OnItemViewClickedListener
import com.my.app.MainActivity
import com.my.app.enums.TagNames
import com.my.app.fragment.base.BaseActivity
import com.my.app.fragment.base.BaseFragment
import com.my.app.fragment.detail.DetailUpdateViewModel
import com.my.app.fragment.detail.DetailsViewModel
import com.my.app.fragment.detail.IDetailsContact
import com.my.app.fragment.innerDetail.IKeyDownHandle
import com.my.app.fragment.innerDetail.InnerDetailsFragment
import com.my.app.fragment.kidRestriction.TitleRestrictionFragment
import com.my.app.holder.DetailInfoUtils
import com.my.app.interfaces.IItemOnClick
import com.my.app.model.detailvod.Details
import com.my.app.segmentInfo.SegmentTrackingFlow
import com.my.app.viewmodel.MainViewModel
import com.my.app.R

class DetailsFragmentNew : BaseFragment(), IDetailsContact.IView, IItemOnClick,
    IsVipAlertDialog.CallBack{

    private var detailsViewModel: DetailsViewModel? = null
    private var detailUpdateViewModel: DetailUpdateViewModel? = null
    private var mainViewModel: MainViewModel? = null
    private var isDonePlayPreviewFirstTime: Boolean = false
    private var details: Details? = null
    private var isFromRecentWatch: Boolean? = null
    private var active = false

    private var warningTag: String? = null
    private var implementLogin = false
    private var existRelatedContent = false
    private lateinit var onItemViewClickedListener: OnItemViewClickedListener

    private var lastActionTime: Long = 0

    private fun setVipTag(isPreMium: Int, premiumDisplay: String?) {
        // The badge is hidden first, so non-premium content, a null resource or -1 all leave it
        // hidden. The TVOD price tag is only updated for premium content.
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

    private fun setTVODInfo(data: Details?, tagPrice: View?, tagVip: View?) {
        val isPremium = data?.isTVod()
        val isTVodInfo = data?.tVodInfo
        // The price tag shows only for TVOD content with a non-empty price that is not currently
        // rented with time remaining. Every other path falls through to hide it. The VIP badge is
        // always hidden for TVOD content.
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

    private fun getPriceText(tagPrice: View?): TextView? {
        (tagPrice as? RelativeLayout)?.apply {
            // The price view must be a RelativeLayout whose first child is a RelativeLayout whose
            // first child is the TextView. With any other layout this returns null and no price
            // text is set, even though the tag stays visible.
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

    private fun showContentView(
        data: String?,
        contentView: TextView?,
        dividerView: View?
    ): Boolean {
        // Null or empty data hides both the text and its divider. The return value tells the
        // caller whether anything was shown.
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

    fun resetActive() {
        active = true
    }

    fun checkFocus(isFromPlayer: Boolean) {
        // Whatever sits in fl_inner_detail must implement IKeyDownHandle, or the cast throws. This
        // fragment's own tag decides which inner fragment is refreshed.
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

    fun exitInnerFragment(): Boolean? {
        // Three results: null when fl_inner_detail is empty, false when InnerDetailsFragment is on
        // top, and true when some other fragment has been pushed over it.
        return if (childFragmentManager.findFragmentById(R.id.fl_inner_detail) == null) {
            null
        } else childFragmentManager.findFragmentById(R.id.fl_inner_detail) !is InnerDetailsFragment
    }

    /**
     * Handle back stack
     */
    fun handleBackStack() {
        val activity = activity as? MainActivity
        // Back is ignored while the progress loader is shown or while the title restriction screen
        // holds focus.
        if (activity?.isShowProgressLoading() == true) return
        if (!TitleRestrictionFragment.hasFocus(childFragmentManager, R.id.fl_inner_detail)) {
            showBlurView(false)
            childFragmentManager.popBackStack()
            // popBackStack only schedules the pop, so the fragment now in fl_inner_detail is
            // looked up after a delay. isAdded is checked again because the fragment may have left
            // in the meantime.
            Handler().postDelayed({
                if (requireView().findViewById<FrameLayout?>(com.my.app.R.id.fl_inner_detail) != null && isAdded) {
                    val fragment = childFragmentManager.findFragmentById(R.id.fl_inner_detail)
                    if (fragment != null && fragment is InnerDetailsFragment) {
                        fragment.focusFirstButton()
                    }
                }
            }, 300)

        }
    }

    fun handleBackStackReset() {
        showBlurView(false)
        childFragmentManager.popBackStack()
        Handler().postDelayed({
            if (requireView().findViewById<FrameLayout?>(com.my.app.R.id.fl_inner_detail) != null && isAdded) {
                val fragment = childFragmentManager.findFragmentById(R.id.fl_inner_detail)
                if (fragment != null && fragment is InnerDetailsFragment) {
                    fragment.resetFocus(true)
                }
            }
        }, 800)
    }

    private fun handleErrorBackStack() {
        // Null or false means there is nothing to pop inside this fragment, so the related detail
        // is closed first, or else the whole detail view. True pops the overlay instead.
        if (exitInnerFragment() != true) {
            if (!checkExistsRelativeDetailView()) {
                (activity as? MainActivity)?.checkCloseDetailView()
            }
        } else {
            handleBackStack()
        }
    }

    private fun checkExistsRelativeDetailView(): Boolean {
        // When the activity's fl_detail holds a related detail, that fragment's child stack is
        // cleared and the fragment is removed. After 100 ms, the detail fragment left in fl_detail
        // is made active again and refocused. The true result stops the caller from also closing
        // the detail view.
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
        if (childFragmentManager.backStackEntryCount > 0)
            childFragmentManager.popBackStack()
    }

    fun removeAllBackStack() {
        if ((activity as? BaseActivity)?.isVisibleApp() == true) {
            if (!this.isRemoving) {
                if (childFragmentManager.backStackEntryCount > 0)
                    // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. This only runs
                    // while the app is visible and this fragment is not being removed.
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

    fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            val currentTime = System.currentTimeMillis()
            // Key-downs that arrive within 200 ms of the last accepted one are swallowed, so a
            // held or repeated Back cannot pop several levels at once. Only accepted events move
            // lastActionTime, and setLastActionTime lets outside code start this window.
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

    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    handleBackStack()
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    val fragment = childFragmentManager.findFragmentById(R.id.fl_inner_detail)
                    val iKeyDown = if (fragment is IKeyDownHandle) fragment else null
                    // The inner fragment gets Left first. If it does not consume it, Left acts as
                    // Back.
                    if (iKeyDown?.onKeyDown(keyCode, event) == true) return true
                    handleBackStack()
                    return true
                }

                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN -> {
                    val fragment = childFragmentManager.findFragmentById(R.id.fl_inner_detail)
                    val iKeyDown = if (fragment is IKeyDownHandle) fragment else null
                    // Returns false when there is no inner key handler, so the key falls through
                    // to the caller.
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

    override fun handleTopRequestFocus() {
        checkFocus(false)
    }

    override fun onStop() {
        super.onStop()
        // Stopping releases the player without treating it as destroyed. onDestroyView makes the
        // final release.
        releasePlayer(isDestroyed = false, isFinishPlayer = false)
    }

    override fun onDestroyView() {
        releasePlayer(isDestroyed = true, isFinishPlayer = false)
        unregisterObserver()
        detailsViewModel?.onDestroy()
        detailUpdateViewModel?.onDestroy()
        detailUpdateViewModel = null
        isDonePlayPreviewFirstTime = false
        mainViewModel?.isFinishPlayTrailer()?.postValue(true)
        // After a login, the main view reloads unless related content exists. Otherwise it reloads
        // only for a non-related detail, and only when no related detail fragment is in the
        // activity.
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

        SegmentTrackingFlow.resetAdditionalInfo()
        super.onDestroyView()
    }

    companion object {
        val REQUEST_URL = 0
        val DETAIL_REQUEST_CODE = 0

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
            // Optional extras are written only when non-null, so a missing key means the value was
            // not given. "id" is always written, even when null.
            episodeId?.run {
                args.putString("com.vieon.tv.args.ESPISODE_ID_INFO", this)
            }
            isFromRecentWatch?.run {
                args.putBoolean("com.vieon.tv.args.PASSING_DATA_KEY", this)
            }
            warningTag?.run {
                args.putString("com.vieon.tv.args.DATA_INFO", this)
            }
            detailsFragment.setOnItemViewClickedListener(onItemViewClickedListener)
            detailsFragment.arguments = args
            return detailsFragment
        }

    }
}
