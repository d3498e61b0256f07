/*
 * Hands the hosting Activity's default ViewModel factory to each caller; requireActivity throws if
 * the fragment isn't attached when invoked.
 */
package com.my.app.customview.customInfiniteLoop

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override operator fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
