package com.my.app.customview.customInfiniteLoop

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Provider that delegates to the hosting Activity's default creation extras.
 *
 * If [extrasProducer] is provided and returns extras, those are used; otherwise the Activity's
 * [defaultViewModelCreationExtras][androidx.activity.ComponentActivity.getDefaultViewModelCreationExtras] is used.
 *
 * @param extrasProducer Optional lambda to customize the creation [CreationExtras].
 */
class ActivityCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    /**
     * A producer returning null also falls back to the Activity's defaults, and requireActivity
     * throws only if that fallback runs while the fragment is detached.
     */
    override operator fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
