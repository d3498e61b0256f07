/*
 * Picks the ViewModel factory: the resolved owner's default factory when the owner provides one,
 * else the fragment's own default factory.
 */
package com.my.app.fragment.login.loginByPhone

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class FactoryProvider(private val fragment:Fragment,private val ownerDelegate:Lazy<ViewModelStoreOwner>) :
	() -> ViewModelProvider.Factory {
	override fun invoke(): ViewModelProvider.Factory {
		val defaultFactory: ViewModelProvider.Factory

		// Reading the lazy value resolves the owner on the first call, so this needs the owner to
		// be obtainable by then.
		val owner = ownerDelegate.value
		defaultFactory = if (owner is HasDefaultViewModelProviderFactory){
			owner.defaultViewModelProviderFactory
		}else{
			fragment.defaultViewModelProviderFactory
		}

		return defaultFactory
	}

}
