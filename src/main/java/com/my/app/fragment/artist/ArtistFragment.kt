/*
 * Shows an artist's profile header and a three-column grid of that artist's content on a screen
 * driven by D-pad keys. onCreate builds the view model. onViewCreated asks the view model for
 * artist info, builds the grid and registers observers. The info observer fills the header and
 * then requests the content, and the content observer fills the grid through
 * setArtistContentResult. A border view one grid cell wide slides to whichever cell gains focus,
 * while the key listener scrolls the outer ScrollView one row per D-pad up or down press. The host
 * is told about clicks and about leaving the screen only through ArtistCallBack.
 */
package com.my.app.fragment.artist

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.commons.MessageUtils
import com.my.app.customview.CustomToast
import com.my.app.fragment.base.BaseFragment
import com.my.app.fragment.search.SearchResultAdapter
import com.my.app.interfaces.IItemFocusChangeListener
import com.my.app.interfaces.IItemKeyEvent
import com.my.app.model.artist.ArtistContentsModel
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.model.search.SearchResult
import com.my.app.utils.GeneralUtils
import com.my.app.viewmodel.ArtistFramentViewModel
import com.vlonjatg.progressactivity.ProgressRelativeLayout
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Implements OnResultEventListener so that clicks from the grid adapter reach onClickResult and
 * are passed on to the host.
 */
class ArtistFragment : BaseFragment(), SearchResultAdapter.OnResultEventListener {

    private var artistFragmentViewModel: ArtistFramentViewModel? = null
    private var artistCallBack: ArtistCallBack? = null
    private var artistResult: ArtistContentsModel? = null
    private var itemViewClickedListener: OnItemViewClickedListener? = null
    private var itemViewSelectedListener:OnItemViewSelectedListener? = null
    /**
     * Starts with a preset non-null value, so onViewCreated loads an artist even if setId is never
     * called. setId(null) skips both loading and view setup.
     */
    var artistId: String? = "193bff04-c465-49c8-b258-cc194966f09e"
        private set
    /**
     * The same list instance is handed to the adapter and is cleared and refilled in place, so the
     * adapter only shows new items after a notify call.
     */
    var resultItem: MutableList<DetailsItem> = ArrayList()
    var resultAdapter: SearchResultAdapter? = null
    /**
     * Column count for the grid. It is also used for the border width, for the per-row scroll step
     * and for detecting the left edge (position % 3 == 0).
     */
    private val RESULT_ROW_ITEM = 3
    /**
     * Replaced at the end of initView by the item height plus two paddings. It sizes the border
     * and the grid's total height.
     */
    private var resultItemHeight = 105
    /**
     * Scroll step per row is RESULT_ROW_ITEM * partResultItemHeight, so 3 * 76 = 228 px per D-pad
     * press.
     */
    private var partResultItemHeight = 76
    /**
     * Last grid position that gained focus, so showMainBorderAnimation(true) can put focus back on
     * that cell.
     */
    private var resultFocusPosition: Int = 0
    private var lastActionTime: Long = 0
    /**
     * Target offset of the outer ScrollView. It is tracked here rather than read back, and only
     * the key listener changes it.
     */
    private var scrollViewY = 0
    /**
     * Replaced by the grid width divided by RESULT_ROW_ITEM once the grid has been laid out.
     */
    private var borderWidth = 373
    /**
     * When true, onDestroyView asks MainActivity to reload its main view.
     */
    private var implementLogin: Boolean = false

    companion object {
        const val LOAD_MORE_LIMIT = 12
        const val LIMIT_RESULT = 30
        const val LIMIT_DEFAULT = 15
        /**
         * The bundle stays empty: the id, the listeners and the callback are all passed in through
         * setters.
         */
        fun newInstance(): ArtistFragment {
            val args = Bundle()
            val fragment = ArtistFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Also reloads the content for the current id straight away. showProgressResult calls
     * requireView, so the view must already exist; before onCreate the view model is null and the
     * request is skipped.
     */
    fun setImplementLogin(implementLogin: Boolean){
        this.implementLogin = implementLogin
        artistId?.let{
            showProgressResult(true)
            artistFragmentViewModel?.getAstContent(it)
        }
    }

    /**
     * Only stores the id. Nothing is reloaded until the next onViewCreated reads it.
     */
    fun setId(id: String?){
        this.artistId = id
    }

    fun setItemArtistViewSelectedListener(itemViewSelectedListener: OnItemViewSelectedListener?){
        this.itemViewSelectedListener = itemViewSelectedListener
    }

    fun setItemArtistViewClickedListener(itemViewClickedListener: OnItemViewClickedListener?){
        this.itemViewClickedListener = itemViewClickedListener
    }
    fun setArtistCallBack(artistCallBack: ArtistCallBack?){
        this.artistCallBack = artistCallBack
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            // create() on the factory builds a new instance on each onCreate instead of fetching
            // one held in a ViewModelStore.
            artistFragmentViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(it.application).create(
                ArtistFramentViewModel::class.java)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reuses the search layout, so the ids looked up below (list_result, v_border, iv_back,
        // progress_result and others) come from it.
        return inflater.inflate(R.layout.search_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With a null id, neither the info request nor the view and observer setup happens.
        artistId?.let{
            artistFragmentViewModel?.getAstInfo(it)
            initView()
            initObserver()
        }
        // Only an empty (not a missing) artist id leaves the screen with an error
        if(artistId?.isEmpty() == true){
            handleBackWhenError()
        }
    }

    private fun initView() {
        // The adapter shares resultItem and reports clicks, key presses and focus changes back
        // into this fragment.
        resultAdapter = SearchResultAdapter(
            resultItem,
            requireContext(),
            this,
            resultOnKeyDownListener, resultFocusChangeListener
        )
        requireView().findViewById<VerticalGridView>(R.id.list_result)
            .setNumColumns(RESULT_ROW_ITEM)
        requireView().findViewById<VerticalGridView>(R.id.list_result).adapter = resultAdapter
        // If the grid is already laid out, its width is known and the border is sized now;
        // otherwise sizing waits for the first layout pass.
        if (requireView().findViewById<VerticalGridView>(R.id.list_result) != null
            && ViewCompat.isLaidOut(requireView().findViewById<VerticalGridView>(R.id.list_result))
            && !requireView().findViewById<VerticalGridView>(R.id.list_result).isLayoutRequested
        ) {
            // Each cell is a third of the grid, e.g. a 900 px grid gives a 300 px border.
            borderWidth =
                requireView().findViewById<VerticalGridView>(R.id.list_result).width / RESULT_ROW_ITEM
            requireView().findViewById<View>(R.id.v_border)?.layoutParams?.width = borderWidth
            requireView().findViewById<View>(R.id.v_border)?.layoutParams?.height = resultItemHeight
        } else {
            requireView().findViewById<VerticalGridView>(R.id.list_result)?.addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View, left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removes itself first so the sizing runs only on the first layout change.
                        view.removeOnLayoutChangeListener(this)
                        borderWidth =
                            (requireView().findViewById<VerticalGridView>(R.id.list_result)?.width ?: 0) / RESULT_ROW_ITEM
                        requireView().findViewById<View>(R.id.v_border)?.layoutParams?.width =
                            borderWidth
                        requireView().findViewById<View>(R.id.v_border)?.layoutParams?.height =
                            resultItemHeight
                    }
                })
        }
        requireView().findViewById<ImageView>(R.id.iv_back).setOnKeyListener(
            object : View.OnKeyListener {
                // Only ACTION_DOWN of D-pad left is consumed; every other key and every key-up
                // falls through to default handling.
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    if (event?.action == KeyEvent.ACTION_DOWN) {
                        return when (keyCode) {
                            KeyEvent.KEYCODE_DPAD_LEFT -> {
                                artistCallBack?.onKeyLeft()
                                true
                            }
                            else -> false
                        }
                    }
                    return false
                }
            }
        )
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            artistCallBack?.onKeyLeft()
        }
        // Real item height plus padding on both sides, e.g. 100 + 2 * 8 = 116 px.
        resultItemHeight =
            resources.getDimensionPixelSize(R.dimen.search_result_item_real_height) +
                    (2 * resources.getDimensionPixelOffset(R.dimen.search_result_item_padding))
    }

    /**
     * Asks the host to leave this screen and then shows an error toast. requireContext throws if
     * the fragment is no longer attached.
     */
    fun handleBackWhenError(){
        artistCallBack?.onKeyLeft()
        MessageUtils(requireContext()).showMessage("Thông tin rapper đang cập nhật. Vui lòng thử lại sau",
            CustomToast.ERROR)
    }

    private fun initObserver() {
        // Bound to viewLifecycleOwner, so the observer goes away with the view. The guard below
        // drops updates that arrive before the view has reached STARTED.
        artistFragmentViewModel?.artistInfo?.observe(viewLifecycleOwner, Observer { data ->
            if (isAdded && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                data?.let {
                    requireView().findViewById<TextView>(R.id.tv_name_artist)?.text = it.name
                    requireView().findViewById<TextView>(R.id.tv_job_artist).text = it.job
                    requireView().findViewById<TextView>(R.id.tv_region).text = it.country.name
                    if (activity != null && GeneralUtils.isValidGlideContext(requireActivity())) {
                        Glide.with(this).load(it.images.avatar)
                            .placeholder(R.drawable.pic_tooltip_live)
                            .into(requireView().findViewById<CircleImageView>(R.id.iv_artist))
                    }
                    // Content is requested with the id from the response, not with the artistId
                    // field.
                    val artistId = it.id
                    showProgressResult(true)
                    artistFragmentViewModel?.getAstContent(artistId)
                }
                // A null info result means there is nothing to show, so the screen is left with an
                // error.
                if(data == null){
                    handleBackWhenError()
                }
            }
        })

        // Fills the grid when content arrives. The progress view is hidden whether or not data
        // came back.
        artistFragmentViewModel?.artistContent?.observe(viewLifecycleOwner, Observer { data ->
            if (isAdded && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {

                data?.let{
                    setArtistContentResult(it)
                    requireView().findViewById<VerticalGridView>(R.id.list_result).requestFocus()
                }
                // With no content, the border is hidden and focus moves to the back icon so the
                // D-pad still has a target.
                if(data == null){
                    showMainBorderAnimation(false)
                    requireView().findViewById<ImageView>(R.id.iv_back).requestFocus()
                }
                showProgressResult(false)
            }
        })

    }

    /**
     * Showing the border also refocuses the remembered cell. findViewByPosition returns null for a
     * cell not yet laid out, and then nothing is focused.
     */
    private fun showMainBorderAnimation(isShow: Boolean) {
        if (isShow) {
            requireView().findViewById<View>(R.id.v_border)?.visibility = View.VISIBLE
            requireView().findViewById<VerticalGridView>(R.id.list_result)?.layoutManager?.findViewByPosition(
                resultFocusPosition
            )?.requestFocus()
        }  else {
            requireView().findViewById<View>(R.id.v_border)?.visibility = View.GONE
        }
    }

    private fun setResultViewHeight(){
        // Height = item height * (count + 4), e.g. 116 * (9 + 4) = 1508 px. This lets the outer
        // ScrollView do the scrolling instead of the grid.
        requireView().findViewById<VerticalGridView>(R.id.list_result)?.layoutParams?.height =
            resultItemHeight * ((resultAdapter?.itemCount ?: 0) + 4)
    }

    /**
     * Replaces every item with the new content. A null model or a null item list leaves the grid
     * empty.
     */
    private fun setArtistContentResult(artistContentsResult: ArtistContentsModel?){
        resultItem.clear()
        artistContentsResult?.let{
            resultItem.addAll(it.items?: emptyList())
        }
        resultAdapter?.setItemList(resultItem)
        resultAdapter?.notifyDataSetChanged()
        setResultViewHeight()
        if (resultItem.isEmpty()) {
            requireView().findViewById<ImageView>(R.id.iv_back).requestFocus()
            showMainBorderAnimation(false)
        } else {

            requireView().findViewById<VerticalGridView>(R.id.list_result).requestFocus()
            showMainBorderAnimation(true)

            // A selection outside [0, size) is reset to the first cell, but only once the grid has
            // child views.
            if (requireView().findViewById<VerticalGridView>(R.id.list_result).selectedPosition < 0
                || (requireView().findViewById<VerticalGridView>(R.id.list_result).selectedPosition >= resultItem.size)
            ) {
                requireView().findViewById<VerticalGridView>(R.id.list_result)?.let {
                    if (it.childCount > 0) {
                        requireView().findViewById<VerticalGridView>(R.id.list_result).selectedPosition = 0
                        requireView().findViewById<VerticalGridView>(R.id.list_result).scrollToPosition(0)
                    }
                }
            }
        }
        }
    /**
     * Replaces the items with a search result. It does a full refresh when the list was empty
     * before and a range notify only when the list grew; e.g. 12 items growing to 24 notifies from
     * 11 for 12 items.
     */
    private fun loadMoreSearchResult(searchResult: SearchResult?) {
        val preSize = resultItem.size
        resultItem.clear()
        searchResult?.let {
            resultItem.addAll(it.items ?: emptyList())
        }
        resultAdapter?.setItemList(resultItem)
        if (preSize <= 0) {
            resultAdapter?.notifyDataSetChanged()
        } else {
            if (resultItem.size > preSize) {
                resultAdapter?.notifyItemRangeChanged(preSize - 1, resultItem.size - preSize)
            }
        }
        if (resultItem.isEmpty()) {
            showMainBorderAnimation(false)
            requireView().findViewById<ImageView>(R.id.iv_back).requestFocus()
        } else {
            // Passing false skips the no-result panel and only recomputes the grid height.
            hideNoResult(false)
        }
    }

    private fun showNoResult() {
        requireView().findViewById<RelativeLayout>(R.id.ll_no_result)?.visibility = View.VISIBLE
    }

    private fun hideNoResult(isSearching: Boolean) {
        if (isSearching) {
            if (requireView().findViewById<RelativeLayout>(R.id.ll_no_result)?.visibility != View.GONE) {
                requireView().findViewById<RelativeLayout>(R.id.ll_no_result)?.visibility =
                    View.GONE
            }
        }
        setResultViewHeight()
    }

    /**
     * Forwards the clicked item to the host unchanged.
     */
    override fun onClickResult(any: Any) {
                artistCallBack?.onClickResult(any)
    }

    private val resultOnKeyDownListener = object : IItemKeyEvent {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?, position: Int?): Boolean {
            if (event?.action == KeyEvent.ACTION_DOWN) {
                // Ignore key repeats that come in faster than 200 ms
                if (System.currentTimeMillis() - lastActionTime < 200) {
                    return true
                }
                lastActionTime = System.currentTimeMillis()
                when (keyCode) {
                    // Moves down a row except from the last row. With 9 items, positions 0 to 5
                    // scroll by 228 px and positions 6 to 8 consume the key.
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        if ((position ?: 0) >= 0
                            && (position ?: 0) < (resultAdapter?.itemCount ?: 0) - RESULT_ROW_ITEM
                        ) {
                            requireView().findViewById<ScrollView>(R.id.scroll_right_control)
                                ?.postDelayed(
                                    {
                                        // Checked again inside the delayed block because the item
                                        // count may change during the 100 ms wait.
                                        if ((position ?: 0) >= 0
                                            && (position ?: 0) < (resultAdapter?.itemCount ?: 0) - RESULT_ROW_ITEM
                                        ) {
                                            scrollViewY += (RESULT_ROW_ITEM * partResultItemHeight)
                                            view?.findViewById<ScrollView>(R.id.scroll_right_control)
                                                ?.smoothScrollTo(0, scrollViewY)
                                        }
                                    }, 100
                                )
                        } else {
                            // Already on the last row: consume the key
                            return true
                        }
                    }
                    // Positions 0 to 3 scroll back to the very top, including position 3, the
                    // first cell of the second row; other positions scroll up one step. The key is
                    // not consumed, so the grid still moves focus.
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        if ((position ?: 0) <= RESULT_ROW_ITEM * 1) {
                            requireView().findViewById<ScrollView>(R.id.scroll_right_control)
                                ?.postDelayed(
                                    {
                                        scrollViewY = 0
                                        view?.findViewById<ScrollView>(R.id.scroll_right_control)
                                            ?.smoothScrollTo(0, 0)
                                    }, 100
                                )
                        } else {
                            requireView().findViewById<ScrollView>(R.id.scroll_right_control)
                                ?.postDelayed(
                                    {
                                        scrollViewY -= (RESULT_ROW_ITEM * partResultItemHeight)
                                        view?.findViewById<ScrollView>(R.id.scroll_right_control)
                                            ?.smoothScrollTo(0, scrollViewY)
                                    }, 100
                                )
                        }
                    }
                    // From the first column (positions 0, 3, 6…) D-pad left leaves the screen; in
                    // other columns it is passed on so the grid moves focus left.
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        position?.let {
                            if (position % RESULT_ROW_ITEM == 0) {
                                artistCallBack?.onKeyLeft()
                                return true
                            }
                        }
                    }
                }
            }
            // Key-up events and keys not handled above are left to the grid.
            return false
        }
    }

    private val resultFocusChangeListener = object : IItemFocusChangeListener {
        // Gaining focus stores the position and slides the border to the focused cell; losing
        // focus does nothing.
        override fun onFocusChange(v: View?, hasFocus: Boolean, position: Int?) {
            if (hasFocus) {
                resultFocusPosition = position ?: 0
                handleMainBorderAnimation(v)
            }
        }
    }

    /**
     * Moves focus back into the grid only while the border is visible, which is the case when
     * there are results.
     */
    fun requestFocus() {
        if (requireView().findViewById<View>(R.id.v_border)?.visibility == View.VISIBLE) {
            requireView().findViewById<VerticalGridView>(R.id.list_result)?.requestFocus()
        }
    }

    // Returns true when the back key was handled, null to let the caller handle the event
    fun dispatchKeyEvent(event: KeyEvent?): Boolean? {
            // Only ACTION_DOWN of the back key is handled here; it exits through the same
            // onKeyLeft path as the D-pad.
            if (event?.action == KeyEvent.ACTION_DOWN) {
                return when (event.keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        artistCallBack?.onKeyLeft()
                        true
                    }
                    else -> null
                }
            }
        return null
    }

    /**
     * Slides the border to the focused cell's x over 80 ms, starting a new animator on each focus
     * change. The listener removes itself when the animation ends.
     */
    private fun handleMainBorderAnimation(v: View?) {
        val colorAnimation = ObjectAnimator.ofFloat(
            requireView().findViewById<View>(R.id.v_border), "translationX", (v?.x ?: 0F)
        )
        colorAnimation.duration = 80
        colorAnimation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                colorAnimation.removeAllListeners()
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
            }

        })
        colorAnimation.start()

    }

    /**
     * Hiding the progress view also hides the border when the grid does not hold focus, so no
     * highlight is left without a focused cell.
     */
    private fun showProgressResult(isShow: Boolean) {
        if (isShow) {
            requireView().findViewById<ProgressRelativeLayout>(R.id.progress_result)?.showLoading()
        } else {
            requireView().findViewById<ProgressRelativeLayout>(R.id.progress_result)?.showContent()
            if (requireView().findViewById<VerticalGridView>(R.id.list_result)?.hasFocus() == false) {
                showMainBorderAnimation(false)
            }
        }
    }

    /**
     * Hook from BaseFragment that uses the same focus rule as requestFocus.
     */
    override fun handleTopRequestFocus() {
        requestFocus()
    }

    override fun onDestroyView() {
        // The view model is told to clean up before super.onDestroyView runs, and MainActivity is
        // asked to reload only when implementLogin was set.
        artistFragmentViewModel?.onDestroy()
        if(implementLogin){
            (activity as? MainActivity)?.checkReloadMainView(false)
        }
        super.onDestroyView()
    }

    /**
     * Implemented by the host: onClickResult receives grid clicks, and onKeyLeft is called for
     * every way of leaving the screen (back icon, back key, left edge, error).
     */
    interface ArtistCallBack{
        fun onClickResult(any: Any?)
        fun onKeyLeft()
    }
}
