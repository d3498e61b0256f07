package com.my.app.fragment.banner

import android.app.Activity
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import com.my.app.MainActivity
import com.my.app.SegmentManager
import com.my.app.adapter.CustomHeaderItem
import com.my.app.commons.PreferencesUtils
import com.my.app.commons.ScreenUtils
import com.my.app.customview.customInfiniteLoop.CustomRowInfiniteLoop
import com.my.app.enums.RibbonType
import com.my.app.holder.OptionsAdapter
import com.my.app.holder.SlideCardView
import com.my.app.interfaces.ISubMenuCategory
import com.my.app.model.ads.outstreamAds.OutStreamAdsController
import com.my.app.model.config.DialogConfigCategoryInfo
import com.my.app.model.menu.MenuResponseItem
import com.my.app.model.menu.SubMenu
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.model.ribbon.details.PromotionBannerInfo
import com.my.app.model.ribbon.details.RibbonDetailsResponse
import com.my.app.model.subscription.SubscriptionInfo
import com.my.app.model.subscription.SubscriptionResult
import com.my.app.utils.RibbonItemSizeConfig
import com.my.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Relies on the inherited selectedPosition, customRowAdapter, rowId, idOfCN, idOfML, scope and
 * activity; most methods first check that selectedPosition lies within the adapter, and a null
 * adapter counts as size 0.
 */
open class BannerRowUtils : CustomRowInfiniteLoop() {
    /**
     * Default insert index for the user type banner when ml has no items or no recent-watch
     * position is given; checkExistFirstPaymentBanner moves it to 2 when row 1 already holds the
     * first-month pay banner.
     */
    private val PAYMENT_BANNER_HARD_POSITION = 1
    /**
     * Narrower than isPromotionBanner: only the type 9 description matches, compared
     * case-insensitively. A row that is not a ListRow, or has no description, is compared as ""
     * and gives false for any non-empty type 9 description.
     */
    fun isContentPromotionBanner(): Boolean {
        if (selectedPosition >= 0 && selectedPosition < (customRowAdapter?.size() ?: 0)) {
            return RibbonType.getRibbonHeaderContentDescription(9).equals(
                ((customRowAdapter?.get(selectedPosition) as? ListRow)?.headerItem?.contentDescription ?: "").toString(),
                true,
            )
        }
        return false
    }

    /**
     * True when the selected row's header description equals the type 9 or type 14 description,
     * ignoring case; a null or empty description returns false before any comparison.
     */
    fun isPromotionBanner(): Boolean {
        if (selectedPosition >= 0 && selectedPosition < (customRowAdapter?.size() ?: 0)) {
            val headerDesc = (customRowAdapter?.get(selectedPosition) as? ListRow)?.headerItem?.contentDescription
            if (!headerDesc.isNullOrEmpty() &&
                (
                    RibbonType.getRibbonHeaderContentDescription(9).equals(headerDesc.toString(), true) ||
                        RibbonType.getRibbonHeaderContentDescription(14).equals(headerDesc.toString(), true)
                    )
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Same test as isPromotionBanner() but for a given row; the parameter shadows the inherited
     * selectedPosition, so any index can be tested, not only the focused one.
     */
    fun isPromotionBanner(selectedPosition: Int): Boolean {
        if (selectedPosition >= 0 && selectedPosition < (customRowAdapter?.size() ?: 0)) {
            val headerDesc = (customRowAdapter?.get(selectedPosition) as? ListRow)?.headerItem?.contentDescription
            if (!headerDesc.isNullOrEmpty() &&
                (
                    RibbonType.getRibbonHeaderContentDescription(9).equals(headerDesc.toString(), true) ||
                        RibbonType.getRibbonHeaderContentDescription(14).equals(headerDesc.toString(), true)
                    )
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Returns selectedPosition when the selected row is a type 9 or type 14 banner and null
     * otherwise, so a caller gets the test and the index in one call.
     */
    fun isPromotionBannerPosition(): Int? {
        if (selectedPosition >= 0 && selectedPosition < (customRowAdapter?.size() ?: 0)) {
            val headerDesc = (customRowAdapter?.get(selectedPosition) as? ListRow)?.headerItem?.contentDescription
            if (!headerDesc.isNullOrEmpty() &&
                (
                    RibbonType.getRibbonHeaderContentDescription(9).equals(headerDesc.toString(), true) ||
                        RibbonType.getRibbonHeaderContentDescription(14).equals(headerDesc.toString(), true)
                    )
            ) {
                return selectedPosition
            }
        }
        return null
    }

    /**
     * Stricter than isPromotionBanner(): the grid must hold focus and the row's own content
     * description must equal id. Nulls on both sides become "", so a null id matches a row with no
     * description.
     */
    fun isPromotionBanner(id: String?): Boolean {
        if (selectedPosition >= 0 && selectedPosition < (customRowAdapter?.size() ?: 0)) {
            if (verticalGridView?.hasFocus() == true) {
                val headerDesc = (customRowAdapter?.get(selectedPosition) as? ListRow)?.headerItem?.contentDescription
                val rowDesc = (customRowAdapter?.get(selectedPosition) as? ListRow)?.contentDescription
                if (!headerDesc.isNullOrEmpty() &&
                    (
                        RibbonType.getRibbonHeaderContentDescription(9).equals(headerDesc.toString(), true) ||
                            RibbonType.getRibbonHeaderContentDescription(14).equals(headerDesc.toString(), true)
                        ) &&
                    (rowDesc ?: "") == (id ?: "")
                ) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Walks from the selected row's view holder to its selected card view and passes isStop to
     * SlideCardView.checkVisibleRow; other view holder or card types are ignored. The login and
     * register redirects call this before handing off.
     */
    fun stopPromotionBanner(isStop: Boolean) {
        if (selectedPosition >= 0 && selectedPosition < (customRowAdapter?.size() ?: 0)) {
            when (val viewHolder = getRowViewHolder(selectedPosition)) {
                is ListRowPresenter.ViewHolder -> {
                    val cardView = viewHolder.selectedItemViewHolder?.view
                    if (cardView is SlideCardView) {
                        cardView.checkVisibleRow(isStop)
                    }
                }
            }
        }
    }

    /**
     * Same path as stopPromotionBanner, but forwards isStop to
     * SlideCardView.checkStartUpdateSchedule.
     */
    fun checkStopPromotionBanner(isStop: Boolean) {
        if (selectedPosition >= 0 && selectedPosition < (customRowAdapter?.size() ?: 0)) {
            when (val viewHolder = getRowViewHolder(selectedPosition)) {
                is ListRowPresenter.ViewHolder -> {
                    val cardView = viewHolder.selectedItemViewHolder?.view
                    if (cardView is SlideCardView) {
                        cardView.checkStartUpdateSchedule(isStop)
                    }
                }
            }
        }
    }

    /**
     * A banner row counts as first when its header id is 0 or it is at index 0; the insert methods
     * here build header ids from the row index or from rowId.
     */
    fun isPromotionBannerFirstItem(): Boolean {
        if (selectedPosition >= 0 && selectedPosition < (customRowAdapter?.size() ?: 0)) {
            val headerDesc = (customRowAdapter?.get(selectedPosition) as? ListRow)?.headerItem?.contentDescription
            if (!headerDesc.isNullOrEmpty() &&
                (
                    RibbonType.getRibbonHeaderContentDescription(9).equals(headerDesc.toString(), true) ||
                        RibbonType.getRibbonHeaderContentDescription(14).equals(headerDesc.toString(), true)
                    )
            ) {
                val isFirstRow = (customRowAdapter?.get(selectedPosition) as? ListRow)?.headerItem?.id == 0L
                if (isFirstRow || selectedPosition == 0) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * For a banner row the answer comes from the inherited isLastRow; any other row gives false.
     */
    fun isPromotionBannerLastItem(): Boolean {
        if (selectedPosition >= 0 && selectedPosition < (customRowAdapter?.size() ?: 0)) {
            val headerDesc = (customRowAdapter?.get(selectedPosition) as? ListRow)?.headerItem?.contentDescription
            if (!headerDesc.isNullOrEmpty() &&
                (
                    RibbonType.getRibbonHeaderContentDescription(9).equals(headerDesc.toString(), true) ||
                        RibbonType.getRibbonHeaderContentDescription(14).equals(headerDesc.toString(), true)
                    )
            ) {
                return isLastRow()
            }
        }
        return false
    }

    /**
     * For a banner row, moves selection up with selectAboveRow and returns its result; for any
     * other row returns false without moving.
     */
    fun keyUpPromotionBannerRow(): Boolean {
        if (selectedPosition >= 0 && selectedPosition < (customRowAdapter?.size() ?: 0)) {
            val headerDesc = (customRowAdapter?.get(selectedPosition) as? ListRow)?.headerItem?.contentDescription
            if (!headerDesc.isNullOrEmpty() &&
                (
                    RibbonType.getRibbonHeaderContentDescription(9).equals(headerDesc.toString(), true) ||
                        RibbonType.getRibbonHeaderContentDescription(14).equals(headerDesc.toString(), true)
                    )
            ) {
                return selectAboveRow()
            }
        }
        return false
    }

    /**
     * Click handler for a promotion banner card. It first starts segment tracking for a
     * DetailsItem, then for a PromotionBannerInfo tries the redirects in order: payment, menu,
     * sub-menu, ribbon, content, or the function redirect when the item is not a valid content
     * banner. The first match returns true; returns false when nothing handled the click.
     */
    fun handleContentPromotionBanner(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?,
        menuList: ArrayList<MenuResponseItem>?,
    ): Boolean {
        if (item is RibbonDetailsResponse) {
            if (itemViewHolder?.view is SlideCardView) {
            }
        }
        // Launched in scope before the redirects run, so tracking is started whichever branch
        // returns; the position reported is 1-based, e.g. selected row 0 is sent as 1.
        scope.launch {
            this@BannerRowUtils.activity?.let { activity ->
                if (item is DetailsItem && this@BannerRowUtils.activity is MainActivity) {
                    SegmentManager(activity)
                        .trackingSelectedPromotionBannerContent(
                            (this@BannerRowUtils.activity as? MainActivity)?.currentPage,
                            item,
                            this@BannerRowUtils.selectedPosition + 1,
                            (this@BannerRowUtils.activity as? MainActivity)?.mMenuAdapter?.menuItem,
                            (this@BannerRowUtils.activity as? MainActivity)?.subMenuInfo_2,
                        )
                }
            }
        }
        if (item is PromotionBannerInfo) {
            if (item.isValidContentPromotionBanner()) {
                // Payment wins over every other redirect: true is returned as soon as a tier id
                // exists, even when the activity is not MainActivity and no dialog opens.
                item.isPaymentDirect()?.let { tierId ->
                    if (this@BannerRowUtils.activity is MainActivity) {
                        (this@BannerRowUtils.activity as? MainActivity)?.openPaymentDialog(
                            tierId,
                            true,
                            item,
                        )
                    }
                    return true
                }
                // Uses the map overload of handleMenuDirect; its result is not checked and true is
                // returned once a menu direct exists.
                item.isMenuDirect(menuList)?.let { menuDirect ->
                    handleMenuDirect(this@BannerRowUtils.activity, item, menuDirect)
                    return true
                }
                // The map overload of handleSubMenuDirect is used; true is returned whatever it
                // does.
                item.isSubMenuDirect(menuList)?.let { subMenuDirect ->
                    handleSubMenuDirect(this@BannerRowUtils.activity, subMenuDirect)
                    return true
                }
                // A null or empty ribbon id falls through to the content check. openRibbonPage
                // also needs the item to be a DetailsItem, but true is returned either way once
                // the id is non-empty.
                item.isRibbonDirect()?.let { ribbonId ->
                    if (!ribbonId.isNullOrEmpty()) {
                        if (this@BannerRowUtils.activity is MainActivity) {
                            if (item is DetailsItem) {
                                (this@BannerRowUtils.activity as? MainActivity)?.openRibbonPage(
                                    ribbonId,
                                )
                            }
                        }
                        return true
                    }
                }
                // Only redirect whose false result lets the method carry on, ending with false
                // when the content kind is unknown or its id empty.
                item.isContentDirect()?.let { contentDirect ->
                    if (handleContentDirect(
                            this@BannerRowUtils.activity,
                            contentDirect,
                        )
                    ) {
                        return true
                    }
                }
            } else if (item.isValidFunctionPromotionBanner()) {
                // Function banners are tried only when isValidContentPromotionBanner is false.
                val functionPromotionDirect = item.getFunctionPromotionDirect()
                if (handleFunctionPromotionDirect(
                        this@BannerRowUtils.activity,
                        functionPromotionDirect,
                        item,
                    )
                ) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Finds the menu with the same id in menuList; if the activity is on another menuPosition it
     * navigates there, otherwise it closes the open category. The first matching id decides and
     * returns true; a non-DetailsItem item or no match returns false.
     */
    private fun handleMenuDirect(
        activity: Activity?,
        item: Any?,
        menuList: ArrayList<MenuResponseItem>?,
        menuResponseItem: MenuResponseItem,
    ): Boolean {
        if (activity is MainActivity && item is DetailsItem) {
            menuList?.forEachIndexed { index, menu ->
                if (menu.id == menuResponseItem.id) {
                    if ((activity as? MainActivity)?.menuPosition != index) {
                        navigateToMenuPage(activity, index, menuResponseItem)
                    } else {
                        backToMenuPage(activity)
                    }
                    return true
                }
            }
        }
        return false
    }

    /**
     * The map holds the menu index and its MenuResponseItem. keys.elementAt(0) and
     * values.elementAt(0) pair up because both views iterate the same HashMap entry order. Same
     * navigate-or-return rule as the list overload.
     */
    private fun handleMenuDirect(
        activity: Activity?,
        item: Any?,
        menuResponseItemHashMap: HashMap<Int, MenuResponseItem>,
    ): Boolean {
        if (activity is MainActivity && item is DetailsItem && menuResponseItemHashMap.size > 0) {
            menuResponseItemHashMap.keys.elementAt(0).let { index ->
                menuResponseItemHashMap.values.elementAt(0).let { menu ->
                    if ((activity as? MainActivity)?.menuPosition != index) {
                        navigateToMenuPage(activity, index, menu)
                    } else {
                        backToMenuPage(activity)
                    }
                    return true
                }
            }
        }
        return false
    }

    /**
     * Looks through each menu's sub_menu for an entry with the same non-empty id and navigates
     * with the menu that owns it; empty ids never match, and the first owning menu wins.
     */
    private fun handleSubMenuDirect(
        activity: Activity?,
        subMenu: SubMenu,
        menuList: ArrayList<MenuResponseItem>?,
    ): Boolean {
        if (activity is MainActivity) {
            menuList?.forEachIndexed { index, menu ->
                menu.sub_menu?.firstOrNull { it.id?.isNotEmpty() == true && it.id == subMenu.id }
                    ?.let {
                        (activity as? MainActivity)?.navigateToSubMenuPage(
                            subMenu,
                            menuList[index],
                        )
                        return true
                    }
            }
        }
        return false
    }

    /**
     * Map of sub menu to its parent menu, read from its first entry like the menu overload.
     */
    private fun handleSubMenuDirect(
        activity: Activity?,
        subMenuHashMap: HashMap<SubMenu, MenuResponseItem>,
    ): Boolean {
        if (activity is MainActivity && subMenuHashMap.size > 0) {
            subMenuHashMap.keys.elementAt(0).let { subMenu ->
                subMenuHashMap.values.elementAt(0).let { menu ->
                    val fragmentCurrent =
                        (activity as MainActivity?)!!.supportFragmentManager.findFragmentById(
                            R.id.fl_category,
                        )
                    // Navigate only when the shown category is not already this sub menu
                    if ((fragmentCurrent as? ISubMenuCategory)?.subMenuInfo()?.id?.equals(subMenu.id) != true) {
                        // The sub menu is stored on the activity only when its parent_id is
                        // non-empty; navigation happens either way.
                        if (subMenu.parent_id?.isNotEmpty() == true) {
                            activity.subMenuInfo = subMenu
                        }
                        activity.navigateToSubMenuPage(subMenu, menu)
                    }
                }
            }
        }
        return false
    }

    /**
     * Any category fragment in R.id.fl_category is closed with handleBackCategory(false) before
     * MenuItemClick selects the menu by index.
     */
    private fun navigateToMenuPage(activity: Activity?, index: Int, menuResponseItem: MenuResponseItem) {
        if (activity is MainActivity) {
            activity.showMainBorder(false)
            if (activity.supportFragmentManager.findFragmentById(R.id.fl_category) != null) {
                activity.handleBackCategory(false)
            }
            activity.MenuItemClick(index, menuResponseItem, null)
        }
    }

    /**
     * Calls handleBackCategory(true) only when a category fragment is shown; with none, this does
     * nothing.
     */
    private fun backToMenuPage(activity: Activity?) {
        if (activity is MainActivity) {
            if (activity.supportFragmentManager.findFragmentById(R.id.fl_category) != null) {
                activity.handleBackCategory(true)
            }
        }
    }

    /**
     * Reads the first entry as content kind and id, e.g. {"vod" to "123"} calls
     * navigateToDetailView("123"). Livestream and vod also reset the sub menu title; livetv does
     * not. An empty id or unknown kind returns false.
     */
    private fun handleContentDirect(activity: Activity?, contentHashMap: HashMap<String, String>): Boolean {
        if (activity is MainActivity && contentHashMap.size > 0) {
            val key = contentHashMap.keys.elementAt(0)
            val value = contentHashMap.values.elementAt(0)
            if (value.isNotEmpty()) {
                when (key) {
                    "livestream" -> {
                        (activity as? MainActivity)?.setSubMenuTitle(false)
                        (activity as? MainActivity)?.navigateToLiveStream(value, false)
                        return true
                    }

                    "vod" -> {
                        (activity as? MainActivity)?.setSubMenuTitle(false)
                        (activity as? MainActivity)?.navigateToDetailView(value)
                        return true
                    }

                    "livetv" -> {
                        (activity as? MainActivity)?.navigateToLiveTvChannel(value)
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun handleFunctionPromotionDirect(
        activity: Activity?,
        functionHashMap: HashMap<String, Int?>?,
        item: Any?,
    ): Boolean {
        if (activity is MainActivity) {
            // An empty or null map skips everything and returns false.
            functionHashMap?.takeIf { it.isNotEmpty() }?.let {
                val key = it.keys.elementAt(0)
                if (key.isNotEmpty()) {
                    when (key) {
                        "login" -> {
                            // The banner's SlideCardView is stopped before the activity handles
                            // the login request; register does the same with its own code.
                            stopPromotionBanner(true)
                            (activity as MainActivity)?.handlePromotionBanner(1409)
                            return true
                        }

                        "register" -> {
                            stopPromotionBanner(true)
                            (activity as MainActivity)?.handlePromotionBanner(1410)
                            return true
                        }

                        "buy-all-access",
                        "buy-vip-HBO",
                        "buy-vip-SPORT",
                        "buy-vip-K+",
                        "buy-vip",
                        "buy-vip-FAMILY",
                        "buy-package"
                        -> {
                            // The map value is the tier id, e.g. {"buy-vip" to 5} opens the
                            // payment dialog with tier "5"; a null value is passed as "".
                            val tierId = it.values.elementAt(0)?.toString() ?: ""
                            (activity as MainActivity)?.openPaymentDialog(tierId, true, item)
                            return true
                        }
                        else -> {
                            return false
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Registration trigger config kept between calls: set by setUserRegistrationTriggerData, read
     * by both checkAddUserRegistrationTrigger methods, cleared by removeRegistrationTriggerRow.
     */
    var userRegistrationTrigger: DialogConfigCategoryInfo? = null

    //region [REGION] => USER REGISTRATION TRIGGER BANNER
    fun setUserRegistrationTriggerData(userRegistrationTrigger: DialogConfigCategoryInfo?) {
        this.userRegistrationTrigger = userRegistrationTrigger
    }

    /**
     * Builds a one-card row 90% of the screen wide with header id index and tag "type_2000", and
     * does nothing when no config is set. The row is appended at the end, yet tracked ids are
     * shifted as if it were inserted at index, so index is expected to equal the adapter size.
     */
    fun checkAddUserRegistrationTrigger(index: Int) {
        userRegistrationTrigger?.let { registerBanner ->
            val cardWidth = ScreenUtils.getWPercent(activity, 90.0)
            val cardArrayAdapter = OptionsAdapter(
                cardWidth,
                RibbonItemSizeConfig.BannerConfig.getHeight(this@BannerRowUtils.activity),
                2000,
            )
            cardArrayAdapter.add(registerBanner)
            val headerItem = HeaderItem((index * 1).toLong(), "")
            headerItem.contentDescription = "type_2000"
            val listRow = ListRow(headerItem, cardArrayAdapter)
            listRow.contentDescription = headerItem.contentDescription
            customRowAdapter?.add(listRow)
            val ignoreId = false
            handleUpdateStaticIdPosition(index, ignoreId)
        }
    }

    /**
     * Only for local users, and only when this ribbon's id equals relatedRibbonId and the ribbon
     * has items; an empty ribbon gets no trigger row.
     */
    fun checkAddUserRegistrationTrigger(item: RibbonDetailsResponse, index: Int) {
        if (!PreferencesUtils.isLocalUser(activity)) return
        userRegistrationTrigger?.let { registerBanner ->
            if (!registerBanner.relatedRibbonId.isNullOrEmpty() &&
                item.id == registerBanner.relatedRibbonId
            ) {
                if (!item.items.isNullOrEmpty()) {
                    checkAddUserRegistrationTrigger(index)
                    // rowId is bumped only when a row was added, keeping header ids from the
                    // inherited counter unique.
                    val id = rowId + 1
                    rowId = id
                }
            }
        }
    }

    /**
     * When the related ribbon arrives with no items, the trigger row placed directly after it
     * (ribbonIndex + 1) is removed.
     */
    fun checkRegistrationTriggerRow(
        ribbonInfo: RibbonDetailsResponse,
        ribbonIndex: Int,
    ) {
        CoroutineScope(Dispatchers.Default).launch {
            userRegistrationTrigger?.let { registrationTrigger ->
                if (!registrationTrigger.relatedRibbonId.isNullOrEmpty() &&
                    ribbonInfo.id == registrationTrigger.relatedRibbonId &&
                    ribbonInfo.items.isNullOrEmpty()
                ) {
                    val registrationTriggerIndex =
                        checkExistBannerByType(
                            2000,
                            ribbonIndex,
                        )
                    // The adapter is changed only on the main dispatcher.
                    launch(Dispatchers.Main) {
                        registrationTriggerIndex?.let { removeUserTypeBannerRow(it) }
                    }
                }
            }
        }
    }

    /**
     * Drops the config first, so later checkAddUserRegistrationTrigger calls add nothing, then
     * removes the first row whose header description matches the type 2000 description.
     */
    private fun removeRegistrationTriggerRow() {
        CoroutineScope(Dispatchers.Default).launch {
            userRegistrationTrigger?.let {
                userRegistrationTrigger = null
            }
            var registrationTriggerIndex: Int? = null
            // Size is read once; the found index is checked against this snapshot before the
            // removal is posted to main.
            val size = customRowAdapter?.size() ?: 0
            for (i in 0 until size) {
                if (((customRowAdapter?.get(i) as? ListRow)?.headerItem?.contentDescription)
                    == RibbonType.getRibbonHeaderContentDescription(2000)
                ) {
                    registrationTriggerIndex = i
                    break
                }
            }
            registrationTriggerIndex?.let { triggerIndex ->
                if (triggerIndex >= 0 && triggerIndex < size) {
                    launch(Dispatchers.Main) {
                        removeUserTypeBannerRow(triggerIndex)
                    }
                }
            }
        }
    }

    //endregion
    //region [REGION] => USER FIRST PAY BANNER
    var userFirstMonthPay: DialogConfigCategoryInfo? = null

    /**
     * Stored config; checkUpdateUserFirstMonthPayRow also overwrites it.
     */
    fun setUserFirstMonthPayData(userFirstMonthPay: DialogConfigCategoryInfo?) {
        this.userFirstMonthPay = userFirstMonthPay
    }

    /**
     * Unlike the registration trigger, the row is inserted at index clamped to the adapter size,
     * e.g. index 7 with 5 rows goes to 5. Tracked ids are still shifted by the unclamped index.
     */
    fun checkAddUserFirstMonthPay(index: Int) {
        userFirstMonthPay?.let { userFirstMonthPay ->
            val cardWidth = ScreenUtils.getWPercent(activity, 90.0)
            val cardArrayAdapter = OptionsAdapter(
                cardWidth,
                RibbonItemSizeConfig.BannerConfig.getHeight(activity),
                2002,
            )
            cardArrayAdapter.add(userFirstMonthPay)
            val headerItem = CustomHeaderItem((index * 1).toLong(), "")
            headerItem.contentDescription = "type_2002"
            val listRow = ListRow(headerItem, cardArrayAdapter)
            listRow.contentDescription = headerItem.contentDescription
            customRowAdapter?.add(minOf(index, customRowAdapter?.size() ?: 0), listRow)
            handleUpdateStaticIdPosition(index, false)
        }
    }

    fun checkAddUserFirstMonthPay(
        item: RibbonDetailsResponse,
        index: Int,
    ) {
        // Only local users get this banner, matched by the ribbon's seo slug.
        if (!PreferencesUtils.isLocalUser(activity)) return
        userFirstMonthPay?.let { userFirstMonthPay ->
            if (!userFirstMonthPay.relatedRibbonSlug.isNullOrEmpty() &&
                item.seo?.slug == userFirstMonthPay.relatedRibbonSlug
            ) {
                if (!item.items.isNullOrEmpty()) {
                    // The ribbon id is recorded before the insert; getRelatedUserFirstPayIndex
                    // later uses it to find the ribbon row.
                    userFirstMonthPay.relatedRibbonId = item.id
                    checkAddUserFirstMonthPay(index)
                    val id = rowId + 1
                    rowId = id
                }
            }
        }
    }

    private fun addUserFirstMonthPayRow(userFirstMonthPay: DialogConfigCategoryInfo?) {
        // Inserts the banner just below the related ribbon, e.g. ribbon at row 3 gives banner at
        // 4; nothing happens when the ribbon row is not found.
        val relatedUserFirstPayIndex = getRelatedUserFirstPayIndex(userFirstMonthPay)
        if (relatedUserFirstPayIndex != null &&
            relatedUserFirstPayIndex >= 0 &&
            relatedUserFirstPayIndex < (customRowAdapter?.size() ?: 0)
        ) {
            checkAddUserFirstMonthPay(relatedUserFirstPayIndex + 1)
        }
    }

    fun checkUpdateUserFirstMonthPayRow(
        isShow: Boolean?,
        userFirstMonthPay: DialogConfigCategoryInfo?,
    ) {
        // Show path needs isShow true and a local user; a null config on this path neither adds
        // nor removes. Any other case removes an existing 2002 row.
        if ((isShow == true) && PreferencesUtils.isLocalUser(this@BannerRowUtils.activity)) {
            userFirstMonthPay?.let {
                val userTypeBannerIndex = getUserFirstPayIndex()
                this.userFirstMonthPay = userFirstMonthPay
                // Adds only when no 2002 row exists, so repeated calls do not stack duplicate
                // banners.
                if (userTypeBannerIndex == null) addUserFirstMonthPayRow(userFirstMonthPay)
            }
        } else {
            val userTypeBannerIndex = getUserFirstPayIndex()
            userTypeBannerIndex?.let { removeUserTypeBannerRow(it) }
        }
    }

    /**
     * Index of the first row whose header description matches the type 2002 description, or null.
     */
    private fun getUserFirstPayIndex(): Int? {
        for (i in 0 until (customRowAdapter?.size() ?: 0)) {
            if (((customRowAdapter?.get(i) as? ListRow)?.headerItem?.contentDescription)
                == RibbonType.getRibbonHeaderContentDescription(2002)
            ) {
                return i
            }
        }
        return null
    }

    private fun getRelatedUserFirstPayIndex(userFirstMonthPay: DialogConfigCategoryInfo?): Int? {
        // Matches rows by ListRow contentDescription against relatedRibbonId; an empty or null id
        // skips the scan and returns null.
        if (!userFirstMonthPay?.relatedRibbonId.isNullOrEmpty()) {
            val totalLoop = customRowAdapter?.size() ?: 0
            for (i in 0 until totalLoop) {
                if ((customRowAdapter?.get(i) as? ListRow)?.contentDescription == userFirstMonthPay?.relatedRibbonId) {
                    return i
                }
            }
        }
        return null
    }

    fun checkFirstPayBannerRow(
        ribbonInfo: RibbonDetailsResponse,
        ribbonIndex: Int,
    ) {
        // When the slug-matched ribbon has no items, the first-pay row directly after it is
        // removed on main.
        CoroutineScope(Dispatchers.Default).launch {
            userFirstMonthPay?.let { userFirstPay ->
                if (!userFirstPay.relatedRibbonSlug.isNullOrEmpty() &&
                    ribbonInfo.seo?.slug == userFirstPay.relatedRibbonSlug &&
                    ribbonInfo.items.isNullOrEmpty()
                ) {
                    val userFirstPayBannerIndex =
                        checkExistBannerByType(
                            2002,
                            ribbonIndex,
                        )
                    launch(Dispatchers.Main) {
                        userFirstPayBannerIndex?.let { removeUserTypeBannerRow(it) }
                    }
                }
            }
        }
    }
    //endregion
    //region [REGION] => USER TYPE BANNER
    var notificationBilling: SubscriptionResult? = null

    fun checkUserTypeBanner() {
        for (i in 0 until (customRowAdapter?.size() ?: 0)) {
            if (((customRowAdapter?.get(i) as? ListRow)?.headerItem?.contentDescription)
                == RibbonType.getRibbonHeaderContentDescription(2001)
            ) {
            }
        }
    }

    /**
     * Builds one card per subscription; null or empty data adds nothing. With isUpdate true the
     * row at userTypeBannerIndex is replaced; otherwise a new row is inserted and tracked ids
     * shift.
     */
    fun addUserTypeBannerRow(
        userTypeBannerIndex: Long,
        data: ArrayList<SubscriptionInfo>?,
        isUpdate: Boolean? = null,
    ) {
        data?.takeIf { it.isNotEmpty() }?.let { subscriptions ->
            val cardWidth = ScreenUtils.getWPercent(activity, 90.0)
            val cardArrayAdapter = OptionsAdapter(
                cardWidth,
                RibbonItemSizeConfig.BannerConfig.getHeight(activity),
                2001,
            )
            subscriptions.forEach { subscription ->
                cardArrayAdapter.add(subscription)
                // Update tracking runs before replace below, so checkTrackingTypeBannerSegment
                // still reads the old row's first card.
                if (isUpdate == true) {
                    checkTrackingTypeBannerSegment(userTypeBannerIndex, subscription)
                } else {
                    trackingUserTypeBannerSegment(subscription)
                }
            }
            val headerItem = CustomHeaderItem(userTypeBannerIndex * 1, "")
            headerItem.contentDescription = "type_2001"
            val listRow = ListRow(headerItem, cardArrayAdapter)
            listRow.contentDescription = headerItem.contentDescription
            if (isUpdate == true) {
                // A replace keeps the row count, so no id shift is needed here.
                customRowAdapter?.replace(userTypeBannerIndex.toInt(), listRow)
            } else {
                var index = userTypeBannerIndex.toInt()
                // When ml is non-null with null or empty items, the requested index is dropped for
                // the hard position 1, or 2 if a first-pay row sits at 1.
                if (ml != null && (ml?.items.isNullOrEmpty())) {
                    index = checkExistFirstPaymentBanner(PAYMENT_BANNER_HARD_POSITION)
                }
                // Clamped to the size so add never goes past the end, e.g. index 9 with 6 rows
                // goes to 6.
                if (index > (customRowAdapter?.size() ?: 0)) {
                    index = customRowAdapter?.size() ?: 0
                }
                customRowAdapter?.add(index, listRow)
                val ignoreId = false
                handleUpdateStaticIdPosition(index, ignoreId)
            }
        }
    }

    fun addUserTypeBannerRow(userTypeBannerIndex: Long) {
        // Uses the stored notificationBilling; rowId is bumped only when subscriptions exist.
        notificationBilling?.subscriptions?.takeIf { it.isNotEmpty() }?.let { subscriptions ->
            addUserTypeBannerRow(userTypeBannerIndex, subscriptions)
            val id = rowId + 1
            rowId = id
        }
    }

    /**
     * Repositions an existing user type banner. With a recent-watch position it moves the banner
     * to idOfML + 1 unless it already sits at recentWatchPosition + 1. Without one it moves it to
     * the hard position. If no banner exists, only the tracked static positions are updated.
     */
    fun checkUpdateUserTypeBannerRowByRecentWatch(recentWatchPosition: Int?) {
        val userTypeBannerData = getUserTypeBannerData()
        if (!userTypeBannerData.isNullOrEmpty()) {
            val userTypeBannerIndex = userTypeBannerData.keys.elementAt(0)
            val userTypeBannerValue = userTypeBannerData.values.elementAt(0)
            if (recentWatchPosition != null) {
                // An out-of-range recent-watch position stops here without touching the banner.
                if (recentWatchPosition < 0 || recentWatchPosition >= (customRowAdapter?.size() ?: 0)) return
                if (userTypeBannerIndex >= 0 &&
                    userTypeBannerIndex < (customRowAdapter?.size() ?: 0) &&
                    userTypeBannerIndex != recentWatchPosition + 1
                ) {
                    // The removal can shift idOfML, so addPosition is read afterwards, e.g. banner
                    // at 1 and idOfML 3: removal makes idOfML 2, and the banner goes back at 3.
                    removeUserTypeBannerRow(userTypeBannerIndex)
                    var addPosition = idOfML + 1
                    if (addPosition > (customRowAdapter?.size() ?: 0)) {
                        addPosition = customRowAdapter?.size() ?: 0
                    }
                    customRowAdapter?.add(addPosition, userTypeBannerValue)
                    handleUpdateStaticIdPosition(addPosition, false)
                }
            } else {
                // No recent-watch row: the same row object is moved to position 1, or 2 after a
                // first-pay row.
                removeUserTypeBannerRow(userTypeBannerIndex)
                var addPosition = checkExistFirstPaymentBanner(PAYMENT_BANNER_HARD_POSITION)
                if (addPosition > (customRowAdapter?.size() ?: 0)) {
                    addPosition = customRowAdapter?.size() ?: 0
                }
                customRowAdapter?.add(addPosition, userTypeBannerValue)
                handleUpdateStaticIdPosition(addPosition, false)
            }
        } else {
            // A null recentWatchPosition is passed as a removal at idOfML.
            handleUpdateStaticRowPosition(idOfML, recentWatchPosition == null, true)
        }
    }

    /**
     * Fire-and-forget tracking on Dispatchers.Default; nothing is sent when activity is null.
     */
    private fun trackingUserTypeBannerSegment(subscriptionInfo: SubscriptionInfo) {
        activity?.let { activity ->
            CoroutineScope(Dispatchers.Default).launch {
                SegmentManager(activity).trackUserTypeBannerSegment(subscriptionInfo)
            }
        }
    }

    /**
     * Hands the first card of the existing row at userTypeBannerIndex, plus the new subscription,
     * to trackTypeBannerSegment; an out-of-range index or empty row sends nothing.
     */
    private fun checkTrackingTypeBannerSegment(
        userTypeBannerIndex: Long,
        subscriptionInfo: SubscriptionInfo,
    ) {
        if (userTypeBannerIndex >= 0 &&
            userTypeBannerIndex < (customRowAdapter?.size() ?: 0)
        ) {
            val adapter =
                (customRowAdapter?.get(userTypeBannerIndex.toInt()) as? ListRow)?.adapter
            // A missing or non-OptionsAdapter adapter counts as size 0 and skips tracking.
            if ((adapter as? OptionsAdapter)?.size() ?: 0 > 0) {
                val segmentEvent = adapter?.get(0)
                CoroutineScope(Dispatchers.Default).launch {
                    activity?.let {
                        trackTypeBannerSegment(segmentEvent, subscriptionInfo)
                    }
                }
            }
        }
    }

    fun checkUpdateUserTypeBannerRow(notificationBilling: SubscriptionResult?) {
        // Billing is stored first, so a later addUserTypeBannerRow(Long) uses the same data.
        this.notificationBilling = notificationBilling
        val subscriptions = notificationBilling?.subscriptions
        val userTypeBannerIndex = getUserTypeBannerIndex()
        // No subscriptions removes the banner row; otherwise it is replaced or added.
        if (subscriptions.isNullOrEmpty()) {
            userTypeBannerIndex?.let { removeUserTypeBannerRow(it) }
        } else {
            updateUserTypeBannerRow(notificationBilling)
        }
    }

    private fun updateUserTypeBannerRow(notificationBilling: SubscriptionResult?) {
        // An existing row is replaced in place with the new subscriptions.
        val userTypeBannerIndex = getUserTypeBannerIndex()
        if (userTypeBannerIndex != null) {
            if (userTypeBannerIndex >= 0 &&
                userTypeBannerIndex < (customRowAdapter?.size() ?: 0)
            ) {
                addUserTypeBannerRow(
                    userTypeBannerIndex.toLong(),
                    notificationBilling?.subscriptions,
                    true,
                )
            }
        } else {
            val recentWatchIndex = getRecentWatchIndex()
            // A new banner goes just below the recent-watch row, e.g. recent watch at 3 asks for
            // 4, or at idOfML when no such row exists; a negative result adds nothing.
            val userTypeBannerDynamicPosition = recentWatchIndex?.plus(1) ?: idOfML
            if (userTypeBannerDynamicPosition >= 0) {
                addUserTypeBannerRow(
                    userTypeBannerDynamicPosition.toLong(),
                    notificationBilling?.subscriptions,
                )
                if (userTypeBannerDynamicPosition >= 0 &&
                    userTypeBannerDynamicPosition < (customRowAdapter?.size() ?: 0)
                ) {
                    // Notifies the requested position, which is where the row lands unless
                    // addUserTypeBannerRow overrode or clamped it.
                    customRowAdapter?.notifyItemRangeChanged(userTypeBannerDynamicPosition, 1)
                }
            }
        }
    }

    /**
     * Removes one row at a valid index and shifts tracked ids down. The registration trigger and
     * first-pay rows are removed through this too.
     */
    private fun removeUserTypeBannerRow(index: Int?) {
        if (index != null && index >= 0 && index < (customRowAdapter?.size() ?: 0)) {
            customRowAdapter?.removeItems(index, 1)
            handleUpdateStaticIdPosition(index, true)
        }
    }

    //endregion
    //region [REGION] => HANDLE STATIC ROW POSITION
    private fun checkStaticRowPosition(isRecentWatchRibbon: Boolean): Boolean {
        // Both positions start at -1 when missing, and the loop keeps the last index of each type.
        // With isRecentWatchRibbon true it returns whether the type 101 index is above the type
        // 100 index, e.g. 100 at 2 and 101 at 4 gives true.
        var recentWatchPosition = -1
        var listItemAllMenuPosition = -1
        val totalLoop = itemListRibbon?.size ?: 0
        for (i in 0 until totalLoop) {
            when (val ribbonDetail = itemListRibbon?.get(i)) {
                is RibbonDetailsResponse -> {
                    if (ribbonDetail.type == 100) recentWatchPosition = i
                    if (ribbonDetail.type == 101) listItemAllMenuPosition = i
                }
            }
        }
        return if (isRecentWatchRibbon) {
            listItemAllMenuPosition > recentWatchPosition
        } else {
            recentWatchPosition > listItemAllMenuPosition
        }
    }

    /**
     * Shifts idOfCN and idOfML for a row added or removed at staticIndex. An index strictly after
     * staticIndex always moves. One equal to staticIndex moves only when isBelowRibbon holds: for
     * idOfCN only with isRecentWatchRibbon, for idOfML only without it, each confirmed by
     * checkStaticRowPosition.
     */
    fun handleUpdateStaticRowPosition(
        staticIndex: Int,
        isRemove: Boolean,
        isRecentWatchRibbon: Boolean,
    ) {
        synchronized(this) {
            idOfCN = updateStaticRowPosition(
                staticIndex,
                idOfCN,
                isRemove,
                isRecentWatchRibbon && staticIndex == idOfCN && checkStaticRowPosition(
                    isRecentWatchRibbon,
                ),
            )
        }
        synchronized(this) {
            idOfML = updateStaticRowPosition(
                staticIndex,
                idOfML,
                isRemove,
                if (isRecentWatchRibbon || (staticIndex != idOfML)) {
                    false
                } else {
                    checkStaticRowPosition(!isRecentWatchRibbon)
                },
            )
        }
    }

    private fun updateStaticRowPosition(
        staticIndex: Int,
        reflectRowPosition: Int,
        isRemove: Boolean,
        isBelowRibbon: Boolean,
    ): Int {
        // Negative positions stay as they are. A position at or beyond the adapter size is not
        // moved, e.g. idOfML 5 with staticIndex 3 on removal becomes 4 only if the adapter has
        // more than 5 rows.
        var updatePosition = reflectRowPosition
        if (updatePosition >= 0 && ((updatePosition > staticIndex) ||
                (updatePosition == staticIndex && isBelowRibbon))
        ) {
            if (updatePosition < (customRowAdapter?.size() ?: 0)) {
                if (isRemove) updatePosition--
                else updatePosition++
            }
        }
        return updatePosition
    }

    //endregion
    //region [REGION] => HANDLE ANOTHER ROW POSITION
    fun handleUpdateStaticIdPosition(
        hardRowPosition: Int,
        isRemove: Boolean,
    ) {
        // Unlike handleUpdateStaticRowPosition, an index equal to the changed position also moves
        // and there is no adapter-size bound, e.g. an insert at 2 turns idOfML 2 into 3 but leaves
        // idOfCN 1 as is.
        synchronized(this) {
            this@BannerRowUtils.idOfCN =
                updateStaticIdPosition(this@BannerRowUtils.idOfCN, hardRowPosition, isRemove)
        }

        synchronized(this) {
            this@BannerRowUtils.idOfML =
                updateStaticIdPosition(this@BannerRowUtils.idOfML, hardRowPosition, isRemove)
        }
    }

    private fun updateStaticIdPosition(
        dynamicPosition: Int,
        hardRowPosition: Int,
        isRemove: Boolean,
    ): Int {
        // Negative means not tracked and is never shifted; removing at 4 turns 4 into 3 and 6 into
        // 5.
        var position = dynamicPosition
        if (position >= 0 && (position >= hardRowPosition)) {
            if (isRemove) position--
            else position++
        }
        return position
    }

    /**
     * Index of the first row whose header description matches the type 2001 description, or null.
     */
    private fun getUserTypeBannerIndex(): Int? {
        for (i in 0 until (customRowAdapter?.size() ?: 0)) {
            if (((customRowAdapter?.get(i) as? ListRow)?.headerItem?.contentDescription)
                == RibbonType.getRibbonHeaderContentDescription(2001)
            ) {
                return i
            }
        }
        return null
    }

    /**
     * Returns the index together with the row object, so checkUpdateUserTypeBannerRowByRecentWatch
     * can remove and reinsert the same row.
     */
    private fun getUserTypeBannerData(): HashMap<Int, Any?>? {
        for (i in 0 until (customRowAdapter?.size() ?: 0)) {
            if (((customRowAdapter?.get(i) as? ListRow)?.headerItem?.contentDescription)
                == RibbonType.getRibbonHeaderContentDescription(2001)
            ) {
                return hashMapOf(i to customRowAdapter?.get(i))
            }
        }
        return null
    }

    private fun getRecentWatchIndex(): Int? {
        for (i in 0 until (customRowAdapter?.size() ?: 0)) {
            // Rows are matched by header name against the localized my_recent_watch string; the
            // literal is used only when activity is null.
            val title = this.activity?.getString(com.my.app.R.string.my_recent_watch) ?: "\u0110ANG XEM"
            if (((customRowAdapter?.get(i) as? ListRow)?.headerItem?.name)
                == title
            ) {
                return i
            }
        }
        return null
    }

    private fun getUserBannerBannerResponseIndex(): Int? {
        return 0
    }

    /**
     * Only when billing has subscriptions and a type 100 ribbon arrives empty: the user type
     * banner directly after that ribbon is removed on main.
     */
    fun checkUserTypeBannerRow(
        ribbonInfo: RibbonDetailsResponse,
        ribbonIndex: Int,
    ) {
        CoroutineScope(Dispatchers.Default).launch {
            if (notificationBilling?.subscriptions.isNullOrEmpty()) return@launch
            if (ribbonInfo.type == 100 && ribbonInfo.items.isNullOrEmpty()) {
                val userTypeBanner =
                    checkExistBannerByType(
                        2001,
                        ribbonIndex,
                    )
                launch(Dispatchers.Main) {
                    userTypeBanner?.let { removeUserTypeBannerRow(it) }
                }
            }
        }
    }

    /**
     * Returns the given index, or one past it when that row matches the type 2002 description,
     * e.g. 1 becomes 2, so the user type banner sits below the first-pay banner.
     */
    private fun checkExistFirstPaymentBanner(userTypeBannerIndex: Int): Int {
        var position = userTypeBannerIndex
        if (userTypeBannerIndex >= 0 && userTypeBannerIndex < (customRowAdapter?.size() ?: 0)) {
            if (((customRowAdapter?.get(userTypeBannerIndex) as? ListRow)?.headerItem?.contentDescription)
                == RibbonType.getRibbonHeaderContentDescription(2002)
            ) {
                position = userTypeBannerIndex.plus(1)
            }
        }
        return position
    }

    // Index of the banner row of the given type placed right after the ribbon, if any
    private suspend fun checkExistBannerByType(
        ribbonType: Int,
        ribbonIndex: Int,
    ): Int? {
        // The calling Default coroutine suspends until the lookup on the main dispatcher finishes,
        // so the adapter is read on main; e.g. ribbonIndex 4 checks only row 5.
        return scope.async(Dispatchers.Main) {
            val bannerIndex = ribbonIndex + 1
            if (bannerIndex >= 0 && bannerIndex < (customRowAdapter?.size() ?: 0) &&
                ((customRowAdapter?.get(bannerIndex) as? ListRow)?.headerItem?.contentDescription)
                == RibbonType.getRibbonHeaderContentDescription(ribbonType)
            ) {
                bannerIndex
            } else {
                null
            }
        }.await()
    }

    fun handleOutStreamAdBanner(
        item: RibbonDetailsResponse,
        ignoreId: Boolean? = null,
        position: Int? = null,
    ) {
        // Only type 109 ribbons get an ad row, and only when OutStreamAdsController returns info
        // for the ribbon id that passes isValidIdleAdInfo.
        if (item.type == 109) {
            val outStreamAdsInfo = activity?.let { OutStreamAdsController.validOutStreamBannerAdsInfo(it, item.id) }
            outStreamAdsInfo?.let { adsBanner ->
                if (adsBanner.isValidIdleAdInfo()) {
                    val cardArrayAdapter = OptionsAdapter(
                        RibbonItemSizeConfig.BannerConfig.getWidth(activity),
                        RibbonItemSizeConfig.BannerConfig.getHeight(activity),
                        item.itemType,
                    )
                    cardArrayAdapter.add(adsBanner)
                    // Header id comes from rowId and carries the ribbon; the row's
                    // contentDescription is the ribbon id, unlike the "type_…" tags used by the
                    // other banners.
                    val headerItem = CustomHeaderItem(rowId, "")
                    headerItem.itemRibbonDetail = item
                    headerItem.setContentDescription(
                        "type_" + item.type,
                    )
                    val listRow = ListRow(headerItem, cardArrayAdapter)
                    listRow.contentDescription = item.id
                    // Inserted at position when given, otherwise appended.
                    position?.let {
                        customRowAdapter?.add(it, listRow)
                    } ?: run {
                        customRowAdapter?.add(listRow)
                    }
                    // rowId is bumped only when ignoreId is null; passing false skips the bump
                    // just as true does.
                    ignoreId ?: run {
                        val id = rowId + 1
                        rowId = id
                    }
                }
            }
        }
    }
    //endregion
}
