/*
 * Web chrome client that writes page console messages and JavaScript alerts to the SDK's info log
 * instead of the WebView's default handling, while custom views go unchanged to the parent class.
 */
package ads;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import io.vallavik.sdk.Vallavik;

public final class LoggingWebChromeClient extends WebChromeClient {
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Each part is checked separately, so a null message is still logged, with the text null
        // in all three places.
        Vallavik.Companion.info("Received console message: " + (consoleMessage != null ? consoleMessage.message() : null) + " at line " + (consoleMessage != null ? consoleMessage.lineNumber() : null) + " with sourceId " + (consoleMessage != null ? consoleMessage.sourceId() : null));
        // Returning true marks the message as handled, so the WebView does not also log it itself.
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Vallavik.Companion.info("Received javascript alert: " + message + " while loading " + url);

        // The page's script stays blocked until the result is answered; confirming at once and
        // returning true lets it go on without showing any dialog.
        result.confirm();
        return true;
    }
}
