/*
 * Wraps a ViewModelStoreOwner producer as a function object; each call runs the wrapped producer
 * again, with no caching.
 */
package com.my.app.fragment.login.loginByPhone

import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerProducerCopy(private val ownerProducer: () -> ViewModelStoreOwner) :
	() -> ViewModelStoreOwner {
	override fun invoke(): ViewModelStoreOwner {
		return ownerProducer()
	}


}
