/*
 * Returns the ViewModelStore of the lazily held owner; each call reads the lazy value, resolving
 * the owner if needed.
 */
package com.my.app.fragment.login.loginByPhone

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class StoreProvider(private val ownerDelegate:Lazy<ViewModelStoreOwner>) :
	() -> ViewModelStore {
	override fun invoke(): ViewModelStore {
		return ownerDelegate.value.viewModelStore
	}



}
