package ads

import android.webkit.JavascriptInterface

/**
 * Bridge object injected into the WebView via JavaScript interface.
 *
 * This bridge allows the HTML page inside the WebView to communicate back to
 * the native Android code and trigger an action when the webview content requests to close.
 *
 * @param onClose Callback invoked when JS calls close() on this bridge
 */
class CloseBridge(private val onClose: () -> Unit) {
    // Can be called from JavaScript in the WebView.
    @JavascriptInterface
    fun close() {
        // JavaScript interface calls arrive on a WebView background thread, so onClose must switch
        // to the main thread before touching views.
        onClose()
    }
}
