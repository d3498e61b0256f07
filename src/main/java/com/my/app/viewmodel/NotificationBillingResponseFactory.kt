/*
 * Supplies a fresh, empty MutableLiveData of a Boolean-to-SubscriptionResult map on every
 * invocation, so it serves as a no-argument factory function.
 */
package com.my.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.my.app.model.subscription.SubscriptionResult

internal object NotificationBillingResponseFactory :
    () -> MutableLiveData<HashMap<Boolean, SubscriptionResult>> {
    /**
     * @return a new instance of MutableLiveData
     */
    override fun invoke() = MutableLiveData<HashMap<Boolean, SubscriptionResult>>()
}
