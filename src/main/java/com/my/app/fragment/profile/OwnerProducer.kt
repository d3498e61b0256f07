/*
 * Adapts an owner-producing function into a Lambda subclass; each invoke calls the wrapped
 * function again and caches nothing here.
 */
package com.my.app.fragment.profile

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class OwnerProducer(
    private val ownerProducer: Function0<ViewModelStoreOwner>
) : Lambda<ViewModelStoreOwner>(0), Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner =
        ownerProducer()
}
