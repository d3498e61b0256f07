/*
 * Shows a report of what kid profiles have watched, driven by D-pad keys: a list of kid profiles,
 * plus either a watched-time summary pane or a paged watched-content list for the chosen kid. On
 * view creation the profile list is requested from ProfileViewModel, and its observer fills
 * KidListAdapter with the kid profiles only. Choosing a kid goes through the 500 ms debounced
 * focusPublisher to getProfile, which resets the paging state and asks KidReportViewModel for the
 * summary and the first detail page. The LiveData observers then fill the adapters. The two tab
 * buttons switch panes through their key listeners and the debounced publisherEvent, and clearData
 * resets the shared offset, total and list state between kids.
 */
package com.my.app.fragment.kidreport

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.app.R
import com.my.app.commons.MessageUtils
import com.my.app.commons.ScreenUtils
import com.my.app.customview.CustomToast
import com.my.app.databinding.FragmentKidReportBinding
import com.my.app.fragment.base.BaseFragment
import com.my.app.fragment.kidreport.adapter.KidListAdapter
import com.my.app.fragment.kidreport.adapter.WatchedContentAdapter
import com.my.app.fragment.kidreport.adapter.WatchedTimeAdapter
import com.my.app.model.common.CommonResponse
import com.my.app.model.profile.ProfileAccountResponse
import com.my.app.model.profile.ProfileDetailAccountResponse
import com.my.app.utils.GeneralUtils
import com.my.app.utils.ViewUtils
import com.my.app.viewmodel.profile.ProfileViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class KidReportFragment : BaseFragment() {

    private var binding: FragmentKidReportBinding? = null
    private val profileViewModel: ProfileViewModel by viewModels()
    private val viewModel: KidReportViewModel by viewModels()

    /**
     * Invoked when the user leaves the kid list, either by key-up in KidListAdapter or by back
     * while the list has focus, after the report has been reset.
     */
    var callback: () -> Unit = {}
    var openMenu: () -> Unit = {}
    /**
     * Carries the view whose key or back event switched panes; after a 500 ms debounce,
     * onPublisherEvent reads its id to set the shadows and which pane shows.
     */
    private val publisherEvent = PublishSubject.create<View>()

    private var kidListAdapter: KidListAdapter? = null
    private var watchedTimeAdapter: WatchedTimeAdapter? = null
    private var watchedContentAdapter: WatchedContentAdapter? = null

    /**
     * Holds all detail pages fetched so far for the current kid; it is cleared in clearData, so
     * getProfile always starts from an empty list.
     */
    private var watchedContentList: MutableList<DataDetailWatch> = mutableListOf()
    private val watchedTimeList: MutableList<SummaryDetail> = mutableListOf()
    /**
     * Index of the kid whose report is shown; the D-pad-right handler compares it with the
     * adapter's focused index to decide whether focus may move into the report.
     */
    private var currentPosition = 0
    /**
     * Start index of the most recently requested detail page, moved in steps of 10; it is raised
     * before a load-more request and lowered again if that request fails.
     */
    private var offset = 0
    /**
     * Total item count reported by the server; it is overwritten only by positive values and is
     * used to stop paging.
     */
    private var total = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_kid_report, container, false
        )
        // The lifecycle owner lets LiveData expressions in the bound layout update.
        binding?.lifecycleOwner = this
        return binding?.root
    }

    /**
     * initEvents must run after initKidListAdapter because it registers callbacks on
     * kidListAdapter. The two watched adapters are built later in post callbacks, so they are
     * still null here, and their own callbacks are set where they are created. The observers bound
     * to viewLifecycleOwner deliver only once the view is started, so the profile-list result
     * finds kidListAdapter already built.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        getProfileList()
        initObserver()
        initKidListAdapter()
        initWatchedTimeAdapter()
        initWatchedContentAdapter()
        initEvents()
    }

    private fun setupUI() {
        setWidth()
        // The watched-time tab starts out selected, shown in grey_color_3 until a focus change
        // restyles it.
        binding?.btnWatchedTime?.isSelected = true
        binding?.btnWatchedTime?.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.grey_color_3)
        )
    }

    /**
     * Receives each kid the adapter reports as selected; because of the debounce, only the kid
     * that stays selected for 500 ms triggers a report load.
     */
    private var focusPublisher =
        PublishSubject.create<ProfileDetailAccountResponse>()

    /**
     * Public accessors for the three adapters, for callers outside the fragment.
     */
    fun getWatchedTimeAdapter(): WatchedTimeAdapter? {
        return watchedTimeAdapter
    }

    fun setWatchedTimeAdapter(watchedTimeAdapter: WatchedTimeAdapter?) {
        this.watchedTimeAdapter = watchedTimeAdapter
    }

    fun getWatchedContentAdapter(): WatchedContentAdapter? {
        return watchedContentAdapter
    }

    fun setWatchedContentAdapter(watchedContentAdapter: WatchedContentAdapter?) {
        this.watchedContentAdapter = watchedContentAdapter
    }

    fun getKidListAdapter(): KidListAdapter? {
        return kidListAdapter
    }

    fun setKidListAdapter(kidListAdapter: KidListAdapter?) {
        this.kidListAdapter = kidListAdapter
    }

    private fun initEvents() {
        // add profile to queue
        val disposableFocusPublisher = focusPublisher
            .subscribeOn(Schedulers.io()) // <-- work in background queue
            .debounce(500, TimeUnit.MILLISECONDS) // <-- execute if focus not change after 500ms
            .observeOn(AndroidSchedulers.mainThread()) // <-- return to Main Thread
            .subscribe({ // <-- Call my API
                // The emitted profile is not used; getProfile reads kidListAdapter.currentPosition
                // itself and does nothing unless the kid list still has focus.
                getProfile()
            }, {
                it.printStackTrace()
            })
        // Both subscriptions live in the view model's composite, which onDestroyView clears.
        viewModel.compositeDisposable.add(disposableFocusPublisher)

        kidListAdapter?.setSelectProfileCallback { profile ->
            focusPublisher.onNext(profile)
        }

        viewModel.compositeDisposable.add(
            publisherEvent
                .subscribeOn(Schedulers.io()) // <-- work in background queue
                .debounce(500, TimeUnit.MILLISECONDS) // <-- execute if focus not change after 500ms
                .observeOn(AndroidSchedulers.mainThread()) // <-- return to Main Thread
                .subscribe({
                    onPublisherEvent(it)
                }, {
                    it.printStackTrace()
                })
        )


        // Key-up out of the kid list drops the loaded report, hides the spinner and shows the
        // select-profile prompt before notifying the host.
        kidListAdapter?.setKeyCodeUpCallback {
            clearData()
            showOrHideLoadingReport(false)
            showOrHideMsgSelectProfile(true)
            callback()
        }

        // D-pad right from the kid list moves into the report only when nothing is loading and the
        // focused kid is the one whose report is loaded. For example, with kid 2's report shown
        // and focus on kid 3, focus stays in the list.
        kidListAdapter?.setDRightEvent {
            val isLoadingView = binding?.loadingReportView?.visibility == View.VISIBLE
            if (isLoadingView || kidListAdapter?.let { currentPosition == it.currentPosition } != true) {
                // do nothing
            } else {
                val isNoItem = binding?.emptyKidReport?.visibility == View.VISIBLE
                // An empty report, or a summary with no rows, leaves focus in the kid list.
                if (isNoItem || (watchedTimeAdapter?.itemCount ?: 0) == 0) {
                    // do nothing
                } else {
                    // Focus returns to the tab used last: the saved row of the content list, or
                    // else the watched-time button.
                    val isSelectWatchedContentList = binding?.btnWatchedContent?.isSelected == true
                    if (isSelectWatchedContentList) {
                        setItemFocus(watchedContentAdapter?.pos ?: 0)
                    } else {
                        binding?.btnWatchedTime?.let {
                            ViewUtils.customRequestFocus(it)
                        }
                    }
                }
            }
        }

        // The border shows only for the selected tab, and it is hidden again while the tab has
        // focus. A focused tab is bold grey_color; an unfocused one is regular, in grey_color_3 if
        // selected and text_under otherwise.
        binding?.btnWatchedTime?.setOnFocusChangeListener { _, hasFocus ->
            if (binding?.btnWatchedTime?.isSelected == true) {
                binding?.borderWatchTime?.visibility = View.VISIBLE
            } else {
                binding?.borderWatchTime?.visibility = View.GONE
            }

            if (hasFocus) {
                // hide selected
                binding?.borderWatchTime?.visibility = View.GONE

                binding?.btnWatchedTime?.typeface =
                    ResourcesCompat.getFont(requireContext(), R.font.roboto_bold)
                binding?.btnWatchedTime?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.grey_color
                    )
                )
            } else {
                binding?.btnWatchedTime?.typeface =
                    ResourcesCompat.getFont(requireContext(), R.font.roboto_regular)
                if (binding?.btnWatchedTime?.isSelected == true) {
                    binding?.btnWatchedTime?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.grey_color_3
                        )
                    )
                } else {
                    binding?.btnWatchedTime?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.text_under
                        )
                    )
                }
            }
        }

        // Same styling rules as the watched-time tab, applied to the content tab and its border.
        binding?.btnWatchedContent?.setOnFocusChangeListener { _, hasFocus ->
            if (binding?.btnWatchedContent?.isSelected == true) {
                binding?.borderWatchContent?.visibility = View.VISIBLE
            } else {
                binding?.borderWatchContent?.visibility = View.GONE
            }

            if (hasFocus) {
                // hide selected
                binding?.borderWatchContent?.visibility = View.GONE

                binding?.btnWatchedContent?.typeface =
                    ResourcesCompat.getFont(requireContext(), R.font.roboto_bold)
                binding?.btnWatchedContent?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.grey_color
                    )
                )
            } else {
                binding?.btnWatchedContent?.typeface =
                    ResourcesCompat.getFont(requireContext(), R.font.roboto_regular)
                if (binding?.btnWatchedContent?.isSelected == true) {
                    binding?.btnWatchedContent?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.grey_color_3
                        )
                    )
                } else {
                    binding?.btnWatchedContent?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.text_under
                        )
                    )
                }
            }
        }

        // Only key-down events are handled. Up and down are consumed so focus cannot leave the tab
        // row. Left keeps this tab selected and focuses the current kid row. Right emits this
        // view, which 500 ms later makes onPublisherEvent show the content list, then moves focus
        // to the content tab.
        binding?.btnWatchedTime?.setOnKeyListener { v, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> true
                KeyEvent.KEYCODE_DPAD_DOWN -> true
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    binding?.btnWatchedTime?.isSelected = true
                    binding?.rvKidList?.findViewHolderForAdapterPosition(
                        kidListAdapter?.currentPosition ?: 0
                    )?.itemView?.requestFocus()
                    true
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    publisherEvent.onNext(v)
                    binding?.btnWatchedTime?.isSelected = false
                    binding?.btnWatchedContent?.let {
                        ViewUtils.customRequestFocus(it)
                    }
                    true
                }
                else -> false
            }
        }

        // Center, Enter and down select the content tab and focus the saved content row. Left
        // emits this view, which later makes onPublisherEvent show the time pane, and focuses the
        // time tab. Up and right are consumed.
        binding?.btnWatchedContent?.setOnKeyListener { v, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> true
                KeyEvent.KEYCODE_DPAD_CENTER,
                KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_NUMPAD_ENTER,
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    binding?.btnWatchedContent?.isSelected = true
                    setItemFocus(watchedContentAdapter?.pos ?: 0)
                    true
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    publisherEvent.onNext(v)
                    binding?.btnWatchedContent?.isSelected = false
                    binding?.btnWatchedTime?.let {
                        ViewUtils.customRequestFocus(it)
                    }
                    true
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> true
                else -> false
            }
        }

        // Each scroll refreshes the edge shadows and may start loading the next page.
        binding?.rvWatchedContent?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                handleScroll()

                binding?.rvWatchedContent?.let { rv ->
                    val isLoading = watchedContentAdapter?.loading ?: true
                    // The last 10 adapter positions are not counted as loaded content. For
                    // example, with total 25 and itemCount 30, 25 <= 20 is false, so more pages
                    // may load; with total 20 it is true and paging stops.
                    val hasAllData = total <= (watchedContentAdapter?.itemCount?.minus(10) ?: 0)
                    if (!(isLoading || hasAllData)) {
                        val lastVisibleItemPosition =
                            (rv.layoutManager as? LinearLayoutManager)?.findLastCompletelyVisibleItemPosition()
                        // Paging triggers only when the last completely visible row is exactly
                        // itemCount - 11, for example row 19 when itemCount is 30.
                        if (lastVisibleItemPosition == (watchedContentAdapter?.itemCount?.minus(10)
                                ?.minus(1))
                        ) {
                            // Load more
                            watchedContentAdapter?.loading = true
                            // The offset is moved before the request; onLoadMoreDetailWatch moves
                            // it back on a failure so the same page is asked for again.
                            offset += 10
                            viewModel.getDetailWatch(
                                kidListAdapter?.getProfile(currentPosition)?.id ?: "", offset, true
                            )
                        }
                    }
                }
            }
        })
    }

    /**
     * An event from the time tab shows the content list, with shadows set by whether the saved row
     * is at the top. An event from the content tab shows the time pane with no shadows. The
     * emptyKidReport view sent from handleBackEvent matches neither id, so it changes nothing
     * here, but it does replace any button event still waiting in the debounce.
     */
    private fun onPublisherEvent(view: View) {
        when (view.id) {
            R.id.btnWatchedTime -> {
                val isTop = watchedContentAdapter?.pos == 0
                watchedContentAdapter?.updateMarginTopReportContainer(isTop)
                showOrHideTopShadow(!isTop, binding?.viewShadowTop)
                showOrHideBottomShadow(isTop, binding?.viewShadowBottom)
                showOrHideWatchedTime(false)
            }
            R.id.btnWatchedContent -> {
                watchedContentAdapter?.updateMarginTopReportContainer(true)
                showOrHideTopShadow(false, binding?.viewShadowTop)
                showOrHideBottomShadow(false, binding?.viewShadowBottom)
                showOrHideWatchedTime(true)
            }
        }
    }

    /**
     * Resets the paging state and the adapter's saved row and loading flag, scrolls the list to
     * the top, and leaves the time pane showing, so the next kid starts from page 0.
     */
    private fun clearData() {
        offset = 0
        total = 0
        watchedContentList.clear()
        watchedContentAdapter?.pos = 0
        watchedContentAdapter?.loading = false
        kidListAdapter?.resetKeyCode()
        watchedTimeList.clear()
        binding?.rvWatchedContent?.scrollToPosition(0)
        showOrHideWatchedTime(true)
    }

    private fun showOrHideLoadingReport(isShow: Boolean) {
        val layout = binding?.loadingReportView
        if (isShow) {
            layout?.visibility = View.VISIBLE
        } else {
            layout?.visibility = View.GONE
        }
    }

    /**
     * Works only if the row's view holder is attached; for a row that is scrolled off or not yet
     * laid out, nothing gets focus.
     */
    private fun setItemFocus(position: Int) {
        (binding?.rvWatchedContent?.findViewHolderForAdapterPosition(
            position
        ) as? WatchedContentAdapter.WatchedContentViewHolder)?.let {
            ViewUtils.customRequestFocus(it.binding.root)
        }
    }

    /**
     * true shows the time pane and narrows the report container to 65.7% of the constraint width;
     * false shows the content list at full width with the bottom shadow.
     */
    private fun showOrHideWatchedTime(isShow: Boolean) {
        if (isShow) {
            binding?.rvWatchedContent?.visibility = View.INVISIBLE
            binding?.viewShadowBottom?.visibility = View.GONE
            binding?.rvTotalWatchedTime?.visibility = View.VISIBLE
            binding?.totalWatchedTimeContainer?.visibility = View.VISIBLE
            (binding?.totalReportContainer?.layoutParams as? ConstraintLayout.LayoutParams)?.matchConstraintPercentWidth =
                0.657f
        } else {
            binding?.viewShadowBottom?.visibility = View.VISIBLE
            binding?.rvWatchedContent?.visibility = View.VISIBLE
            binding?.rvTotalWatchedTime?.visibility = View.INVISIBLE
            binding?.totalWatchedTimeContainer?.visibility = View.INVISIBLE
            (binding?.totalReportContainer?.layoutParams as? ConstraintLayout.LayoutParams)?.matchConstraintPercentWidth =
                1f
        }
        // Changing the layout-params field does not relayout the view by itself, so a layout pass
        // is requested.
        binding?.totalReportContainer?.requestLayout()
    }

    private fun handleScroll() {
        // Shadows are left alone while the content list is hidden, unless the content tab has
        // focus.
        if (binding?.rvWatchedContent?.visibility == View.INVISIBLE && binding?.btnWatchedContent?.hasFocus() == false) return

        binding?.let { binding ->
            val layoutManager =
                binding.rvWatchedContent.layoutManager as LinearLayoutManager
            val firstVisibleItemPosition =
                layoutManager.findFirstVisibleItemPosition()
            val firstItemHeight =
                layoutManager.findViewByPosition(firstVisibleItemPosition)?.height ?: 0
            // Estimates whether the list can scroll, from the first visible row's height times the
            // item count. For example, 120 px × 5 = 600 ≥ 540 px of list height, so it can.
            val isScroll =
                firstItemHeight * (watchedContentAdapter?.itemCount ?: 0) >= binding.rvWatchedContent.height
            // This is also true when no view is found, because null is not equal to 0.
            val isNotTop: Boolean =
                layoutManager.findViewByPosition(firstVisibleItemPosition)?.top != 0
            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            // true when rows remain below the visible ones: first visible 3 + 4 visible = 7 < 10
            // items shows the bottom shadow.
            val isLastItem =
                layoutManager.findFirstVisibleItemPosition() + visibleItemCount < totalItemCount
            showOrHideTopShadow(isNotTop && isScroll, binding.viewShadowTop)
            showOrHideBottomShadow(isLastItem && isScroll, binding.viewShadowBottom)
        }

    }

    private fun showOrHideBottomShadow(
        isShow: Boolean,
        linearLayoutCompat: LinearLayoutCompat?
    ) {
        if (isShow) linearLayoutCompat?.visibility = View.VISIBLE
        else linearLayoutCompat?.visibility = View.GONE
    }

    private fun showOrHideTopShadow(
        isShow: Boolean,
        linearLayoutCompat: LinearLayoutCompat?
    ) {
        if (isShow) linearLayoutCompat?.visibility = View.VISIBLE
        else linearLayoutCompat?.visibility = View.GONE
    }

    /**
     * An empty report deselects both tabs, hides their borders and colours both with
     * avatar_focus_color; otherwise the time tab is selected again with the default colours.
     */
    private fun showOrHideEmptyKidReport(isShow: Boolean) {
        if (isShow) {
            binding?.borderWatchTime?.visibility = View.GONE
            binding?.borderWatchContent?.visibility = View.GONE
            binding?.emptyKidReport?.visibility = View.VISIBLE

            binding?.btnWatchedTime?.isSelected = false
            binding?.btnWatchedContent?.isSelected = false
            binding?.btnWatchedTime?.setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.avatar_focus_color
                )
            )
            binding?.btnWatchedContent?.setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.avatar_focus_color
                )
            )
        } else {
            binding?.emptyKidReport?.visibility = View.GONE
            binding?.btnWatchedTime?.isSelected = true
            binding?.btnWatchedContent?.isSelected = false
            binding?.btnWatchedTime?.setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.grey_color_3
                )
            )
            binding?.btnWatchedContent?.setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.text_under
                )
            )
        }
    }

    private fun getProfileList() {
        profileViewModel.getProfileList()
    }

    /**
     * The steps run in order: clearData sets offset to 0 before the first detail page is
     * requested. The spinner shown here is hidden only in onSummaryWatch.
     */
    private fun getProfile() {
        // Xử lý if focus changed (chỉ call api khi hasFocus)
        if (binding?.rvKidList?.hasFocus() != true) return
        showOrHideBorder(true)
        clearData()
        clearListSelected()
        currentPosition = kidListAdapter?.currentPosition ?: 0
        watchedContentAdapter?.updateMarginTopReportContainer(true)
        showOrHideTopShadow(false, binding?.viewShadowTop)
        showOrHideBottomShadow(false, binding?.viewShadowBottom)
        showOrHideWatchedTime(true)
        showOrHideMsgSelectProfile(false)
        kidListAdapter?.let {
            showOrHideLoadingReport(true)
            // An empty id is sent when no profile exists at currentPosition.
            viewModel.getSummaryWatch(kidListAdapter?.getProfile(currentPosition)?.id ?: "")
            viewModel.getDetailWatch(
                kidListAdapter?.getProfile(currentPosition)?.id ?: "", offset
            )
        }
    }

    /**
     * Does nothing while the profile list is loading or when there are no kid profiles; post waits
     * for the pending layout before giving the list focus.
     */
    fun setFirstItemFocus() {
        if (binding?.loadingView?.visibility == View.VISIBLE) return
        if (binding?.noKidProfileContainer?.visibility == View.VISIBLE) return
        binding?.rvKidList?.post {
            binding?.rvKidList?.requestFocus()
        }
    }

    /**
     * Showing the prompt also hides both tab borders.
     */
    private fun showOrHideMsgSelectProfile(isShow: Boolean) {
        if (isShow) {
            binding?.borderWatchTime?.visibility = View.GONE
            binding?.borderWatchContent?.visibility = View.GONE
            binding?.tvSelectProfile?.visibility = View.VISIBLE
        } else {
            binding?.tvSelectProfile?.visibility = View.GONE
        }
    }

    private fun initKidListAdapter() {
        kidListAdapter = KidListAdapter()
        binding?.rvKidList?.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding?.rvKidList?.setHasFixedSize(false)
        binding?.rvKidList?.adapter = kidListAdapter
    }

    /**
     * Runs after layout so the heights are measured. The rows get the report container height
     * minus the time container height, minus dp_24, plus dp_9: for example 600 - 120 - 24 + 9 =
     * 465 px.
     */
    private fun initWatchedTimeAdapter() {
        binding?.totalWatchedTimeContainer?.post {
            val paddingTopDp = resources.getDimensionPixelSize(R.dimen.dp_24)
            val paddingBottomDp = resources.getDimensionPixelSize(R.dimen.dp_9)
            val availableHeightPx = ((binding?.totalReportContainer?.height
                ?: 0) - (binding?.totalWatchedTimeContainer?.height ?: 0) - paddingTopDp + paddingBottomDp)
            watchedTimeAdapter = WatchedTimeAdapter(availableHeightPx)
            binding?.rvTotalWatchedTime?.layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // With no item animator, list updates show at once without animation.
            binding?.rvTotalWatchedTime?.itemAnimator = null
            binding?.rvTotalWatchedTime?.setHasFixedSize(false)
            binding?.rvTotalWatchedTime?.adapter = watchedTimeAdapter
        }
    }

    private fun initWatchedContentAdapter() {
        // Sizes the content rows from the measured report container height plus dp_24, for example
        // 600 + 24 = 624 px. Key-up on the first row and key-left both send focus back to the time
        // tab.
        binding?.totalReportContainer?.post {
            val paddingTopDp = resources.getDimensionPixelSize(R.dimen.dp_24)
            val availableHeightPx =
                (binding?.totalReportContainer?.height ?: 0) + paddingTopDp
            watchedContentAdapter = WatchedContentAdapter(
                requireContext(),
                availableHeightPx,
                binding?.totalReportContainer,
                binding?.rvWatchedContent
            )
            watchedContentAdapter?.setKeyUpFirstItemCallback {
                binding?.btnWatchedTime?.let {
                    ViewUtils.customRequestFocus(it)
                }
            }
            watchedContentAdapter?.setKeyLeftCallback {
                binding?.btnWatchedTime?.let {
                    ViewUtils.customRequestFocus(it)
                }
            }
            binding?.rvWatchedContent?.layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            binding?.rvWatchedContent?.itemAnimator = null
            binding?.rvWatchedContent?.setHasFixedSize(false)
            binding?.rvWatchedContent?.adapter = watchedContentAdapter
        }
    }

    /**
     * Sets the root width to 100 percent of the screen width as computed by ScreenUtils.
     */
    private fun setWidth() {
        binding?.root?.layoutParams?.width =
            ScreenUtils.getWPercent(activity, 100.0)
    }

    /**
     * With true, shows the time-tab border and hides the content-tab border; getProfile calls it
     * with true.
     */
    fun showOrHideBorder(isWatchTime: Boolean) {
        if (isWatchTime) {
            binding?.borderWatchTime?.visibility = View.VISIBLE
            binding?.borderWatchContent?.visibility = View.GONE
        }
    }

    private fun initObserver() {
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // are registered again for a new view.
        profileViewModel.listProfileResponse.observe(
            viewLifecycleOwner
        ) { data -> onProfileListResponse(data) }
        viewModel.loadMoreDetailWatchResponse.observe(
            viewLifecycleOwner
        ) { data -> onLoadMoreDetailWatch(data) }
        viewModel.detailWatchResponse.observe(
            viewLifecycleOwner
        ) { data -> onDetailWatch(data) }
        viewModel.summaryWatchResponse.observe(
            viewLifecycleOwner
        ) { data -> onSummaryWatch(data) }
    }

    /**
     * Any result hides the loading view. Only profiles with isKid are kept; a null or empty result
     * hides the info container and shows the no-kid message.
     */
    private fun onProfileListResponse(data: CommonResponse<*>?) {
        binding?.loadingView?.visibility = View.GONE
        val listKids =
            (data?.data as? ProfileAccountResponse)?.items?.filter { it.isKid }
        binding?.profileKidInfoContainer?.let { layout ->
                if (listKids.isNullOrEmpty()) {
                    layout.visibility = View.INVISIBLE
                } else {
                    binding?.borderWatchTime?.visibility = View.GONE
                    binding?.borderWatchContent?.visibility = View.GONE
                    layout.visibility = View.VISIBLE
                }
            }
        if (!listKids.isNullOrEmpty()) {
                kidListAdapter?.insertData(listKids)
            } else {
                binding?.noKidProfileContainer?.visibility = View.VISIBLE
            }
    }

    private fun onLoadMoreDetailWatch(data: Any?) {
        // On failure, loading is cleared and the offset is moved back, so a later scroll asks for
        // the same page again.
        if (data is String || data is Throwable) {
            watchedContentAdapter?.loading = false
            offset -= 10
        }
        when (data) {
            is String -> MessageUtils(requireContext()).showMessage(
                data, CustomToast.ERROR
            )
            is Throwable -> {
                MessageUtils(requireContext()).showMessage(
                    getString(R.string.error_common_message), CustomToast.ERROR
                )
            }
            else -> {
                val itemCount = watchedContentAdapter?.itemCount ?: 0
                if (data is DetailWatchResponse) {
                    if ((data.result?.total ?: 0) > 0) total =
                        data.result?.total ?: 0
                    // Before the grown list is set, the last 10 adapter positions are removed;
                    // with itemCount 30 that is positions 20 to 29.
                    watchedContentAdapter?.notifyItemRangeRemoved(
                        itemCount - 10, 10
                    )
                    watchedContentList.addAll(data.result?.dataList ?: emptyList())
                    watchedContentAdapter?.setWatchedContentList(
                        watchedContentList
                    )
                    // An empty page leaves loading true, so the scroll listener sends no further
                    // requests for this kid.
                    if (data.result?.dataList.isNullOrEmpty().not()) {
                        watchedContentAdapter?.loading = false
                    }
                    // Shadows are recomputed, because new rows change whether the list can scroll
                    // and whether rows remain below.
                    handleScroll()
                }
            }
        }
    }

    /**
     * Handles the first page for a newly chosen kid; it appends to the list emptied in clearData
     * and does not touch the adapter's loading flag.
     */
    private fun onDetailWatch(data: Any?) {
        when (data) {
            is String -> MessageUtils(requireContext()).showMessage(
                data, CustomToast.ERROR
            )
            is Throwable -> {
                MessageUtils(requireContext()).showMessage(
                    getString(R.string.error_common_message), CustomToast.ERROR
                )
            }
            else -> {
                if (data is DetailWatchResponse) {
                    if ((data.result?.total ?: 0) > 0) total =
                        data.result?.total ?: 0
                    watchedContentList.addAll(data.result?.dataList ?: emptyList())
                    watchedContentAdapter?.setWatchedContentList(watchedContentList)
                }
            }
        }
    }

    private fun onSummaryWatch(data: Any?) {
        // The spinner is hidden for every outcome, including an error.
        showOrHideLoadingReport(false)
        when (data) {
            is String -> MessageUtils(requireContext()).showMessage(
                data, CustomToast.ERROR
            )
            is Throwable -> {
                MessageUtils(requireContext()).showMessage(
                    getString(R.string.error_common_message), CustomToast.ERROR
                )
            }
            else -> {
                if (data is SummaryWatchResponse) {
                    // Total watched time
                    watchedTimeList.clear()
                    watchedTimeList.addAll(
                        data.summaryResult?.details ?: emptyList()
                    )
                    watchedTimeAdapter?.insert(watchedTimeList)
                    val totalDuration = data.summaryResult?.totalDuration ?: 0
                    binding?.tvData?.let {
                        it.text = GeneralUtils.originTimeFormat(
                            totalDuration, 1, requireContext()
                        )
                    }
                    // A total duration of 0 switches to the empty-report state, which also blocks
                    // D-pad right from the kid list.
                    showOrHideEmptyKidReport(totalDuration == 0)
                }
            }
        }
    }

    /**
     * Only rows whose view holders are attached are reached; other rows keep their selected state.
     */
    fun clearListSelected() {
        for (i in 0 until (kidListAdapter?.itemCount ?: 0)) {
            binding?.rvKidList?.findViewHolderForAdapterPosition(i)?.itemView?.isSelected =
                false
        }
    }

    /**
     * What back does depends on where focus is. From the kid list it resets the report and
     * notifies the host. From either tab it keeps that tab's pane, with the tab marked selected,
     * and returns focus to the current kid row. From the content list it moves focus to the
     * content tab.
     */
    fun handleBackEvent() {
        if (binding?.rvKidList?.hasFocus() == true) {
            clearListSelected()
            clearData()
            showOrHideLoadingReport(false)
            binding?.btnWatchedTime?.isSelected = true
            binding?.btnWatchedContent?.isSelected = false
            showOrHideMsgSelectProfile(true)
            callback()
        } else if (binding?.btnWatchedContent?.hasFocus() == true) {
            binding?.btnWatchedTime?.isSelected = false
            binding?.btnWatchedContent?.isSelected = true
            // This emission matches no branch in onPublisherEvent; its effect is to replace any
            // tab event still waiting in the 500 ms debounce, so that event never runs.
            publisherEvent.onNext(binding?.emptyKidReport!!)
            showOrHideWatchedTime(false)
            binding?.rvKidList?.findViewHolderForAdapterPosition(
                kidListAdapter?.currentPosition ?: 0
            )?.itemView?.requestFocus()
        } else if (binding?.btnWatchedTime?.hasFocus() == true) {
            binding?.btnWatchedTime?.isSelected = true
            binding?.btnWatchedContent?.isSelected = false
            publisherEvent.onNext(binding?.emptyKidReport!!)
            showOrHideWatchedTime(true)
            binding?.rvKidList?.findViewHolderForAdapterPosition(
                kidListAdapter?.currentPosition ?: 0
            )?.itemView?.requestFocus()
        } else if (binding?.rvWatchedContent?.hasFocus() == true) {
            binding?.btnWatchedContent?.requestFocus()
        }
    }

    override fun onDestroyView() {
        // clear, unlike dispose, leaves the composite usable for the subscriptions a new view
        // adds.
        viewModel.compositeDisposable.clear()
        super.onDestroyView()
    }

    override fun handleTopRequestFocus() {
    }

    companion object {
        /**
         * Creates the fragment with an empty arguments bundle.
         */
        fun newInstance() = KidReportFragment().apply {
            arguments = Bundle()
        }
    }
}
