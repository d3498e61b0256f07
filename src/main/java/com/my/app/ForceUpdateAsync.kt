/*
 * Asks the server whether this app version needs an update and, if so, prompts the user with a
 * dialog. doInBackground blocks on a latch until the Rx request answers and stores the reply in
 * latestVersion. onPostExecute then reads that field on the UI thread. For FORCE it calls
 * showForceUpdateDialog with cancelable false, and for RECOMMEND with true.
 */
package com.my.app

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.view.ContextThemeWrapper
import com.my.app.api.API
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.util.concurrent.CountDownLatch

class ForceUpdateAsync(private val currentVersion: String, private val context: Context) : AsyncTask<String, String, JSONObject>() {
    private var latestVersion: String? = null

    override fun doInBackground(vararg params: String): JSONObject? {
        try {

            // The version is sent with an androidtv_ prefix, so 1.2 becomes androidtv_1.2; a null
            // request throws here and is caught, leaving latestVersion null so no dialog appears.
            val rxRequest = API.getApi(context).checkVersion("androidtv_$currentVersion")!!

            // The latch holds the background thread until a callback runs; both success and error
            // count it down, so an error reply releases await too.
            val latch = CountDownLatch(1)
            rxRequest.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { latestVersion = it; latch.countDown() },
                            { it.message; latch.countDown() }
                    )
            latch.await()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The returned object is always empty; the server's answer reaches onPostExecute through
        // latestVersion instead.
        return JSONObject()
    }

    override fun onPostExecute(jsonObject: JSONObject?) {
        // The server answers "FORCE" or "RECOMMEND" when an update is needed
        if (latestVersion != null) {
            if (latestVersion == "FORCE") {
                // A dialog is shown only on a MainActivity that is not finishing; any reply other
                // than FORCE or RECOMMEND shows nothing.
                if (context is MainActivity && !context.isFinishing) {
                    showForceUpdateDialog(false)
                }
            } else if (latestVersion == "RECOMMEND") {
                if (context is MainActivity && !context.isFinishing) {
                    showForceUpdateDialog(true)
                }
            }
            super.onPostExecute(jsonObject)
        }
    }

    private fun showForceUpdateDialog(cancelable: Boolean) {
        val builder = AlertDialog.Builder(ContextThemeWrapper(context, android.R.style.Theme_Dialog))

        builder.setTitle("Cập nhập")
        builder.setMessage("Có bản cập nhật mới, hãy cập nhật để có trải nghiệm tốt hơn")

        // With cancelable false (FORCE), back or outside taps cannot close the dialog, leaving
        // only the update button.
        builder.setCancelable(cancelable)

        builder.setPositiveButton("Cập nhật") { dialog, _ ->
            context.startActivity(Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + context.packageName)))
            dialog.cancel()
        }

        // Only the cancelable RECOMMEND dialog gets a button to postpone.
        if (cancelable) {
            builder.setNegativeButton("Để sau") { dialog, _ -> dialog.dismiss() }
        }

        builder.show()
    }
}
