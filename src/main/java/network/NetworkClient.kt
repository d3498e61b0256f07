package network

import android.content.Context
import android.net.Uri
import android.os.Build
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import util.SingletonHolder

/**
 * Opens the SDK's upload connections: a JSON POST with the SDK's user agent and timeouts.
 */
class NetworkClient private constructor(context: Context) {

    companion object : SingletonHolder<NetworkClient, Context>({ NetworkClient(it.applicationContext) }) {
        private const val CONNECT_TIMEOUT_MS = 15_000
        private const val READ_TIMEOUT_MS = 20_000
    }

    private val userAgent = "Vallavik-Android (${context.packageName}; Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"

    fun openConnection(uri: Uri): HttpURLConnection =
        (URL(uri.toString()).openConnection() as HttpURLConnection).apply {
            connectTimeout = CONNECT_TIMEOUT_MS
            readTimeout = READ_TIMEOUT_MS
            requestMethod = "POST"
            setRequestProperty("Content-Type", "application/json")
            setRequestProperty("User-Agent", userAgent)
        }

    /** The answer's body: the input stream below 300, the error stream (or nothing) otherwise. */
    fun readResponse(connection: HttpURLConnection): InputStream =
        if (connection.responseCode < HttpURLConnection.HTTP_MULT_CHOICE) connection.inputStream
        else connection.errorStream ?: ByteArrayInputStream(ByteArray(0))
}
