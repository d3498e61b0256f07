/*
 * Fetches the container for the write key, stores its capping config, starts batch dispatching and
 * reports the outcome as a setup result. The request runs inside the suspendCancellableCoroutine
 * block on the caller's thread, and each branch resumes the continuation once.
 */
package analytics.batch

import android.content.Context
import io.vallavik.sdk.VallavikSetupResult
import io.vallavik.sdk.adnetwork.models.container.Container
import io.vallavik.sdk.internal.Configuration
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import listener.AnalyticsContext
import network.ApiClient

class ContainerInitializer(private val context: Context, private val writeKey: String, private val configs: Configuration) {
    private val storage: CappingManager = CappingManager.getInstance(context)

    /**
     * Holds the last fetched container; stays null until a successful response arrives with a
     * body.
     */
    private var container: Container? = null

    suspend fun initContainer(
        analyticsContext: AnalyticsContext
    ): VallavikSetupResult<Container> = suspendCancellableCoroutine<VallavikSetupResult<Container>> { continuation ->
        val response = ApiClient.getInstance(context).fetchContainer(writeKey, configs.initContainerEndpoint)
        if(response.isSuccessful) {
            response.body()?.let {
                container = it
                // The write key is set on the container before its config is saved and dispatching
                // starts.
                it.setWriteKey(writeKey)
                storage.setConfig(it.getConfig())
                BatchDispatcher.getInstance(context).start(writeKey, configs.batchEndpoint, analyticsContext)
                continuation.resume(VallavikSetupResult.Success(it))
            } ?: continuation.resume(VallavikSetupResult.Error("Init Container without response data"))
        } else {
            continuation.resume(VallavikSetupResult.Error("Couldn't init container. Error: ${response.errorBody()?.string()}"))
        }
    }
}
