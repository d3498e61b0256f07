package com.my.app.fragment.kidRestriction

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.my.app.R
import com.my.app.commons.MessageUtils
import com.my.app.customview.CustomToast
import com.my.app.fragment.base.BaseFragment
import com.my.app.fragment.innerDetail.IKeyDownHandle
import com.my.app.model.content_restriction.ProfilesRestrictionModel.ProfileRestriction
import com.my.app.player.rest.model.detailcontent.LinkPlayVod

/**
 * The detail screen's title restriction panel, shown in fl_inner_detail: the account's kid
 * profiles, each ticked when the content is kept from it. Choosing a profile switches its tick on
 * the server; while that (or the first load) runs the panel holds the focus on its loader and
 * Back does not leave it.
 */
class TitleRestrictionFragment : BaseFragment(), IKeyDownHandle {

    companion object {
        private const val ARG_CONTENT_ID = "com.vieon.tv.args.CONTENT_ID"

        fun newInstance(contentId: String?): TitleRestrictionFragment {
            val args = Bundle()
            contentId?.let { args.putString(ARG_CONTENT_ID, it) }
            val fragment = TitleRestrictionFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * True when the fragment in the container is this panel and a request of it is running,
         * so Back must wait; false for any other fragment or an empty container.
         */
        fun hasFocus(fragmentManager: FragmentManager, containerId: Int): Boolean {
            val fragment = fragmentManager.findFragmentById(containerId) as? TitleRestrictionFragment
            return fragment?.viewModel?.isLoading?.value == true
        }
    }

    private var viewModel: TitleRestrictionViewModel? = null
    private val restrictionViewModel: TitleRestrictionViewModel by viewModels()

    private var contentId: String? = null
    private var profiles: List<ProfileRestriction> = emptyList()
    private var focusedProfileId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentId = arguments?.getString(ARG_CONTENT_ID)
        viewModel = restrictionViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_title_restriction, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        restrictionViewModel.profiles.observe(viewLifecycleOwner) {
            profiles = it
            bindProfiles()
        }
        restrictionViewModel.isLoading.observe(viewLifecycleOwner) { loading ->
            val loader = view.findViewById<ProgressBar>(R.id.pb_title_restriction)
            loader?.visibility = if (loading) View.VISIBLE else View.GONE
            if (loading) loader?.requestFocus() else checkCurrentFocus(false)
        }
        restrictionViewModel.error.observe(viewLifecycleOwner) {
            if (it != null) {
                context?.let { ctx ->
                    MessageUtils(ctx).showMessage(getString(R.string.title_restriction_error), CustomToast.ERROR)
                }
            }
        }
        // Without a content there is nothing to restrict, so the list stays empty.
        contentId?.takeIf { it.isNotEmpty() }?.let { restrictionViewModel.loadProfiles(it) } ?: bindProfiles()
    }

    override fun handleTopRequestFocus() {
        checkCurrentFocus(false)
    }

    private fun bindProfiles() {
        val root = view ?: return
        val container = root.findViewById<LinearLayout>(R.id.ll_profile_restriction) ?: return
        root.findViewById<TextView>(R.id.tv_title_restriction_empty)?.visibility =
            if (profiles.isEmpty()) View.VISIBLE else View.GONE
        container.removeAllViews()
        val inflater = LayoutInflater.from(container.context)
        profiles.forEach { profile ->
            val row = inflater.inflate(R.layout.item_profile_restriction, container, false)
            row.findViewById<TextView>(R.id.tv_profile_restriction_name)?.text = profile.name
            row.findViewById<ImageView>(R.id.img_profile_restriction_check)?.visibility =
                if (profile.isRestricted == true) View.VISIBLE else View.INVISIBLE
            row.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) focusedProfileId = profile.id }
            row.setOnClickListener {
                val id = contentId
                val profileId = profile.id
                if (!id.isNullOrEmpty() && profileId != null) {
                    restrictionViewModel.setRestriction(id, profileId, profile.isRestricted != true)
                }
            }
            container.addView(row)
        }
    }

    override fun updateMarginTop(marginTop: Int) {
        (view?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin = marginTop
            view?.layoutParams = it
        }
    }

    /** Focus returns to the profile focused last, or goes to the first one. */
    override fun checkCurrentFocus(isFromPlayer: Boolean) {
        val container = view?.findViewById<LinearLayout>(R.id.ll_profile_restriction) ?: return
        val index = profiles.indexOfFirst { it.id == focusedProfileId }.coerceAtLeast(0)
        container.getChildAt(index)?.requestFocus()
    }

    /** The restriction is of the content, not of an episode, so a new episode changes nothing. */
    override fun updateEpisodeProgress(episodeDetail: LinkPlayVod) {}

    /** While a request runs every key is kept here, so focus cannot leave the loader. */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean = restrictionViewModel.isLoading.value == true

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = restrictionViewModel.isLoading.value == true
}
