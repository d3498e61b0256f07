/*
 * Holds the latest Capping config passed to setConfig and reports capping as enabled only when a
 * config is set and its status equals 1.
 */
package analytics.batch

import android.content.Context
import io.vallavik.sdk.adnetwork.models.container.Capping
import util.SingletonHolder

internal class CappingManager(context: Context) {
    internal companion object : SingletonHolder<CappingManager, Context>(::CappingManager)

    private var config: Capping? = null

    fun isEnabled() = this.config?.let { it.status == 1 } ?: false

    fun setConfig(config: Capping) {
        this.config = config
    }
}
