package com.my.app.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.fragment.gameShow.GameShowRowUtils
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

    override fun onCreate(savedInstanceState: Bundle?) {
        menuId = arguments?.getString(ARG_MENU_ID)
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

    private fun loadPage() {
        val id = menuId ?: return
        val menu = (activity as? MainActivity)?.menuResponse?.firstOrNull { it.id == id }
        category = menu
        isWaitingRibbon = true
        isRibbonReset = false
        isDetailReset = false
        pageBanner = null
        staleBanner = mainViewModel.bannerResponse.value
        staleRibbon = mainViewModel.ribbonResponse.value
        // Pages whose menu says it has no banner do not ask for one.
        if (menu == null || menu.have_banner != 0) mainViewModel.getBanner(id)
        mainViewModel.getFromSubMenu(id)
    }

    private fun isOwnResult(): Boolean {
        val categoryPage = activity?.supportFragmentManager?.findFragmentById(R.id.fl_category)
        return isWaitingRibbon && categoryPage !is CategoryFragment
    }

    private fun initObserver() {
        observeRibbonPage(
            mainViewModel,
            isOwnResult = { isOwnResult() },
            isPageBanner = { isLate -> !isLate || mainViewModel.masterBannerId == menuId }
        ) {
            // The rows: master banner, sub menu row, then the ribbons.
            setUserRegistrationTriggerData(mainViewModel.getUserRegistrationTriggerData())
            setUserFirstMonthPayData(mainViewModel.getUserPaymentTriggerFirstMonthTrial(true))
            notificationBilling = mainViewModel.getNotificationBillingInfo()

            handleMasterBannerRow()
            handleSubMenuRow()
            handleRibbonRow()
        }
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
