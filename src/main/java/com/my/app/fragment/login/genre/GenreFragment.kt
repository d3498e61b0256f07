package com.my.app.fragment.login.genre

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.my.app.R
import com.my.app.api.API
import com.my.app.commons.MessageUtils
import com.my.app.enums.TagNames
import com.my.app.fragment.AccountFragment
import com.my.app.fragment.account.authetication.AuthenticationFragment
import com.my.app.fragment.base.BaseFragment
import com.my.app.fragment.base.IBaseKeyDownEvent
import com.my.app.model.account.PersonalGenreData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Genre step of the guest flow, pushed by AuthenticationFragment under GENRE_FRAGMENT right after a
 * login or registration. Starting saves the genres the guest already picked (personalGenreProfile)
 * to the account; skipping saves nothing. Either way the login is then completed as usual: the
 * welcome toast is shown and the account page finishes the login, which also pops this page.
 */
class GenreFragment : BaseFragment(), IBaseKeyDownEvent {
    var callback: AccountFragment.AccountCallBack? = null
    var personalGenreProfile: PersonalGenreData? = null

    // true when the page follows a registration rather than a login.
    var register: Boolean = false

    // Page message of the flow that opened login; null falls back to the plain welcome.
    var welcomeMessage: String? = null

    private val compositeDisposable = CompositeDisposable()
    private var isSubmitting = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_genre, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.btn_genre_start)?.setOnClickListener { submitGenre() }
        view.findViewById<Button>(R.id.btn_genre_skip)?.setOnClickListener { finishGenre() }
        handleFocus()
    }

    /**
     * Without saved genres there is nothing to send, so the login completes at once. A failed
     * save does not block the login either.
     */
    private fun submitGenre() {
        if (isSubmitting) return
        val genre = personalGenreProfile
        val ctx = context
        if (genre == null || ctx == null) {
            finishGenre()
            return
        }
        showLoading(true)
        compositeDisposable.add(
            API.getApi(ctx).submitGenreList(genre)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    showLoading(false)
                    finishGenre()
                }, {
                    showLoading(false)
                    finishGenre()
                })
        )
    }

    private fun showLoading(isShow: Boolean) {
        isSubmitting = isShow
        view?.findViewById<View>(R.id.pb_genre)?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * The account page pops this page itself in handleLoginResult. Without it (another host), the
     * page is popped here and the callback is told directly.
     */
    private fun finishGenre() {
        val act = activity ?: return
        val message = welcomeMessage ?: getString(
            if (register) R.string.register_successfully else R.string.comeback_vieon
        )
        MessageUtils(act).showMessage(message, R.layout.toast_login_notify)
        val account = act.supportFragmentManager
            .findFragmentByTag(TagNames.ACCOUNT_FRAGMENT.tagName) as? AuthenticationFragment
        if (account != null && account.view != null) {
            account.handleLoginResult(true, register)
        } else {
            act.supportFragmentManager.popBackStack()
            callback?.reload()
            callback?.logoutStatus(true, register)
        }
    }

    override fun onDestroyView() {
        compositeDisposable.clear()
        super.onDestroyView()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Keys are swallowed while the genres are being saved.
        return isSubmitting
    }

    // Back skips the step: the user is already logged in, so the login completes.
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (isSubmitting) return true
        if (event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
            finishGenre()
            return true
        }
        return false
    }

    override fun handleFocus() {
        view?.findViewById<Button>(R.id.btn_genre_start)?.requestFocus()
    }

    override fun handleTopRequestFocus() {
        handleFocus()
    }
}
