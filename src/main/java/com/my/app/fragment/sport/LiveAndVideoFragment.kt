/*
 * Shows the ribbon rows for one sub-menu inside a sport screen, reusing the base fragment's rows
 * grid in its own layout. onCreate reads the sub-menu id and routes row clicks and selections to
 * MainActivity, and onViewCreated shows loading and asks MainViewModel for the data. The result
 * comes back through updateVideoPageData, which either replaces the ribbon list or shows the empty
 * state. isVerticalListFocus records whether the grid should hold focus, and together with the
 * loading flag it decides when focus returns to the grid and when the main border is shown through
 * BannerViewModel.
 */
package com.my.app.fragment.sport

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OneShotPreDrawListener
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.databinding.FragmentLiveAndVideoBinding
import com.my.app.fragment.base.IBaseKeyDownEvent
import com.my.app.fragment.gameShow.GameShowRowUtils
import com.my.app.interfaces.IHandleResultAction
import com.my.app.model.ribbon.details.RibbonDetailsResponse
import com.my.app.viewmodel.BannerViewModel
import com.my.app.viewmodel.MainViewModel

class LiveAndVideoFragment : GameShowRowUtils(), IBaseKeyDownEvent {

    /**
     * Owned by the parent fragment, so this instance is shared with the parent;
     * requireParentFragment throws if this fragment is not nested in one.
     */
    private val sportViewModel by viewModels<SportViewModel>(ownerProducer = { requireParentFragment() })
    private val mainViewModel: MainViewModel by activityViewModels()
    private val bannerViewModel: BannerViewModel by activityViewModels()
    private var _binding: FragmentLiveAndVideoBinding? = null
    /**
     * True while the rows grid should own focus; the result callback, requestFocus and handleFocus
     * all check it before refocusing the grid.
     */
    private var isVerticalListFocus = false
    private var subMenuId: String? = null

    /**
     * Registered with the base class in onCreate; on any result it restores grid focus only if the
     * grid was focused, clearing the parent's unfocus-tab flag first.
     */
    private val iHandleResultAction = object: IHandleResultAction {
        override fun nextActionResult(isSuccess: Boolean, note: String?) {
            if (isVerticalListFocus) {
                sportViewModel.unFocusTabSelectedHandler = false
                getVerticalGridView().requestFocus()
                bannerViewModel.updateMainBorder.postValue(SportUpdateMainView.SHOW_MAIN_BORDER)
            }
        }
    }

    /**
     * Valid only between onCreateView and onDestroyView; outside that window it throws, which is
     * why most methods go through _binding instead.
     */
    val binding
        get() = _binding!!

    fun setVerticalListFocus(isFocus: Boolean) {
        isVerticalListFocus = isFocus
    }

    fun getVerticalListFocus(): Boolean {
        return isVerticalListFocus
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Null when newInstance got a null id, because the key is then never put; getRibbonList
        // then goes straight to the empty state.
        subMenuId = arguments?.getString("com.vieon.tv.args.PASSING_DATA_KEY")
        setIHandleResultAction(iHandleResultAction)
        itemClick = OnItemViewClickedListener { holder, item, rowHolder, row ->
            (activity as? MainActivity)?.onItemClicked(holder, item, rowHolder, row)
        }
        itemSelect = OnItemViewSelectedListener { holder, item, rowHolder, row ->
            (activity as? MainActivity)?.handleOnItemSelected(holder, item, rowHolder, row)
        }

        // The listeners and result callback are assigned before super.onCreate, so they are
        // already set when the base class's onCreate runs.
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DataBindingUtil.inflate<FragmentLiveAndVideoBinding>(
            inflater,
            R.layout.fragment_live_and_video,
            container,
            false
        )
        // The rows grid is the one the base fragment creates (its findGridViewFromRoot is
        // package-private in leanback, so it cannot hand over containerList); it takes
        // containerList's place in the layout.
        val rowsView = super.onCreateView(inflater, container, savedInstanceState)
        // The grid takes the placeholder's index and layout params, so it keeps the placeholder's
        // position and size; if the placeholder has no parent, the grid is never added.
        binding.containerList.let { placeholder ->
            (placeholder.parent as? ViewGroup)?.let { parent ->
                val index = parent.indexOfChild(placeholder)
                parent.removeView(placeholder)
                parent.addView(rowsView, index, placeholder.layoutParams)
            }
        }
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initObserver()
        // This only starts the request; the rows are filled later when updateVideoPageData is
        // called with the result.
        getRibbonList()
        initLoadMoreModule(activity, true)
    }

    fun getRibbonList() {
        // The border stays hidden while loading; requestFocus and handleFocus show it again only
        // once loading is false.
        bannerViewModel.updateMainBorder.postValue(SportUpdateMainView.HIDE_MAIN_BORDER)
        _binding?.setIsLoading(true)
        subMenuId?.let {
            mainViewModel.getFromSubMenu(it)
        } ?: handleEmptyState(true)
    }

    fun updateVideoPageData(data: List<RibbonDetailsResponse>?) {
        _binding?.setIsLoading(false)
        // Both a null list and an empty list lead to the empty state and leave any earlier ribbons
        // untouched.
        if (data.isNullOrEmpty()) {
            handleEmptyState(true)
        } else {
            handleEmptyState(false)
            if (!itemListRibbon.isNullOrEmpty()) {
                itemListRibbon?.clear()
                clearRibbonList()
            }
            // The new list is a copy of data, so later changes to the caller's list do not reach
            // the rows.
            itemListRibbon = ArrayList<Any>(data)
            handleRibbonRow()
            completeInitRibbonRow()
        }
    }

    private fun handleEmptyState(isEmpty: Boolean) {
        _binding?.setIsLoading(false)
        _binding?.setIsEmptyState(isEmpty)
        sportViewModel.showOrHideVideoEmpty(isEmpty)
    }

    private fun initObserver() {
        // Focus is requested on the grid's next pre-draw, so it lands after layout; if there is no
        // grid, nothing happens.
        sportViewModel.setFocusListRvSportVideo.observe(viewLifecycleOwner) {
            getVerticalGridView()?.let { view ->
                OneShotPreDrawListener
                    .add(view) {
                        requestFocus()
                    }
            }
        }
    }

    fun updateDataProgressing(isProgressing: Boolean) {
        _binding?.setIsLoading(isProgressing)
    }

    fun getProgressingState(): Boolean {
        // Reads binding, so calling it after onDestroyView throws; a null loading flag counts as
        // not loading.
        return binding.getIsLoading() ?: false
    }

    private fun initView() {
        _binding?.setIsEmptyState(false)
        updateDataProgressing(true)
        activity?.let {
            binding.iLoading.background = null
        }
    }

    fun onEventDpadKeyCodeUp() {
        // Leaving the grid upward clears the focus flag, so later results stop pulling focus back,
        // and the parent is told through the shared view model.
        isVerticalListFocus = false
        sportViewModel.dpadKeyUpFromItemViewRanking = true
    }

    fun requestFocus() {
        isVerticalListFocus = true
        getVerticalGridView()?.requestFocus()
        if (_binding?.getIsLoading() != true) {
            bannerViewModel.updateMainBorder.postValue(SportUpdateMainView.SHOW_MAIN_BORDER)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearData()
        mainViewModel.disposeSubMenuData()
        _binding = null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returns false, so the key is never consumed here.
        return false
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        event?.let {
            // Back is reacted to but not consumed, since false is still returned and other
            // handlers receive the event.
            if (it.action == KeyEvent.ACTION_DOWN && it.keyCode == KeyEvent.KEYCODE_BACK) {
                handleBackEvent()
            }
        }
        return false
    }

    private fun handleBackEvent() {
        // setValue delivers to active observers immediately, so they see the hide state and then
        // the menu state in that order.
        bannerViewModel.updateMainBorder.value = SportUpdateMainView.HIDE_MAIN_BORDER
        bannerViewModel.updateMainBorder.value = SportUpdateMainView.SHOW_MAIN_MENU
    }

    override fun handleFocus() {
        if (isVerticalListFocus) { // case for focus next in vertical menu -> focus to menu
            getVerticalGridView().requestFocus()
            if (_binding?.getIsLoading() != true) {
                bannerViewModel.updateMainBorder.postValue(SportUpdateMainView.SHOW_MAIN_BORDER)
            }
        }
    }

    companion object {
        const val TAG = "LiveAndVideoFragment"
        /**
         * The argument is added only for a non-null id, which is the null case onCreate reads
         * back.
         */
        fun newInstance(subMenuId: String?): LiveAndVideoFragment {
            val args = Bundle().apply {
                subMenuId?.let { putString("com.vieon.tv.args.PASSING_DATA_KEY", it) }
            }
            return LiveAndVideoFragment().apply { arguments = args }
        }
    }

}
