package com.my.app.viewmodel.outstreamAds

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.my.app.fragment.base.BaseFullDialogFragment
import com.my.app.interfaces.IHandleResultAction
import io.vallavik.sdk.adnetwork.ads.NativeAd
import io.vallavik.sdk.adnetwork.ads.NativeAdTemplateView

/**
 * A loaded native ad in the SDK's template, full screen. Back closes it, and callback is told.
 */
class NativeAdsFullScreenDialog : BaseFullDialogFragment() {

    private var nativeAd: NativeAd? = null
    private var callback: IHandleResultAction? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ad is not kept over a re-creation, so a restored dialog closes at once.
        if (nativeAd == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        NativeAdTemplateView(requireContext()).apply { setNativeAd(nativeAd) }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback?.nextActionResult(true, null)
    }

    companion object {
        fun newInstance(nativeAd: NativeAd, callback: IHandleResultAction?) = NativeAdsFullScreenDialog().apply {
            this.nativeAd = nativeAd
            this.callback = callback
        }
    }
}
