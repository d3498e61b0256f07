/*
 * Returns the activity's default ViewModelProvider.Factory on each call, so it can serve as a
 * factory supplier.
 */
package com.my.app

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
