/*
 * Builds identify, track and screen payloads, fills each with shared context, ids, integration
 * options and a timestamp, and sends it through the source middleware to every registered
 * integration. Construction parses default project settings from the write key, creates
 * integrations from the handler factories and registers activity lifecycle callbacks. Each public
 * entry point validates its input, fills a typed builder and calls populate. populate builds the
 * payload and hands it to processPayload, whose pipeline listener calls runPayload to apply an
 * Operation to each integration. identify also rewrites the cached traits and the shared context's
 * traits entry, so later payloads pick up the new user id and anonymous id.
 */
package analytics.batch

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageItemInfo
import android.content.pm.PackageManager
import android.os.Build
import app.payload.BasePayload
import app.payload.Destination
import app.payload.IdentifyPayload
import app.payload.ScreenPayload
import app.payload.TrackPayload
import io.vallavik.sdk.Vallavik
import io.vallavik.sdk.analytics.AnalyticsActivityLifeCycleCallbacks
import io.vallavik.sdk.analytics.Options
import io.vallavik.sdk.analytics.Traits
import io.vallavik.sdk.internal.Properties
import java.util.Collections
import java.util.Date
import java.util.UUID
import listener.AnalyticsContext
import listener.Integration
import listener.Middleware
import listener.Operation
import listener.PayloadPipeline
import listener.ProjectSettings
import time.FrozenDate

class AnalyticsClient(
    private val context: Context,
    private val writeKey: String,
    private val endpoint: String,
    private val tag: String,
    private val factories: List<Destination.Handler>,
    private val analyticsContext: AnalyticsContext,
    private val defaultOptions: Options,
    private val sourceMiddleware: List<Middleware>,
    private val destinationMiddleware: Map<String, List<Middleware>>,
    private val traitsCache: Traits.Cache) {

    private val cartographer = Cartographer.DEFAULT
    /**
     * Property initializers run in declaration order, so cartographer and writeKey are already set
     * when the default settings are parsed; declaring this above cartographer would parse with an
     * unset field.
     */
    private val projectSettings = buildDefaultSettings()
    private val lock = Object()
    /**
     * Integrations keyed by settings key; LinkedHashMap keeps insertion order, which is the order
     * forEachIntegration visits them in.
     */
    private val integrations: MutableMap<String, Integration>
    /**
     * Per-key flag, set to false whenever applySettings creates an integration for that key.
     */
    private val integrationStates: MutableMap<String, Boolean>

    /**
     * When true, payload timestamps become FrozenDate(0) and preciseTimestamp is set; as false,
     * every payload gets the current Date.
     */
    private val fixedClock = false

    /**
     * Both maps must exist before applySettings writes into them; projectSettings is already built
     * because the property initializers above run first.
     */
    init {
        integrations = LinkedHashMap()
        integrationStates = LinkedHashMap()
        applySettings(projectSettings)
        val lifecycleCallbacks = AnalyticsActivityLifeCycleCallbacks.Factory.create(
            this,
            Packages.packageInfo(context)
        )
        val application = context.applicationContext
        // Lifecycle callbacks are registered only when the application context is an Application;
        // otherwise none are installed.
        if (application is Application) {
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        }
    }

    fun populate(builder: BasePayload.PayloadBuilder<*, *>, options: Options?) {
        // A null options argument falls back to the client-wide defaults.
        val opts = options ?: defaultOptions
        /* Populate the context. */
        val contextCopy = AnalyticsContext(LinkedHashMap(analyticsContext.size))
        contextCopy.putAll(analyticsContext)
        contextCopy.putAll(opts.context())
        builder.context = contextCopy

        /* Attach the messageId. */
        builder.messageId = UUID.randomUUID().toString()

        /* Attach the anonymous ID to all payloads */
        builder.anonymousId = contextCopy.getValueMap("traits", Traits::class.java)?.anonymousId()

        /* Copy the integration options. */
        val providedIntegrations = opts.integrations()
        var integrations: LinkedHashMap<String, Any>? = builder.integrations
        // Creates the integrations map only when the builder has none, keeping any entries it
        // already holds; the provided options then overwrite matching keys.
        if (integrations == null) {
            integrations = LinkedHashMap()
            builder.integrations = integrations
        }
        integrations?.putAll(providedIntegrations)

        builder.preciseTimestamp = fixedClock

        val traits = contextCopy.getValueMap("traits", Traits::class.java)
        val userId = traits?.userId()
        // A userId already on the builder is kept; otherwise the traits' userId is used only when
        // it is non-empty.
        if (!builder.hasUserId() && !userId.isNullOrEmpty()) {
            builder.userId = userId
        }

        val timestamp = builder.timestamp
        // Fills in a timestamp only when the builder left it unset; track, screen and identify all
        // set one before calling populate.
        if (timestamp == null) {
            builder.timestamp = if (builder.preciseTimestamp) FrozenDate(0) else Date()
        }

        processPayload(
            builder.build(
                builder.messageId,
                builder.timestamp,
                builder.context,
                builder.integrations,
                builder.userId,
                builder.anonymousId,
                builder.preciseTimestamp
            )
        )
    }

    /**
     * Emits an install or update event by comparing the current package version with the one saved
     * in preferences under tag, then saves the current one. Example: stored build 41 and current
     * 42 gives Application Updated with previous_build "41"; a second call then finds 42 stored
     * and emits nothing.
     */
    fun trackInstallOrUpdate() {
        val packageInfo = Packages.packageInfo(context)

        // API 28 and later expose the long version code and earlier versions the int field;
        // comparison and storage narrow it with toInt.
        val versionCode: Number = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode else packageInfo.versionCode
        val versionName = packageInfo.versionName
        val sharedPreferences = Packages.preferences(context, tag)

        val previousVersionName = sharedPreferences.getString(
            "version", "null"
        )
        // -1 means no build has been saved yet, which is treated as a fresh install.
        val previousVersionCode = sharedPreferences.getInt("build", -1)

        if (previousVersionCode == -1) {
            track(
                "Application Installed", Properties().apply {
                    putValue("version", versionName)
                    putValue("build", versionCode)
                }, null
            )
        } else if (versionCode.toInt() != previousVersionCode) {
            track(
                "Application Updated", Properties().apply {
                    putValue("version", versionName)
                    putValue("build", versionCode.toString())
                    putValue("previous_version", previousVersionName!!)
                    putValue("previous_build", previousVersionCode.toString())
                }, null
            )
        }

        // Runs whichever branch was taken, so after this call the saved version matches the
        // running package.
        sharedPreferences.edit()
            .putString("version", versionName)
            .putInt("build", versionCode.toInt())
            .apply()
    }

    /**
     * Requires a non-empty userId or non-empty traits, with null traits counting as empty, so
     * identify(null, null) and identify("", null) both throw.
     */
    fun identify(userId: String?, traits: Traits?, options: Options?) {
        if ((userId.isNullOrEmpty() && traits?.isEmpty() != false)) {
            throw IllegalArgumentException("Either userId or some traits must be provided.")
        }
        val timestamp = if (fixedClock) {
            FrozenDate(0)
        } else {
            Date()
        }
        val cachedTraits = traitsCache.get()
        // When the cache returns traits, the userId and new traits are merged in and saved back,
        // and a read-only copy goes into the shared context so populate takes userId and
        // anonymousId from it.
        cachedTraits?.let {
            if (userId != null) {
                it.putUserId(userId)
            }
            if (traits != null) {
                it.putAll(traits)
            }
            traitsCache.set(it)
            analyticsContext.put("traits", it.unmodifiableCopy())
        }
        val payload = IdentifyPayload.IdentifyBuilder().apply { this.timestamp = timestamp
                // The payload's traits are a read-only copy of the cache after merging; this read
                // requires the cache to return non-null.
                this.traits = Collections.unmodifiableMap(LinkedHashMap(traitsCache.get()!!)) }
        populate(payload, options)
    }

    /**
     * Throws AssertionError on empty settings. When the integrations map is missing or empty,
     * every factory is skipped with a debug log; otherwise each is flushed and creates its
     * integration with this client.
     */
    fun applySettings(settings: ProjectSettings) {
        if (settings.isEmpty()) {
            throw AssertionError("ProjectSettings is empty!")
        }

        val integrationSettings = settings.getValueMap("integrations")
        for (factory in factories) {
            if (integrationSettings.isNullOrEmpty()) {
                Vallavik.debug("Integration Settings are empty")
                continue
            }
            factory.flush()
            // every factory is registered under the single vallavik.io key
            var key = "vallavik.io"
            integrationSettings.getValueMap(key)
            val integration = factory.create(this)
            // Because the key is fixed, the map ends up holding only the last factory's
            // integration, with its state reset to false.
            integrations[key] = integration
            integrationStates[key] = false
        }
    }

    /**
     * Throws on an empty event name; null properties become an empty set, and the properties are
     * copied into a read-only map so later changes by the caller do not reach the payload.
     */
    fun track(event: String, properties: Properties? = null, options: Options? = null) {
        if (event.isEmpty()) {
            throw java.lang.IllegalArgumentException("event must not be empty.")
        }

        val trackProperties = properties ?: Properties()
        val timestamp = if (fixedClock) {
            FrozenDate(0)
        } else {
            Date()
        }
        val payload = TrackPayload.TrackPayloadBuilder().apply {
            this.timestamp = timestamp
            this.event = event
            this.properties = Collections.unmodifiableMap(LinkedHashMap(trackProperties)) }
        populate(payload, options)
    }

    /**
     * Requires a non-empty name; category is always null, properties are passed without copying,
     * and the default options are used.
     */
    fun trackScreen(name: String?, properties: Properties? = null) {
        if (name.isNullOrEmpty()) {
            throw java.lang.IllegalArgumentException("either category or name must be provided.")
        }
        val timestamp = if (fixedClock) {
            FrozenDate(0)
        } else {
            Date()
        }
        val trackProperties = properties ?: Properties()
        val payload =
            ScreenPayload.ScreenBuilder().apply { this.timestamp = timestamp; this.name = name; this.category = null
                this.properties = trackProperties }
        populate(payload, null)
    }

    /**
     * Tracks a screen named by the activity's manifest label, read with the flags API on Android
     * 13 and later.
     */
    fun trackScreen(activity: Activity) {
        val packageManager = activity.packageManager
        try {
            val activityInfo: PackageItemInfo
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activityInfo = packageManager.getActivityInfo(
                    activity.componentName,
                    PackageManager.ComponentInfoFlags.of(PackageManager.GET_META_DATA.toLong())
                )
            } else {
                activityInfo =
                    packageManager.getActivityInfo(activity.componentName, PackageManager.GET_META_DATA)
            }
            val name = activityInfo.loadLabel(packageManager)
            trackScreen(name.toString())
        } catch (e: PackageManager.NameNotFoundException) {
            throw AssertionError("Activity not found: $e")
        } catch (e: java.lang.Exception) {
            Vallavik.error(e, "Unable to track screen view for $activity")
        }
    }

    /**
     * Visits integrations in insertion order and always passes the settings built at construction,
     * not any later passed to applySettings; each run's duration is logged in nanoseconds.
     */
    fun forEachIntegration(operation: Operation) {
        integrations.entries.forEach {
            val key = it.key
            val value = it.value

            val start = System.nanoTime();
            operation.run(key, value, projectSettings)
            val end = System.nanoTime();
            val logs = "Ran " + key + " on integration " + key + " in " + (end - start) + " ns."
            Vallavik.debug(logs)
        }
    }

    fun processPayload(payload: BasePayload) {
        Vallavik.verbose("Create payload $payload")
        // The pipeline starts at index 0 of the source middleware; runPayload is reached only
        // through the listener's onEvent, with whatever payload the chain delivers.
        val chain = PayloadPipeline(
            0, payload, sourceMiddleware,
            object :
                Middleware.EventListener {
                override fun onEvent(payload: BasePayload) {
                    runPayload(payload)
                }
            })
        chain.process(payload)
    }

    fun runPayload(payload: BasePayload)  {
        Vallavik.verbose("Running payload $payload")
        // The destination middleware map goes to Operation.of with the payload, and the resulting
        // operation is applied to every integration.
        forEachIntegration(Operation.of(payload, destinationMiddleware))
    }

    private fun buildDefaultSettings(): ProjectSettings {
        // The default settings hold one integrations entry carrying the write key as apiKey and
        // enable track, identify and group by default; applySettings needs that non-empty
        // integrations map to create anything.
        var defaultProjectSettings = "{integrations={VallaVik={apiKey=" + writeKey +"}}, plan={track={__default={enabled=true, integrations={}}}, identify={__default={enabled=true}}, group={__default={enabled=true}}}, edgeFunction={}}"
        return ProjectSettings.of(cartographer.parse(defaultProjectSettings))
    }
}
