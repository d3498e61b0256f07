/*
 * Supplies CreationExtras for building a ViewModel: a caller-supplied producer wins; otherwise the
 * lazily held owner is resolved and asked for its default extras, falling back to empty extras
 * when it offers none.
 */
package com.my.app.fragment.login.loginByPhone

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class ExtrasProvider(private val extrasProducer:(() ->
																														CreationExtras)?,private val ownerDelegate:Lazy<ViewModelStoreOwner>) :
	() -> CreationExtras {
	override fun invoke(): CreationExtras {
		val defaultExtras: CreationExtras

		// Copied to a local so the null check smart-casts the nullable function property; the
		// owner is only resolved when no producer exists.
		val extrasProducer = extrasProducer
		defaultExtras =
			if (extrasProducer != null) extrasProducer()
			else {
				val owner = ownerDelegate.value
				if (owner is HasDefaultViewModelProviderFactory)
				{owner.defaultViewModelCreationExtras
				}else{
					CreationExtras.Empty
				}
			}
		return defaultExtras
	}
}
