package com.my.app.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import com.my.app.MainActivity
import com.my.app.fragment.gameShow.GameShowRowUtils
import com.my.app.interfaces.ISubMenuCategory
import com.my.app.model.menu.MenuResponseItem
import com.my.app.model.menu.SubMenu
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

    val isLiveStreamSubMenu: Boolean
        get() = currentSubMenu?.isLiveStreamSubMenu() == true

    override fun onCreate(savedInstanceState: Bundle?) {
        currentSubMenu = arguments?.getParcelable(ARG_SUB_MENU)
        category = arguments?.getParcelable(ARG_MENU)
        // Set before super.onCreate, which installs them.
        itemClick = OnItemViewClickedListener { holder, item, rowHolder, row ->
            // A promotion or collection card goes where its link points; any other item to MainActivity.
            if (!handleContentPromotionBanner(holder, item, rowHolder, row, (activity as? MainActivity)?.menuResponse)) {
                (activity as? MainActivity)?.onItemClicked(holder, item, rowHolder, row)
            }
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
        staleRibbon = mainViewModel.ribbonResponse.value
        if (!isLiveStreamSubMenu && subMenu.have_banner != 0) mainViewModel.getBanner(subMenu.id)
        mainViewModel.getFromSubMenu(subMenu.id)
    }

    private fun initObserver() {
        observeRibbonPage(
            mainViewModel,
            isOwnResult = { isWaitingRibbon },
            isPageBanner = { mainViewModel.masterBannerId == currentSubMenu?.id }
        ) {
            // The rows: master banner, then the ribbons.
            handleMasterBannerRow()
            handleRibbonRow(isLiveStreamSubMenu)
            // The page takes the focus from the sub-menu card that opened it, hidden with the home rows.
            requestFocus(false)
        }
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
