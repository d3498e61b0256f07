package com.my.app.fragment.login.loginByApp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.my.app.R
import com.my.app.databinding.FragmentAppLoginBinding
import com.my.app.fragment.base.BaseFragment
import com.my.app.user.Profile

/**
 * The QR/code panel of the account page, a child of AuthenticationFragment in authFrameLayout. It
 * shows the login code of OtherLoginViewModel, which it shares with its parent (the parent turns
 * the status check on and off), and reports the profile of a confirmed code on loginByAppEvent.
 */
class AppLoginFragment : BaseFragment() {
    companion object {
        private const val ARG_CURRENT_PAGE = "com.vieon.tvarg.ARG_CURRENT_PAGE"

        fun newInstance(currentPage: String?): AppLoginFragment {
            val arg = Bundle()
            currentPage?.let { arg.putString(ARG_CURRENT_PAGE, it) }
            val f = AppLoginFragment()
            f.arguments = arg
            return f
        }
    }

    var loginByAppEvent: (Profile?) -> Unit = {}

    private val viewModel: OtherLoginViewModel by viewModels({ parentFragment ?: this })
    private var binding: FragmentAppLoginBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentAppLoginBinding.inflate(inflater, container, false)
        binding?.lifecycleOwner = viewLifecycleOwner
        binding?.viewmodel = viewModel
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.codeLiveData.observe(viewLifecycleOwner) { code ->
            val b = binding ?: return@observe
            if (code == null) {
                b.tvLinkCode.text = ""
                b.icQrCode.setImageDrawable(null)
                return@observe
            }
            b.tvLinkCode.text = getString(R.string.login_qr_code_desc, code.link ?: "", code.code ?: "")
            if (!code.qrCode.isNullOrEmpty()) {
                Glide.with(this).load(code.qrCode).into(b.icQrCode)
            }
        }
        viewModel.loginResult.observe(viewLifecycleOwner) {
            loginByAppEvent(it)
        }
        if (!viewModel.hasValidCode()) viewModel.requestCode()
    }

    /**
     * Shown again after the option list hid it: an expired code is replaced.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && !viewModel.hasValidCode()) viewModel.requestCode()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun handleTopRequestFocus() {
    }
}
