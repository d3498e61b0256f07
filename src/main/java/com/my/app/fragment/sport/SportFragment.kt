package com.my.app.fragment.sport

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.databinding.FragmentSportBinding
import com.my.app.fragment.base.BaseFragment
import com.my.app.model.menu.MenuType
import com.my.app.model.menu.SubMenu
import com.my.app.model.ribbon.details.RibbonDetailsResponse
import com.my.app.viewmodel.BannerViewModel

/**
 * The sport page (menu icon_text "sport"). Its sub menus are a row of tabs; the focused tab shows
 * its ribbons in a LiveAndVideoFragment child, and a football tab its LeagueFragment beside them.
 */
class SportFragment : BaseFragment() {

    private val bannerViewModel: BannerViewModel by activityViewModels()
    private var _binding: FragmentSportBinding? = null
    private var menuId: String? = null
    private var tabs: List<SubMenu> = emptyList()
    private var tabViews: List<View> = emptyList()
    private var selectedTab = -1
    /** True while focus is inside the tab row, so a tab reached from below gives way to the selected one. */
    private var isTabRowFocused = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuId = arguments?.getString(ARGS_MENU_ID)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentSportBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObserver()
        initTabs()
    }

    private fun initObserver() {
        bannerViewModel.updateMainBorder.observe(viewLifecycleOwner) { action ->
            val mainActivity = activity as? MainActivity ?: return@observe
            when (action ?: return@observe) {
                SportUpdateMainView.SHOW_MAIN_BORDER -> mainActivity.showMainBorder(true)
                SportUpdateMainView.HIDE_MAIN_BORDER -> mainActivity.showMainBorder(false)
                SportUpdateMainView.SHOW_MAIN_MENU -> mainActivity.openMenu()
            }
        }
    }

    /** The tabs are the sport menu's sub menus; a menu without any is one page of its own. */
    private fun initTabs() {
        val id = menuId
        val menu = (activity as? MainActivity)?.menuResponse?.firstOrNull { it.id == id }
        tabs = menu?.sub_menu.orEmpty()
        val tabRow = _binding?.root?.findViewById<LinearLayout>(R.id.ll_sport_tab) ?: return
        tabRow.removeAllViews()
        tabViews = tabs.mapIndexed { index, subMenu ->
            TextView(tabRow.context).apply {
                text = subMenu.name
                setPadding(0, 0, resources.getDimensionPixelSize(R.dimen.dp_24), 0)
                isFocusable = true
                alpha = UNSELECTED_ALPHA
                setOnFocusChangeListener { v, hasFocus -> onTabFocusChange(v, index, hasFocus) }
                setOnKeyListener { _, keyCode, event -> onTabKey(index, keyCode, event) }
                setOnClickListener { selectTab(index) }
            }.also { tabRow.addView(it) }
        }
        tabRow.visibility = if (tabViews.isEmpty()) View.GONE else View.VISIBLE
        when {
            tabs.isNotEmpty() -> selectTab(0)
            !id.isNullOrEmpty() -> showChildPage(id)
            else -> showEmptyState(true)
        }
    }

    private fun onTabFocusChange(view: View, index: Int, hasFocus: Boolean) {
        if (!hasFocus) {
            // Focus may only be moving to the next tab; check once it has landed.
            view.post { isTabRowFocused = _binding?.root?.findViewById<View>(R.id.ll_sport_tab)?.hasFocus() == true }
            return
        }
        val fromOutside = !isTabRowFocused
        isTabRowFocused = true
        bannerViewModel.updateMainBorder.postValue(SportUpdateMainView.HIDE_MAIN_BORDER)
        // Focus coming back from the child page lands on the selected tab, so its content stays.
        if (fromOutside && index != selectedTab && selectedTab in tabViews.indices) {
            tabViews[selectedTab].requestFocus()
            return
        }
        selectTab(index)
    }

    private fun onTabKey(index: Int, keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action != KeyEvent.ACTION_DOWN) return false
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                val child = currentChildPage()?.takeIf { it.isExistState() } ?: return true
                if (child.getProgressingState()) return true
                child.requestFocus()
                true
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> if (index == 0) {
                bannerViewModel.updateMainBorder.postValue(SportUpdateMainView.SHOW_MAIN_MENU)
                true
            } else false
            else -> false
        }
    }

    private fun selectTab(index: Int) {
        if (index == selectedTab || index !in tabs.indices) return
        selectedTab = index
        tabViews.forEachIndexed { i, v -> v.alpha = if (i == index) 1f else UNSELECTED_ALPHA }
        showChildPage(tabs[index].id)
        showLeaguePage(tabs[index].menu_type)
    }

    /**
     * A football tab (menu type sport-football) shows its league page beside its ribbons; the
     * menu type is also the key of the sport config that lists its leagues.
     */
    private fun showLeaguePage(menuType: String?) {
        val container = _binding?.root?.findViewById<View>(R.id.fl_sport_league) ?: return
        val isLeague = menuType == MenuType.SPORT_FOOTBALL_TYPE
        container.visibility = if (isLeague) View.VISIBLE else View.GONE
        val transaction = childFragmentManager.beginTransaction()
        if (menuType != null && isLeague) {
            transaction.replace(R.id.fl_sport_league, LeagueFragment.newInstance(menuType), LeagueFragment.TAG)
        } else {
            childFragmentManager.findFragmentById(R.id.fl_sport_league)?.let { transaction.remove(it) }
        }
        transaction.commitFragment()
    }

    private fun showChildPage(subMenuId: String) {
        showEmptyState(false)
        // The old page goes first: its view's end disposes the view model's ribbon requests,
        // which would otherwise take the new page's request with it.
        currentChildPage()?.let { childFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss() }
        childFragmentManager.beginTransaction()
            .add(R.id.fl_sport_child, LiveAndVideoFragment.newInstance(subMenuId), LiveAndVideoFragment.TAG)
            .commitFragment()
    }

    private fun currentChildPage(): LiveAndVideoFragment? =
        childFragmentManager.findFragmentById(R.id.fl_sport_child) as? LiveAndVideoFragment

    private fun showEmptyState(isShow: Boolean) {
        _binding?.root?.findViewById<View>(R.id.tv_sport_empty)?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /** Hands the loaded ribbons of the selected tab to its page. */
    fun updateVideoPageData(data: List<RibbonDetailsResponse>?) {
        currentChildPage()?.updateVideoPageData(data)
    }

    /** Focus goes to the child's list once it has content, otherwise to the selected tab. */
    fun requestFocus() {
        if (!isExistState()) return
        val child = currentChildPage()
        if (child != null && child.isExistState() && !child.getProgressingState()) {
            child.requestFocus()
        } else {
            tabViews.getOrNull(selectedTab)?.requestFocus() ?: _binding?.root?.requestFocus()
        }
    }

    override fun handleTopRequestFocus() {
        requestFocus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        tabViews = emptyList()
        selectedTab = -1
        isTabRowFocused = false
        _binding = null
    }

    companion object {
        private const val ARGS_MENU_ID = "com.my.app.args.SPORT_MENU_ID"
        private const val UNSELECTED_ALPHA = 0.6f

        fun newInstance(menuId: String): SportFragment {
            return SportFragment().apply {
                arguments = Bundle().apply { putString(ARGS_MENU_ID, menuId) }
            }
        }
    }
}
