/*
 * Builds a TV settings screen from a TabLayout of six tabs and rewrites one content panel in place
 * for whichever tab is selected. onViewCreated creates each tab view and gives it the shared focus
 * and click listeners and its own D-pad key handler. When a tab gains focus, handleFocusEvent and
 * startFocusTabEvent start a 500 ms timer that selects that tab, and selection calls getdata and
 * then initText to swap the panel. The first two tabs show an action button that opens a
 * confirmation dialog and calls a delete endpoint on an IO thread. isClickedTabLayout records
 * whether selection came from a click or from focus, and focusDisposable holds the pending timers
 * from view creation until onDestroyView.
 */
package com.my.app.fragment

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter

import com.google.android.material.tabs.TabLayout
import com.my.app.R
import com.my.app.SegmentManager
import com.my.app.SettingActivity
import com.my.app.api.API
import com.my.app.commons.MessageUtils
import com.my.app.customview.CustomToast
import com.my.app.customview.MyTextViewRegular
import com.my.app.fragment.base.BaseFragment
import com.my.app.model.cnwatch.Item

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * Implements OnItemViewSelectedListener only to install D-pad key handling on the selected items
 * of a leanback row.
 */
class SettingFragment() : BaseFragment(), OnItemViewSelectedListener {
    /**
     * Assigned only through newInstance and never stored in arguments. When it is null, the
     * left-key branches still consume the key but nothing else happens.
     */
    private var callback: SettingCallBack? = null
    /**
     * True while the latest tab interaction was a click. It starts true, so the first initText
     * call moves focus to the action button when the first tab is selected.
     */
    private var isClickedTabLayout: Boolean = true
    /**
     * Shared by all six tab views and runs for both focus gain and focus loss.
     */
    private val onfocus = View.OnFocusChangeListener { v, hasFocus ->
        var a = v
        // Any focus change clears the click flag, so a selection made later by the focus timer
        // leaves focus on the tab instead of jumping to the button.
        isClickedTabLayout = false
        // Runs for focus loss as well and starts a timer for the tab that lost focus. A later gain
        // on another tab cancels that timer because startFocusTabEvent clears pending timers
        // first.
        handleFocusEvent(v)
        // The label is taken as the second child of a TabView. The childCount guard leaves
        // textView null when there is no such child or when v is not a TabView.
        val tabView = if (a is TabLayout.TabView) a else null
        val numColumns = tabView?.childCount ?: 0
        val childView = if (numColumns > 1) tabView?.getChildAt(1) else null
        val textView = childView as? TextView
        // Skips recolouring once the fragment is detached, because getColor needs a live context.
        val activity = activity ?: return@OnFocusChangeListener
        if (!isAdded) return@OnFocusChangeListener
        val color = if (hasFocus) R.color.black else R.color.whilte
        textView?.setTextColor(ContextCompat.getColor(activity, color))
        // handleFocusEvent has just cleared the selected state of the selected tab's view. When
        // focus leaves a tab, that view is marked selected again, so the selected tab keeps its
        // selected state while focus is elsewhere.
        if (!hasFocus) {
            a = requireView().findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(requireView().findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition ?: 0)?.view
            a?.isSelected = true
        }
    }
    /**
     * Sets the flag before the tab is selected, so that if this click selects the tab, initText
     * moves focus onto the action button.
     */
    private val onTabClickListener = View.OnClickListener { v ->
        isClickedTabLayout = true
    }
    /**
     * Milliseconds a tab must hold focus before startFocusTabEvent selects it.
     */
    private val FOCUS_TIMER = 500L
    /**
     * Holds the pending focus timers. A disposed CompositeDisposable disposes anything added to it
     * at once, so onViewCreated replaces it after it has been disposed.
     */
    private var focusDisposable : CompositeDisposable? = CompositeDisposable()

    /**
     * position must equal the order in which onViewCreated adds the tabs, because the code
     * compares it with selectedTabPosition. tabId becomes the tab view's id, and handleFocusEvent
     * maps that id back to a position. Every constant passes all three arguments, so the defaults
     * are never used.
     */
    private enum class SettingTabName(@StringRes labelRes: Int = R.string.watching_label,
                                      val tabId: Int = 1100, val position: Int) {
        DELETE_WATCHING_HISTORY(R.string.delete_watching_history_label, 1100, 0),
        DELETE_SEARCH_HISTORY(R.string.delete_searching_history_label, 1101, 1),
        SUPPORTING(R.string.supporting_label, 1102, 2),
        ERROR_REPORTING(R.string.error_reporting_label, 1103, 3),
        TERMS(R.string.terms_label, 1104, 4),
        COPY_RIGHT(R.string.copyright_label, 1105, 5);


        // The constructor parameter labelRes is not declared as a property, so this field keeps
        // it, and the init block below copies the value in.
        private var labelRes = R.string.watching_label

        // Returns an empty label when there is no context, for example while the fragment is
        // detached.
        fun getTabLabel(context: Context?): String {
            return if (context != null) context.getString(labelRes) else ""
        }

        init {
            this.labelRes = labelRes
        }
    }

    /**
     * The host receives DpadLeft when left is pressed on the first tab or on the action button,
     * after pending focus timers have been cleared.
     */
    interface SettingCallBack {
        fun DpadLeft()
    }
    var ob: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates the layout without attaching it to the container. The tab layout, both content
        // panels and the action button are all looked up from this view.
        return inflater.inflate(R.layout.setting_fragment, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The check is true both when the container is null and when it has been disposed, for
        // example after onDestroyView when the view is created again.
        if (focusDisposable?.isDisposed != false) {
            focusDisposable = CompositeDisposable()
        }
        // Records a screen-view event under the name "setting" when an activity is available.
        activity?.let { SegmentManager(it).trackScreen("setting", null) }
        // Each tab gets its label, the enum's tabId as its view id, both shared listeners and a
        // key handler, and is then added to the layout. The order of addTab calls is what gives
        // tabs positions 0 to 5.
        var tab = requireView().findViewById<TabLayout>(R.id.tabLayout).newTab()
        tab.text = SettingTabName.DELETE_WATCHING_HISTORY.getTabLabel(activity)
        tab.view.id = SettingTabName.DELETE_WATCHING_HISTORY.tabId
        tab.view.onFocusChangeListener = onfocus
        tab.view.setOnClickListener(onTabClickListener)
        // Handles only ACTION_DOWN. Up moves focus to the selected tab's view and consumes the
        // key. Down reaches the button only when this tab is already selected and is consumed
        // either way. Left cancels timers and notifies the callback.
        tab.view.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        requireView().findViewById<TabLayout>(R.id.tabLayout)
                            ?.getTabAt(requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)?.view?.requestFocus()
                        return@setOnKeyListener true
                    }

                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        // If the focus timer has not yet selected this tab, down is consumed
                        // without moving focus, so the user cannot reach a button that belongs to
                        // another panel.
                        if (requireView().findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition == SettingTabName.DELETE_WATCHING_HISTORY.position) {
                            requireView().findViewById<Button>(R.id.btn_logout).requestFocus()
                        }
                        return@setOnKeyListener true
                    }

                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        disposeFocusTabEvent(false)
                        callback?.DpadLeft()
                        return@setOnKeyListener true
                    }

                }

            }
            // Key-up events and any unhandled keys fall through to default focus handling.
            false
        }
        requireView().findViewById<TabLayout>(R.id.tabLayout).addTab(tab)

        // Matches the first tab except that left is not handled, so left falls through to the
        // default focus search.
        tab = requireView().findViewById<TabLayout>(R.id.tabLayout).newTab()
        tab.text = SettingTabName.DELETE_SEARCH_HISTORY.getTabLabel(activity)
        tab.view.id = SettingTabName.DELETE_SEARCH_HISTORY.tabId
        tab.view.onFocusChangeListener = onfocus
        tab.view.setOnClickListener(onTabClickListener)
        tab.view.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        requireView().findViewById<TabLayout>(R.id.tabLayout)
                            ?.getTabAt(requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)?.view?.requestFocus()
                        return@setOnKeyListener true
                    }

                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        if (requireView().findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition == SettingTabName.DELETE_SEARCH_HISTORY.position) {
                            requireView().findViewById<Button>(R.id.btn_logout).requestFocus()
                        }
                        return@setOnKeyListener true
                    }
                }

            }
            false
        }
        requireView().findViewById<TabLayout>(R.id.tabLayout).addTab(tab)
        tab = requireView().findViewById<TabLayout>(R.id.tabLayout).newTab()
        tab.text = SettingTabName.SUPPORTING.getTabLabel(activity)
        tab.view.id = SettingTabName.SUPPORTING.tabId
        tab.view.onFocusChangeListener = onfocus
        tab.view.setOnClickListener(onTabClickListener)
        // Tabs 2 to 5 handle only down. It is consumed when the tab is selected, because their
        // panel hides the action button. When the tab is not yet selected, down falls through to
        // the default focus search.
        tab.view.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        if (requireView().findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition == SettingTabName.SUPPORTING.position) {
                            return@setOnKeyListener true
                        }
                    }
                }

            }
            false
        }
        requireView().findViewById<TabLayout>(R.id.tabLayout).addTab(tab)

        tab = requireView().findViewById<TabLayout>(R.id.tabLayout).newTab()
        tab.text = SettingTabName.ERROR_REPORTING.getTabLabel(activity)
        tab.view.id = SettingTabName.ERROR_REPORTING.tabId
        tab.view.onFocusChangeListener = onfocus
        tab.view.setOnClickListener(onTabClickListener)
        tab.view.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        if (requireView().findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition == SettingTabName.ERROR_REPORTING.position) {
                            return@setOnKeyListener true
                        }
                    }
                }

            }
            false
        }
        requireView().findViewById<TabLayout>(R.id.tabLayout).addTab(tab)

        tab = requireView().findViewById<TabLayout>(R.id.tabLayout).newTab()
        tab.text = SettingTabName.TERMS.getTabLabel(activity)
        tab.view.id = SettingTabName.TERMS.tabId
        tab.view.onFocusChangeListener = onfocus
        tab.view.setOnClickListener(onTabClickListener)
        tab.view.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        if (requireView().findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition == SettingTabName.TERMS.position) {
                            return@setOnKeyListener true
                        }
                    }

                }

            }
            false
        }
        requireView().findViewById<TabLayout>(R.id.tabLayout).addTab(tab)

        tab = requireView().findViewById<TabLayout>(R.id.tabLayout).newTab()
        tab.text = SettingTabName.COPY_RIGHT.getTabLabel(activity)
        tab.view.id = SettingTabName.COPY_RIGHT.tabId
        tab.view.onFocusChangeListener = onfocus
        tab.view.setOnClickListener(onTabClickListener)
        tab.view.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {

                    KeyEvent.KEYCODE_DPAD_DOWN -> {

                        if (requireView().findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition == SettingTabName.COPY_RIGHT.position) {
                            return@setOnKeyListener true
                        }
                    }
                }
            }
            false
        }
        requireView().findViewById<TabLayout>(R.id.tabLayout).addTab(tab)
        // Every way a tab becomes selected, whether by click, by D-pad or by the focus timer's
        // selectTab, rebuilds the panel. Unselect and reselect do nothing.
        requireView().findViewById<TabLayout>(R.id.tabLayout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    getdata(tab.position)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {

                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
        // Fills the panel for whichever tab is selected once all the tabs have been added.
        initText()
        // Left leaves the screen the same way as on the first tab. Up, down and right all send
        // focus back to the selected tab and are consumed, so focus cannot move from the button to
        // any other view.
        requireView().findViewById<Button>(R.id.btn_logout).setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        disposeFocusTabEvent(false)
                        callback?.DpadLeft()
                        return@setOnKeyListener true
                    }

                    KeyEvent.KEYCODE_DPAD_UP,
                    KeyEvent.KEYCODE_DPAD_DOWN,
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        requireView().findViewById<TabLayout>(R.id.tabLayout)
                            ?.getTabAt(requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)?.view?.requestFocus()
                        return@setOnKeyListener true
                    }
                }

            }
            false

        }
        // Acts only when the first or second tab is selected, which are the only panels that show
        // this button. The dialog is kept in alertDialog so the asynchronous callbacks can dismiss
        // it.
        requireView().findViewById<Button>(R.id.btn_logout).setOnClickListener {
            val selectedTabIndex = requireView().findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition
            if (selectedTabIndex == SettingTabName.DELETE_WATCHING_HISTORY.position) {
                alertDialog = AlerDialog(
                    "Đóng", "Xóa",
                    "Lịch sử xem của tài khoản này sẽ bị xoá trên tất cả các thiết bị.\n" +
                            "Bạn sẽ không thể hoàn tác hành động này.",
                    object : AlerDialog.CallBack {
                        override fun OK() {
                            // The delete request runs on the IO scheduler and its result is
                            // delivered on the main thread. On success the dialog is dismissed, a
                            // success message is shown, and result code 1 is passed to the host.
                            API.getApi(activity!!).deleteHistoryWatch(true)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ item: String ->
                                    alertDialog?.dismiss()
                                    MessageUtils(activity!!).showMessage(
                                        "Lịch sử xem đã được xóa",
                                        CustomToast.SUCCESS
                                    )
                                    // The result code reaches the host only when it is a
                                    // SettingActivity. Other hosts get the message and nothing
                                    // else.
                                    if(activity is SettingActivity)
                                        (activity as SettingActivity).setIntentTransferData(1)
                                }, { error ->
                                    try {
                                        // Dismissing the dialog and showing the parsed error
                                        // message both run inside a try block, so any exception
                                        // they throw is swallowed.
                                        alertDialog?.dismiss()
                                        MessageUtils(activity!!).showMessage(
                                            API.parseError(error)?.message.toString(),
                                            CustomToast.ERROR
                                        )
                                    } catch (e: Exception) {
                                    }
                                })
                        }

                        override fun Cancel() {
                        }
                    }).newInstance()
                // Shows the dialog through the activity's fragment manager under the tag "alert".
                alertDialog!!.show(activity?.supportFragmentManager!!, "alert")
            }
            if (selectedTabIndex == SettingTabName.DELETE_SEARCH_HISTORY.position) {
                alertDialog = AlerDialog("Đóng", "Xóa",
                    "Lịch sử xem của tài khoản này sẽ bị xoá trên tất cả các thiết bị.\n" +
                            "Bạn sẽ không thể hoàn tác hành động này.",
                    object : AlerDialog.CallBack {
                        override fun OK() {
                            // Follows the same flow as the watch-history branch, but calls
                            // deleteHistorySearch and passes result code 2.
                            API.getApi(activity!!).deleteHistorySearch(true, "sony_androidtv")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ item: String ->
                                    alertDialog?.dismiss()
                                    MessageUtils(activity!!).showMessage(
                                        "Lịch sử tìm kiếm đã được xóa",
                                        CustomToast.SUCCESS
                                    )
                                    if(activity is SettingActivity)
                                        (activity as SettingActivity).setIntentTransferData(2)

                                }, { error ->
                                    try {
                                        alertDialog?.dismiss()
                                        MessageUtils(activity!!).showMessage(
                                            API.parseError(error)?.message.toString(),
                                            CustomToast.ERROR
                                        )
                                    } catch (e: Exception) {
                                    }
                                })
                        }

                        override fun Cancel() {
                        }
                    }).newInstance()
                alertDialog!!.show(activity?.supportFragmentManager!!, "alert")
            }
        }
    }
    /**
     * Holds the most recent dialog. Both response handlers read it, so a newer dialog replaces the
     * reference they will dismiss.
     */
    var alertDialog: AlerDialog? = null
    companion object {
        /**
         * Arguments are an empty bundle. The callback lives only in the field, so a fragment that
         * the system recreates on its own has a null callback.
         */
        fun newInstance(callback: SettingCallBack?): SettingFragment {
            val args = Bundle()
            val fragment = SettingFragment()
            fragment.arguments = args
            fragment.callback = callback
            return fragment
        }
    }

    /**
     * Ignores position, because initText reads the selected position directly from the TabLayout.
     */
    private fun getdata(position: Int) {
        initText()
    }

    /**
     * Returns early for a null holder or for an item that is not an Item. Otherwise it replaces
     * the key listener on the item view each time the item is selected.
     */
    override fun onItemSelected(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
        if (itemViewHolder == null || item !is Item) return
        itemViewHolder.view.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                // Left on the item at pos 0 is consumed, so focus stops at the first item.
                if (item.pos == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                    return@setOnKeyListener true
                // Up from items with pos 0 to 4 goes to the selected tab. Items with other
                // positions fall through to default handling.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && (item.pos == 0 ||
                            item.pos == 1 ||
                            item.pos == 2 ||
                            item.pos == 3 ||
                            item.pos == 4)
                ) {
                    requireView().findViewById<TabLayout>(R.id.tabLayout)
                        ?.getTabAt(requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)?.view?.requestFocus()
                    return@setOnKeyListener true
                }
            }
            false
        }
    }

    /**
     * Hides the version text, then fills one of two panels. cllogout, with its icon, title,
     * description and button, serves the two delete tabs; cll1, with its icon, QR image, title and
     * two text lines, serves the others. An unmatched position leaves both panels as they were.
     */
    private fun initText() {
        requireView().findViewById<TextView>(R.id.txt_app_version)?.visibility =
            View.GONE
        val selectedTabIndex = requireView().findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition
        if (selectedTabIndex == SettingTabName.DELETE_WATCHING_HISTORY.position) {
            requireView().findViewById<ConstraintLayout>(R.id.cllogout)?.visibility =
                View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.cll1)?.visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivuser)?.setImageResource(
                R.drawable.ic_history
            )
            requireView().findViewById<MyTextViewRegular>(R.id.tv_name)?.text = "Xóa lịch sử xem"
            requireView().findViewById<MyTextViewRegular>(R.id.tv_phone)?.text =
                "Lịch sử xem của tài khoản này sẽ bị xoá trên tất cả thiết bị"
            requireView().findViewById<Button>(R.id.btn_logout)?.setText("Xóa")
            // Only click-driven selection, including the first call, moves focus to the button. A
            // selection made by the focus timer keeps focus on the tab.
            if (isClickedTabLayout) {
                requireView().findViewById<Button>(R.id.btn_logout)?.requestFocus()
            }
        } else if (selectedTabIndex == SettingTabName.DELETE_SEARCH_HISTORY.position) {
            requireView().findViewById<ConstraintLayout>(R.id.cllogout)?.visibility =
                View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.cll1)?.visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivuser)?.setImageResource(
                R.drawable.ic_history
            )
            requireView().findViewById<MyTextViewRegular>(R.id.tv_name)?.text =
                "Xóa lịch sử tìm kiếm"
            requireView().findViewById<MyTextViewRegular>(R.id.tv_phone)?.text =
                "Lịch sử tìm kiếm của tài khoản này sẽ bị xoá trên tất cả thiết bị"
            requireView().findViewById<Button>(R.id.btn_logout)?.setText("Xóa")
            if (isClickedTabLayout) {
                requireView().findViewById<Button>(R.id.btn_logout)?.requestFocus()
            }
        } else if (selectedTabIndex == SettingTabName.SUPPORTING.position) {
            requireView().findViewById<ConstraintLayout>(R.id.cllogout)?.visibility =
                View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.cll1)?.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivuser1)?.setImageResource(R.drawable.ic_fao)
            requireView().findViewById<ImageView>(R.id.ivqr)?.setImageResource(R.drawable.qr_trogiup)
            requireView().findViewById<MyTextViewRegular>(R.id.tv_name1)?.text = "Câu hỏi thường gặp"
            requireView().findViewById<MyTextViewRegular>(R.id.tv_phone1)?.text =
                "Trên máy tính hoặc điện thoại, vui lòng truy cập liên kết sau"
            requireView().findViewById<MyTextViewRegular>(R.id.tv_phone2)?.text =
                "https://streamly.example/faqs"

            // Only the SUPPORTING tab shows the version text. Every call first hides it, so
            // switching to another tab hides it again.
            requireView().findViewById<TextView>(R.id.txt_app_version)?.visibility =
                View.VISIBLE
            // Formats two fixed values as first(second).
            requireView().findViewById<TextView>(R.id.txt_app_version)?.setText(
                String.format(
                    "%s(%s)",
                    "30.5.6", 2012340408
                )
            )

        } else if (selectedTabIndex == SettingTabName.ERROR_REPORTING.position) {
            requireView().findViewById<ConstraintLayout>(R.id.cllogout)?.visibility =
                View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.cll1)?.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivuser1)
                ?.setImageResource(R.drawable.ic_fb)
            requireView().findViewById<ImageView>(R.id.ivqr)
                ?.setImageResource(R.drawable.qr_baoloi)
            requireView().findViewById<MyTextViewRegular>(R.id.tv_name1)?.text = "Góp ý & Báo lỗi"
            requireView().findViewById<MyTextViewRegular>(R.id.tv_phone1)?.text =
                "Trên máy tính hoặc điện thoại, vui lòng truy cập liên kết sau"
            requireView().findViewById<MyTextViewRegular>(R.id.tv_phone2)?.text =
                "https://streamly.example/ho-tro"
        } else if (selectedTabIndex == SettingTabName.TERMS.position) {
            requireView().findViewById<ConstraintLayout>(R.id.cllogout)?.visibility =
                View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.cll1)?.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivuser1)
                ?.setImageResource(R.drawable.ic_info)
            requireView().findViewById<ImageView>(R.id.ivqr)
                ?.setImageResource(R.drawable.qr_dieu_khoan)
            requireView().findViewById<MyTextViewRegular>(R.id.tv_name1)?.text =
                "Điều khoản sử dụng"
            requireView().findViewById<MyTextViewRegular>(R.id.tv_phone1)?.text =
                "Để tham khảo Điều khoản sử dụng của Streamly, vui lòng truy cập liên kết sau"
            requireView().findViewById<MyTextViewRegular>(R.id.tv_phone2)?.text =
                "https://streamly.example/dieu-khoan-su-dung"


        } else if (selectedTabIndex == SettingTabName.COPY_RIGHT.position) {
            requireView().findViewById<ConstraintLayout>(R.id.cllogout)?.visibility =
                View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.cll1)?.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivuser1)
                ?.setImageResource(R.drawable.ic_c)
            requireView().findViewById<ImageView>(R.id.ivqr)
                ?.setImageResource(R.drawable.qr_banquyen)
            requireView().findViewById<MyTextViewRegular>(R.id.tv_name1)?.text =
                "Quy định bản quyền"
            requireView().findViewById<MyTextViewRegular>(R.id.tv_phone1)?.text =
                "Để tham khảo Quy dịnh bản quyền của Streamly, vui lòng truy cập liên kết sau"
            requireView().findViewById<MyTextViewRegular>(R.id.tv_phone2)?.text =
                "https://streamly.example/copyright"
        }
    }

    /**
     * Clears the selected state on the selected tab's view, then maps the focused view's id to a
     * position and starts the selection timer. For example, focusing the view with id 1102 starts
     * a timer for position 2. Ids that match no tab start no timer.
     */
    private fun handleFocusEvent(v: View?) {
        val currentTabId =
            requireView().findViewById<TabLayout>(R.id.tabLayout)
                ?.getTabAt(
                    requireView().findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition ?: 0
                )?.view
        currentTabId?.isSelected = false
        when (v?.id) {
            SettingTabName.DELETE_WATCHING_HISTORY.tabId -> startFocusTabEvent(
                SettingTabName.DELETE_WATCHING_HISTORY.position
            )
            SettingTabName.DELETE_SEARCH_HISTORY.tabId -> startFocusTabEvent(
                SettingTabName.DELETE_SEARCH_HISTORY.position
            )

            SettingTabName.SUPPORTING.tabId -> startFocusTabEvent(SettingTabName.SUPPORTING.position)

            SettingTabName.ERROR_REPORTING.tabId -> startFocusTabEvent(SettingTabName.ERROR_REPORTING.position)

            SettingTabName.TERMS.tabId -> startFocusTabEvent(SettingTabName.TERMS.position)

            SettingTabName.COPY_RIGHT.tabId -> startFocusTabEvent(SettingTabName.COPY_RIGHT.position)

        }
    }

    /**
     * Cancels earlier timers so that only the latest focus counts. For example, focusing position
     * 3 at 0 ms and position 4 at 300 ms cancels the first timer and selects position 4 at about
     * 800 ms.
     */
    private fun startFocusTabEvent(position: Int) {
        disposeFocusTabEvent(false)
        val disposable = Observable
            .timer(FOCUS_TIMER, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Selects the tab only if focus still rests on some TabView when the timer fires.
                // If focus has moved to the button or left the view, nothing is selected. The
                // error handler is empty, so errors are ignored.
                if ((view?.findFocus()) is TabLayout.TabView)
                    requireView().findViewById<TabLayout>(R.id.tabLayout)
                        ?.selectTab(requireView().findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(position))
            }, {

            })
        focusDisposable?.add(disposable)
    }

    /**
     * clear cancels pending timers but keeps the container usable. dispose, used on exit, makes
     * the container dispose anything added later.
     */
    private fun disposeFocusTabEvent(isExit: Boolean) {
        focusDisposable?.clear()
        if (isExit) {
            focusDisposable?.dispose()
        }
    }

    /**
     * Sends focus to the TabLayout, which then passes it to one of its tab views.
     */
    override fun handleTopRequestFocus() {
        requireView().findViewById<TabLayout>(R.id.tabLayout)?.requestFocus()
    }

    /**
     * Cancels and disposes the timers before the view is torn down, so no pending timer runs
     * selectTab after the view is gone.
     */
    override fun onDestroyView() {
        disposeFocusTabEvent(true)
        super.onDestroyView()
    }

}
