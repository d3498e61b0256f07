/*
 * Returns the activity's ViewModelStore on each call, which scopes ViewModels to that activity.
 */
package com.my.app

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
