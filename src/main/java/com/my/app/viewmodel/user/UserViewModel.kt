package com.my.app.viewmodel.user

import android.content.Context
import com.my.app.api.API
import com.my.app.commons.PreferencesUtils
import com.my.app.model.ads.Ads
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Keeps the stored user type in step with the account. The type comes with the banner-type answer
 * of the server, so it is fetched again after a login, a registration or a password reset and
 * when the app config is loaded.
 */
class UserViewModel private constructor() {
    companion object {
        private var instance: UserViewModel? = null

        fun newInstance(): UserViewModel? {
            if (instance == null) {
                instance = UserViewModel()
            }
            return instance
        }
    }

    /**
     * Stores the user type of the current account, then hands the answer to callback. A null
     * context does nothing; a failed request keeps the stored type.
     */
    fun getUserTypeInfo(context: Context?, callback: ((Ads) -> Unit)?) {
        val appContext = context?.applicationContext ?: return
        API.getApi(appContext)
            .getAdsBanner1()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ads ->
                PreferencesUtils.setUserType(appContext, ads)
                callback?.invoke(ads)
            }, { error ->
                error.printStackTrace()
            })
    }
}
