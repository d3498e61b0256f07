package com.my.app.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.fragment.gameShow.GameShowRowUtils
import com.my.app.model.banner.BannerResponse
import com.my.app.model.cnwatch.CNWatchResponse
import com.my.app.model.ribbon.RibbonResponse
import com.my.app.model.ribbon.details.RibbonDetailsResponse
import com.my.app.viewmodel.MainViewModel

/**
 * The home page of a menu item in fl_main: the master banner, the sub menu row and the ribbons of
 * the menu's page, loaded through MainViewModel.
 *
 * MainViewModel's ribbon live data is shared with the sub menu page, so results are taken only
 * while this page waits for its own request and no CategoryFragment is shown.
 */
class MainFragment : GameShowRowUtils() {

    private val mainViewModel: MainViewModel by activityViewModels()
    private var menuId: String? = null

    /**
     * True from a request until its ribbon list is shown.
     */
    private var isWaitingRibbon = false

    /**
     * The request's reset (null) was seen, so the next values belong to this request and not to
     * an earlier page.
     */
    private var isRibbonReset = false
    private var isDetailReset = false

    /**
     * The banner held by the view model when the request was made; it belongs to another page.
     */
    private var staleBanner: BannerResponse? = null
    private var pageBanner: BannerResponse? = null
    private var pageRibbons: List<RibbonDetailsResponse>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        menuId = arguments?.getString(ARG_MENU_ID)
        // Set before super.onCreate, which installs them.
        itemClick = OnItemViewClickedListener { holder, item, rowHolder, row ->
            (activity as? MainActivity)?.onItemClicked(holder, item, rowHolder, row)
        }
        itemSelect = OnItemViewSelectedListener { holder, item, rowHolder, row ->
            (activity as? MainActivity)?.handleOnItemSelected(holder, item, rowHolder, row)
            checkEventSelectedItem(holder, item, rowHolder, row)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLoadMoreModule(activity)
        initObserver()
        loadPage()
    }

    private fun loadPage() {
        val id = menuId ?: return
        val menu = (activity as? MainActivity)?.menuResponse?.firstOrNull { it.id == id }
        category = menu
        isWaitingRibbon = true
        isRibbonReset = false
        isDetailReset = false
        pageBanner = null
        staleBanner = mainViewModel.bannerResponse.value
        // Pages whose menu says it has no banner do not ask for one.
        if (menu == null || menu.have_banner != 0) mainViewModel.getBanner(id)
        mainViewModel.getFromSubMenu(id)
    }

    private fun isOwnResult(): Boolean {
        val categoryPage = activity?.supportFragmentManager?.findFragmentById(R.id.fl_category)
        return isWaitingRibbon && categoryPage !is CategoryFragment
    }

    private fun isCurrentPage(): Boolean =
        (activity as? MainActivity)?.getCurrentListRibbonPage() === this

    private fun initObserver() {
        mainViewModel.ribbonResponse.observe(viewLifecycleOwner) { response: RibbonResponse? ->
            if (!isOwnResult()) return@observe
            if (response == null) {
                isRibbonReset = true
            } else if (isRibbonReset) {
                isRibbonReset = false
                mainViewModel.getListDetailsRibbon()
            }
        }
        mainViewModel.ribbonDetailResponseLiveData.observe(viewLifecycleOwner) { list: List<RibbonDetailsResponse>? ->
            if (!isOwnResult()) return@observe
            if (list == null) {
                isDetailReset = true
            } else if (isDetailReset) {
                isDetailReset = false
                isWaitingRibbon = false
                // The view model reuses its list, so a copy is kept.
                pageRibbons = ArrayList(list)
                showPage()
            }
        }
        mainViewModel.bannerResponse.observe(viewLifecycleOwner) { banner: BannerResponse? ->
            if (banner == null || banner === staleBanner) return@observe
            if (isOwnResult()) {
                pageBanner = banner
            } else if (!isWaitingRibbon && pageRibbons != null && bannerResponse.isNullOrEmpty() && pageBanner == null
                && mainViewModel.masterBannerId == menuId
            ) {
                // The banner came after the ribbons: the page is built again with it on top.
                pageBanner = banner
                showPage()
            }
        }
        mainViewModel.ml.observe(viewLifecycleOwner) { response: CNWatchResponse? ->
            if (isWaitingRibbon) ml = response?.let { CNWatchResponse(it.items?.let { items -> ArrayList(items) }, it.metadata) }
        }
        mainViewModel.cn.observe(viewLifecycleOwner) { response: CNWatchResponse? ->
            if (isWaitingRibbon) cn = response?.let { CNWatchResponse(it.items?.let { items -> ArrayList(items) }, it.metadata) }
        }
        mainViewModel.mlUpdate.observe(viewLifecycleOwner) { response: CNWatchResponse? ->
            if (isInitComplete && isCurrentPage()) update(false, true, response)
        }
        mainViewModel.cnUpdate.observe(viewLifecycleOwner) { response: CNWatchResponse? ->
            if (isInitComplete && isCurrentPage()) update(true, false, response)
        }
        mainViewModel.updateFirstRibbonRes.observe(viewLifecycleOwner) { response: Any? ->
            if (isCurrentPage()) (response as? RibbonDetailsResponse)?.let { updateFirstRibbonRow(it) }
        }
        mainViewModel.updateMasterBannerRes.observe(viewLifecycleOwner) { response: Any? ->
            if (isCurrentPage()) (response as? BannerResponse)?.let { updateDataMasterBannerRow(it) }
        }
        mainViewModel.updateSpecialRibbonRes.observe(viewLifecycleOwner) { response: Pair<Any, Int>? ->
            if (isCurrentPage()) (response?.first as? CNWatchResponse)?.let { updateSpecialRibbon(it, response.second) }
        }
    }

    /**
     * Builds the rows: master banner, sub menu row, then the ribbons.
     */
    private fun showPage() {
        val ribbons = pageRibbons ?: return
        val menu = category
        val recentWatch = ml
        val favorite = cn
        // clearRibbonList clears these objects, so they are detached first and set back after.
        ml = null
        cn = null
        bannerResponse = null
        clearRibbonList()
        category = menu
        ml = recentWatch
        cn = favorite
        bannerResponse = pageBanner?.let { BannerResponse().apply { addAll(it) } }

        setUserRegistrationTriggerData(mainViewModel.getUserRegistrationTriggerData())
        setUserFirstMonthPayData(mainViewModel.getUserPaymentTriggerFirstMonthTrial(true))
        notificationBilling = mainViewModel.getNotificationBillingInfo()

        itemListRibbon = ArrayList<Any>(ribbons)
        handleMasterBannerRow()
        handleSubMenuRow()
        handleRibbonRow()
        completeInitRibbonRow()
    }

    override fun onDestroyView() {
        isWaitingRibbon = false
        super.onDestroyView()
    }

    companion object {
        private const val ARG_MENU_ID = "com.my.app.args.MENU_ID"

        fun newInstance(menuId: String): MainFragment {
            return MainFragment().apply {
                arguments = Bundle().apply { putString(ARG_MENU_ID, menuId) }
            }
        }
    }
}
