/*
 * Shows a full-screen TV dialog for several kinds of TVOD notices: onboarding, reminder, renting,
 * head-up, exit, expired and notify. The kind is read from arguments in onCreate and picks the
 * whole behaviour. The companion newInstance overloads pack arguments or call setters, onCreate
 * unpacks them, and onCreateView fills the data-binding model for that kind. onViewCreated then
 * registers view-model observers before initView wires buttons and grids and starts any async
 * lookup. Results flow back into handleRentingInfoSuccess or handleRentingInfoFail, and user
 * actions go from onClick and keyEventListener to iNotificationTVodCallback before dismissal. The
 * binding flags isLoading and existPaymentResult are shared state that gate the back key and
 * decide focus.
 */
package com.my.app.fragment.notificationTVod

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.view.OneShotPreDrawListener
import androidx.databinding.DataBindingUtil
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.lifecycle.Lifecycle

import com.android.billingclient.api.ProductDetails
import com.my.app.R
import com.my.app.SegmentManager
import com.my.app.commons.MessageUtils
import com.my.app.commons.PreferencesUtils
import com.my.app.commons.ScreenUtils
import com.my.app.customview.CustomToast
import com.my.app.databinding.FragmentDialogNotificationTvodBinding
import com.my.app.fragment.GridsFragment
import com.my.app.fragment.base.BaseActivity
import com.my.app.fragment.base.BaseFullDialogFragment
import com.my.app.fragment.lobby.LobbyNavigationController
import com.my.app.fragment.payment.paymentResult.PaymentResultControlView
import com.my.app.model.cnwatch.Item
import com.my.app.model.common.CommonErrorResponse
import com.my.app.model.detailvod.CommonContentDetail
import com.my.app.model.payment.tVod.TVodRetrieveTransactionResponse
import com.my.app.model.tVod.ContentInfo
import com.my.app.model.tVod.NotificationInfo
import com.my.app.model.tVod.PaymentResultInfo
import com.my.app.model.tVod.PersonalTVodInfo
import com.my.app.model.tVod.PreOrderReminderInfo
import com.my.app.model.tVod.ReminderNotificationInfo
import com.my.app.model.tVod.ReminderNotificationType
import com.my.app.model.tVod.TVodOnBoardingType
import com.my.app.model.tVod.TVodShortInfo
import com.my.app.segmentInfo.SegmentData
import com.my.app.user.UserManager
import com.my.app.utils.GeneralUtils
import com.my.app.viewmodel.tVod.NotificationTVodViewModel

import java.util.ArrayList
import java.util.HashMap

import kotlin.math.ceil

/**
 * The fragment is its own click listener for every button it wires, and onClick dispatches on view
 * id; a button whose listener is never set in initView or initReminderController produces no
 * action.
 */
class NotificationTVodDialogFragment : BaseFullDialogFragment(), View.OnClickListener {

    // Callback của fragment TVOD (WatchNow, TryNow, onBackPress ...)
    internal var iNotificationTVodCallback: INotificationTVodCallback? = null

    /**
     * Created lazily by handleTrackingEvent on its first call. contentEventCallback and
     * homeEventCallback call it with ?., so their flow-name events are sent only if some tracking
     * call has already run.
     */
    private var segmentManager: SegmentManager? = null

    // For Onboarding TVod dialog
    private var tVodNotificationInfo: NotificationInfo? = null

    /**
     * Assigned in onCreateView only when an activity is attached; almost every other method reads
     * it, so none of them may run before onCreateView.
     */
    internal lateinit var mainBinding: FragmentDialogNotificationTvodBinding

    // Reminder content list
    private var reminderList: ArrayList<Item>? = null

    // For notification type
    internal var dialogType: NotificationTVodType? = null

    /**
     * Whichever of initObservable, initRentingInfo, checkRentingInfo or
     * handleReminderNotificationInfo runs first creates this view model. onCreateView can reach
     * handleReminderNotificationInfo before initObservable runs, so each of them checks for null
     * to keep one instance. destroy() is called on it in onDestroyView.
     */
    private var notificationTVodViewModel: NotificationTVodViewModel? = null

    // Set when the dialog is closed from the deny content dialog
    private var isFromDenyDialog: Boolean? = null

    // Reminder notification info
    private var reminderNotificationInfo: ReminderNotificationInfo? = null

    /**
     * A new ContentFragmentCallback is built on each call, carrying the isRequestFocus flag given
     * by the caller.
     */
    internal fun contentFragmentCallback(isRequestFocus: Boolean): GridsFragment.GridFragmentCallback {
        return ContentFragmentCallback(isRequestFocus)
    }

    // Set grid view Item Selected Listener
    internal var contentFragment: GridsFragment? = null
    /**
     * Holds the grid for the second list (liveEventInfo) of a MIX_TYPE reminder; contentFragment
     * holds the first. Both are assigned from the callback that initGridView passes on, not
     * created here.
     */
    internal var secondContentFragment: GridsFragment? = null

    /**
     * Lazy, so one listener instance is built on first access and shared by every grid that asks
     * for it.
     */
    internal val contentFragmentSelectedItem: OnItemViewSelectedListener by lazy {
        ContentFragmentSelectedItemListener(this)
    }

    // List item selected more info
    internal fun getItemSelectedMoreInfo(gridView: FrameLayout): HashMap<String, String> {
        // Builds the extra tracking fields for an item selected in one of the two grids. Example:
        // in a MIX_TYPE reminder, an item in the second grid gets ribbon_name from txtSecondLabel,
        // and then the reminder fields are added.
        val moreInfos = hashMapOf<String, String>()
        when (gridView.id) {
            // For the first grid, a ribbon name is set only for REMINDER dialogs whose reminder
            // type is LIVE_EVENT_TYPE or MIX_TYPE; the two branches are the same. Other cases
            // leave the map without ribbon_name.
            mainBinding.flRentingList.id -> {
                when (dialogType) {
                    NotificationTVodType.REMINDER -> {
                        reminderNotificationInfo?.let {
                            when (it.reminderNotificationType) {
                                ReminderNotificationType.LIVE_EVENT_TYPE -> {
                                    moreInfos["ribbon_name"] =
                                        mainBinding.txtFirstLabel.text.toString()
                                }
                                ReminderNotificationType.MIX_TYPE -> {
                                    moreInfos["ribbon_name"] =
                                        mainBinding.txtFirstLabel.text.toString()
                                }
                                else -> {
                                    // Do nothing
                                }
                            }
                        }
                    }
                    else -> {
                        // Do nothing
                    }
                }
            }
            // A selection in the second grid always uses the second label, whatever the dialog
            // type.
            mainBinding.flSecondList.id -> {
                moreInfos["ribbon_name"] =
                    mainBinding.txtSecondLabel.text.toString()
            }
        }

        // Runs for every REMINDER dialog, even when reminderNotificationInfo is null, and it
        // receives the map already filled above.
        if (dialogType == NotificationTVodType.REMINDER) {
            SegmentData.getReminderMoreInfo(this.reminderNotificationInfo, moreInfos)
        }
        return moreInfos
    }

    //#region for Renting TVod
    // For Renting TVod dialog
    internal var preOrderContentTVodData: ContentInfo? = null
    /**
     * Filled in onCreate from the passing-data argument when that value is a TVodShortInfo. The
     * pre-order lookup observer can also overwrite it with the TVodShortInfo that comes with an
     * error.
     */
    private var contentTVodData: TVodShortInfo? = null // For Renting type dialog
    /**
     * Read from the CONTENT_TVOD_INFO argument; together with contentTVodData it builds the
     * PersonalTVodInfo for HEADUP, EXIT and EXPIRED dialogs.
     */
    private var contentTVodInfo: CommonContentDetail? = null // For Renting type dialog
    /**
     * Read with Bundle.getBoolean, so it is false, not null, whenever the argument was not
     * supplied.
     */
    private var isLoginSuccess: Boolean? = null // passed to the lobby flow and back event (Renting dialog)
    private var iRentingTVodCallback: IRentingTVodCallback? = null
    /**
     * Like isLoginSuccess, this is false when absent. The lobby flow is asked to show only when
     * isLoginSuccess is true and this is not true.
     */
    private var isFromRegister: Boolean? = null
    /**
     * Built on the first payment result that is not a PaymentResultInfo, then reused for later
     * results and for the payment-result focus in handleFocus.
     */
    internal var paymentResultControlView: PaymentResultControlView? = null

    /**
     * Overloaded with the setter below by parameter type. An IRentingTVodCallback argument lands
     * in iRentingTVodCallback, not in iNotificationTVodCallback.
     */
    fun setNotificationTVodCallback(iNotificationTVodCallback: IRentingTVodCallback?) {
        this.iRentingTVodCallback = iNotificationTVodCallback
    }

    /**
     * Handles the result of connecting to billing, from both lookup paths. When error code 145 is
     * reported, only the kid-profile check runs, and neither the success nor the failure handling
     * follows. Otherwise the optional contentTVodData is stored into the view model's
     * personalTVodInfo first, so the success handler binds the content that was just looked up.
     */
    private fun connectBillingCallback(
        skuDetailsList: List<ProductDetails>?,
        error: Throwable?,
        contentTVodData: TVodShortInfo? = null
    ) {
        if (error is CommonErrorResponse && error.errorCode == 145) {
            checkKidProfileNotAccessContent()
            return
        }

        val personalTVodInfo = notificationTVodViewModel?.personalTVodInfo
        contentTVodData?.let {
            personalTVodInfo?.contentTVodData = it
        }

        // Success needs both a non-empty product list and a personalTVodInfo. An empty list, a
        // null list or a missing info object all go to the failure path, which shows a toast and
        // closes.
        if (!skuDetailsList.isNullOrEmpty() && personalTVodInfo != null) {
            handleRentingInfoSuccess(personalTVodInfo, true)
            // Goes through onClick's btnTryNow branch using the contentData just bound, so
            // handleRentingInfoSuccess must run first. Tracking is skipped in the success handler
            // because that branch records the selection.
            mainBinding.btnTryNow.performClick()
        } else {
            handleRentingInfoFail(error)
        }
    }

    /**
     * Returns true after showing the deny dialog for a kid profile and null otherwise, never
     * false; callers therefore test == true.
     */
    internal fun checkKidProfileNotAccessContent(): Boolean? {
        if (PreferencesUtils.isKidProfile(activity)) {
            (activity as? BaseActivity)?.showDenyContentDialog("KID_NOT_ACCESS_CONTENT", "0x") {
                // Set before handleCloseDialog so the back handler that actionBack triggers passes
                // the deny flag to handleBackEvent and skips the back-to-home route.
                isFromDenyDialog = true
                handleCloseDialog()
            }
            return true
        }
        return null
    }
    //#endregion

    //#region for Reminder Notification && COMING_SOON
    private var preOrderReminderInfo: PreOrderReminderInfo? = null

    /**
     * Stores the pre-order reminder shown by NOTIFY dialogs. Like the other setReminderList and
     * setReminderInfo, it writes a field, not the arguments, so it must be called before
     * onCreateView reads the value.
     */
    fun setReminderList(preOrderReminderInfo: PreOrderReminderInfo?) {
        this.preOrderReminderInfo = preOrderReminderInfo
    }

    /**
     * A list with more than one item makes initView build the grid; a single item is shown with
     * the single-reminder layout.
     */
    fun setReminderList(reminderList: ArrayList<Item>) {
        this.reminderList = reminderList
    }

    /**
     * Used by onCreateView only when no non-empty reminderList has been set.
     */
    fun setReminderInfo(data: ReminderNotificationInfo) {
        this.reminderNotificationInfo = data
    }
    //#endregion

    fun setNotificationTVodCallback(iNotificationTVodCallback: INotificationTVodCallback?) {
        this.iNotificationTVodCallback = iNotificationTVodCallback
    }

    /**
     * Plain equality on dialogType, so passing null matches a dialog whose type could not be read.
     */
    fun isNotificationDialog(exceptionDialog: NotificationTVodType?): Boolean {
        return this.dialogType == exceptionDialog
    }

    /**
     * Reads the launch arguments in one pass; everything read here is later used by onCreateView,
     * the click handler and tracking.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing or wrong-typed value yields null, and null then falls to the else branches
            // of every when on dialogType.
            dialogType = it.getSerializable(TVOD_DIALOG_TYPE) as? NotificationTVodType
            tVodNotificationInfo = it.getParcelable(TVOD_NOTIFICATION_INFO)

            // The shared passing-data value is read only for these four types and is split by
            // runtime class: TVodShortInfo goes to contentTVodData, ContentInfo to
            // preOrderContentTVodData, and anything else is ignored.
            if (dialogType == NotificationTVodType.RENTING || dialogType == NotificationTVodType.HEADUP
                || dialogType == NotificationTVodType.EXIT || dialogType == NotificationTVodType.EXPIRED
            ) {
                it.getParcelable<Parcelable>("com.vieon.tv.args.PASSING_DATA_KEY")?.let { data ->
                    if (data is TVodShortInfo) {
                        contentTVodData = data
                    } else if (data is ContentInfo) {
                        preOrderContentTVodData = data
                    }
                }
            }

            // Example: a dialog built with newInstance(type, contentInfo) and no login flag has no
            // such key, so isLoginSuccess becomes false.
            isLoginSuccess = it.getBoolean("com.vieon.tv.args.REQUEST_DIALOG_TYPE")
            isFromRegister = it.getBoolean("com.vieon.tv.args.DATA_TYPE")
            contentTVodInfo = it.getParcelable(CONTENT_TVOD_INFO)
        }
    }

    /**
     * Fills the binding according to dialogType before initView wires behaviour.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Set before inflation so back and D-pad keys on the dialog window go through
        // keyEventListener, including the synthetic back sent by actionBack.
        dialog?.setOnKeyListener(keyEventListener)

        activity?.let {
            mainBinding = DataBindingUtil.inflate(
                LayoutInflater.from(it),
                R.layout.fragment_dialog_notification_tvod,
                container,
                false
            )
        }

        // Defaults are set before the per-type branch. RENTING then turns isLoading on until the
        // lookup finishes, and while it is on the back key is ignored.
        mainBinding.tVodNotificationType = dialogType
        mainBinding.isLoading = false
        mainBinding.existPaymentResult = false

        when (dialogType) {
            NotificationTVodType.ONBOARDING -> {
                tVodNotificationInfo?.apply {
                    mainBinding.tVodInfo = this
                }
            }
            // Example: a list of one item binds the single-reminder view with that item; a list of
            // three binds the multi view with the profile user name. An empty or missing list uses
            // reminderNotificationInfo instead.
            NotificationTVodType.REMINDER -> {
                val reminderList = this.reminderList
                if (!reminderList.isNullOrEmpty()) {
                    if (reminderList.size == 1) {
                        mainBinding.isSingleReminder = true
                        mainBinding.singleReminderData = reminderList[0]
                    } else {
                        mainBinding.isSingleReminder = false
                        mainBinding.userName = UserManager(activity).profile?.userName
                    }
                } else {
                    // This path can replace reminderList and, for COMING_SOON_TYPE, starts an
                    // async load with isLoading on.
                    reminderNotificationInfo?.let { handleReminderNotificationInfo(it) }
                }
            }
            // No content is bound yet; initView starts the lookup that fills contentData.
            NotificationTVodType.RENTING -> {
                mainBinding.isLoading = true
                mainBinding.isSingleReminder = false
            }
            // Content for these types comes entirely from arguments, and no lookup runs.
            NotificationTVodType.HEADUP, NotificationTVodType.EXIT, NotificationTVodType.EXPIRED -> {
                mainBinding.isSingleReminder = false
                val data = PersonalTVodInfo(contentTVodInfo, contentTVodData)
                // EXIT and EXPIRED are stamped with status 106, the value that
                // handleRentingInfoSuccess and handleFocus treat as pre-order and that tracking
                // checks for live content.
                if (dialogType == NotificationTVodType.EXIT || dialogType == NotificationTVodType.EXPIRED) {
                    data.preOrderStatus = 106
                }
                mainBinding.contentData = data
            }
            // The pre-order reminder comes from the setReminderList overload called by the NOTIFY
            // newInstance.
            NotificationTVodType.NOTIFY -> {
                mainBinding.preOrderReminderInfo = preOrderReminderInfo
            }
            else -> {
                // Do nothing
            }
        }

        return mainBinding.root
    }

    /**
     * Observers are registered before initView so any request that initView starts has an observer
     * in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObservable()
        initView()

        // Show tracking is deferred for RENTING until handleRentingInfoSuccess binds the looked-up
        // content. It is also deferred for live-stream HEADUP, where the offer-info observer sends
        // it.
        if (dialogType != NotificationTVodType.RENTING) {
            if (dialogType == NotificationTVodType.HEADUP && mainBinding.contentData?.isLiveStreamContent == true) {
                return
            }
            handleTrackingEvent(isShow = true)
        }
    }

    /**
     * Each observer acts only while the fragment is added and its view lifecycle is RESUMED; the
     * pre-order observer treats other emissions as failure.
     */
    private fun initObservable() {
        activity?.let {
            if (notificationTVodViewModel == null) {
                notificationTVodViewModel = NotificationTVodViewModel(it.application)
            }
        }

        /*-----------------------TVOD PAYMENT RESULT REGION------------------------*/
        notificationTVodViewModel?.getTVodPaymentResult()?.observe(viewLifecycleOwner) {
            if (!isAdded || viewLifecycleOwner.lifecycle.currentState != Lifecycle.State.RESUMED) {
                return@observe
            }

            // A PaymentResultInfo closes the dialog. isLoading is cleared first because the back
            // handler reached through actionBack does nothing while it is true.
            if (it is PaymentResultInfo) {
                mainBinding.isLoading = false
                actionBack()
                return@observe
            } else {
                // Any other value shows the payment-result view in the dialog. existPaymentResult
                // is set to true, which blocks the back key and moves focus handling to the result
                // view.
                activity?.let { activity ->
                    if (paymentResultControlView == null) {
                        paymentResultControlView = PaymentResultControlView(activity, mainBinding)
                    }
                }

                mainBinding.isLoading = false
                mainBinding.existPaymentResult = true
                if (it is TVodRetrieveTransactionResponse) {
                    mainBinding.paymentResult = it

                    // Call check view type result
                    paymentResultControlView?.handlePaymentResultView(
                        it,
                        contentEventCallback(),
                        PaymentResultCallback(this),
                        emailEventCallback(),
                        retryEventCallback()
                    )
                } else {
                    // Values that are not a transaction response are shown as a constructed
                    // response with status 2, paired with the failure callback instead of the
                    // success one.
                    val response = TVodRetrieveTransactionResponse(status = 2)
                    mainBinding.paymentResult = response
                    paymentResultControlView?.handlePaymentResultView(
                        response,
                        contentEventCallback(),
                        PaymentResultFailureCallback(
                            this
                        ),
                        emailEventCallback(),
                        retryEventCallback()
                    )
                }
            }
        }
        /*---------------------------END REGION-----------------------------------*/

        /*-----------------------PRE ORDER REGION------------------------*/
        notificationTVodViewModel?.getPreOrderCompositeDisposable()?.observe(viewLifecycleOwner) {
            // An error code accepted by checkValidOrderAPI shows the content and returns. Every
            // other path, including an emission outside RESUMED or a value of another type,
            // reaches handleRentingInfoFail below.
            if (isAdded && viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                when (it) {
                    is CommonErrorResponse -> {
                        if (checkValidOrderAPI(it, checkValidPersonalTVodInfo(it))) {
                            return@observe
                        }
                    }
                    is Pair<*, *> -> {
                        // The pair form is handled only when the first element is a
                        // CommonErrorResponse and the second a TVodShortInfo.
                        val errorData = it.first
                        val data = it.second
                        if (errorData is CommonErrorResponse && data is TVodShortInfo) {
                            // Replaced before checkValidPersonalTVodInfo so that any
                            // PersonalTVodInfo built there uses the content from this pair.
                            contentTVodData = data
                            if (checkValidOrderAPI(
                                    errorData,
                                    checkValidPersonalTVodInfo(errorData)
                                )
                            ) {
                                return@observe
                            }
                        }
                    }
                }
            }

            handleRentingInfoFail()
        }
        /*---------------------------END REGION-----------------------------------*/

        notificationTVodViewModel?.getOfferTVodInfoResult()?.observe(viewLifecycleOwner) {
            if (!isAdded || viewLifecycleOwner.lifecycle.currentState != Lifecycle.State.RESUMED) {
                return@observe
            }

            // Show tracking for HEADUP live streams, whose request initView sends; any emission
            // while resumed counts.
            handleTrackingEvent(isShow = true)
        }
    }

    /**
     * The view model's personalTVodInfo is used unchanged when present. Otherwise the bound
     * contentData, or a new object from the arguments, is stamped with the error code. Example:
     * code 1405, no view-model info and no contentData give a new PersonalTVodInfo with
     * preOrderStatus 1405.
     */
    private fun checkValidPersonalTVodInfo(errorData: CommonErrorResponse): PersonalTVodInfo? {
        val contentData = mainBinding.contentData
        return if (notificationTVodViewModel?.personalTVodInfo != null) {
            notificationTVodViewModel?.personalTVodInfo
        } else {
            (contentData ?: PersonalTVodInfo(
                contentTVodInfo,
                contentTVodData
            )).apply {
                // apply changes the object in place, so an existing binding contentData keeps the
                // new status.
                this.preOrderStatus = errorData.errorCode
            }
        }
    }

    /**
     * Only codes 1405 and 106 count as displayable. For these, the content is shown with show
     * tracking and true is returned; any other code returns false so the caller takes the failure
     * path.
     */
    private fun checkValidOrderAPI(
        errorData: CommonErrorResponse,
        personalTVodInfo: PersonalTVodInfo?
    ): Boolean {
        if (errorData.errorCode == 1405
            || errorData.errorCode == 106
        ) {
            handleRentingInfoSuccess(personalTVodInfo)
            return true
        }
        return false
    }

    // Sizes the grid view's height from the item count
    private fun initGridView(
        reminderList: Any?,
        gridView: FrameLayout,
        contentFragment: GridsFragment?,
        isRequestFocus: Boolean,
        callback: ((GridsFragment?) -> Unit)
    ) {
        // Only an ArrayList is handled; for any other value or null the grid keeps its height and
        // the callback is never called. The height fits ceil(size / 6) lines of cells at 1.2 times
        // the cell height.
        if (reminderList is ArrayList<*>) {
            val size = reminderList.size
            val wScreenSize = ScreenUtils.getWPercent(activity, 100.0)
            // Falls back to 200 when no activity is attached.
            val mWPadding =
                activity?.resources?.getDimension(R.dimen.reminder_tvod_margin_horizontal)
                    ?: 200f
            val mNumRow = 6
            // Example: a width of 1920 and padding of 200 give a cell width of (1920 - 480) / 6 =
            // 240 and a cell height of 43 * 240 / 30 = 344.
            val wContent = (wScreenSize - 2.4 * mWPadding) / mNumRow
            val hContent = 43 * wContent / 30
            // Continuing: 8 items give ceil(8 / 6) = 2, so the height is ceil(2 * 1.2 * 344) =
            // ceil(825.6) = 826.
            val mNumColumn = ceil(size * 1.0f / mNumRow)
            val layoutParams = gridView.layoutParams
            layoutParams.height = ceil(mNumColumn * 1.2 * hContent).toInt()
            gridView.layoutParams = layoutParams
            // The runnable fires once before the next draw, after the new height has been applied,
            // and receives the computed cell size and the callback that stores the grid.
            OneShotPreDrawListener.add(
                gridView,
                GridPreDrawRunnable(
                    rootView = gridView,
                    size = size,
                    contentFragment = contentFragment,
                    wContent = wContent,
                    hContent = hContent,
                    reminderList = reminderList,
                    tVodFragmentDialog = this,
                    isRequestFocus = isRequestFocus,
                    callback = callback,
                    gridView = gridView,
                )
            )
        }
    }

    /**
     * Picks one of three setups: a multi-item reminder list, a MIX_TYPE reminder with two lists,
     * or the button-based layout that every other case uses. The first two return early, so the
     * try-now and onboarding buttons are not wired for them.
     */
    private fun initView() {
        // A list set by setReminderList or by handleReminderNotificationInfo both reach here; a
        // single item falls through to the button setup.
        if (NotificationTVodType.REMINDER == dialogType && (reminderList?.size ?: 0) > 1) {
            // Capped at the view model's MAX_REMINDER_CONTENT_SIZE, or 12 when there is no view
            // model.
            val validList =
                validRentingList(reminderList, notificationTVodViewModel?.MAX_REMINDER_CONTENT_SIZE ?: 12)
            validList?.let {
                initGridView(it, mainBinding.flRentingList, contentFragment, false) { contentFrg ->
                    contentFrg?.let { contentFragment = contentFrg }
                }
            }
            initReminderController()

            handleMultiReminderFocus()

            return
        }

        if (dialogType == NotificationTVodType.REMINDER
            && reminderNotificationInfo?.reminderNotificationType == ReminderNotificationType.MIX_TYPE
        ) {
            reminderNotificationInfo?.let {
                // Both lists use MAX_REMINDER_CONTENT_ROW_SIZE; when that is null validRentingList
                // caps at 6.
                val validList =
                    validRentingList(
                        it.expiredTVodInfo,
                        notificationTVodViewModel?.MAX_REMINDER_CONTENT_ROW_SIZE
                    )

                // Show First List
                mainBinding.flRentingList.visibility = View.VISIBLE
                // The first area is made visible even when its list is null, in which case
                // initGridView leaves it empty.
                initGridView(validList, mainBinding.flRentingList, contentFragment, false) { contentFrg ->
                    contentFrg?.let { contentFragment = contentFrg }
                }

                // check the Second list is not empty
                val validSecondList =
                    validRentingList(
                        it.liveEventInfo,
                        notificationTVodViewModel?.MAX_REMINDER_CONTENT_ROW_SIZE
                    )
                // The second area stays hidden when liveEventInfo is null or empty; the key
                // handlers test its visibility to decide whether focus may move into it.
                if (!validSecondList.isNullOrEmpty()) {
                    // Show Second List
                    mainBinding.flSecondList.visibility = View.VISIBLE
                    initGridView(validSecondList, mainBinding.flSecondList, secondContentFragment, false) { contentFrg ->
                        contentFrg?.let { secondContentFragment = contentFrg }
                    }
                }
            }

            initReminderController()
            handleMultiReminderFocus()

            return
        }

        // Both buttons turn ENTER or D-pad centre on key down into a click and consume it; other
        // keys return false so default focus movement still works.
        mainBinding.btnTryNow.setOnClickListener(this)
        mainBinding.btnOnboardingCancel.setOnClickListener(this)

        mainBinding.btnTryNow.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                mainBinding.btnTryNow.performClick()
                return@setOnKeyListener true
            }
            false
        }

        mainBinding.btnOnboardingCancel.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                mainBinding.btnOnboardingCancel.performClick()
                return@setOnKeyListener true
            }
            false
        }

        // The lookup is async; isLoading stays on from onCreateView until success or failure
        // clears it.
        if (NotificationTVodType.RENTING == dialogType) {
            initRentingInfo()
        }

        // The pre-order button gets a listener only for pre-order onboarding content, so in other
        // cases it never reaches onClick.
        if (NotificationTVodType.ONBOARDING == dialogType) {
            mainBinding.tVodInfo?.let {
                if (it.isPreOrderContent) {
                    mainBinding.btnPreOrder.setOnClickListener(this)
                }
            }
        }

        // Live stream content: request the TVOD offer info
        if (dialogType == NotificationTVodType.HEADUP) {
            mainBinding.contentData?.let {
                if (it.isLiveStreamContent) {
                    // onViewCreated skipped show tracking for this case; the offer-info observer
                    // in initObservable is the other place that sends it.
                    notificationTVodViewModel?.getOfferTVodInfo(
                        mainBinding.contentData,
                        OfferTVodInfoHandler
                    )
                }
            }
        }
    }

    // Limits the list to maxRow items (6 by default)
    private fun validRentingList(rentingList: ArrayList<Item>?, maxRow: Int?): ArrayList<Item>? {
        // Returns null for a null list. A list within the limit is returned as the same instance,
        // and a longer one is copied into a new list holding its first maxRow items. Example: 15
        // items with maxRow 12 give a new list of items 0 to 11, and 4 items return the original
        // list.
        rentingList?.let {
            return if (rentingList.size > (maxRow ?: 6)) {
                arrayListOf<Item>().apply {
                    addAll(it.subList(0, maxRow ?: 6))
                }
            } else {
                it
            }
        } ?: return null
    }

    /**
     * Wires the two reminder buttons to onClick and maps ENTER or D-pad centre on key down to a
     * click, the same way initView does for the onboarding buttons.
     */
    private fun initReminderController() {
        mainBinding.btnCancel.setOnClickListener(this)
        mainBinding.btnPositive.setOnClickListener(this)

        mainBinding.btnCancel.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                mainBinding.btnCancel.performClick()
                return@setOnKeyListener true
            }
            false
        }

        mainBinding.btnPositive.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                mainBinding.btnPositive.performClick()
                return@setOnKeyListener true
            }
            false
        }
    }

    /**
     * The coming-soon result is shown only if it is a non-empty list. Otherwise the failure path
     * runs without a toast, and it still closes the dialog through actionBack.
     */
    private fun handleComingEventData(data: Any?) {
        if (data is ArrayList<*> && data.isNotEmpty()) {
            initGridView(data, mainBinding.flRentingList, contentFragment, false) { contentFrg ->
                contentFrg?.let { contentFragment = contentFrg }
            }
            initReminderController()
            handleMultiReminderFocus()
        } else {
            handleRentingInfoFail(null, false)
        }
    }

    //#region for Renting TVOD
    private fun initRentingInfo() {
        // Prefers a complete TVodShortInfo (id and type), then a complete pre-order ContentInfo;
        // with neither, or with no view model, it fails straight away.
        activity?.let {
            if (notificationTVodViewModel == null) {
                notificationTVodViewModel = NotificationTVodViewModel(it.application)
            }
        }

        if (notificationTVodViewModel != null
            && contentTVodData?.contentId != null
            && contentTVodData?.contentType != null
        ) {
            checkRentingInfo(contentTVodData)
        } else if (notificationTVodViewModel != null
            && preOrderContentTVodData?.contentId != null
            && preOrderContentTVodData?.type != null
        ) {
            // The first lambda receives a pair of lookup result and validity flag, and the second
            // receives the billing connection result.
            notificationTVodViewModel?.getPreOrderTVodInfo(
                preOrderContentTVodData,
                { data, handler ->
                    val errorData = data?.first
                    val isValid = data?.second
                    if (errorData != null) {
                        // true shows the content and false fails. null runs only the kid-profile
                        // check, which leaves loading on when the profile is not a kid profile.
                        when (isValid) {
                            true -> {
                                if (errorData.isValidRentedTVodContent) {
                                    handleRentingInfoSuccess(errorData)
                                } else {
                                    handleRentingInfoSuccess(errorData)
                                }
                            }
                            false -> {
                                handleRentingInfoFail()
                            }
                            null -> {
                                checkKidProfileNotAccessContent()
                            }
                        }
                    } else {
                        // A missing result fails, with whatever the view model passed as the
                        // second lambda argument used as the error.
                        handleRentingInfoFail(handler)
                    }
                },
                { skuDetailsList, error ->
                    connectBillingCallback(skuDetailsList, error)
                }
            )
        } else {
            handleRentingInfoFail()
        }
    }

    /**
     * Also called from onClick to reload live content, so it checks the content again itself. A
     * missing id or type closes the dialog through the failure path.
     */
    private fun checkRentingInfo(contentTVodData: TVodShortInfo?) {
        activity?.let {
            if (notificationTVodViewModel == null) {
                notificationTVodViewModel = NotificationTVodViewModel(it.application)
            }
        }

        if (notificationTVodViewModel != null
            && contentTVodData != null
            && contentTVodData.contentId != null
            && contentTVodData.contentType != null
        ) {
            // contentTVodData is also handed to connectBillingCallback so the view model's
            // personalTVodInfo carries this content before it is bound.
            notificationTVodViewModel?.getPersonalTVodInfo(
                contentTVodData,
                PersonalTVodInfoCallback(contentTVodData, this),
                { skuDetailsList, error ->
                    connectBillingCallback(skuDetailsList, error, contentTVodData)
                }
            )
        } else {
            handleRentingInfoFail()
        }
    }

    /**
     * Clears loading, optionally shows an error toast and then closes through actionBack. Error
     * code 1406 is a separate exit: the callback receives an EXIT back event and the dialog is
     * dismissed directly, with no toast, no tracking and no actionBack.
     */
    internal fun handleRentingInfoFail(errorData: Any? = null, isShowMsg: Boolean? = null) {
        mainBinding.isLoading = false
        if (errorData is CommonErrorResponse) {
            if (errorData.errorCode == 1406) {
                iNotificationTVodCallback?.handleBackEvent(
                    NotificationTVodType.EXIT,
                    isLoginSuccess,
                    preOrderContentTVodData
                )
                dismiss()
                return
            }
        }

        // A null isShowMsg still shows the message; only an explicit false hides it, as
        // handleComingEventData passes.
        if (isShowMsg != false) {
            activity?.let {
                var errorMsg = it.getString(R.string.error_common_message)
                if (errorData is CommonErrorResponse) {
                    // A non-empty billing-specific message replaces the generic one; otherwise the
                    // generic error string is used.
                    val billingErrorMsg = errorData.checkBillingServiceError(it)
                    if (!billingErrorMsg.isNullOrEmpty()) {
                        errorMsg = billingErrorMsg
                    }
                }
                MessageUtils(it).showMessage(
                    errorMsg,
                    CustomToast.ERROR
                )
            }
        }

        // Goes through the back handler so close tracking and the back callback run. It has no
        // effect while existPaymentResult is true.
        actionBack()
    }

    /**
     * Used by the deny-content dialog; isFromDenyDialog is already set, so the back handler passes
     * it on.
     */
    private fun handleCloseDialog() {
        mainBinding.isLoading = false
        actionBack()
    }

    /**
     * Binds the looked-up content, moves focus and, unless called from the billing path, sends
     * show tracking.
     */
    internal fun handleRentingInfoSuccess(
        personalTVodInfo: PersonalTVodInfo?,
        isFromConnectBilling: Boolean? = null
    ) {
        mainBinding.isLoading = false
        mainBinding.contentData = personalTVodInfo

        // Status 106 puts focus on the cancel button. Otherwise the first visible button of
        // try-now and cancel takes it, and if neither is visible focus is left as it is.
        val isPreOrder = mainBinding.contentData?.preOrderStatus == 106
        when {
            isPreOrder -> {
                mainBinding.btnOnboardingCancel.requestFocus()
            }
            else -> {
                if (mainBinding.btnTryNow.visibility == View.VISIBLE) {
                    mainBinding.btnTryNow.requestFocus()
                } else if (mainBinding.btnOnboardingCancel.visibility == View.VISIBLE) {
                    mainBinding.btnOnboardingCancel.requestFocus()
                }
            }
        }

        // In case isFromConnectBilling == true, tracking is skipped here
        if (isFromConnectBilling != true) {
            // The billing path skips this because it clicks btnTryNow straight away, and that
            // branch sends select tracking.
            handleTrackingEvent(isShow = true)
        }
    }
    //#endregion

    //#region for Reminder Notification && COMING_SOON
    private fun handleReminderNotificationInfo(reminderNotificationInfo: ReminderNotificationInfo) {
        // Called from onCreateView, before initObservable, so it may be the one that creates the
        // view model.
        activity?.let {
            if (notificationTVodViewModel == null) {
                notificationTVodViewModel = NotificationTVodViewModel(it.application)
            }
        }

        when (reminderNotificationInfo.reminderNotificationType) {
            ReminderNotificationType.LIVE_EVENT_TYPE -> {
                // Assigning reminderList makes later checks treat this like a list-based reminder.
                // Example: three live events make initView build the capped grid, and one event
                // uses the single-reminder layout, focus and tracking.
                this.reminderList = reminderNotificationInfo.liveEventInfo
                if (reminderList?.size == 1) {
                    mainBinding.isSingleReminder = true
                    mainBinding.singleReminderData = reminderList?.get(0)
                } else {
                    mainBinding.isSingleReminder = false
                    mainBinding.userName = UserManager(activity).profile?.userName

                    mainBinding.reminderNotificationInfo = reminderNotificationInfo
                }
            }
            ReminderNotificationType.MIX_TYPE -> {
                mainBinding.isSingleReminder = false
                mainBinding.userName = UserManager(activity).profile?.userName

                mainBinding.reminderNotificationInfo = reminderNotificationInfo
            }
            ReminderNotificationType.EXPIRED_TVOD_TYPE -> {
                // Handled the same way as live events, but with the expired TVOD list.
                this.reminderList = reminderNotificationInfo.expiredTVodInfo
                if (reminderList?.size == 1) {
                    mainBinding.isSingleReminder = true
                    mainBinding.singleReminderData = reminderList?.get(0)
                } else {
                    mainBinding.isSingleReminder = false
                    mainBinding.userName = UserManager(activity).profile?.userName

                    mainBinding.reminderNotificationInfo = reminderNotificationInfo
                }
            }
            // The data arrives asynchronously. Loading stays on, and the back key is ignored,
            // until the view-model callback returns.
            ReminderNotificationType.COMING_SOON_TYPE -> {
                mainBinding.isSingleReminder = false
                mainBinding.userName = UserManager(activity).profile?.userName

                mainBinding.isLoading = true
                // The reminder info is bound only once the data has arrived, and
                // handleComingEventData then builds the grid or closes.
                notificationTVodViewModel?.handleReminderNotificationInfo(reminderNotificationInfo) {
                    mainBinding.isLoading = false
                    mainBinding.reminderNotificationInfo = reminderNotificationInfo
                    handleComingEventData(it)
                }
            }
            else -> {
                // Do nothing
            }
        }
    }
    //#endregion

    private fun actionBack() {
        // Sends a synthetic back key-down straight into keyEventListener, so closes made in code
        // share the tracking, callback and dismiss logic of a real back press. Like a real press,
        // it is ignored while isLoading or existPaymentResult is true.
        keyEventListener.onKey(dialog, KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
    }

    // Xử lý key event action cho các button
    override fun onClick(view: View?) {
        // Dispatches on the clicked view's id; each branch reports to iNotificationTVodCallback,
        // records tracking and closes, except where noted.
        when (view?.id) {
            // The positive reminder button asks for a try-now with no content id, the TVOD
            // onboarding type value and this dialog's type.
            mainBinding.btnPositive.id -> {
                iNotificationTVodCallback?.handleTVodTryNow(
                    null,
                    TVodOnBoardingType.TVOD.value,
                    dialogType
                )
                handleTrackingEvent(isSelected = true)
                dismissAllowingStateLoss()
            }
            // Reports a back event directly instead of going through actionBack, so back-to-home
            // and the reminder focus moves do not apply.
            mainBinding.btnCancel.id -> {
                iNotificationTVodCallback?.handleBackEvent(dialogType, isLoginSuccess, preOrderContentTVodData)
                handleTrackingEvent(isClose = true)
                dismiss()
            }
            mainBinding.btnTryNow.id -> {
                // The first matching case wins; whatever case runs, or if none matches, the dialog
                // is then dismissed, except for the unpaid RENTING case, which returns early.
                when {
                    NotificationTVodType.REMINDER == dialogType
                            && reminderList?.size == 1 -> {
                        iNotificationTVodCallback?.handleTVodWatchNow(reminderList?.get(0), null)
                        handleTrackingEvent(isSelected = true)
                    }
                    NotificationTVodType.ONBOARDING == dialogType
                            && tVodNotificationInfo != null -> {
                        iNotificationTVodCallback?.handleTVodTryNow(
                            tVodNotificationInfo?.contentInfo?.contentId,
                            tVodNotificationInfo?.contentInfo?.type,
                            dialogType
                        )
                        handleTrackingEvent(isSelected = true)
                    }
                    NotificationTVodType.RENTING == dialogType
                            && mainBinding.contentData?.isValidRentedTVodContent == true -> {
                        // The lobby flow gets true only for a login that did not come from
                        // registration. The watch callback runs through it with the rented
                        // content.
                        LobbyNavigationController.notificationMultiProfileUtils.checkShowUserLobbyFlow(
                            activity as? BaseActivity,
                            isLoginSuccess == true
                                    && isFromRegister != true,
                            {
                                iNotificationTVodCallback?.handleTVodWatchNow(
                                    mainBinding.contentData?.contentTVodData,
                                    NotificationTVodType.RENTING
                                )
                            }
                        )
                        handleTrackingEvent(isSelected = true)
                    }
                    // Unpaid rental: the dialog stays open with loading on while a reload, the
                    // deny dialog or a transaction runs.
                    NotificationTVodType.RENTING == dialogType
                            && mainBinding.contentData?.isValidRentedTVodContent == false -> {
                        activity?.let {
                            mainBinding.isLoading = true
                            val contentData = mainBinding.contentData

                            // Live content that already has a status is looked up again instead of
                            // paid for.
                            if (contentData?.isLiveStreamContent == true
                                && contentData.preOrderStatus != null
                            ) {
                                checkRentingInfo(mainBinding.contentData?.contentTVodData)
                                handleTrackingEvent(isSelected = true)
                                return
                            }

                            // For a kid profile the deny dialog is shown, and its close callback
                            // later clears loading and closes this dialog.
                            if (checkKidProfileNotAccessContent() == true) {
                                return
                            }

                            // The lambda is the failure handler; it ends in handleRentingInfoFail,
                            // which clears loading, shows the error and closes.
                            notificationTVodViewModel?.createTVodTransaction(
                                it,
                                contentData,
                                {
                                    mainBinding.isLoading = true
                                    handleRentingInfoFail(it)
                                },
                            )
                            return
                        }
                    }
                    NotificationTVodType.HEADUP == dialogType -> {
                        iNotificationTVodCallback?.handleTVodWatchNow(
                            mainBinding.contentData?.contentTVodData,
                            NotificationTVodType.HEADUP
                        )
                        handleTrackingEvent(isSelected = true)
                    }
                    NotificationTVodType.NOTIFY == dialogType -> {
                        iNotificationTVodCallback?.handleTVodWatchNow(preOrderReminderInfo, dialogType)
                        handleTrackingEvent(isSelected = true)
                    }
                }

                dismissAllowingStateLoss()
            }
            // Goes through actionBack so the back rules (back-to-home or back event) and close
            // tracking apply.
            mainBinding.btnOnboardingCancel.id -> {
                actionBack()
            }
            // Pre order content
            mainBinding.btnPreOrder.id -> {
                // Passes the onboarding content info and records a pre-order action instead of a
                // selection.
                iNotificationTVodCallback?.handlePreOrder(tVodNotificationInfo?.contentInfo, dialogType)
                handleTrackingEvent(isPreOrder = true)
                dismissAllowingStateLoss()
            }
        }
    }

    // Set focus button logic
    override fun onStart() {
        // Runs each time the dialog starts, so focus is chosen again after returning to it.
        super.onStart()
        handleFocus()
    }

    private fun handleFocus() {
        when {
            // A single pre-order item focuses the pre-order button; any other onboarding content
            // focuses try-now.
            NotificationTVodType.ONBOARDING == dialogType -> {
                // Xử lý focus cho các pre order content
                mainBinding.tVodInfo?.let {
                    if (it.isSinglePreOrderContent) {
                        mainBinding.btnPreOrder.requestFocus()
                        return
                    }
                }
                mainBinding.btnTryNow.requestFocus()
            }
            NotificationTVodType.REMINDER == dialogType
                    && reminderList?.size == 1 -> {
                mainBinding.btnTryNow.requestFocus()
            }
            // While the onboarding panel is visible and no payment result is shown, status 106
            // focuses cancel, then the first visible button of try-now and cancel. Otherwise the
            // payment-result view chooses focus.
            NotificationTVodType.RENTING == dialogType
                    || NotificationTVodType.HEADUP == dialogType -> {
                if (mainBinding.clOnboarding.visibility == View.VISIBLE
                    && mainBinding.existPaymentResult != true
                ) {
                    if (mainBinding.contentData?.preOrderStatus == 106) {
                        mainBinding.btnOnboardingCancel.requestFocus()
                    } else if (mainBinding.btnTryNow.visibility == View.VISIBLE) {
                        mainBinding.btnTryNow.requestFocus()
                    } else if (mainBinding.btnOnboardingCancel.visibility == View.VISIBLE) {
                        mainBinding.btnOnboardingCancel.requestFocus()
                    }
                } else {
                    // handle payment result list focus
                    paymentResultControlView?.checkRequestFocus()
                }
            }
            NotificationTVodType.EXIT == dialogType
                    || NotificationTVodType.EXPIRED == dialogType -> {
                mainBinding.btnOnboardingCancel.requestFocus()
            }
            // Single-item reminders were matched above, so this covers multi-item and MIX
            // reminders whose container is visible. NOTIFY and every other case fall to the
            // positive button.
            NotificationTVodType.REMINDER == dialogType
                    && mainBinding.llReminderContainer.visibility == View.VISIBLE -> {
                handleMultiReminderFocus()
            }
            else -> {
                // focus default button
                mainBinding.btnPositive.requestFocus()
            }
        }
    }

    private fun handleMultiReminderFocus() {
        checkMultiReminderControllerFocus()
    }

    /**
     * The positive button is preferred; if neither button is visible, focus is not moved.
     */
    private fun checkMultiReminderControllerFocus() {
        if (mainBinding.btnPositive.visibility == View.VISIBLE) {
            mainBinding.btnPositive.requestFocus()
        } else if (mainBinding.btnCancel.visibility == View.VISIBLE) {
            mainBinding.btnCancel.requestFocus()
        }
    }

    /**
     * Returns the watch action for the payment-result view: it runs the lobby flow and plays
     * content, tracks the flow, may show a toast and then dismisses.
     */
    private fun contentEventCallback(): () -> Unit {
        return {
            LobbyNavigationController.notificationMultiProfileUtils.checkShowUserLobbyFlow(
                activity as? BaseActivity,
                isLoginSuccess == true
                        && isFromRegister != true,
                {
                    // The pre-order content from the arguments takes precedence over the rented
                    // content bound from the lookup.
                    val contentData = preOrderContentTVodData ?: (mainBinding.contentData?.contentTVodData)
                    iNotificationTVodCallback?.handleTVodPlayNow(contentData)
                }
            )

            segmentManager?.trackingFlowName(
                "tvod",
                "payment_success_select_watch"
            )
            showToastNotify()

            dismiss()
        }
    }

    /**
     * Goes back to home after a payment result. The same login flag is given to the lobby flow and
     * to handleBackToHome, and the live-stream toast is shown only when isSuccessFlow is true.
     */
    internal fun homeEventCallback(isSuccessFlow: Boolean? = null) {
        val isSuccess = isLoginSuccess == true
                && isFromRegister != true

        LobbyNavigationController.notificationMultiProfileUtils.checkShowUserLobbyFlow(
            activity as? BaseActivity,
            isSuccess
        ) {
            iNotificationTVodCallback?.handleBackToHome(isSuccess)
        }

        segmentManager?.trackingFlowName(
            "tvod",
            "payment_success_select_homepage"
        )

        if (isSuccessFlow == true) {
            showToastNotify()
        }
        dismiss()
    }

    /**
     * The toast appears only for live-stream content; for other content nothing is shown.
     */
    private fun showToastNotify() {
        val contentData = mainBinding.contentData
        if (contentData != null
            && contentData.isLiveStreamContent
        ) {
            activity?.let {
                MessageUtils(it)
                    .showMessage(
                        it.getString(R.string.livestream_pre_order_top_suggestion),
                        CustomToast.NOTIFY
                    )
            }
        }
    }

    /**
     * The submit result is handled by EmailSubmitCallback with this fragment.
     */
    private fun emailEventCallback(): ((email: String) -> Unit) {
        return {
            notificationTVodViewModel?.submitUserEmail(
                it,
                EmailSubmitCallback(this)
            )
        }
    }

    /**
     * Hiding the payment result re-enables the back key and lets handleFocus use the onboarding
     * buttons again.
     */
    private fun retryEventCallback(): (() -> Unit) {
        return {
            mainBinding.existPaymentResult = false
            mainBinding.btnTryNow.requestFocus()
        }
    }

    /**
     * Each caller sets one of the flags, and the event name depends on dialogType and the bound
     * content.
     */
    private fun handleTrackingEvent(
        isShow: Boolean? = null,
        isSelected: Boolean? = null,
        isClose: Boolean? = null,
        isPreOrder: Boolean? = null
    ) {
        // If no activity is attached, the manager stays null and every call below does nothing.
        if (segmentManager == null) {
            activity?.let {
                segmentManager = SegmentManager(it)
            }
        }

        when {
            NotificationTVodType.ONBOARDING == dialogType -> {
                tVodNotificationInfo?.let {
                    segmentManager?.trackingOnBoardingTVod(
                        activity,
                        it,
                        isShow,
                        isSelected,
                        isClose,
                        isPreOrder
                    )
                }
            }
            NotificationTVodType.REMINDER == dialogType -> {
                if (reminderList != null && segmentManager != null) {
                    // A single reminder sends its item; a longer list sends null with the reminder
                    // type.
                    if (reminderList?.size == 1) {
                        segmentManager?.trackingReminderTVod(
                            activity,
                            reminderList?.get(0),
                            isShow,
                            isSelected,
                            isClose,
                            reminderNotificationInfo?.reminderNotificationType
                        )
                    } else {
                        segmentManager?.trackingReminderTVod(
                            activity,
                            null,
                            isShow,
                            isSelected,
                            isClose,
                            reminderNotificationInfo?.reminderNotificationType
                        )
                    }
                } else {
                    // Without a list, only COMING_SOON_TYPE and MIX_TYPE are tracked. Example:
                    // three coming events give COMING_SOON_MULTI_TYPE, while one or none give
                    // COMING_SOON_TYPE; any other reminder type sends nothing.
                    when {
                        reminderNotificationInfo != null -> {
                            val reminderType: ReminderNotificationType? =
                                if (reminderNotificationInfo?.reminderNotificationType
                                    == ReminderNotificationType.COMING_SOON_TYPE
                                ) {
                                    if ((reminderNotificationInfo?.comingEventInfo?.size
                                            ?: 0) > 1
                                    ) {
                                        ReminderNotificationType.COMING_SOON_MULTI_TYPE
                                    } else {
                                        ReminderNotificationType.COMING_SOON_TYPE
                                    }
                                } else if (reminderNotificationInfo?.reminderNotificationType
                                    == ReminderNotificationType.MIX_TYPE
                                ) {
                                    ReminderNotificationType.MIX_TYPE
                                } else {
                                    null
                                }
                            if (reminderType != null) {
                                segmentManager?.trackingReminderTVod(
                                    activity,
                                    null,
                                    isShow,
                                    isSelected,
                                    isClose,
                                    reminderType
                                )
                            }
                        }
                    }
                }
            }
            // NOTIFY sends the pre-order reminder info with a final true argument instead of a
            // reminder type.
            NotificationTVodType.NOTIFY == dialogType -> {
                segmentManager?.trackingReminderTVod(
                    activity,
                    preOrderReminderInfo,
                    isShow,
                    isSelected,
                    isClose,
                    true
                )
            }
            // Nothing is sent while contentData is null, which is why onViewCreated defers
            // RENTING. Each method receives the contentTVodData field, not the bound content's
            // data.
            NotificationTVodType.RENTING == dialogType
                    || NotificationTVodType.HEADUP == dialogType-> {
                val contentData = mainBinding.contentData
                if (contentData != null) {
                    // Checked in order. Example: live content with status 1405 and isPreOrderFlow
                    // not -1 sends the expired pre-order event; non-live content is tracked by
                    // rented state alone.
                    if (contentData.isLiveStreamContent && (contentData.contentTVodData?.isPreOrderFlow == -1
                                || contentData.preOrderStatus == 106)
                    ) {
                        segmentManager?.trackingMissTContent(
                            activity,
                            contentTVodData,
                            isShow,
                            isSelected,
                            isClose
                        )
                    } else if (contentData.isLiveStreamContent
                        && contentData.preOrderStatus == 1405
                    ) {
                        segmentManager?.trackingExpiredPreOrderTContent(
                            activity,
                            contentTVodData,
                            isShow,
                            isSelected,
                            isClose
                        )
                    } else if (!contentData.isValidRentedTVodContent) {
                        segmentManager?.trackingRentingTVod(
                            activity,
                            contentTVodData,
                            isShow,
                            isSelected,
                            isClose
                        )
                    } else if (contentData.isValidRentedTVodContent) {
                        segmentManager?.trackingRentedTContent(
                            activity,
                            contentTVodData,
                            isShow,
                            isSelected,
                            isClose
                        )
                    }
                }
            }
            // EXPIRED always uses the miss event; EXIT has no branch here, so it sends none.
            NotificationTVodType.EXPIRED == dialogType -> {
                segmentManager?.trackingMissTContent(
                    activity,
                    contentTVodData,
                    isShow,
                    isSelected,
                    isClose
                )
            }
        }
    }

    // KEY EVENT HANDLE
    private val keyEventListener = DialogInterface.OnKeyListener { _, keyCode, event ->
        if (event.action == KeyEvent.ACTION_DOWN) {
            // Only key-down events are handled; every key-up returns false.
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    // The deny flag is read and cleared so it affects exactly one back press, and
                    // it is cleared even when that press is ignored.
                    val isFromDenyDialog = this.isFromDenyDialog
                    this.isFromDenyDialog = null

                    // Back is ignored while loading or showing the payment result
                    if (mainBinding.isLoading != true
                        && mainBinding.existPaymentResult != true
                    ) {
                        // In a multi reminder, back first moves focus between the buttons and the
                        // grids; the dialog closes only when no move happens.
                        if (handleReminderKeyBack()) {
                            return@OnKeyListener true
                        }
                        handleTrackingEvent(isClose = true)
                        // Back-to-home is used only when isBackToHomeAction agrees and the close
                        // did not come from the deny dialog; otherwise the caller receives the
                        // back event with the deny flag.
                        when {
                            isBackToHomeAction()
                                    && isFromDenyDialog != true -> {
                                iNotificationTVodCallback?.handleBackToHome()
                                dismiss()
                                return@OnKeyListener true
                            }
                            else -> {
                                iNotificationTVodCallback?.handleBackEvent(
                                    dialogType,
                                    isLoginSuccess,
                                    preOrderContentTVodData,
                                    isFromDenyDialog
                                )
                                dismiss()
                            }
                        }
                    }
                    // Back is consumed even when ignored, so the dialog cannot be cancelled during
                    // loading or while a payment result is shown.
                    return@OnKeyListener true
                }
                // Up and down are consumed only when the reminder handlers moved focus; otherwise
                // normal focus search runs.
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    return@OnKeyListener handleReminderKeyDown()
                }
                KeyEvent.KEYCODE_DPAD_UP -> {
                    return@OnKeyListener handleReminderKeyUp()
                }
                else -> {
                    // Any other key is swallowed when GeneralUtils.isThrowKeyCode returns true and
                    // passed on otherwise.
                    if (GeneralUtils.isThrowKeyCode(keyCode, event)) {
                        return@OnKeyListener true
                    }
                }
            }
        }
        false
    }

    /**
     * EXIT and EXPIRED always return home. HEADUP and RENTING do so only for an invalid pre-order
     * or for live content already rented, and every other type returns false.
     */
    private fun isBackToHomeAction(): Boolean {
        return when {
            NotificationTVodType.EXIT == dialogType
                    || NotificationTVodType.EXPIRED == dialogType -> {
                true
            }
            NotificationTVodType.HEADUP == dialogType
                    || NotificationTVodType.RENTING == dialogType -> {
                if (mainBinding.contentData?.isInvalidPreOrder == true
                    || (mainBinding.contentData?.isLiveStreamContent == true
                            && mainBinding.contentData?.isValidRentedTVodContent == true
                            )
                ) {
                    true
                } else {
                    false
                }
            }
            else -> false
        }
    }

    /**
     * Example for a MIX reminder with focus on btnCancel: the first back moves to the first grid,
     * the second moves to the second grid, and the third press closes the dialog.
     */
    private fun handleReminderKeyBack(): Boolean {
        if (NotificationTVodType.REMINDER == dialogType
            && mainBinding.llReminderContainer.visibility == View.VISIBLE
        ) {
            when {
                mainBinding.btnPositive.hasFocus() || mainBinding.btnCancel.hasFocus() -> {
                    mainBinding.flRentingList.requestFocus()
                    return true
                }
                mainBinding.flRentingList.hasFocus() && mainBinding.flSecondList.visibility == View.VISIBLE -> {
                    mainBinding.flSecondList.requestFocus()
                    return true
                }
            }
        }
        return false
    }

    /**
     * Down goes from the second grid to the first, and from the first grid to the buttons unless
     * the grid reports inner focus for down.
     */
    private fun handleReminderKeyDown(): Boolean {
        if (NotificationTVodType.REMINDER == dialogType
            && mainBinding.llReminderContainer.visibility == View.VISIBLE
        ) {
            when {
                mainBinding.flSecondList.hasFocus() -> {
                    mainBinding.flRentingList.requestFocus()
                    return true
                }
                mainBinding.flRentingList.hasFocus()
                && !(this.contentFragment?.isInnerFocus(true) ?: false)-> {
                    checkMultiReminderControllerFocus()
                    return true
                }
            }
        }
        return false
    }

    /**
     * Up goes from the first grid to the second only when the second is visible and the first grid
     * does not report inner focus for up.
     */
    private fun handleReminderKeyUp(): Boolean {
        if (NotificationTVodType.REMINDER == dialogType
            && mainBinding.llReminderContainer.visibility == View.VISIBLE
        ) {
            when {
                mainBinding.flRentingList.hasFocus()
                && mainBinding.flSecondList.visibility == View.VISIBLE -> {
                    if (!(this.contentFragment?.isInnerFocus(false) ?: false)) {
                        mainBinding.flSecondList.requestFocus()
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Must run while viewLifecycleOwner is still available; onDestroyView calls it right after
     * super.
     */
    private fun removeObservable() {
        notificationTVodViewModel?.getTVodPaymentResult()?.removeObservers(viewLifecycleOwner)
        notificationTVodViewModel?.getPreOrderCompositeDisposable()?.removeObservers(viewLifecycleOwner)
        notificationTVodViewModel?.getOfferTVodInfoResult()?.removeObservers(viewLifecycleOwner)
    }

    /**
     * NOTIFY and REMINDER dialogs are dismissed whenever the fragment pauses; the other types stay
     * open.
     */
    override fun onPause() {
        super.onPause()
        when (dialogType) {
            NotificationTVodType.NOTIFY,
            NotificationTVodType.REMINDER -> {
                // Dismiss khi onPause
                dismiss()
            }
            else -> {
                // Do nothing
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        removeObservable()
        // Tears down the view model after its observers are removed.
        notificationTVodViewModel?.destroy()
    }

    companion object {
        /**
         * These keys, and the literal keys used in onCreate, must match between newInstance and
         * onCreate.
         */
        private const val TVOD_DIALOG_TYPE = "com.vieon.tvargs.TVOD_DIALOG_TYPE"
        private const val TVOD_NOTIFICATION_INFO = "com.vieon.tvargs.TVOD_NOTIFICATION_INFO"
        /**
         * Public, unlike the two keys above.
         */
        const val CONTENT_TVOD_INFO = "com.vieon.tv.args.CONTENT_TVOD_INFO"

        /**
         * Onboarding: the type and the info travel in the arguments.
         */
        fun newInstance(
            type: NotificationTVodType,
            notificationTVodInfo: NotificationInfo?
        ): NotificationTVodDialogFragment {
            return NotificationTVodDialogFragment()
                .apply {
                    val bundle = Bundle()
                    bundle.putSerializable(TVOD_DIALOG_TYPE, type)
                    bundle.putParcelable(TVOD_NOTIFICATION_INFO, notificationTVodInfo)
                    arguments = bundle
                }
        }

        /**
         * Reminder: only the type is in the arguments; the list and the info are set on the
         * instance through setReminderList and setReminderInfo.
         */
        fun newInstance(
            type: NotificationTVodType,
            reminderList: ArrayList<Item>? = null,
            reminderNotificationInfo: ReminderNotificationInfo? = null,
        ): NotificationTVodDialogFragment {
            return NotificationTVodDialogFragment()
                .apply {
                    val bundle = Bundle()
                    bundle.putSerializable(TVOD_DIALOG_TYPE, type)
                    arguments = bundle
                    reminderList?.let {
                        setReminderList(it)
                    }
                    reminderNotificationInfo?.let {
                        setReminderInfo(it)
                    }
                }
        }

        /**
         * Each optional value is written only when non-null; onCreate reads missing booleans as
         * false and reads the content only for RENTING, HEADUP, EXIT and EXPIRED.
         */
        fun newInstance(
            type: NotificationTVodType,
            contentTVodData: TVodShortInfo?,
            contentTVodInfo: CommonContentDetail? = null,
            isLoginSuccess: Boolean? = null,
            isFromRegister: Boolean? = null
        ): NotificationTVodDialogFragment {
            val bundle = Bundle()
            bundle.putSerializable(TVOD_DIALOG_TYPE, type)
            contentTVodData?.let {
                bundle.putParcelable("com.vieon.tv.args.PASSING_DATA_KEY", contentTVodData)
            }
            isLoginSuccess?.let {
                bundle.putBoolean("com.vieon.tv.args.REQUEST_DIALOG_TYPE", isLoginSuccess)
            }
            isFromRegister?.let {
                bundle.putBoolean("com.vieon.tv.args.DATA_TYPE", isFromRegister)
            }
            contentTVodInfo?.let {
                bundle.putParcelable(CONTENT_TVOD_INFO, contentTVodInfo)
            }
            return NotificationTVodDialogFragment()
                .apply {
                    arguments = bundle
                }
        }

        // Case Pre order content
        fun newInstance(
            type: NotificationTVodType,
            contentInfo: ContentInfo,
            isLoginSuccess: Boolean? = null,
            isFromRegister: Boolean? = null
        ): NotificationTVodDialogFragment {
            // Pre-order: the ContentInfo uses the same passing-data key as TVodShortInfo, and
            // onCreate tells them apart by class; no content detail is passed.
            val bundle = Bundle()
            bundle.putSerializable(TVOD_DIALOG_TYPE, type)
            bundle.putParcelable("com.vieon.tv.args.PASSING_DATA_KEY", contentInfo)
            isLoginSuccess?.let {
                bundle.putBoolean("com.vieon.tv.args.REQUEST_DIALOG_TYPE", isLoginSuccess)
            }
            isFromRegister?.let {
                bundle.putBoolean("com.vieon.tv.args.DATA_TYPE", isFromRegister)
            }
            return NotificationTVodDialogFragment()
                .apply {
                    arguments = bundle
                }
        }

        /**
         * NOTIFY: the info goes through the PreOrderReminderInfo overload of setReminderList, not
         * the arguments.
         */
        fun newInstance(
            type: NotificationTVodType,
            preOrderReminderInfo: PreOrderReminderInfo?
        ): NotificationTVodDialogFragment {
            val bundle = Bundle()
            bundle.putSerializable(TVOD_DIALOG_TYPE, type)
            return NotificationTVodDialogFragment()
                .apply {
                    arguments = bundle
                    preOrderReminderInfo?.let {
                        setReminderList(preOrderReminderInfo)
                    }
                }
        }
    }
}
