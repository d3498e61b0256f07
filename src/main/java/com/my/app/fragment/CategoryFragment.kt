package com.my.app.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import com.my.app.MainActivity
import com.my.app.fragment.gameShow.GameShowRowUtils
import com.my.app.interfaces.ISubMenuCategory
import com.my.app.model.banner.BannerResponse
import com.my.app.model.cnwatch.CNWatchResponse
import com.my.app.model.menu.MenuResponseItem
import com.my.app.model.menu.SubMenu
import com.my.app.model.ribbon.RibbonResponse
import com.my.app.model.ribbon.details.RibbonDetailsResponse
import com.my.app.viewmodel.MainViewModel

/**
 * The page of a sub menu in fl_category: its master banner and ribbons, loaded through
 * MainViewModel. Live stream sub menus show no banner and use the live stream card sizes.
 *
 * MainViewModel's ribbon live data is shared with the home page, so results are taken only while
 * this page waits for its own request.
 */
class CategoryFragment : GameShowRowUtils(), ISubMenuCategory {

    private val mainViewModel: MainViewModel by activityViewModels()

    private var isWaitingRibbon = false
    private var isRibbonReset = false
    private var isDetailReset = false
    private var staleBanner: BannerResponse? = null
    private var pageBanner: BannerResponse? = null
    private var pageRibbons: List<RibbonDetailsResponse>? = null

    val isLiveStreamSubMenu: Boolean
        get() = currentSubMenu?.isLiveStreamSubMenu() == true

    override fun onCreate(savedInstanceState: Bundle?) {
        currentSubMenu = arguments?.getParcelable(ARG_SUB_MENU)
        category = arguments?.getParcelable(ARG_MENU)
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

    override fun subMenuInfo(): SubMenu? = currentSubMenu

    /**
     * Loads the page again. Before the view exists there is nothing to do, since the page loads
     * itself when its view is created.
     */
    override fun isReload(isReload: Boolean) {
        if (isReload && view != null) loadPage()
    }

    private fun loadPage() {
        val subMenu = currentSubMenu ?: return
        isWaitingRibbon = true
        isRibbonReset = false
        isDetailReset = false
        pageBanner = null
        staleBanner = mainViewModel.bannerResponse.value
        if (!isLiveStreamSubMenu && subMenu.have_banner != 0) mainViewModel.getBanner(subMenu.id)
        mainViewModel.getFromSubMenu(subMenu.id)
    }

    private fun isCurrentPage(): Boolean =
        (activity as? MainActivity)?.getCurrentListRibbonPage() === this

    private fun initObserver() {
        mainViewModel.ribbonResponse.observe(viewLifecycleOwner) { response: RibbonResponse? ->
            if (!isWaitingRibbon) return@observe
            if (response == null) {
                isRibbonReset = true
            } else if (isRibbonReset) {
                isRibbonReset = false
                mainViewModel.getListDetailsRibbon()
            }
        }
        mainViewModel.ribbonDetailResponseLiveData.observe(viewLifecycleOwner) { list: List<RibbonDetailsResponse>? ->
            if (!isWaitingRibbon) return@observe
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
            if (mainViewModel.masterBannerId != currentSubMenu?.id) return@observe
            if (isWaitingRibbon) {
                pageBanner = banner
            } else if (pageRibbons != null && bannerResponse.isNullOrEmpty() && pageBanner == null) {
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
     * Builds the rows: master banner, then the ribbons.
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

        itemListRibbon = ArrayList<Any>(ribbons)
        handleMasterBannerRow()
        handleRibbonRow(isLiveStreamSubMenu)
        completeInitRibbonRow()
    }

    override fun onDestroyView() {
        isWaitingRibbon = false
        super.onDestroyView()
    }

    companion object {
        private const val ARG_SUB_MENU = "com.my.app.args.SUB_MENU"
        private const val ARG_MENU = "com.my.app.args.MENU"

        fun newInstance(subMenu: SubMenu, menu: MenuResponseItem): CategoryFragment {
            return CategoryFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_SUB_MENU, subMenu)
                    putParcelable(ARG_MENU, menu)
                }
            }
        }
    }
}
