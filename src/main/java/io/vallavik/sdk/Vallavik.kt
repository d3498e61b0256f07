package io.vallavik.sdk

import analytics.batch.AnalyticsClient
import analytics.batch.BatchDispatcher
import analytics.batch.ContainerInitializer
import analytics.batch.Packages
import android.content.Context
import android.os.Build
import android.util.Log
import app.di.DiContainer
import app.payload.Destination
import hashing.DigestHasher
import io.vallavik.sdk.adnetwork.models.bid.BidBatchType
import io.vallavik.sdk.adnetwork.models.container.Container
import io.vallavik.sdk.analytics.Options
import io.vallavik.sdk.analytics.Traits
import io.vallavik.sdk.extension.isTelevision
import io.vallavik.sdk.internal.Configuration
import io.vallavik.sdk.internal.Properties
import java.util.ArrayDeque
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import listener.AnalyticsContext
import util.SingletonHolder

/**
 * The SDK's entry point, one per process ([with] / [getInstance]). VallavikInitializer returns it
 * at start and runs [setup] in the background: the container of the write key is fetched (capping
 * config, ad inventories), the batch queue starts and the analytics client is built. Calls made
 * before that are kept and run, in order, once the setup has succeeded; a failed setup is tried
 * again later.
 */
class Vallavik(context: Context) {

    private val context: Context = context.applicationContext ?: context
    private val lock = Any()
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // Analytics calls made before the client exists, run in order once it does.
    private val pendingQueue: ArrayDeque<Any?> by lazy(PendingQueueFactory)

    // Ad events (type to ad data) waiting for the batch queue to start.
    private val uploadQueue: ArrayDeque<Any?> by lazy(UploadQueueFactory)

    // Calls that were waiting when a setup failed; they run first after the setup that succeeds.
    private val retryQueue: ArrayDeque<Any?> by lazy(RetryQueueFactory)

    private var analyticsClient: AnalyticsClient? = null
    private var flushJob: Job? = null
    private var setupAttempts = 0
    private var traitsCache: Traits.Cache? = null

    /** The configuration of the last setup; null before one ran. */
    @Volatile
    var configuration: Configuration? = null
        private set

    /** The container of the write key once the setup has fetched it. */
    @Volatile
    var container: Container? = null
        private set

    /**
     * The context every payload carries. It exists from the start, so entries the app puts in it
     * early (the "ip" of SegmentManager.setIpAddress) are kept; the setup adds the rest.
     */
    val analyticsContext = AnalyticsContext(LinkedHashMap())

    /** The ad units of the container; empty before the setup has fetched it. */
    val adNetworkInventories get() = container?.inventories.orEmpty()

    fun track(event: String, properties: Properties? = null, options: Options? = null) =
        runOrQueue { it.track(event, properties, options) }

    fun identify(userId: String?, traits: Traits? = null, options: Options? = null) =
        runOrQueue { it.identify(userId, traits, options) }

    fun screen(name: String?, properties: Properties? = null) = runOrQueue { it.trackScreen(name, properties) }

    /** Queues an ad event for the tracking server; kept until the batch queue has started. */
    fun trackAdEvent(type: BidBatchType, adData: String) {
        synchronized(lock) {
            if (analyticsClient == null) {
                uploadQueue.add(type to adData)
                return
            }
        }
        BatchDispatcher.getInstance(context).enqueue(type, anonymousId(), adData)
    }

    /** Asks the batch queue to upload what it holds now. */
    fun flush() {
        if (synchronized(lock) { analyticsClient } != null) BatchDispatcher.getInstance(context).flush()
    }

    internal suspend fun setup(configuration: Configuration): VallavikSetupResult<Container> {
        this.configuration = configuration
        val traitsCache = Traits.Cache(context, "traits-${configuration.writeKey}").also { this.traitsCache = it }
        val traits = traitsCache.get() ?: Traits().putAnonymousId(UUID.randomUUID().toString()).also { traitsCache.set(it) }
        analyticsContext.putAll(buildContext(traits))

        val result = try {
            ContainerInitializer(context, configuration.writeKey, configuration).initContainer(analyticsContext)
        } catch (e: Exception) {
            VallavikSetupResult.Error("Couldn't init container. Error: $e")
        }
        when (result) {
            is VallavikSetupResult.Success -> {
                val client = try {
                    AnalyticsClient(
                        context, configuration.writeKey, configuration.batchEndpoint, configuration.writeKey,
                        listOf(Destination.Handler(context)), analyticsContext, Options(), emptyList(), emptyMap(), traitsCache
                    )
                } catch (e: Exception) {
                    error(e, "Couldn't build the analytics client")
                    retrySetupLater(configuration)
                    return VallavikSetupResult.Error("Couldn't build the analytics client: $e")
                }
                // Set once the client exists, so a container means a finished setup.
                container = result.data
                setupAttempts = 0
                synchronized(lock) {
                    analyticsClient = client
                    val calls = ArrayList<Any?>(retryQueue).apply { addAll(pendingQueue) }
                    retryQueue.clear()
                    pendingQueue.clear()
                    calls.forEach { call -> runCall(call, client) }
                    val events = ArrayList<Any?>(uploadQueue)
                    uploadQueue.clear()
                    events.forEach { event ->
                        (event as? Pair<*, *>)?.let { (type, adData) ->
                            BatchDispatcher.getInstance(context).enqueue(type as BidBatchType, anonymousId(), adData as String)
                        }
                    }
                }
                startPeriodicFlush()
            }
            is VallavikSetupResult.Error -> {
                synchronized(lock) {
                    retryQueue.addAll(pendingQueue)
                    pendingQueue.clear()
                }
                retrySetupLater(configuration)
            }
        }
        return result
    }

    private fun runOrQueue(call: (AnalyticsClient) -> Unit) {
        val client = synchronized(lock) {
            analyticsClient.also { if (it == null) pendingQueue.add(call) }
        } ?: return
        call(client)
    }

    @Suppress("UNCHECKED_CAST")
    private fun runCall(call: Any?, client: AnalyticsClient) {
        try {
            (call as (AnalyticsClient) -> Unit)(client)
        } catch (e: Exception) {
            error(e, "A queued call failed")
        }
    }

    private fun anonymousId(): String = traitsCache?.get()?.anonymousId().orEmpty()

    private fun retrySetupLater(configuration: Configuration) {
        if (++setupAttempts > MAX_SETUP_RETRIES) return
        scope.launch {
            delay(SETUP_RETRY_DELAY_MS * setupAttempts)
            setup(configuration)
        }
    }

    private fun startPeriodicFlush() {
        flushJob?.cancel()
        flushJob = scope.launch {
            while (isActive) {
                delay(FLUSH_INTERVAL_MS)
                flush()
            }
        }
    }

    /**
     * The context of every payload. The device id is sent as its MD5 hash (the container's
     * DigestHasher over the stored device id); without the container's providers it is left out.
     */
    private suspend fun buildContext(traits: Traits): Map<String, Any?> {
        val packageInfo = runCatching { Packages.packageInfo(context) }.getOrNull()
        val deviceId = runCatching { DiContainer.instance.get(DigestHasher::class.java).computeMd5().getOrThrow() }
            .onFailure { debug("No hashed device id: $it") }
            .getOrNull()
        val metrics = context.resources.displayMetrics
        return AnalyticsContext(LinkedHashMap()).apply {
            put("app", linkedMapOf(
                "name" to context.applicationInfo.loadLabel(context.packageManager).toString(),
                "namespace" to context.packageName,
                "version" to packageInfo?.versionName,
                "build" to packageInfo?.let { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) it.longVersionCode.toString() else @Suppress("DEPRECATION") it.versionCode.toString() }
            ))
            put("device", linkedMapOf(
                "id" to deviceId,
                "manufacturer" to Build.MANUFACTURER,
                "model" to Build.MODEL,
                "type" to if (context.isTelevision()) "androidtv" else "android"
            ))
            put("os", linkedMapOf("name" to "Android", "version" to Build.VERSION.RELEASE))
            put("library", linkedMapOf("name" to LIBRARY_NAME, "version" to LIBRARY_VERSION))
            put("screen", linkedMapOf("density" to metrics.density, "width" to metrics.widthPixels, "height" to metrics.heightPixels))
            put("locale", Locale.getDefault().toLanguageTag())
            put("timezone", TimeZone.getDefault().id)
            put("traits", traits.unmodifiableCopy())
        }
    }

    companion object : SingletonHolder<Vallavik, Context>(VallavikFactory) {
        private const val TAG = "Vallavik"
        private const val LIBRARY_NAME = "vallavik-android"
        private const val LIBRARY_VERSION = "1.0.0"
        private const val FLUSH_INTERVAL_MS = 30_000L
        private const val SETUP_RETRY_DELAY_MS = 30_000L
        private const val MAX_SETUP_RETRIES = 5

        fun with(context: Context): Vallavik = getInstance(context)

        suspend fun setup(context: Context, configuration: Configuration) = getInstance(context).setup(configuration)

        fun verbose(message: String) {
            Log.v(TAG, message)
        }

        fun debug(message: String) {
            Log.d(TAG, message)
        }

        fun info(message: String) {
            Log.i(TAG, message)
        }

        fun error(throwable: Throwable?, message: String) {
            Log.e(TAG, message, throwable)
        }
    }
}
