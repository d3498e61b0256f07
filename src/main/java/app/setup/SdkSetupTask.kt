package app.setup

import android.content.Context
import io.vallavik.sdk.Vallavik
import io.vallavik.sdk.VallavikSetupResult
import io.vallavik.sdk.internal.Configuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * SdkSetupTask
 * Sets up the Vallavik Universal SDK and then cancels the scope it was run in.
 */
class SdkSetupTask constructor(
    private val context: Context,
    private val configuration: Configuration
) {

    /**
     * The passed scope is cancelled whether setup succeeded or failed, so any other coroutine
     * still running in that scope is cancelled as well.
     */
    suspend fun execute(scope: CoroutineScope) {
        // Setup Vallavik Universal SDK
        when (val setupResult = Vallavik.setup(context, configuration)) {
            is VallavikSetupResult.Error -> {
                Vallavik.error(IllegalStateException(), setupResult.error)
            }
            else -> {
                Vallavik.info("Setup Vallavik Universal SDK has done")
            }
        }
        // Cancel the scope once the setup has finished
        scope.cancel(message = "Close GlobalScope")
    }
}
