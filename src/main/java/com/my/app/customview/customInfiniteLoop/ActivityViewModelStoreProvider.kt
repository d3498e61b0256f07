/*
 * Yields the hosting Activity's ViewModelStore when invoked, scoping ViewModels to the Activity
 * rather than the fragment.
 */
package com.my.app.customview.customInfiniteLoop

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
