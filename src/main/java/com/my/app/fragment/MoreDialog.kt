/*
 * Shows one collection as a full-screen grid dialog: a ribbon's items fetched page by page, the
 * video results of a search, or the rented TVod history. newInstance stores the listeners, ids and
 * mode. onViewCreated picks a loader from tVodType, and each loader fills mlist and hands it to a
 * GridsFragment built in initItemListFrame, or falls back to the empty state through
 * showValidView. Grid selection and click events come back through onItemSelected and
 * onItemClicked, which drive D-pad navigation, paging through loadMore and the hm page map, and
 * the border shown around expanding cards.
 */
package com.my.app.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.doOnLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.SegmentManager
import com.my.app.api.API
import com.my.app.databinding.EpisodeBinding
import com.my.app.enums.TagNames
import com.my.app.fragment.notificationTVod.NotificationTVodType
import com.my.app.holder.CWatchingCardView
import com.my.app.holder.ExpanseCardView
import com.my.app.holder.ExpanseElevationNewCardView
import com.my.app.holder.ExpanseElevationNewCardViewHalfHeight
import com.my.app.model.cnwatch.Item
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.model.tVod.TVodOnBoardingType
import com.my.app.viewmodel.tVod.NotificationTVodViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Acts as the selection and click listener of the grid it creates, and passes each click on to the
 * listener given to newInstance.
 */
class MoreDialog : DialogFragment(), OnItemViewSelectedListener,
    OnItemViewClickedListener {

    /**
     * Created on first use in getRentingTVod from the activity's application, then destroyed and
     * set to null in onDestroyView, so a new view builds a fresh one.
     */
    private var tVodViewModel: NotificationTVodViewModel? = null

    companion object {

        /**
         * Every value is kept in instance properties; the arguments Bundle is assigned but left
         * empty.
         */
        fun newInstance(
            itemViewSelectedListener: OnItemViewSelectedListener,
            itemViewClickedListener: OnItemViewClickedListener,
            id: String, title: String,
            search: String,
            callback: CallBack,
            tVodType: String? = null
        ): MoreDialog {
            return MoreDialog().apply {
                // STYLE_NO_FRAME draws the dialog without a frame, and AppTheme sets its theme.
                setStyle(STYLE_NO_FRAME, R.style.AppTheme)
                this.itemViewClickedListener = itemViewClickedListener
                this.itemViewSelectedListener = itemViewSelectedListener
                ribbonId = id
                this.title = title
                this.search = search
                this.callback = callback
                this.tVodType = tVodType
                arguments = Bundle()
            }
        }
    }

    /**
     * Handed to MainActivity.checkCloseCollectionPage in onDestroyView; only setReloadMainPage
     * changes it.
     */
    private var isLoadMainPage = false

    var callback: CallBack? = null

    /**
     * A null argument counts as true, so setReloadMainPage() both marks the main page for reload
     * and refetches the list from page 0.
     */
    fun setReloadMainPage(check: Boolean? = null) {
        isLoadMainPage = check ?: true
        reloadData()
    }

    private var _binding: EpisodeBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    val binding get() = _binding!!

    // The views of the episode layout; the empty state's own views sit in ll_empty_container.
    private val cl_main_collection get() = binding.clMainCollection
    private val flepisode get() = binding.flepisode
    private val iv_back get() = binding.ivBack
    private val ll_empty_container get() = binding.llEmptyContainer
    private val ll_title_container get() = binding.llTitleContainer
    private val progress get() = binding.progress
    private val tvtitle get() = binding.tvtitle
    /**
     * These three are found by id on the fragment's view rather than through the binding, so they
     * are null while no view exists.
     */
    private val btn_control get() = view?.findViewById<Button>(R.id.btn_control)
    private val img_empty_state get() = view?.findViewById<ImageView>(R.id.img_empty_state)
    private val txt_empty_state get() = view?.findViewById<TextView>(R.id.txt_empty_state)

    var itemViewSelectedListener: OnItemViewSelectedListener? = null
    var itemViewClickedListener: OnItemViewClickedListener? = null
    /**
     * Replaced by a new instance on every initItemListFrame call and removed from the child
     * fragments in reloadData.
     */
    var mainGridFragment: GridsFragment? = null
    /**
     * Holds the requests started by getEpisode; set to null in onDestroyView, after which the ?.
     * calls add no new requests.
     */
    var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment

        _binding = DataBindingUtil.inflate(inflater, R.layout.episode, container, false)
        // Lets bound layout expressions, such as isBackToUp, follow this fragment's lifecycle.
        binding.setLifecycleOwner(this)
        return binding.root
    }

    /**
     * Sent with ribbon requests and returned by getCollectionInfo.
     */
    var ribbonId = ""
    var title = ""
    var search = ""
    /**
     * All loaded items in display order; the grid receives this same list in initItemListFrame,
     * and the paging checks read its size.
     */
    var mlist = ArrayList<Any>()
    /**
     * Item count reported by the first ribbon or search page; paging stops once mlist holds this
     * many.
     */
    var total = 0
    /**
     * Zero-based page index sent with each request.
     */
    var page = 0
    /**
     * Page size; 28 is four rows of the seven-per-row layout that the pos % 7 checks in
     * onItemSelected assume.
     */
    val limit = 28
    var tVodType: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.let {
            // Records a screen view under the name "morepage" each time the view is created.
            SegmentManager(it).trackScreen("morepage",null)
        }

        iv_back.setOnClickListener {
            dismiss()
        }
        // D-pad right moves focus from the back button into the grid; all other keys return false
        // and keep their default handling.
        iv_back.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        mainGridFragment?.requestFocus()
                        true
                    }
                    else -> false
                }
            } else {
                false
            }
        }

        tvtitle.text = title

        progress.showLoading()

        // Renting mode hides the title row and loads the history from the view model; otherwise a
        // ribbon or search is fetched.
        if (TVodOnBoardingType.isRentingTVodType(tVodType)) {
            ll_title_container?.visibility = View.GONE
            getRentingTVod()
        } else {
            ll_title_container?.visibility = View.VISIBLE
            getEpisode()
        }
    }

    /**
     * Resets paging before fetching: page 0 sends the response down the first-page path, and
     * clearing hm lets every page be requested again. The old grid is removed so initItemListFrame
     * can attach a new one.
     */
    private fun reloadData() {
        page = 0
        hm.clear()
        mlist.clear()
        mainGridFragment?.clearData()
        flepisode?.removeAllViews()
        mainGridFragment?.let {
            childFragmentManager.beginTransaction().remove(it).commit()
        }
        if (TVodOnBoardingType.isRentingTVodType(tVodType)) {
            getRentingTVod()
        } else {
            getEpisode()
        }
    }

    /**
     * Fetches the current page on the io scheduler and handles it on the main thread. When search
     * equals "search", title is sent as the query; otherwise ribbonId names the ribbon. Page 0
     * builds the grid, and later pages are added to mlist and to the existing grid.
     */
    fun getEpisode() {
        val context = activity

        if (context != null) {
            if (search == "search") {
                tvtitle.text = "Video"
                compositeDisposable?.add(
                    API.getApi(context).search(
                        limit,
                        title,
                        page
                    ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->

                            progress.showContent()

                            // Type 2 is passed for search, but initItemListFrame turns every type
                            // other than 3020 into 3010, so search results use the 3010 grid.
                            if (page == 0) {
                                total = response?.metadata?.total ?: 0
                                response?.items?.let { mlist.addAll(it) }
                                response?.items?.let { initItemListFrame(it, 2) }
                            } else {
                                mainGridFragment?.refresh(arrayListOf(response))
                                // Positions continue from the items already loaded; with 28 in
                                // mlist, the new items get pos 28, 29 and so on.
                                response?.items?.forEachIndexed { index, item ->
                                    item.pos = mlist.size + index
                                }
                                response?.items?.let { mlist.addAll(it) }
                            }

                        }, {
                            // When a later page fails, its hm entry is removed and page steps
                            // back, so selecting near the end requests that page again; a failed
                            // first page shows the empty state.
                            progress.showContent()
                            if (page > 0) {
                                hm.remove(page)
                                --page
                            } else {
                                showValidView(false)
                            }
                        })
                )
            } else {
                compositeDisposable?.add(
                    API.getApi(context).getRibbonDetailsByRibbonIdRx(
                        ribbonId,
                        limit,
                        page
                    ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            progress.showContent()
                            if (page == 0) {
                                // Keeps the title given to newInstance when the response has no
                                // name.
                                if (!response?.name.isNullOrEmpty()) {
                                    tvtitle?.text = response?.name
                                }
                                total =
                                    if (response?.metadata?.total != null) response.metadata?.total!! else 0
                                response?.items?.let { mlist.addAll(it) }
                                initItemListFrame(response?.items, response?.type)
                            } else {
                                // An empty later page adds nothing and leaves the grid as it is.
                                if (!response?.items.isNullOrEmpty()) {
                                    response?.items?.let { mlist.addAll(it) }
                                    mainGridFragment?.updateData(response?.items)
                                }
                            }
                        }, {
                            progress.showContent()
                            if (page > 0) {
                                hm.remove(page)
                                --page
                            } else {
                                showValidView(false)
                            }
                        })
                )
            }
        } else {
            // With no activity attached no request is made, and the empty state is shown.
            showValidView(false)
            progress?.showContent()
        }
    }

    /**
     * Loads the rented TVod history in one call with no paging; a non-empty result replaces mlist
     * and builds a 3020 grid, and a null or empty result shows the empty state.
     */
    private fun getRentingTVod() {
        // INVISIBLE replaces the GONE set in onViewCreated, so the hidden title row keeps its
        // layout space.
        ll_title_container?.visibility = View.INVISIBLE
        if (tVodViewModel == null) {
            activity?.application?.apply {
                val application = this
                if (application != null) {
                    tVodViewModel = NotificationTVodViewModel(application)
                }
            }
        }

        val viewModel = tVodViewModel
        if (viewModel != null) {
            viewModel.getAllTVodHistoryList {
                if (!it.isNullOrEmpty()) {
                    mlist.clear()
                    mlist.addAll(it)
                    initItemListFrame(it, 3020)
                } else {
                    showValidView(false)
                }
                progress?.showContent()
            }
        } else {
            progress?.showContent()
        }
    }

    /**
     * The grid is built over mlist itself; itemList only chooses between grid and empty state.
     * type 3020 is kept, and null or any other value becomes 3010. commitAllowingStateLoss lets
     * the replace go ahead even after state has been saved.
     */
    private fun initItemListFrame(itemList: List<Any?>?, type: Int?) {
        val titlefragment = childFragmentManager.beginTransaction()

        mainGridFragment = GridsFragment.newInstance(if (type == null || type != 3020) 3010 else type)
        mainGridFragment?.apply {
            setHasBorder(true)
            setSelectedItemEvent(this@MoreDialog)
            setClickItemEvent(this@MoreDialog)
            setItemList(mlist)
        }

        // Replaces whatever fragment sits in the flepisode container, tagging the new one
        // "mainfragment_related".
        titlefragment.replace(flepisode.id, mainGridFragment!!, "mainfragment_related")
        titlefragment.commitAllowingStateLoss()

        progress.showContent()

        showValidView(!itemList.isNullOrEmpty())
    }

    private var clickedDataInfo: Any? = null
    /**
     * True from onStart until onPause or onStop, so onResume can tell whether onStart ran just
     * before it.
     */
    private var isPassOnStart = false
    override fun onStart() {
        super.onStart()
        isPassOnStart = true
        if (activity is MainActivity) {
            // Keeps the dialog hidden whenever MainActivity reports that the collection dialog
            // should not be shown.
            if ((activity as? MainActivity)?.checkShowCollectionDialog() == false) {
                dialog?.hide()
            }
        }
    }

    override fun onResume() {
        // The flag is false here only when resuming straight from onPause without a new onStart;
        // then the dialog is hidden and the placeholder player view is rebuilt.
        if (!isPassOnStart && activity is MainActivity) {
            if ((activity as? MainActivity)?.checkShowCollectionDialog() == false) {
                dialog?.hide()
                initTempPlayerView()

            }
        }
        super.onResume()
    }

    /**
     * Removes every PlayerView child of the main layout, then adds a hidden PlayerView with no
     * player at index 0, so it draws beneath the other children. Returns null when no context is
     * attached.
     */
    private fun initTempPlayerView(): PlayerView? {
        val clGroup = cl_main_collection
        var tempPlayerView: PlayerView? = null
        clGroup?.children?.forEach { view ->
            if (view is PlayerView) {
                clGroup.removeView(view)
            }
        }
        context?.let { ctx ->
            tempPlayerView = PlayerView(ctx).apply {
                player = null
                visibility = View.GONE
            }
            tempPlayerView?.let { pv ->
                clGroup.addView(pv, 0)
                (pv.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    // Width and height 0 mean match-constraint, and 0 for startToStart and
                    // endToEnd is ConstraintLayout's PARENT_ID, so the view spans the parent
                    // horizontally.
                    width = 0
                    height = 0
                    startToStart = 0
                    endToEnd = 0
                }?.let {
                    pv.layoutParams = it
                }
            }
            return tempPlayerView

        } ?: return null
    }

    /**
     * Releases the binding, the view model and all pending requests, then tells MainActivity to
     * close the collection page, reloads billboard data for this dialog's tag, and collapses the
     * last selected card.
     */
    override fun onDestroyView() {
        _binding = null
        tVodViewModel?.destroy()
        tVodViewModel = null
        compositeDisposable?.apply {
            clear()
            dispose()
        }
        compositeDisposable = null

        (activity as? MainActivity)?.apply {
            checkCloseCollectionPage(isLoadMainPage)
            reloadBillboardData(listOf(TagNames.COLLECTION_FRAGMENT_DIALOG.tagName))
        }

        card?.let {
            when (it) {
                is ExpanseElevationNewCardView -> it.collapse()
                is ExpanseElevationNewCardViewHalfHeight -> it.collapse()
                is ExpanseCardView -> it.collapse()
                is CWatchingCardView -> it.collapse()
            }
        }
        super.onDestroyView()
    }

    /**
     * true shows the grid and false the empty state with its back button. Even with true, an empty
     * mlist outside renting mode switches to the empty state; renting mode reaches true only with
     * a non-empty list.
     */
    private fun showValidView(isShowContent: Boolean) {
        if (isShowContent) {
            ll_empty_container?.visibility = View.GONE
            flepisode?.visibility = View.VISIBLE
            if (mlist.size == 0) {
                if (!TVodOnBoardingType.isRentingTVodType(tVodType)) {
                    showValidView(false)
                }
            }
        } else {
            ll_empty_container?.visibility = View.VISIBLE
            flepisode?.visibility = View.GONE
            activity?.let {
                img_empty_state?.setImageResource(R.drawable.ic_empty_channel)
            }
            txt_empty_state?.text = getString(R.string.category_empty_state)
            btn_control?.text = getString(R.string.back_home)
            // Focus moves to the button, so D-pad input lands on it while the grid is hidden.
            btn_control?.requestFocus()
            btn_control?.setOnClickListener {
                dismiss()
            }
            // Left closes the dialog, up is consumed so focus stays on the button, and other keys
            // keep their default handling.
            btn_control?.setOnKeyListener { view, i, keyEvent ->
                if (keyEvent != null && keyEvent.action == KeyEvent.ACTION_DOWN) {
                    when (i) {
                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            dismiss()
                            true
                        }
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            true
                        }
                        else -> false
                    }
                } else {
                    false
                }
            }
        }
    }

    /**
     * Returns the ribbon id with the title on screen, which may be the response name or "Video"
     * for a search.
     */
    fun getCollectionInfo(): Pair<String, String?> {
        return Pair(ribbonId, tvtitle?.text?.toString())
    }

    /**
     * Time of the last handled key event; any event within delayKeyboard (20 ms) of it is
     * consumed.
     */
    var mLastKeyDownTime: Long = 0
    var isLockKeyBoard: Boolean = false

    private var delayKeyboard: Long = 20

    /**
     * View of the most recently selected grid item; its type decides the right-key wrap and the
     * collapse in onDestroyView.
     */
    var card: View? = null

    /**
     * Every selection installs a key listener on the selected view, may request the next page,
     * then records the view as card and connects its expand and collapse callbacks.
     */
    override fun onItemSelected(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
        itemViewHolder?.view?.run {
            setOnKeyListener { v, keyCode, event ->
                isLockKeyBoard = false
                val now = System.currentTimeMillis()
                // For example, a key at 1000 ms followed by one at 1015 ms gives 15 < 20, so the
                // second is consumed and the clock moves to 1015.
                if (now - mLastKeyDownTime < delayKeyboard) {
                    isLockKeyBoard = true
                    mLastKeyDownTime = now
                    return@setOnKeyListener true
                }

                val pos = when (item) {
                    is DetailsItem -> item.pos
                    is Item -> item.pos
                    else -> null
                }

                // With column 7, pos 9 gives 9 / 7 = 1, so currRow + 1 = 2 and isBackToUp is true;
                // pos 3 gives row 0 and false.
                val column = mainGridFragment?.column ?: 0
                val currRow =
                    Math.ceil(1.0 * (if (pos != null) pos / column else 0)).toInt()
                binding.isBackToUp = currRow + 1 > 1

                if (event.action == KeyEvent.ACTION_DOWN) {
                    mLastKeyDownTime = now
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            // On an elevation card, right at the last column (pos % 7 == 6, such
                            // as 13) or at pos -1 moves to the row's first position instead of
                            // leaving the grid.
                            if (card is ExpanseElevationNewCardView && pos == -1
                                || card is ExpanseElevationNewCardView && pos != null && pos % 7 == 6
                            ) {
                                mainGridFragment?.goToFirstPositionInRow()
                                true
                            }
                            else false
                        }
                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            when (pos) {
                                null -> false
                                else -> {
                                    // Left on the first column (pos 0, 7, 14 ...) closes the
                                    // dialog; other positions move inside the grid.
                                    if (pos % 7 == 0) {
                                        dismiss()
                                        true
                                    } else false
                                }
                            }
                        }
                        // Marks an elevation card as entering detail and hides its preview player;
                        // returns false so the key is not consumed here.
                        KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_NUMPAD_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                            (card as? ExpanseElevationNewCardView)?.apply {
                                enterToDetail = true
                                this.findViewById<PlayerView>(R.id.player_view_expanse_elevation)
                                    ?.visibility = View.GONE
                            }
                            false
                        }
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            // Up is consumed only when the grid reports itemSelected as 0.
                            if (mainGridFragment?.itemSelected == 0) true else false
                        }
                        else -> false
                    }
                } else false.apply {
                    // Events other than key-down also reset the clock, so a key-up starts a new 20
                    // ms window.
                    mLastKeyDownTime = now
                }
            }

            // Only DetailsItem selections page forward, and only while fewer than total items are
            // loaded. total comes from the first ribbon or search response.
            if (item is DetailsItem) {
                if (mlist.size < total) {
                    if (loadMore(item)) {
                        // With 28 items loaded and limit 28, nextPage is 1; hm blocks a second
                        // request for the same page while the first is pending or after it
                        // succeeded.
                        val nextPage = mlist.size / limit
                        if (!hm.containsKey(nextPage)) {
                            page = nextPage
                            getEpisode()
                            // Recorded right after the call because the request completes later;
                            // the error handler removes the entry again.
                            hm.put(page, page)
                        }
                    }
                }
            }
        }
        card = itemViewHolder?.view
        setCardStateCallbackEvent()
    }

    /**
     * Hides the collection border while the selected card is expanded and shows it again once the
     * card collapses; other view types get no callback. Only the elevation card also has
     * enterToDetail reset, so a reselected card starts over.
     */
    private fun setCardStateCallbackEvent() {
        val c = card ?: return
        when (c) {
            is ExpanseElevationNewCardView -> {
                c.enterToDetail = false
                c.cardState = object : ExpanseElevationNewCardView.CardStateCallBack {
                    override fun expanded(exoPlayer: SimpleExoPlayer?) {
                        view?.findViewById<View>(R.id.border_collection_fragment)?.visibility = View.GONE
                    }

                    override fun collapsed() {
                        view?.findViewById<View>(R.id.border_collection_fragment)?.visibility = View.VISIBLE
                        // Show the border again once the layout pass has finished
                        view?.findViewById<View>(R.id.border_collection_fragment)?.doOnLayout {
                            view?.findViewById<View>(
                                R.id.border_collection_fragment
                            )?.visibility = View.VISIBLE
                        }
                    }
                }
            }
            is ExpanseElevationNewCardViewHalfHeight -> {
                c.cardState = object : ExpanseElevationNewCardViewHalfHeight.CardStateCallBack {
                    override fun expanded() {
                        view?.findViewById<View>(R.id.border_collection_fragment)?.visibility = View.GONE
                    }

                    override fun collapsed() {
                        view?.findViewById<View>(R.id.border_collection_fragment)?.visibility = View.VISIBLE
                    }
                }
            }
            is CWatchingCardView -> {
                c.cardState = object : CWatchingCardView.CardStateCallBack {
                    override fun expanded() {
                        view?.findViewById<View>(R.id.border_collection_fragment)?.visibility = View.GONE
                    }

                    override fun collapsed() {
                        view?.findViewById<View>(R.id.border_collection_fragment)?.visibility = View.VISIBLE
                    }
                }
            }
            is ExpanseCardView -> {
                c.cardState = object : ExpanseCardView.CardStateCallBack {
                    override fun expanded(exoPlayer: SimpleExoPlayer?) {
                        view?.findViewById<View>(R.id.border_collection_fragment)?.visibility = View.GONE
                    }

                    override fun collapsed() {
                        view?.findViewById<View>(R.id.border_collection_fragment)?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Keys are pages that have been requested and have not failed; each value equals its key.
     */
    var hm = HashMap<Int, Int>()

    /**
     * True when an item with the same id sits between indices size-14 and size-7 inclusive, that
     * is, in the rows near the end. With 28 loaded it checks indices 14 through 21, so selecting
     * one of them starts the next page.
     */
    private fun loadMore(item: DetailsItem): Boolean {
        var counter = 0
        for (i in mlist.size - 7 - 7..mlist.size - 7) {
            when (mlist[i]) {
                is DetailsItem -> {
                    if ((mlist[i] as DetailsItem).id == item.id) {
                        counter++
                        return counter > 0
                    }
                }
            }
        }
        return false
    }

    /**
     * Marks an elevation card, or an expanded plain expanse card, as entering detail and hides its
     * preview player before the host callback and the outer listener run. It then stores the item
     * and, in onboarding mode, tracks the selection with the title and ribbon id.
     */
    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
        (card as? ExpanseElevationNewCardView)?.apply {
            enterToDetail = true
            this.findViewById<PlayerView>(R.id.player_view_expanse_elevation)?.visibility = View.GONE
        }
        (card as? ExpanseCardView)?.apply {
            if (isExpanded) {
                enterToDetail = true
                this.findViewById<PlayerView>(R.id.player_view_expanse)?.visibility = View.GONE
            }
        }

        callback?.onCollectionItemClick()
        itemViewClickedListener?.onItemClicked(
            itemViewHolder,
            item,
            rowViewHolder,
            row
        )

        clickedDataInfo = item


        activity?.apply {
            // on boarding
            if (TVodOnBoardingType.isOnBoardingType(tVodType)) {
                SegmentManager(this).trackingTVodSelectedContent(
                    item,
                    NotificationTVodType.ONBOARDING,
                    Pair(this@MoreDialog.tvtitle?.text?.toString(), ribbonId)
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Cleared here so an onResume without a new onStart runs the hide and rebuild path.
        isPassOnStart = false
    }

    override fun onStop() {
        super.onStop()
        isPassOnStart = false
    }

    /**
     * Told about each grid click before the outer click listener receives it.
     */
    interface CallBack {
        fun onCollectionItemClick()
    }
}
