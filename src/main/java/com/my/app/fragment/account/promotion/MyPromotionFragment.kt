/*
 * Requests the promotion permission through PromotionViewModel in the view's coroutine scope, then
 * shows the offer's image or an empty-state text. A failed request is handled like having no
 * offer. showPromotion returns early when the fragment has no view.
 */
package com.my.app.fragment.account.promotion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.my.app.R
import com.my.app.fragment.base.BaseFragment
import com.my.app.utils.GeneralUtils
import com.my.app.viewmodel.promotion.PromotionViewModel
import kotlinx.coroutines.launch

/**
 * The "my promotions" tab: asks the promotion permission for this device and account and shows
 * the offer's image, or a note when there is no offer.
 */
class MyPromotionFragment : BaseFragment() {

    private val promotionViewModel: PromotionViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_my_promotion, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            val config = try {
                promotionViewModel.requestPromotionPermission()
            } catch (e: Exception) {
                null
            }
            showPromotion(config?.promotionScreenConfig?.imageUrl)
        }
    }

    private fun showPromotion(imageUrl: String?) {
        val root = view ?: return
        val image = root.findViewById<ImageView>(R.id.ivMyPromotion)
        // A null or empty URL hides the image, shows the empty note and loads nothing.
        if (imageUrl.isNullOrEmpty()) {
            image?.visibility = View.GONE
            root.findViewById<TextView>(R.id.tvMyPromotionEmpty)?.visibility = View.VISIBLE
            return
        }
        root.findViewById<TextView>(R.id.tvMyPromotionEmpty)?.visibility = View.GONE
        image?.visibility = View.VISIBLE
        // Glide only starts when the context passes GeneralUtils.isValidGlideContext; otherwise
        // the image stays visible but unloaded.
        if (image != null && GeneralUtils.isValidGlideContext(requireContext()))
            Glide.with(image.context).load(imageUrl).into(image)
    }

    override fun handleTopRequestFocus() {
    }

    companion object {
        /**
         * Takes no arguments; the empty Bundle only makes arguments non-null.
         */
        fun newInstance(): MyPromotionFragment = MyPromotionFragment().apply { arguments = Bundle() }
    }
}
