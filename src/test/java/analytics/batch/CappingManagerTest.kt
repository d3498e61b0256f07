/*
 * Checks that a CappingManager built on the Robolectric application turns capping on and off by
 * the status of the config it is given.
 */
package analytics.batch

import com.google.gson.Gson
import io.vallavik.sdk.adnetwork.models.container.Capping
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Capping is on only once a config with status 1 is set. */
@RunWith(RobolectricTestRunner::class)
class CappingManagerTest {

    /**
     * Builds a Capping from JSON with Gson, so each case names only the status field.
     */
    private fun capping(json: String) = Gson().fromJson(json, Capping::class.java)

    @Test
    fun cappingIsEnabledOnlyByAConfigWithStatusOne() {
        val manager = CappingManager(RuntimeEnvironment.getApplication())
        assertFalse(manager.isEnabled())

        manager.setConfig(capping("""{"status": 1}"""))
        assertTrue(manager.isEnabled())

        // Status 0 turns capping off again, so a later config replaces the earlier one.
        manager.setConfig(capping("""{"status": 0}"""))
        assertFalse(manager.isEnabled())
    }
}
