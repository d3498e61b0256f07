/*
 * Runs a TV search screen. Letters typed on the on-screen keyboard or a hardware keyboard go into
 * stringBuilder and then into txt_search_key. A text watcher sends each non-empty query to a
 * debounced subject, which asks the view model for keyword suggestions and a typed search. The
 * view model answers through the ISearchContact.IView callbacks, which fill a keyword column and a
 * three-column result grid. Four cached SearchResult fields let the screen switch back to an
 * earlier list without fetching it again. Which labels, blur views and border are visible records
 * the current mode, and the D-pad listeners read it to move focus between the keyboard, keywords,
 * results and speech orb.
 */
package com.my.app.fragment.search

import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.animation.addListener
import androidx.core.view.ViewCompat
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.ViewModelProvider
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.SegmentManager
import com.my.app.customview.CustomSearchBar
import com.my.app.customview.customKeyboard.CustomKeyboard
import com.my.app.customview.customKeyboard.IKeyboardKeyDownListener
import com.my.app.customview.customKeyboard.IKeyboardListener
import com.my.app.customview.customKeyboard.KeyItemInfo
import com.my.app.customview.customKeyboard.KeyboardType
import com.my.app.enums.RibbonItemType
import com.my.app.fragment.base.BaseActivity
import com.my.app.interfaces.IItemFocusChangeListener
import com.my.app.interfaces.IItemKeyEvent
import com.my.app.model.ads.outstreamAds.AdItemInfo
import com.my.app.model.ads.outstreamAds.OutStreamAdsController
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.model.search.SearchResult
import com.my.app.model.search.SearchSuggest
import com.my.app.model.search.TopKeyWord
import com.my.app.model.search.history.SearchHistory
import com.my.app.segmentInfo.SegmentTrackingFlow
import com.my.app.user.UserManager
import com.my.app.viewmodel.outstreamAds.NativeAdsFullScreenManager
import com.vlonjatg.progressactivity.ProgressRelativeLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * Every callback lands on this one instance: keyboard events, adapter clicks and focus changes,
 * view-model results and the search-bar provider hooks. onCreate registers this instance with the
 * view model through setSearchView.
 */
class SearchFragment : CustomSearchSupportFragment(), IKeyboardListener, SearchResultAdapter.OnResultEventListener,
    SearchKeywordAdapter.OnKeywordEventListener, ISearchContact.IView, IKeyboardKeyDownListener, SearchResultProvider {

    /**
     * Marks which cached list the result adapter is showing. checkLoadMore uses it to pick the
     * matching metadata total and view-model paging call, and it returns early for
     * MOST_SEARCH_RESULT.
     */
    enum class SearchResultType {
        SUGGESTION_RESULT, TYPING_RESULT, MOST_SEARCH_RESULT, FOR_YOU_RESULT
    }

    /**
     * Receives onKeyLeft when focus leaves the screen to the left, and onClickSearchResult for
     * non-ad result clicks.
     */
    var searchCallBack: SearchCallBack? = null
    var keywordAdapter: SearchKeywordAdapter? = null
    /**
     * Shared keyword buffer. Every keyword callback (suggestion, history, top keyword) clears and
     * refills it, then passes it to keywordAdapter.setItemList. searchFromKeywordSuggestion
     * indexes it with keywordFocusPosition.
     */
    var keywordItem: MutableList<String> = mutableListOf()
    var resultAdapter: SearchResultAdapter? = null
    /**
     * Result rows before ads are merged in. It is passed to the adapter constructor.
     * setSearchResult then gives the adapter an ad-mixed version, while loadMoreSearchResult and
     * removeAdsItem pass resultItem itself.
     */
    var resultItem: MutableList<Any> = mutableListOf()
    /**
     * One cache per result type. The load-more callbacks merge each new page into the cached items
     * so the whole list survives the merge. resetDefaultResultList, getMostSearched and
     * getSearchForYou reuse these caches without a request.
     */
    private var mostSearch: SearchResult? = null
    private var typingSearch: SearchResult? = null
    private var searchResult: SearchResult? = null
    private var forYouSearchList: SearchResult? = null
    private var searchViewModel: ISearchContact.IViewModel? = null
    private var autoSearchDisposable: Disposable? = null
    private var searchResultExist: Boolean = false
    /**
     * Time of the last accepted key-down in the result grid. Presses less than 200 ms after it are
     * swallowed.
     */
    private var lastActionTime: Long = 0
    /**
     * Receives every non-empty text change from textWatcher. initView subscribes to it with a
     * debounce.
     */
    private var autoSearchSubject = PublishSubject.create<String>()

    /**
     * Starting values only. initView replaces borderWidth, keywordItemHeight, resultItemHeight and
     * partResultItemHeight with measured or dimension-resource values.
     */
    private var borderWidth = 373
    private var keywordItemHeight: Int = 65
    private var resultItemHeight: Int = 105
    /**
     * Vertical scroll step per result item. A D-pad row move scrolls by RESULT_ROW_ITEM times this
     * value, rounded; the starting 50.67f gives 152 px per row.
     */
    private var partResultItemHeight: Float = 50.6666666667f

    /**
     * Index of the focused keyword; -1 means no keyword is selected. The focus listener sets it.
     * Back handling and resetKeyWordViewFocus reset it. trackingRelatedKeywordSegment reports it
     * plus one.
     */
    private var keywordFocusPosition = 0
    /**
     * Grid position last focused in the results. It gives the re-entry point for keyRowRight and
     * the keyword DPAD_RIGHT handler, and drives checkLoadMore and trackingSearchResult.
     */
    private var resultFocusPosition = 0
    /**
     * Target scroll offset of scroll_right_control. Down and up moves change it one row step at a
     * time, and the reset paths set it back to 0 (or to resultItemHeight).
     */
    private var scrollViewY = 0

    /**
     * Count of loaded result items, without ads. checkLoadMore passes it to isLoadMore with the
     * server total.
     */
    private var itemResultSize: Int = 0
    /**
     * Number of grid columns. It is also used to find a row's first cell (position % 3 == 0) and
     * the last row (position >= itemCount - 3).
     */
    private val RESULT_ROW_ITEM = 3
    private var posSuggest = 0
    /**
     * Starting values only. createKeyboard overwrites all three from dimension resources before
     * building the keyboard.
     */
    private var keyboardHeight = 90f
    private var keyboardWidth = 650f
    private var space = 6f
    private var itemViewSelectedListener: OnItemViewSelectedListener? = null
    private var itemViewClickedListener: OnItemViewClickedListener? = null

    fun setItemViewSelectedListener(itemViewSelectedListener: OnItemViewSelectedListener?) {
        this.itemViewSelectedListener = itemViewSelectedListener
    }

    fun setItemViewClickedListener(itemViewClickedListener: OnItemViewClickedListener?) {
        this.itemViewClickedListener = itemViewClickedListener
    }

    fun setSearchCallBackListener(searchCallBack: SearchCallBack?) {
        this.searchCallBack = searchCallBack
    }

    /**
     * SEARCH_RESULT_MAX is the result cap used when there is no view model. LOAD_MORE_LIMIT is how
     * close to the end focus must get before the next page is requested.
     */
    companion object {
        const val SEARCH_LIMIT_DEFAULT = 7
        const val SEARCH_LIMIT_TOP = 12
        const val SEARCH_LIMIT_RESULT = 30
        const val LOAD_MORE_LIMIT = 12
        const val SEARCH_RESULT_MAX = 60

        /**
         * Attaches an empty arguments Bundle; the fragment reads no arguments.
         */
        fun newInstance(): SearchFragment {
            val args = Bundle()
            val fragment = SearchFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The view model comes straight from AndroidViewModelFactory.create, not
     * ViewModelProvider.get, so each onCreate builds a new instance that no ViewModelStore keeps.
     * With no activity attached, searchViewModel stays null, and every later searchViewModel?.
     * call does nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let { activity ->
            searchViewModel =
                ViewModelProvider.AndroidViewModelFactory.getInstance(activity.application).create(SearchViewModel::class.java)
        }
        searchViewModel?.setSearchView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    /**
     * Tracks the screen first. initView must run before getData, because the adapters and layout
     * sizes have to exist before result callbacks start touching them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { act -> SegmentManager(act).trackScreen("search", null) }
        initView()
        getData()
    }

    /**
     * Sets the screen's starting state. It hides the loading overlay and typed-query label, builds
     * both adapters and the keyboard, sizes the keyword list and result border from real layout
     * sizes, and subscribes the debounced auto-search. Any view measured before its first layout
     * is sized later by a one-shot layout listener.
     */
    private fun initView() {
        showLoading(false)
        setSearchResultProvider(this)
        showSearchKeyView(false)

        // The keyword list gets the height left in the left column after the keyboard, plus three
        // keyword rows. For example, a column 900 px tall with a 400 px keyboard and 65 px rows
        // gives 500 + 195 = 695 px.
        val scrollLeftControl = requireView().findViewById<ScrollView>(R.id.scroll_left_control)
        if (scrollLeftControl != null && ViewCompat.isLaidOut(scrollLeftControl) && !scrollLeftControl.isLayoutRequested()) {
            // If the view lookup fails, the elvis fallback makes the difference 0, so only the
            // three rows remain.
            val keyboardHeight = (requireView().findViewById<ScrollView>(R.id.scroll_left_control)?.height
                ?: resources.getDimensionPixelOffset(R.dimen.search_keyboard_height)) -
                    resources.getDimensionPixelOffset(R.dimen.search_keyboard_height)
            requireView().findViewById<VerticalGridView>(R.id.list_keyword)?.layoutParams?.apply {
                height = keyboardHeight + resources.getDimensionPixelOffset(R.dimen.search_key_word_item_height) * 3
            }
        } else {
            scrollLeftControl?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself so the sizing runs once, on the first layout
                    // pass. It does not rerun on later layout changes.
                    v.removeOnLayoutChangeListener(this)
                    val keyboardHeight = (requireView().findViewById<ScrollView>(R.id.scroll_left_control)?.height
                        ?: resources.getDimensionPixelOffset(R.dimen.search_keyboard_height)) -
                            resources.getDimensionPixelOffset(R.dimen.search_keyboard_height)
                    requireView().findViewById<VerticalGridView>(R.id.list_keyword)?.layoutParams?.apply {
                        height = keyboardHeight + resources.getDimensionPixelOffset(R.dimen.search_key_word_item_height) * 3
                    }
                }
            })
        }


        // The adapter gets resultItem plus the result key and focus listeners, which drive
        // scrolling, load-more and leaving the grid.
        resultAdapter = SearchResultAdapter(
            resultItem, requireContext(),
            listener = this,
            iKeyEvent = resultOnKeyDownListener,
            iItemFocusChange = resultFocusChangeListener
        )
        val rowCurrentSize = RESULT_ROW_ITEM
        with(requireView().findViewById<VerticalGridView>(R.id.list_result)) {
            setNumColumns(rowCurrentSize)
            adapter = resultAdapter
        }

        // The keyword adapter starts with a copy of keywordItem. Later updates go through
        // setItemList.
        keywordAdapter = SearchKeywordAdapter(
            keywordItem.toList(), this,
            iKeyEvent = keywordOnKeyDownListener,
            iItemFocusChange = keywordFocusChangeListener
        )
        requireView().findViewById<VerticalGridView>(R.id.list_keyword)?.adapter = keywordAdapter
        createKeyboard()
        hideNoResult(true)

        // Pixel sizes from resources replace the starting guesses. A result row's height is the
        // item height plus padding above and below.
        keywordItemHeight = resources.getDimensionPixelSize(R.dimen.search_key_word_item_height)
        resultItemHeight = resources.getDimensionPixelSize(R.dimen.search_result_item_real_height) +
                resources.getDimensionPixelOffset(R.dimen.search_result_item_padding) * 2
        partResultItemHeight = resources.getDimension(R.dimen.search_scroll_height)

        // The focus border is sized to one grid cell: grid width divided by the column count, plus
        // extra border width and height. For a 1200 px grid that is 400 px plus
        // border_search_result_item_width.
        val mainList = requireView().findViewById<VerticalGridView>(R.id.list_result)
        if (mainList != null && ViewCompat.isLaidOut(mainList) && !mainList.isLayoutRequested()) {
            borderWidth = (requireView().findViewById<VerticalGridView>(R.id.list_result)?.width ?: 0) / rowCurrentSize
            requireView().findViewById<View>(R.id.v_border)?.layoutParams?.apply {
                width = borderWidth + resources.getDimensionPixelSize(R.dimen.border_search_result_item_width)
            }
            requireView().findViewById<View>(R.id.v_border)?.layoutParams?.apply {
                height = resultItemHeight + resources.getDimensionPixelSize(R.dimen.border_search_result_item_height)
            }
        } else {
            mainList?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    borderWidth = (requireView().findViewById<VerticalGridView>(R.id.list_result)?.width ?: 0) / rowCurrentSize
                    requireView().findViewById<View>(R.id.v_border)?.layoutParams?.apply {
                        width = borderWidth + resources.getDimensionPixelSize(R.dimen.border_search_result_item_width)
                    }
                    requireView().findViewById<View>(R.id.v_border)?.layoutParams?.apply {
                        height = resultItemHeight + resources.getDimensionPixelSize(R.dimen.border_search_result_item_height)
                    }
                }
            })
        }

        // Hides the border at start. This also brings the keyword rows back to their enabled
        // colors.
        showMainBorderAnimation(false)

        // Fires only after 1 s without a new query. distinctUntilChanged drops a query equal to
        // the previous one, so typing "ab", pausing, then deleting and retyping "b" does not
        // search again. Each query that passes requests both keyword suggestions and a typed
        // result search.
        autoSearchDisposable = autoSearchSubject
            .debounce(1000, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                getSuggestKeyword(it)
                typingSearching(it)
            }, {
                // Do nothing.
            })
    }

    /**
     * Replaces whatever was typed with the submitted query, for example one from voice input, then
     * sends it through the normal setText path so the watcher sees it.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        stringBuilder.clear()
        setText(query ?: "")
        return true
    }

    /**
     * Attached only while txt_search_key is visible. showSearchKeyView adds and removes it, so
     * text set while the label is hidden does not trigger searches.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // Ignore
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Ignore
        }

        // A non-empty query goes to the debounce subject. An emptied query puts back the default
        // label, hides the no-result panel and the typed label, and refetches the keyword and
        // most-searched lists through getData.
        override fun afterTextChanged(s: Editable?) {
            when {
                s?.length ?: 0 > 0 -> {
                    autoSearchSubject.onNext(s.toString())
                }

                s?.isEmpty() == true -> {
                    requireView().findViewById<TextView>(R.id.txt_key_label)?.visibility = View.VISIBLE
                    checkShowNoResult(false)
                    showSearchKeyView(false)
                    posSuggest = 0
                    searchResultExist = false
                    getData()
                }
            }
        }
    }

    /**
     * Showing removes the watcher before adding it so it is never registered twice. Each early
     * return leaves the remaining state as it is: an already visible label changes nothing, and an
     * already gone tv_key skips hiding the keyword label and resetting the scroll.
     */
    private fun showSearchKeyView(isShow: Boolean) {
        if (isShow) {
            if (requireView().findViewById<TextView>(R.id.txt_search_key)?.visibility == View.VISIBLE) {
                return
            }
            requireView().findViewById<TextView>(R.id.txt_search_key)?.removeTextChangedListener(textWatcher)
            requireView().findViewById<TextView>(R.id.txt_search_key)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.txt_search_key)?.addTextChangedListener(textWatcher)
            if (requireView().findViewById<TextView>(R.id.tv_key)?.visibility == View.GONE) {
                return
            }
            requireView().findViewById<TextView>(R.id.tv_key)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.txt_key_label)?.apply {
                if (visibility != View.GONE) visibility = View.GONE
            }
            resetSearchListResult()
        } else {
            requireView().findViewById<TextView>(R.id.txt_search_key)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.txt_search_key)?.removeTextChangedListener(textWatcher)
        }
    }

    /**
     * The signed-in flag picks which string resource goes in txt_key_label. tv_key is forced
     * visible in both cases.
     */
    private fun setMostText(isLogin: Boolean) {
        if (requireView().findViewById<TextView>(R.id.tv_key)?.visibility != View.VISIBLE) {
            requireView().findViewById<TextView>(R.id.tv_key)?.visibility = View.VISIBLE
        }

        if (isLogin) {
            requireView().findViewById<TextView>(R.id.txt_key_label)?.text = getString(R.string.search_suggest)
        } else {
            requireView().findViewById<TextView>(R.id.txt_key_label)?.text = getString(R.string.most_searching)
        }
        if (requireView().findViewById<TextView>(R.id.txt_key_label)?.visibility == View.VISIBLE) {
            // Nothing.
        }
    }

    /**
     * Moves focus up to the speech orb only when the mic is visible and the focused result is in
     * the first row (position below 3). It stores the result grid as the previous view and hides
     * the border.
     */
    private fun customBarRequestFocus(pos: Int?) {
        val searchBar = requireView().findViewById<CustomSearchBar>(R.id.custom_searchbar)
        val isShowMic = searchBar?.speechOrbView?.visibility == View.VISIBLE
        if (isShowMic && (pos ?: 0) < (RESULT_ROW_ITEM * 1)) {
            showMainBorderAnimation(false)
            setPreviousView(requireView().findViewById<VerticalGridView>(R.id.list_result))
            requireView().findViewById<CustomSearchBar>(R.id.custom_searchbar)?.updateImageSpeechOrb()
            requireView().findViewById<CustomSearchBar>(R.id.custom_searchbar)?.speechOrbView?.requestFocus()
            requireView().findViewById<CustomSearchBar>(R.id.custom_searchbar)?.speechOrbView?.isSelected = true
        }
    }

    /**
     * Showing forces both the typed label and the no-result panel visible. The guard returns early
     * when the typed label is not INVISIBLE or keyword mode is on, unless keyword mode is on and
     * the keyword search came back empty. Hiding makes the typed label INVISIBLE and removes the
     * panel.
     */
    private fun checkShowNoResult(isShow: Boolean) {
        if (isShow) {
            // Shown when nothing is typed and no keyword is focused, or when a focused keyword found nothing.
            if (requireView().findViewById<TextView>(R.id.txt_search_key).visibility != View.INVISIBLE ||
                requireView().findViewById<View>(R.id.v_top_key_top_blur)?.visibility == View.VISIBLE
            ) {
                if (requireView().findViewById<View>(R.id.v_top_key_top_blur)?.visibility != View.VISIBLE) {
                    return
                }
                if (searchResult?.items?.isNotEmpty() == true) {
                    return
                }
            }

            requireView().findViewById<TextView>(R.id.txt_search_key).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.ll_no_result).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.txt_search_key).visibility = View.INVISIBLE
            requireView().findViewById<RelativeLayout>(R.id.ll_no_result).visibility = View.GONE
        }
    }

    /**
     * Undoes checkShowNoResult(false) when focus leaves the result grid. An INVISIBLE typed label
     * becomes visible again, and outside keyword mode the no-result panel comes back. The blur
     * over the panel is always removed.
     */
    private fun resetShowNoResult() {
        requireView().findViewById<View>(R.id.v_no_result_blur)?.visibility = View.GONE
        if (requireView().findViewById<TextView>(R.id.txt_search_key).visibility == View.INVISIBLE) {
            requireView().findViewById<TextView>(R.id.txt_search_key).visibility = View.VISIBLE
            if (requireView().findViewById<View>(R.id.v_top_key_top_blur)?.visibility != View.VISIBLE) {
                requireView().findViewById<RelativeLayout>(R.id.ll_no_result).visibility = View.VISIBLE
            }
        }
        resetSearchListResult()
    }

    /**
     * Scrolls down by one row height after 150 ms so the scroll happens after layout. The delayed
     * lambda looks up the view again with view?, because the fragment's view may be gone by then.
     */
    private fun resetResultListView() {
        resultFocusPosition = 0
        scrollViewY = resultItemHeight
        requireView().findViewById<ScrollView>(R.id.scroll_right_control)?.postDelayed({
            view?.findViewById<ScrollView>(R.id.scroll_right_control)?.smoothScrollTo(0, resultItemHeight)
        }, 150)
    }

    /**
     * Asks for the next page once focus gets within LOAD_MORE_LIMIT items of the end. With 30
     * items, focusing position 19 or later triggers it. A negative size config means no cap;
     * otherwise paging stops once the adapter holds maxSize items.
     */
    private fun checkLoadMore() {
        if (resultAdapter?.searchResultType == SearchResultType.MOST_SEARCH_RESULT) {
            return
        }

        val needLoadMore =
            resultFocusPosition > (resultAdapter?.itemCount ?: 0) - LOAD_MORE_LIMIT
        if (needLoadMore) {
            val maxSize = getResultSizeConfig()
            if (maxSize < 0 || (resultAdapter?.itemCount ?: 0) < maxSize) {
                val total = when (resultAdapter?.searchResultType) {
                    SearchResultType.SUGGESTION_RESULT -> searchResult?.metadata?.total ?: 0
                    SearchResultType.TYPING_RESULT -> typingSearch?.metadata?.total ?: 0
                    SearchResultType.MOST_SEARCH_RESULT -> mostSearch?.metadata?.total ?: 0
                    SearchResultType.FOR_YOU_RESULT -> forYouSearchList?.metadata?.total ?: 0
                    else -> 0
                }
                // The view model makes the final decision from the loaded count and the server
                // total, which comes from the cached metadata of the type being shown.
                if (searchViewModel?.isLoadMore(itemResultSize, total) == true) {
                    when (resultAdapter?.searchResultType) {
                        SearchResultType.SUGGESTION_RESULT -> {
                            // Each type pages its own query. Keyword results reuse the text in
                            // tv_key, and typed results reuse the text in txt_search_key.
                            searchViewModel?.searching(
                                text = requireView().findViewById<TextView>(R.id.tv_key)?.text?.toString() ?: "", isLoading = false
                            )
                        }
                        SearchResultType.TYPING_RESULT -> {
                            searchViewModel?.typingSearching(
                                text = requireView().findViewById<TextView>(R.id.txt_search_key)?.text?.toString() ?: "", isLoading = false
                            )
                        }
                        SearchResultType.MOST_SEARCH_RESULT -> {
                            searchViewModel?.getMostSearch(isLoading = false)
                        }
                        SearchResultType.FOR_YOU_RESULT -> {
                            searchViewModel?.getSearchForYou(isLoading = false)
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Used when the keyword list empties while focused, or when D-pad up is pressed on its first
     * row. Focus goes back to the keyboard's "a" key, the default results return, the keyword
     * selection is cleared and the left column scrolls back to the top.
     */
    private fun resetKeyWordViewFocus() {
        requireView().findViewById<CustomKeyboard>(R.id.v_keyboard)?.requestSpecificKeyView(String.format("id_%s", "a"))
        resetDefaultResultList()
        keywordFocusPosition = -1
        keywordAdapter?.resetPositionSelected()
        requireView().findViewById<View>(R.id.v_top_key_top_blur)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.v_top_key_top_blur2)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.txt_key_label2)?.visibility = View.GONE
        requireView().findViewById<ScrollView>(R.id.scroll_left_control)?.smoothScrollTo(0, 0)
    }

    /**
     * The bounds check stops an index error after the keyword list shrinks. The typed label
     * becomes INVISIBLE rather than GONE, and that INVISIBLE state is what checkShowNoResult,
     * resetShowNoResult and trackingSearchResult read as keyword-result mode.
     */
    private fun searchFromKeywordSuggestion() {
        if (keywordFocusPosition < keywordItem.size && keywordFocusPosition >= 0) {
            var isFromKeyboard = true
            hideNoResult(isFromKeyboard)

            if (requireView().findViewById<TextView>(R.id.txt_search_key)?.visibility != View.GONE) {
                requireView().findViewById<TextView>(R.id.txt_search_key)?.visibility = View.INVISIBLE
            }

            val text = keywordItem[keywordFocusPosition]

            // Returns without searching when tv_key already shows the same keyword, ignoring case,
            // so moving focus back onto the current keyword does not fetch again.
            if (requireView().findViewById<TextView>(R.id.tv_key)?.text?.toString().isNullOrEmpty()
                || !requireView().findViewById<TextView>(R.id.tv_key)?.text?.toString().equals(text, ignoreCase = true)
            ) {
                if (requireView().findViewById<TextView>(R.id.tv_key)?.visibility != View.VISIBLE) {
                    requireView().findViewById<TextView>(R.id.tv_key)?.visibility = View.VISIBLE
                }

                requireView().findViewById<TextView>(R.id.txt_key_label2).visibility
            } else {
                return
            }

            if (requireView().findViewById<TextView>(R.id.txt_search_key)?.visibility == View.INVISIBLE) {
                if (requireView().findViewById<TextView>(R.id.txt_key_label)?.visibility != View.VISIBLE) {
                    requireView().findViewById<TextView>(R.id.txt_key_label)?.visibility = View.VISIBLE
                }
            } else if (requireView().findViewById<TextView>(R.id.txt_search_key)?.visibility == View.GONE) {
                requireView().findViewById<TextView>(R.id.txt_key_label)?.visibility
            }

            // The keyword is written to both labels before the request so load-more and tracking
            // read the same text.
            requireView().findViewById<TextView>(R.id.tv_key)?.text = text
            requireView().findViewById<TextView>(R.id.txt_key_label)?.text = text

            searching(text)
        }
    }

    /**
     * Makes the grid tall enough for every item plus four spare rows. For example, 30 items of 150
     * px give 5100 px. The result key listener scrolls scroll_right_control by hand to move
     * through this tall grid.
     */
    private fun setResultViewHeight() {
        requireView().findViewById<VerticalGridView>(R.id.list_result)?.layoutParams?.apply {
            height = resultItemHeight * ((resultAdapter?.itemCount ?: 0) + 4)
        }
    }

    //suggestion
    fun getSuggestKeyword(key: String) {
        searchViewModel?.getSearchSuggestion(key)
    }

    /**
     * A null result or null items leaves the keyword list empty. If that happens while the list
     * holds focus, focus goes back to the keyboard so it is not left on a removed row.
     */
    override fun searchSuggestionResult(searchResult: SearchSuggest?) {
        keywordItem.clear()

        if (searchResult?.items != null) {
            for (item in searchResult.items!!) {
                keywordItem.add(item)
            }
        }

        if (keywordItem.isEmpty() && requireView().findViewById<VerticalGridView>(R.id.list_keyword)?.hasFocus() == true) {
            resetKeyWordViewFocus()
        }

        keywordAdapter?.setItemList(keywordItem)
        keywordAdapter?.notifyDataSetChanged()
    }

    /**
     * A failed suggestion request empties the keyword column instead of leaving suggestions for an
     * older query.
     */
    override fun searchSuggestionError(error: Throwable) {
        keywordItem.clear()
        keywordAdapter?.setItemList(keywordItem)
        keywordAdapter?.notifyDataSetChanged()
    }

    //Search history
    override fun searchHistoryResult(searchResult: SearchHistory?) {
        if (searchResult?.items != null && searchResult.items?.isEmpty() == true) {
            getTopKeyWord()
            return
        }
        keywordItem.clear()
        if (searchResult?.items != null) {
            for (item in searchResult.items!!) {
                keywordItem.add(item.title)
            }
        }
        keywordAdapter?.setItemList(keywordItem)
        keywordAdapter?.notifyDataSetChanged()
    }

    /**
     * Without a history the keyword column falls back to top keywords.
     */
    override fun searchHistoryError(error: Throwable) {
        getTopKeyWord()
    }

    /**
     * Restores the result list for the current mode after keyword browsing ends. Any in-flight
     * view-model search is cancelled first. If the typed label is not GONE, the cached typed
     * results are shown, or the typed search is run again when there is no cache but the query is
     * not empty. If the label is GONE, the cached most-searched list is shown.
     */
    private fun resetDefaultResultList() {
        searchViewModel?.clearSearchingDispose()
        resetSearchListResult()
        if (requireView().findViewById<TextView>(R.id.txt_search_key)?.visibility != View.GONE) {
            requireView().findViewById<TextView>(R.id.txt_search_key)?.visibility = View.VISIBLE
            if (requireView().findViewById<TextView>(R.id.tv_key)?.visibility != View.GONE) {
                requireView().findViewById<TextView>(R.id.tv_key)?.visibility = View.GONE
            }
            if (requireView().findViewById<TextView>(R.id.txt_key_label)?.visibility != View.GONE) {
                requireView().findViewById<TextView>(R.id.txt_key_label)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.txt_key_label2)?.visibility = View.GONE
            }
            if (typingSearch?.items?.isNotEmpty() == true) {
                resultAdapter?.searchResultType = SearchResultType.TYPING_RESULT
                setSearchResult(typingSearch, needChangeLabel = true)
                // Hands the cached metadata back to the view model, which also decides load-more.
                searchViewModel?.resetDefaultResultList(metadata = typingSearch?.metadata)
            } else if (!requireView().findViewById<TextView>(R.id.txt_search_key)?.text?.toString().isNullOrEmpty()) {
                typingSearching(requireView().findViewById<TextView>(R.id.txt_search_key)?.text?.toString() ?: "")
            }
        } else {
            // setSearchResult with a null mostSearch empties the grid and shows the no-result
            // panel.
            setMostText(false)
            resultAdapter?.searchResultType = SearchResultType.MOST_SEARCH_RESULT
            setSearchResult(mostSearch, false)
            searchViewModel?.resetDefaultResultList(metadata = mostSearch?.metadata)
        }
    }

    //Top key word
    override fun topKeyWordError(error: Throwable) {
        // Do nothing.
    }

    /**
     * Null items leave the keyword column empty; otherwise every keyword string is listed in
     * server order.
     */
    override fun topKeyWordResult(topKeyword: TopKeyWord?) {
        keywordItem.clear()
        if (topKeyword?.items != null) {
            for (item in topKeyword.items!!) {
                keywordItem.add(item.keyword)
            }
        }

        keywordAdapter?.setItemList(keywordItem)
        keywordAdapter?.notifyDataSetChanged()
    }

    //Typing search
    override fun typingSearchingResult(searchResult: SearchResult?, isInit: Boolean) {
        showProgressResult(false)
        if (isInit) {
            resetSearchListResult()
            typingSearch = searchResult

            if (searchResult != null) {
                val keyword = requireView().findViewById<TextView>(R.id.txt_search_key)?.text?.toString()
                val count = searchResult.metadata?.total ?: 0
                activity?.let { act ->
                    SegmentManager(act).trackingSearchEvent(
                        keyword, count
                    )
                }
            }

            resultAdapter?.searchResultType = SearchResultType.TYPING_RESULT
            setSearchResult(typingSearch, true)
            if (typingSearch?.items.isNullOrEmpty()) {
                getDefaultSearch()
                return
            }
        } else {
            var oldList = typingSearch?.items
            val oldlistSize = oldList?.size ?: 0
            if (searchResult?.items != null) {
                // An ArrayList is extended in place. Any other list type is replaced by the new
                // page, which drops the earlier items.
                if (oldList is ArrayList) {
                    oldList.addAll(searchResult.items!!)
                } else {
                    oldList = searchResult.items
                }
            }

            // The newest page object becomes the cache, so its metadata wins, but it carries the
            // merged items. For example, 30 cached plus 30 new gives 60 items, and
            // loadMoreSearchResult appends from index 30.
            typingSearch = searchResult
            typingSearch?.items = oldList
            loadMoreSearchResult(typingSearch, oldlistSize)
        }

        // Once typed results exist while in typing mode, the keyword labels are hidden so only the
        // typed query is shown as the heading.
        if (!typingSearch?.items.isNullOrEmpty() &&
            requireView().findViewById<TextView>(R.id.txt_search_key)?.visibility == View.VISIBLE) {
            if (requireView().findViewById<TextView>(R.id.tv_key)?.visibility == View.VISIBLE) {
                requireView().findViewById<TextView>(R.id.tv_key)?.visibility = View.GONE
                if (requireView().findViewById<TextView>(R.id.txt_key_label)?.visibility != View.GONE) {
                    requireView().findViewById<TextView>(R.id.txt_key_label)?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Shows the no-result panel but keeps whatever rows the grid already holds.
     */
    override fun typingSearchingError(error: Throwable) {
        showProgressResult(false)
        showNoResult()
    }

    //Search
    override fun searchingResult(searchResult: SearchResult?, isInit: Boolean) {
        showProgressResult(false)
        if (isInit) {
            this.searchResult = searchResult

            if (searchResult != null) {
                val keyword = requireView().findViewById<TextView>(R.id.tv_key)?.text?.toString()
                val count = searchResult.metadata?.total ?: 0
                activity?.let { act ->
                    SegmentManager(act).trackingSearchEvent(
                        keyword, count
                    )
                }
            }

            trackingRelatedKeywordSegment()
            resultAdapter?.searchResultType = SearchResultType.SUGGESTION_RESULT
            setSearchResult(searchResult, false)
            if (searchResult?.items.isNullOrEmpty()) {
                getDefaultSearch()
                return
            }
        } else {
            var oldList = this.searchResult?.items
            val oldlistSize = oldList?.size ?: 0
            if (searchResult?.items != null) {
                if (oldList is ArrayList) {
                    oldList.addAll(searchResult.items!!)
                } else {
                    oldList = searchResult.items
                }
            }

            this.searchResult = searchResult
            this.searchResult?.items = oldList
            loadMoreSearchResult(this.searchResult, oldlistSize)
        }

        if (!searchResult?.items.isNullOrEmpty() &&
            requireView().findViewById<TextView>(R.id.txt_search_key)?.visibility == View.VISIBLE) {
            if (requireView().findViewById<TextView>(R.id.tv_key)?.visibility == View.VISIBLE) {
                requireView().findViewById<TextView>(R.id.tv_key)?.visibility = View.GONE
                if (requireView().findViewById<TextView>(R.id.txt_key_label)?.visibility != View.GONE) {
                    requireView().findViewById<TextView>(R.id.txt_key_label)?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Replaces the whole grid. Items are capped by the size config and counted before ads are
     * added. When an activity is attached, OutStreamAdsController mixes ad items into the
     * adapter's list. The scroll resets to the top, and an empty list shows the no-result panel.
     */
    private fun setSearchResult(searchResult: SearchResult?, needChangeLabel: Boolean) {
        showProgressResult(isShow = false)
        resultItem.clear()
        if (searchResult?.items != null) {
            searchResult.items?.let { resultItem.addAll(handleValidResultData(it)) }
        }
        itemResultSize = resultItem.count()

        resultAdapter?.setItemList(activity?.let { with(OutStreamAdsController) { resultItem.handleSearchAdsData(it) } } ?: resultItem)
        resultAdapter?.notifyDataSetChanged()
        resetSearchListResult()

        if (resultItem.isEmpty()) {
            showNoResult()
        } else {
            hideNoResult(needChangeLabel)
        }
    }

    /**
     * startIndex is the item count before the merge. Only items from there to the end are
     * appended, so startIndex must not exceed the merged size or subList throws. A startIndex of 0
     * rebuilds the list. The adapter gets a full refresh when the grid was empty, or a ranged
     * insert such as notifyItemRangeInserted(30, 30).
     */
    private fun loadMoreSearchResult(searchResult: SearchResult?, startIndex: Int = 0) {
        val oldListSize = resultItem.size
        if (startIndex <= 0) {
            resultItem.clear()
        }
        var newListSize = -1
        if (searchResult?.items != null) {
            if (searchResult.items?.isNotEmpty() == true) {
                val newList = searchResult.items?.subList(startIndex, searchResult.items?.size ?: 0)
                newList?.let { resultItem.addAll(handleValidResultData(it)) }
            }
            newListSize = resultItem.size
            // Counts every merged item, so isLoadMore sees the full loaded size rather than the
            // capped or sliced one.
            itemResultSize = (searchResult.items ?: arrayListOf()).count()
        }

        resultAdapter?.setItemList(resultItem)
        if (oldListSize <= 0) {
            resultAdapter?.notifyDataSetChanged()
        } else if (newListSize > oldListSize) {
            resultAdapter?.notifyItemRangeInserted(oldListSize, newListSize - oldListSize)
        }

        if (resultItem.isEmpty()) {
            showNoResult()
        } else {
            hideNoResult(needChangeLabel = false)
        }
    }

    /**
     * Cuts the list only when the config is between 1 and size - 1. With a config of 60, 75 items
     * become the first 60. A config of 0, a negative config, or one at or above the size returns
     * the list unchanged.
     */
    private fun handleValidResultData(results: List<DetailsItem>): List<DetailsItem> {
        val resultSizeConfig = getResultSizeConfig()
        if (resultSizeConfig in 1 until results.size) {
            return results.subList(0, resultSizeConfig)
        }
        return results
    }
    /**
     * Falls back to SEARCH_RESULT_MAX (60) only when there is no view model.
     */
    private fun getResultSizeConfig(): Int = searchViewModel?.getResultSizeConfig() ?: SEARCH_RESULT_MAX

    /**
     * Still sends the related-keyword event so a failed keyword search is tracked too.
     */
    override fun searchingError(error: Throwable) {
        trackingRelatedKeywordSegment()
        showNoResult()
    }

    /**
     * Reports the keyword's one-based position (focus 0 is sent as 1), the keyword in tv_key, and
     * the typed query, or null when the typed label is GONE.
     */
    private fun trackingRelatedKeywordSegment() {
        val relatedKeyword = (keywordFocusPosition + 1)
        val keyword = requireView().findViewById<TextView>(R.id.tv_key)?.text?.toString()
        val keywordPrevious = if (requireView().findViewById<TextView>(R.id.txt_search_key)?.visibility == View.GONE) {
            null
        } else {
            requireView().findViewById<TextView>(R.id.txt_search_key)?.text?.toString()
        }
        activity?.let { act -> SegmentManager(act).trackingSelectedRelatedKeyword(relatedKeyword, keyword, keywordPrevious) }
    }

    /**
     * A 0 ms postDelayed queues the scroll to the top until after the current layout pass. The
     * focus position and scroll offset reset at once.
     */
    private fun resetSearchListResult() {
        scrollViewY = 0
        resultFocusPosition = 0
        requireView().findViewById<ScrollView>(R.id.scroll_right_control)?.postDelayed({
            view?.findViewById<ScrollView>(R.id.scroll_right_control)?.smoothScrollTo(0,0)
        }, 0)
        requireView().findViewById<View>(R.id.v_top_result_top_blur)?.visibility = View.GONE
    }

    /**
     * Loads both columns for the idle screen. The keyword column gets search history when signed
     * in (top keywords when empty) or top keywords otherwise, and the grid gets most-searched.
     */
    private fun getData() {
        setMostText(false)
        // A signed-in user's keyword list starts with their search history (top keywords when empty).
        if (UserManager(activity).isLogin()) searchViewModel?.getSearchHistory() else getTopKeyWord()
        getMostSearched()
    }

    /**
     * Used when a search returns nothing. Signed-in users get the for-you list, and others get
     * most-searched, each with its heading.
     */
    private fun getDefaultSearch() {
        if (UserManager(activity).isLogin()) {
            setMostText(true)
            getSearchForYou()
        } else {
            setMostText(false)
            getMostSearched()
        }
    }

    private fun getTopKeyWord() {
        searchViewModel?.getTopKeyWord()
    }

    /**
     * Shows the cached list without a request when one exists, after cancelling the view model's
     * in-flight search. Otherwise it shows the progress view and loads the first page.
     */
    override fun getMostSearched() {
        if (mostSearch != null) {
            searchViewModel?.clearSearchingDispose()
            resultAdapter?.searchResultType = SearchResultType.MOST_SEARCH_RESULT
            setSearchResult(mostSearch, needChangeLabel = false)
        } else {
            showProgressResult(true)
            searchViewModel?.getMostSearch(isLoading = true)
        }
    }

    /**
     * The first load goes through checkSearchForYou. Later pages go through getSearchForYou in
     * checkLoadMore.
     */
    private fun getSearchForYou() {
        if (forYouSearchList != null) {
            searchViewModel?.clearSearchingDispose()
            resultAdapter?.searchResultType = SearchResultType.FOR_YOU_RESULT
            setSearchResult(forYouSearchList, needChangeLabel = false)
        } else {
            showProgressResult(true)
            searchViewModel?.checkSearchForYou(isLoading = true)
        }
    }

    /**
     * Both helpers show the grid progress first. The matching result or error callback hides it.
     */
    private fun searching(text: String) {
        showProgressResult(true)
        searchViewModel?.searching(text, isLoading = true)
    }

    private fun typingSearching(text: String) {
        showProgressResult(true)
        searchViewModel?.typingSearching(text, isLoading = true)
    }

    //MostSearched
    override fun mostSearchResult(searchResult: SearchResult?, isInit: Boolean) {
        showProgressResult(isShow = false)
        if (isInit) {
            setMostText(false)
            mostSearch = searchResult
            resultAdapter?.searchResultType = SearchResultType.MOST_SEARCH_RESULT
            setSearchResult(mostSearch, needChangeLabel = false)
        } else {
            var oldList = mostSearch?.items
            val oldlistSize = oldList?.size ?: 0
            if (searchResult?.items != null) {
                if (oldList is ArrayList) {
                    oldList.addAll(searchResult.items!!)
                } else {
                    oldList = searchResult.items
                }
            }

            mostSearch = searchResult
            mostSearch?.items = oldList
            loadMoreSearchResult(mostSearch, oldlistSize)
        }
    }

    /**
     * On failure only the progress view is hidden; the grid keeps its current contents.
     */
    override fun mostSearchError(error: Throwable) {
        showProgressResult(isShow = false)
        // Nothing
    }

    //SearchForYou
    override fun searchForYouResult(searchResult: SearchResult?, isInit: Boolean) {
        showProgressResult(false)
        if (isInit) {
            setMostText(true)
            forYouSearchList = searchResult
            resultAdapter?.searchResultType = SearchResultType.FOR_YOU_RESULT
            setSearchResult(forYouSearchList, needChangeLabel = false)
        } else {
            var oldList = forYouSearchList?.items
            val oldlistSize = oldList?.size ?: 0
            if (searchResult?.items != null) {
                if (oldList is ArrayList) {
                    oldList.addAll(searchResult.items!!)
                } else {
                    oldList = searchResult.items
                }
            }

            forYouSearchList = searchResult
            forYouSearchList?.items = oldList
            loadMoreSearchResult(forYouSearchList, oldlistSize)
        }
    }

    override fun searchForYouError(error: Throwable) {
        showProgressResult(isShow = false)
        // Nothing
    }

    /**
     * Only shows the panel. The grid keeps any rows it had.
     */
    private fun showNoResult() {
        requireView().findViewById<RelativeLayout>(R.id.ll_no_result)?.visibility = View.VISIBLE
    }

    /**
     * The panel is hidden only when needChangeLabel is true. The grid height is recomputed every
     * time, because the item count may have changed.
     */
    private fun hideNoResult(needChangeLabel: Boolean) {
        if (needChangeLabel) {
            if (requireView().findViewById<RelativeLayout>(R.id.ll_no_result)?.visibility != View.GONE) {
                requireView().findViewById<RelativeLayout>(R.id.ll_no_result)?.visibility = View.GONE
            }
        }
        setResultViewHeight()
    }

    /**
     * findViewByPosition returns null for rows that are not laid out. A missing first row, or one
     * above the top (y < 0), shows the blur over the list's top edge, and a missing last row shows
     * the bottom blur. A visible first or last row hides its blur, and other rows change nothing.
     */
    private fun checkExistsTopKeyboardHidden() {
        for (position in 0 until (keywordAdapter?.itemCount ?: 0)) {
            val isShow = requireView().findViewById<VerticalGridView>(R.id.list_keyword)?.layoutManager?.findViewByPosition(position)?.isShown
            val viewY = requireView().findViewById<VerticalGridView>(R.id.list_keyword)?.layoutManager?.findViewByPosition(position)?.y
            if (isShow == null || viewY == null || viewY < 0f) {
                if (position == 0) {
                    if (requireView().findViewById<View>(R.id.v_top_key_bottom_blur)?.visibility != View.VISIBLE) {
                        requireView().findViewById<View>(R.id.v_top_key_bottom_blur)?.visibility = View.VISIBLE
                    }
                } else if (position == (keywordAdapter?.itemCount ?: 0) - 1) {
                    if (requireView().findViewById<View>(R.id.v_keyword_space_blur)?.visibility != View.VISIBLE) {
                        requireView().findViewById<View>(R.id.v_keyword_space_blur)?.visibility = View.VISIBLE
                    }
                }
            } else if (true == isShow) {
                if (position == 0) {
                    if (requireView().findViewById<View>(R.id.v_top_key_bottom_blur)?.visibility != View.GONE) {
                        requireView().findViewById<View>(R.id.v_top_key_bottom_blur)?.visibility = View.GONE
                    }
                } else if (position == (keywordAdapter?.itemList?.size ?: 0) - 1) {
                    if (requireView().findViewById<View>(R.id.v_keyword_space_blur)?.visibility != View.GONE) {
                        requireView().findViewById<View>(R.id.v_keyword_space_blur)?.visibility = View.GONE
                    }
                }
            }
        }
    }

    //Keyboard
    private fun createKeyboard() {
        requireView().findViewById<CustomKeyboard>(R.id.v_keyboard)?.setIKeyboardListener(this)
        var mCols = 6

        keyboardHeight = resources.getDimension(R.dimen.search_keyboard_height)
        keyboardWidth = resources.getDimension(R.dimen.search_keyboard_width)
        space = resources.getDimension(R.dimen.dp_4)

        requireView().findViewById<CustomKeyboard>(R.id.v_keyboard)?.setTagButtonFocus(String.format("id_%s", "a"))
        requireView().findViewById<CustomKeyboard>(R.id.v_keyboard)?.initKeyboard(keyboardHeight, keyboardWidth, space, mCols)
        requireView().findViewById<CustomKeyboard>(R.id.v_keyboard)?.setDataList(KeyboardType.SEARCH)
        requireView().findViewById<CustomKeyboard>(R.id.v_keyboard)?.setKeyboardKeyDownListener(this)
        requireView().findViewById<CustomKeyboard>(R.id.v_keyboard)?.drawKeyboardView()
    }

    /**
     * The key id comes from the tagged KeyItemInfo. Clear, clear-all and space have their own
     * handlers, and any other Button appends its text.
     */
    override fun onClickKey(view: View?, text: String?) {
        if ((view?.tag as? KeyItemInfo)?.id == KeyboardType.KeyId.CLEAR.idFormat) {
            handleClearEvent()
        } else if ((view?.tag as? KeyItemInfo)?.id == KeyboardType.KeyId.CLEAR_ALL.idFormat) {
            handleClearAllEvent()
        } else if ((view?.tag as? KeyItemInfo)?.id == KeyboardType.KeyId.SPACE.idFormat) {
            handleSpaceEvent()
        } else if (view is Button && text != null) {
            setText(text)
        }
    }

    /**
     * Works only while the typed label is visible. It drops one character; on an empty buffer it
     * only refreshes, and the watcher then sees empty text and restores the default screen.
     */
    private fun handleClearEvent() {
        if (requireView().findViewById<TextView>(R.id.txt_search_key)?.visibility == View.VISIBLE) {
            if (stringBuilder.isNotEmpty()) {
                stringBuilder.setLength(stringBuilder.length - 1)
            }
            setText()
        }
    }

    /**
     * Empties the buffer only in typing mode. The empty text then triggers the watcher's reset
     * branch.
     */
    private fun handleClearAllEvent() {
        if (requireView().findViewById<TextView>(R.id.txt_search_key)?.visibility == View.VISIBLE) {
            stringBuilder.clear()
            setText()
        }
    }

    private fun handleSpaceEvent() {
        setText(" ")
    }

    /**
     * Appends to the shared buffer and refreshes the label and search bar.
     */
    fun setText(text: String) {
        stringBuilder.append(text)
        setText()
    }

    /**
     * The typed label is made visible first, which attaches textWatcher, and only then is the text
     * set. In that order the change reaches afterTextChanged and the debounced search. The same
     * text is also sent to the search bar.
     */
    fun setText() {
        showSearchKeyView(true)
        requireView().findViewById<TextView>(R.id.txt_search_key)?.text = stringBuilder.toString()
        requireView().findViewById<CustomSearchBar>(R.id.custom_searchbar)?.searchQuery(
            stringBuilder.toString()
        )
    }

    //FOCUS
    override fun topFocus(): Boolean {
        setPreviousView(activity?.currentFocus)
        if (requireView().findViewById<CustomSearchBar>(R.id.custom_searchbar)?.visibility == View.VISIBLE) {
            requireView().findViewById<CustomSearchBar>(R.id.custom_searchbar)?.updateImageSpeechOrb()
            requireView().findViewById<CustomSearchBar>(R.id.custom_searchbar)?.speechOrbView?.requestFocus()
        }
        return true
    }

    /**
     * Moves focus down into the keyword list when it has items. It turns on the blur views that
     * mark keyword mode, scrolls the left column by dp_234 after 150 ms, and goes back to the last
     * keyword row, or the first row when none is stored.
     */
    override fun bottomFocus(): Boolean {
        val adapter = requireView().findViewById<VerticalGridView>(R.id.list_keyword)?.adapter
        if (adapter != null && adapter.itemCount > 0) {
            requireView().findViewById<View>(R.id.v_top_key_top_blur)?.visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.v_keyword_space)?.visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.v_top_key_bottom_blur)?.visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.v_top_key_top_blur2)?.visibility = View.VISIBLE

            requireView().findViewById<ScrollView>(R.id.scroll_left_control)?.postDelayed({
                view?.findViewById<ScrollView>(R.id.scroll_left_control)?.smoothScrollTo(0, resources.getDimensionPixelSize(R.dimen.dp_234))
            }, 150)

            if (keywordFocusPosition >= 0 &&
                keywordFocusPosition < (requireView().findViewById<VerticalGridView>(R.id.list_keyword)?.adapter?.itemCount ?: 0)) {
                requireView().findViewById<VerticalGridView>(R.id.list_keyword).scrollToPosition(keywordFocusPosition)
            } else if ((requireView().findViewById<VerticalGridView>(R.id.list_keyword)?.childCount ?: 0) > 0) {
                requireView().findViewById<VerticalGridView>(R.id.list_keyword).scrollToPosition(0)
            }
            requireView().findViewById<VerticalGridView>(R.id.list_keyword)?.requestFocus()
        }
        return true
    }

    /**
     * Passes the exit to searchCallBack and returns false, so the keyboard does not treat the key
     * as handled.
     */
    override fun keyRowLeft(): Boolean? {
        requireView().findViewById<CustomSearchBar>(R.id.custom_searchbar)?.resetImageSpeechOrbView()
        searchCallBack?.onKeyLeft()
        setPreviousView(activity?.currentFocus)
        return false
    }

    /**
     * Moves into the results at the last focused grid position. The no-result panel is blurred
     * when shown, and the border appears, which also dims the keywords. Empty results leave focus
     * where it is, but the event is still consumed.
     */
    override fun keyRowRight(): Boolean? {
        val adapter = requireView().findViewById<VerticalGridView>(R.id.list_result)?.adapter
        if (adapter != null && adapter.itemCount > 0) {
            if (requireView().findViewById<RelativeLayout>(R.id.ll_no_result)?.visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.v_no_result_blur)?.visibility = View.VISIBLE
            }

            showMainBorderAnimation(true)

            requireView().findViewById<VerticalGridView>(R.id.list_result)?.layoutManager?.findViewByPosition(resultFocusPosition)?.requestFocus()
        }
        return true
    }

    override fun onClickKeyword(keyword: String) {
    }

    /**
     * Ignored while the loading overlay is up. An ad item opens a full-screen native ad, and the
     * ad row is removed when it is not shown. Any other item goes to the callback and is tracked
     * with its one-based grid position. A DetailsItem is saved to search history only for
     * signed-in users with a non-empty keyword.
     */
    override fun onClickResult(any: Any) {
        if (isShowLoading()) {
            return
        }
        if (any is AdItemInfo) {
            (activity as? BaseActivity)?.let { activity ->
                showLoading(true)
                NativeAdsFullScreenManager.loadNativeAdsFullScreen(
                    activity,
                    any,
                    { isShowed ->
                        showLoading(false)
                        if (isShowed == false) {
                            removeAdsItem(any)
                        }
                    },
                    null
                )
            }
        } else {
            searchCallBack?.onClickSearchResult(any)
            val isKeyboardSearch = (requireView().findViewById<TextView>(R.id.txt_search_key)?.visibility == View.VISIBLE)
            val searchString = requireView().findViewById<TextView>(R.id.txt_search_key)?.text?.toString()
            val position = (requireView().findViewById<VerticalGridView>(R.id.list_result)?.selectedPosition ?: 0) + 1
            SegmentTrackingFlow.setSearchMoreInfo(isKeyboardSearch, searchString, position)
            // In typing mode the history keyword is the typed query; otherwise it is the keyword
            // in tv_key.
            val keyword = if (isKeyboardSearch) searchString else requireView().findViewById<TextView>(R.id.tv_key)?.text?.toString()
            if (any is DetailsItem && !keyword.isNullOrEmpty() && UserManager(activity).isLogin()) {
                searchViewModel?.putSearchHistory(keyword, any)
            }
        }
    }

    /**
     * Removes the row only when adPosition is below the grid's current child count. Every row is
     * then marked changed so bound rows pick up their shifted positions.
     */
    private fun removeAdsItem(input: AdItemInfo) {
        input.adPosition?.let { adPosition ->
            val viewItemCount = requireView().findViewById<VerticalGridView>(R.id.list_result)?.childCount ?: 0
            if (adPosition >= 0 && adPosition < viewItemCount) {
                resultItem.removeAt(adPosition)

                // Change resultAdapter.
                resultAdapter?.setItemList(resultItem)
                resultAdapter?.notifyItemRemoved(adPosition)
                resultAdapter?.itemList?.let { resultAdapter?.notifyItemRangeChanged(0, it.count()) }
            }
        }
    }

    /**
     * Does nothing while the main menu is open. Otherwise focus goes back in priority order: a
     * selected visible speech orb, the result grid if the border shows, the keyword list if
     * keyword mode is on, else the keyboard's "a" key. The orb's selected flag is cleared
     * afterward in every case.
     */
    fun requestFocus() {
        requireView().findViewById<CustomSearchBar>(R.id.custom_searchbar)?.resetImageSpeechOrbView()
        if ((activity as? MainActivity)?.isCloseMenu() != true) {
            return
        }
        if (requireView().findViewById<CustomSearchBar>(R.id.custom_searchbar)?.isSpeechOrbSelected == true &&
            requireView().findViewById<CustomSearchBar>(R.id.custom_searchbar)?.speechOrbView != null &&
            requireView().findViewById<CustomSearchBar>(R.id.custom_searchbar)?.speechOrbView?.visibility == View.VISIBLE) {
            requireView().findViewById<CustomSearchBar>(R.id.custom_searchbar)?.updateImageSpeechOrb()
            requireView().findViewById<CustomSearchBar>(R.id.custom_searchbar)?.speechOrbView?.requestFocus()
        } else if (requireView().findViewById<View>(R.id.v_border)?.visibility == View.VISIBLE) {
            requireView().findViewById<VerticalGridView>(R.id.list_result)?.requestFocus()
        } else if (requireView().findViewById<View>(R.id.v_top_key_top_blur)?.visibility == View.VISIBLE) {
            requireView().findViewById<VerticalGridView>(R.id.list_keyword)?.requestFocus()
        } else {
            requireView().findViewById<CustomKeyboard>(R.id.v_keyboard)?.requestSpecificKeyView(String.format("id_%s", "a"))
        }
        requireView().findViewById<CustomSearchBar>(R.id.custom_searchbar)?.speechOrbView?.isSelected = false
    }

    /**
     * Digits, letters, punctuation and numpad keys append the event's display label, for example
     * 'A' for KEYCODE_A, and are consumed. Delete keys and space reuse the on-screen key handlers.
     * Back only hides the border when the results hold focus and is not consumed.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if ((keyCode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9) || (keyCode in KeyEvent.KEYCODE_NUMPAD_0..KeyEvent.KEYCODE_NUMPAD_COMMA)
            || (keyCode in KeyEvent.KEYCODE_A..KeyEvent.KEYCODE_PERIOD) || (keyCode in KeyEvent.KEYCODE_GRAVE..KeyEvent.KEYCODE_AT) || (keyCode == KeyEvent.KEYCODE_PLUS)
            || (keyCode in KeyEvent.KEYCODE_NUMPAD_EQUALS..KeyEvent.KEYCODE_NUMPAD_RIGHT_PAREN) || (keyCode in KeyEvent.KEYCODE_GRAVE..KeyEvent.KEYCODE_AT)) {
            setText(event?.displayLabel.toString())
            return true
        }

        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (requireView().findViewById<VerticalGridView>(R.id.list_result)?.hasFocus() == true) {
                    showMainBorderAnimation(false)
                }
            }
            KeyEvent.KEYCODE_CLEAR, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_FORWARD_DEL -> {
                handleClearEvent()
                return true
            }
            KeyEvent.KEYCODE_SPACE -> {
                handleSpaceEvent()
                return true
            }
        }
        return false
    }

    /**
     * Consumes every key while the loading overlay is up. Back key-down goes to checkBackEvent.
     * null means this fragment did not decide the event.
     */
    fun dispatchKeyEvent(event: KeyEvent?): Boolean? {
        val showLoading = isShowLoading()
        if (showLoading) {
            return true
        }

        if (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
            return checkBackEvent()
        }
        return null
    }

    /**
     * Three outcomes. If the speech orb is focused, it is marked selected, voice mode is checked,
     * and the result is true. If the results or keywords are focused, focus steps back one level
     * and the result is false. Otherwise the result is null.
     */
    private fun checkBackEvent(): Boolean? {
        val speechOrbView = requireView().findViewById<CustomSearchBar>(R.id.custom_searchbar)?.speechOrbView
        if (requireView().findViewById<CustomSearchBar>(R.id.custom_searchbar) != null && speechOrbView != null && speechOrbView.hasFocus()) {
            requireView().findViewById<CustomSearchBar>(R.id.custom_searchbar)?.setSpeechSelected(true)
            isCheckVoiceMode()
            return true
        }

        requireView().findViewById<CustomSearchBar>(R.id.custom_searchbar)?.resetImageSpeechOrbView()

        // From the results, back restores the no-result state, hides the border, snaps it to
        // column zero, and returns to the stored keyword in keyword mode or to the keyboard
        // otherwise.
        if (requireView().findViewById<VerticalGridView>(R.id.list_result)?.hasFocus() == true) {
            resetShowNoResult()
            showMainBorderAnimation(false)
            resetMainBorderPosition()
            if (requireView().findViewById<View>(R.id.v_top_key_top_blur)?.visibility == View.VISIBLE) {
                requireView().findViewById<VerticalGridView>(R.id.list_keyword)?.layoutManager?.findViewByPosition(keywordFocusPosition)?.requestFocus()
            } else {
                checkKeyboardFocus()
            }
        } else if (requireView().findViewById<VerticalGridView>(R.id.list_keyword)?.hasFocus() == true) {
            // From the keywords, back clears the selection and every keyword-mode blur, scrolls
            // the left column to the top at once, restores the default results and returns focus
            // to the keyboard.
            requireView().findViewById<VerticalGridView>(R.id.list_keyword)?.selectedPosition = 0
            resetDefaultResultList()
            keywordFocusPosition = -1
            keywordAdapter?.resetPositionSelected()
            requireView().findViewById<View>(R.id.v_top_key_top_blur)?.visibility = View.GONE
            requireView().findViewById<View>(R.id.v_top_key_top_blur2)?.visibility = View.GONE
            requireView().findViewById<View>(R.id.v_top_key_bottom_blur)?.visibility = View.GONE
            requireView().findViewById<View>(R.id.v_keyword_space_blur)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.txt_key_label2)?.visibility = View.GONE
            requireView().findViewById<ScrollView>(R.id.scroll_left_control)?.let { view ->
                view.scrollTo(0,0)
            }
            checkKeyboardFocus()
        } else {
            return null
        }

        return false
    }

    /**
     * Focus goes to the clear-all key when typed text exists, so back followed by a press clears
     * the query; otherwise it goes to the "a" key.
     */
    private fun checkKeyboardFocus() {
        requireView().findViewById<CustomSearchBar>(R.id.custom_searchbar)?.speechOrbView?.isSelected = false
        if (requireView().findViewById<TextView>(R.id.txt_search_key)?.visibility == View.VISIBLE
            && (requireView().findViewById<TextView>(R.id.txt_search_key)?.text?.length ?: 0) > 0) {
            requireView().findViewById<CustomKeyboard>(R.id.v_keyboard)?.requestSpecificKeyView(String.format("id_%s", KeyboardType.KeyId.CLEAR_ALL.value))
        } else {
            requireView().findViewById<CustomKeyboard>(R.id.v_keyboard)?.requestSpecificKeyView(String.format("id_%s", "a"))
        }
    }

    //ANIMATION
    private fun handleMainBorderAnimation(view: View?) {
        val mainBorder = requireView().findViewById<View>(R.id.v_border)
        val animator = ObjectAnimator.ofFloat(mainBorder, "translationX", view?.x ?: 0f)
        animator.duration = 80
        animator.addListener(onEnd = { animator.removeAllListeners() })
        animator.start()
    }

    /**
     * Snaps the border to the first column at once, with 0 ms duration.
     */
    private fun resetMainBorderPosition() {
        val mainBorder = requireView().findViewById<View>(R.id.v_border)
        val animator = ObjectAnimator.ofFloat(mainBorder, "translationX", 0f)
        animator.duration = 0
        animator.addListener(onEnd = { animator.removeAllListeners() })
        animator.start()
    }

    /**
     * The border shows exactly while the result grid is active. Showing it dims the keyword rows,
     * and hiding it restores them.
     */
    fun showMainBorderAnimation(isShow: Boolean) {
        if (isShow) {
            requireView().findViewById<View>(R.id.v_border)?.visibility = View.VISIBLE
            enableKeywordList(false)
        } else {
            requireView().findViewById<View>(R.id.v_border)?.visibility = View.GONE
            enableKeywordList(true)
        }
    }

    /**
     * Only rows that currently have a bound view holder are recolored.
     * findViewHolderForAdapterPosition returns null for the rest, and those are skipped.
     */
    private fun enableKeywordList(isEnable: Boolean) {
        for (position in 0 until (requireView().findViewById<VerticalGridView>(R.id.list_keyword)?.adapter?.itemCount ?: 0)) {
            (requireView().findViewById<VerticalGridView>(R.id.list_keyword)?.findViewHolderForAdapterPosition(position) as? SearchKeywordAdapter.MyViewHolder)?.setTextColor(
                isEnable, position
            )
            (requireView().findViewById<VerticalGridView>(R.id.list_keyword)?.findViewHolderForAdapterPosition(position) as? SearchKeywordAdapter.MyViewHolder)?.setContainerColor(
                isEnable, position
            )
        }
    }

    /**
     * Hiding the progress also hides the border unless the result grid holds focus. A result
     * arriving while the user is elsewhere then leaves no border showing.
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
     * This full-screen overlay is the flag isShowLoading reads to block key dispatch, result keys
     * and clicks.
     */
    private fun showLoading(isShow: Boolean) {
        if (isShow) {
            if (requireView().findViewById<ProgressBar>(R.id.ll_loading_container)?.visibility != View.VISIBLE) {
                requireView().findViewById<ProgressBar>(R.id.ll_loading_container)?.visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<ProgressBar>(R.id.ll_loading_container)?.visibility = View.GONE
        }
    }

    private fun isShowLoading(): Boolean {
        return requireView().findViewById<ProgressBar>(R.id.ll_loading_container)?.visibility == View.VISIBLE
    }

    /**
     * Reports the focused result with its one-based position, its title and type when it is a
     * DetailsItem, and a section label. The label is one of the fixed strings, picked by which
     * views are visible. searchSegmentLabel gets the query shown in the matching label: typed text
     * in typing mode, the keyword in keyword mode, and the visible query text for the not-found
     * cases.
     */
    fun trackingSearchResult() {
        var itemName: String? = null
        var itemType: Int? = null
        val activity = activity
        if (activity != null) {
            // The bounds check keeps title and type null when focus is past the list, for example
            // after items were removed.
            if (resultFocusPosition >= 0 && resultFocusPosition < (resultAdapter?.itemList?.size ?: 0)) {
                val item = resultAdapter?.getItemData(resultFocusPosition)
                if (item is DetailsItem) {
                    itemName = item.title
                    itemType = item.type
                }
            }

            var searchSegmentLabel: String? = null
            val sectionName = if (requireView().findViewById<View>(R.id.v_top_key_top_blur)?.visibility != View.VISIBLE &&
                requireView().findViewById<TextView>(R.id.tv_key)?.visibility == View.VISIBLE &&
                requireView().findViewById<TextView>(R.id.txt_key_label)?.visibility == View.GONE &&
                requireView().findViewById<TextView>(R.id.txt_search_key)?.visibility == View.GONE) {
                "T\u00ecm ki\u1ebfm nhi\u1ec1u nh\u1ea5t"
            } else if (requireView().findViewById<View>(R.id.v_top_key_top_blur)?.visibility != View.VISIBLE &&
                requireView().findViewById<TextView>(R.id.tv_key)?.visibility != View.VISIBLE &&
                requireView().findViewById<TextView>(R.id.txt_search_key)?.visibility == View.VISIBLE &&
                typingSearch?.items?.isNotEmpty() == true) {
                searchSegmentLabel = requireView().findViewById<TextView>(R.id.txt_search_key)?.text?.toString()
                "T\u00ecm ki\u1ebfm"
            } else if (requireView().findViewById<View>(R.id.v_top_key_top_blur)?.visibility == View.VISIBLE &&
                requireView().findViewById<TextView>(R.id.tv_key)?.visibility == View.VISIBLE &&
                requireView().findViewById<TextView>(R.id.txt_search_key)?.visibility != View.VISIBLE &&
                searchResult?.items?.isNotEmpty() == true) {
                searchSegmentLabel = requireView().findViewById<TextView>(R.id.tv_key)?.text?.toString()
                "T\u00ecm ki\u1ebfm"
            } else if (requireView().findViewById<TextView>(R.id.txt_search_key)?.visibility == View.INVISIBLE) {
                searchSegmentLabel = requireView().findViewById<TextView>(R.id.txt_search_key)?.text?.toString()
                "Kh\u00f4ng t\u00ecm th\u1ea5y"
            } else {
                searchSegmentLabel = requireView().findViewById<TextView>(R.id.tv_key)?.text?.toString()
                "Kh\u00f4ng t\u00ecm th\u1ea5y"
            }

            val rowIndex = resultFocusPosition + 1
            SegmentManager(activity).trackingSearchResultEvent(
                contentPosition = rowIndex,
                keyword = searchSegmentLabel,
                contentTitle = itemName,
                contentType = RibbonItemType.getRibbonTypeName(activity, itemType),
                currentPage = sectionName
            )
        }
    }

    override fun handleTopRequestFocus() {
        requestFocus()
    }

    /**
     * Reads the grid's selectedPosition rather than positionItem, then moves the border to the
     * cell and checks whether the next page is needed.
     */
    private val resultFocusChangeListener: IItemFocusChangeListener = object : IItemFocusChangeListener {
        override fun onFocusChange(v: View?, isFocus: Boolean, positionItem: Int?) {
            if (isFocus) {
                resultFocusPosition = requireView().findViewById<VerticalGridView>(R.id.list_result)?.selectedPosition ?: 0
                handleMainBorderAnimation(v)
                checkLoadMore()
            }
        }
    }

    /**
     * Swallows key-downs less than 200 ms apart (a press at 1000 ms, then one at 1150 ms, is
     * dropped) and all keys while loading. It returns false otherwise, so normal focus movement
     * still runs after the scroll is scheduled.
     */
    private val resultOnKeyDownListener: IItemKeyEvent = object : IItemKeyEvent {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?, positionItem: Int?): Boolean {
            if (event?.action == KeyEvent.ACTION_DOWN) {
                if (System.currentTimeMillis() - lastActionTime < 200) {
                    return true
                }
                lastActionTime = System.currentTimeMillis()

                if (isShowLoading()) {
                    return true
                }

                val selectedPosition = requireView().findViewById<VerticalGridView>(R.id.list_result)?.selectedPosition
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        // Left from a row's first cell (positions 0, 3, 6 and so on) leaves the
                        // grid, to the stored keyword in keyword mode or to the keyboard
                        // otherwise. Left from other cells moves within the row.
                        if (selectedPosition != null && selectedPosition % RESULT_ROW_ITEM == 0) {
                            resetShowNoResult()
                            showMainBorderAnimation(false)

                            if (requireView().findViewById<View>(R.id.v_top_key_top_blur)?.visibility == View.VISIBLE) {
                                requireView().findViewById<VerticalGridView>(R.id.list_keyword)?.layoutManager?.findViewByPosition(keywordFocusPosition)?.requestFocus()
                            } else {
                                requireView().findViewById<CustomKeyboard>(R.id.v_keyboard)?.requestSpecificKeyView(String.format("id_%s", "a"))
                            }
                            return true
                        }
                    }

                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        if (requireView().findViewById<RelativeLayout>(R.id.ll_no_result)?.visibility == View.VISIBLE) {
                            checkShowNoResult(false)
                        }

                        // Down scrolls one row step after 100 ms unless focus is on the last row.
                        // With 10 items, positions 0 to 6 scroll, while positions 7 to 9 consume
                        // the key so focus does not leave the grid.
                        if ((selectedPosition ?: 0) >= 0 &&
                            (selectedPosition ?: 0) < (resultAdapter?.itemCount ?: 0) - RESULT_ROW_ITEM) {
                            requireView().findViewById<ScrollView>(R.id.scroll_right_control)?.postDelayed({
                                // The check runs again inside the delayed lambda, but with the
                                // position captured at press time.
                                if ((selectedPosition ?: 0) >= 0 && (selectedPosition
                                        ?: 0) < (resultAdapter?.itemCount ?: 0) - RESULT_ROW_ITEM
                                ) {
                                    scrollViewY += (RESULT_ROW_ITEM * partResultItemHeight).roundToInt()
                                    view?.findViewById<ScrollView>(R.id.scroll_right_control)?.smoothScrollTo(0, scrollViewY)
                                }
                            }, 100)
                        } else {
                            return true
                        }
                    }

                    KeyEvent.KEYCODE_DPAD_UP -> {
                        // Up from position 3 or lower resets the scroll to the top and restores
                        // the no-result state. It also offers the speech orb, which
                        // customBarRequestFocus accepts only from the first row. Further down, up
                        // scrolls back one row step.
                        if (selectedPosition ?: 0 <= RESULT_ROW_ITEM * 1) {
                            requireView().findViewById<View>(R.id.v_top_result_top_blur)?.visibility = View.GONE
                            checkShowNoResult(true)
                            requireView().findViewById<ScrollView>(R.id.scroll_right_control)?.postDelayed({
                                scrollViewY = 0
                                view?.findViewById<ScrollView>(R.id.scroll_right_control)?.smoothScrollTo(0, 0)
                                customBarRequestFocus(selectedPosition)
                            }, 100)
                        } else {
                            requireView().findViewById<ScrollView>(R.id.scroll_right_control)?.postDelayed({
                                scrollViewY -= (RESULT_ROW_ITEM * partResultItemHeight).roundToInt()
                                view?.findViewById<ScrollView>(R.id.scroll_right_control)?.smoothScrollTo(0, scrollViewY)
                            }, 100)
                        }
                    }

                    else -> {
                        // Nothing.
                    }
                }
            }
            return false
        }
    }

    /**
     * A negative keywordFocusPosition means focus is just entering the list. Clearing tv_key then
     * makes sure searchFromKeywordSuggestion does not skip a first keyword that matches the
     * previous text. Each focus change searches the focused keyword and scrolls the results to the
     * top.
     */
    private val keywordFocusChangeListener: IItemFocusChangeListener = object : IItemFocusChangeListener {
        override fun onFocusChange(v: View?, isFocus: Boolean, positionItem: Int?) {
            if (isFocus) {
                if (keywordFocusPosition < 0) {
                    requireView().findViewById<TextView>(R.id.tv_key)?.text = ""
                }
                keywordFocusPosition = positionItem ?: 0
                checkExistsTopKeyboardHidden()
                searchFromKeywordSuggestion()
                resetSearchListResult()
            }
        }
    }

    /**
     * Up on the first keyword goes back to the keyboard. Left stores the current focus and passes
     * the exit to searchCallBack without consuming it. Right enters the results at the last
     * focused position and is consumed.
     */
    private val keywordOnKeyDownListener: IItemKeyEvent = object : IItemKeyEvent {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?, position: Int?): Boolean {
            if (event?.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        if (position == 0) {
                            resetKeyWordViewFocus()
                            return true
                        }
                    }

                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        requireView().findViewById<CustomSearchBar>(R.id.custom_searchbar)?.resetImageSpeechOrbView()
                        setPreviousView(activity?.currentFocus)
                        searchCallBack?.onKeyLeft()
                    }

                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        showMainBorderAnimation(true)
                        requireView().findViewById<VerticalGridView>(R.id.list_result)?.layoutManager?.findViewByPosition(resultFocusPosition)?.requestFocus()
                        return true
                    }

                    else -> {
                        // Nothing.
                    }
                }
            }
            return false
        }
    }

    /**
     * Hides the overlay so the screen does not come back blocked by a loading state from an ad
     * started earlier.
     */
    override fun onStop() {
        showLoading(false)
        requireView().findViewById<CustomSearchBar>(R.id.custom_searchbar)?.onStop()
        super.onStop()
    }

    /**
     * Disposing the debounce subscription stops a late query from reaching getSuggestKeyword or
     * typingSearching, whose results would reach requireView, which throws once the view is
     * destroyed. The tracking extras and the view model are cleared with it.
     */
    override fun onDestroyView() {
        autoSearchDisposable?.dispose()
        SegmentTrackingFlow.resetAdditionalInfo()
        searchViewModel?.onDestroy()
        super.onDestroyView()
    }

    /**
     * Set through setSearchCallBackListener.
     */
    interface SearchCallBack {
        fun onKeyLeft()
        fun onClickSearchResult(input: Any)
    }
}
