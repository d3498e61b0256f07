/*
 * Shows the avatar picker: it puts a ListItemFragment into listRowContainer, makes itself that
 * child's listener, and asks ProfileViewModel for avatar page 1 with the loading overlay shown.
 * The child reports a chosen avatar, Back and the focused row through the ListItemEventListener
 * overrides, and these go on to the AvatarEventListener; events arriving before
 * setAvatarEventListener is called are dropped. Keys from the host go through dispatchKeyEvent:
 * while the empty state is visible only Back is handled, otherwise the child gets them.
 * onDestroyView nulls the binding and the child reference, which is why every view access here is
 * null-safe.
 */
package com.my.app.fragment.profile

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import com.my.app.R
import com.my.app.databinding.FragmentAvatarBinding
import com.my.app.fragment.base.BaseFragment
import com.my.app.fragment.base.IBaseKeyDownEvent
import com.my.app.model.profile.AvatarHeader
import com.my.app.model.profile.AvatarItem
import com.my.app.viewmodel.profile.ProfileViewModel

/**
 * The avatar page of the profile form. It hosts the avatar rows (ListItemFragment, which shares
 * this fragment's ProfileViewModel), asks for the first page, and passes the chosen avatar or Back
 * to the form through AvatarEventListener.
 */
class AvatarFragment : BaseFragment(), ListItemFragment.ListItemEventListener, IBaseKeyDownEvent {

    companion object {
        /**
         * Tag of the row fragment inside the child fragment manager.
         */
        private const val LIST_ITEM_TAG = "ListItemFragment"

        fun newInstance(): AvatarFragment = AvatarFragment()
    }

    private var binding: FragmentAvatarBinding? = null
    private val viewModel: ProfileViewModel by viewModels()
    private var avatarEventListener: AvatarEventListener? = null
    private var listItemFragment: ListItemFragment? = null

    fun setAvatarEventListener(listener: AvatarEventListener) {
        avatarEventListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_avatar, container, false)
        binding?.lifecycleOwner = viewLifecycleOwner
        // The hint to go back up stays hidden until backEvent reports a row below the first.
        binding?.isBackToUp = false
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fragment = ListItemFragment.newInstance().also { it.setListItemEventListener(this) }
        listItemFragment = fragment
        // commitNow runs the replace at once instead of queuing it, so the child is attached
        // before the first page is requested; replace also drops any child left in the container.
        childFragmentManager.beginTransaction()
            .replace(R.id.listRowContainer, fragment, LIST_ITEM_TAG)
            .commitNow()

        // Retry reuses the first-load path, so it hides the empty state again before asking.
        binding?.btnRetry?.setOnClickListener { loadFirstPage() }
        loadFirstPage()
    }

    /**
     * Pages are counted from 1 here.
     */
    private fun loadFirstPage() {
        showOrHideEmptyLayout(false)
        showOrHideLoading(true)
        viewModel.getAvatarList(1)
    }

    override fun showOrHideLoading(isShow: Boolean, isAlpha: Boolean) {
        // Stays visible until showOrHideLoading(false) is called.
        binding?.loadingContainer?.visibility = if (isShow) View.VISIBLE else View.GONE
        // isAlpha gives a see-through overlay (0.6) instead of an opaque one.
        binding?.loadingContainer?.alpha = if (isAlpha) 0.6f else 1f
    }

    override fun onAvatarSelected(item: AvatarItem?, avatarHeader: AvatarHeader) {
        // A null item is passed on as is.
        avatarEventListener?.onAvatarSelected(item, avatarHeader)
    }

    /**
     * A null position is Back; otherwise it is the focused row, and the hint to go back up shows
     * below the first row.
     */
    override fun backEvent(position: Int?) {
        if (position == null) {
            avatarEventListener?.backEvent()
        } else {
            // Position 0 gives false (hint hidden), position 3 gives true.
            binding?.isBackToUp = position > 0
        }
    }

    override fun showOrHideEmptyLayout(isShow: Boolean) {
        binding?.emptyStateContainer?.visibility = if (isShow) View.VISIBLE else View.GONE
        // Focus goes to Retry, the only action in the empty state, so the D-pad has a target.
        if (isShow) binding?.btnRetry?.requestFocus()
    }

    override fun handleTopRequestFocus() {
        // Does nothing while the child or its view is gone.
        listItemFragment?.view?.requestFocus()
    }

    override fun handleFocus() {
        handleTopRequestFocus()
    }

    /**
     * Declines every key; keys reach the rows through dispatchKeyEvent instead.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = false

    /**
     * Back goes to the form from the empty state too; other keys belong to the rows.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // While the empty state shows, the rows are not asked at all.
        if (binding?.emptyStateContainer?.visibility == View.VISIBLE) {
            if (event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
                avatarEventListener?.backEvent()
                return true
            }
            // Other keys, and the key-up of Back, stay unhandled.
            return false
        }
        // Returns false once the child reference has been cleared.
        return listItemFragment?.dispatchKeyEvent(event) ?: false
    }

    override fun onDestroyView() {
        // Cleared before super so no reference outlives the view; onViewCreated makes a new child
        // next time.
        binding = null
        listItemFragment = null
        super.onDestroyView()
    }

    interface AvatarEventListener {
        fun backEvent()

        /**
         * The header may be null here, although AvatarFragment always passes one.
         */
        fun onAvatarSelected(item: AvatarItem?, header: AvatarHeader?)
    }
}
