/*
 * Starts the SDK through androidx.startup after DiInitializer has run. create reads the write key
 * from manifest metadata, builds a configuration from it, launches the setup task on the IO
 * dispatcher and returns the Vallavik instance. Setup runs in the background, so create returns
 * before the task finishes.
 */
package io.vallavik.sdk

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.startup.Initializer
import io.vallavik.sdk.deps.DiInitializer
import io.vallavik.sdk.internal.Configuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.setup.ConfigBuilder
import app.setup.SdkSetupTask

/**
 * Инициализатор для Vallavik SDK, использующий библиотеку androidx.startup .
 * Этот класс выполнит инициализацию SDK Vallavik при запуске приложения,
 * если он правильно зарегистрирован в AndroidManifest.xml.
 * Он считывает Write Key из метаданных манифеста.
 */
class VallavikInitializer : Initializer<Vallavik> {

    override fun create(context: Context): Vallavik {
        // runCatching plus getOrThrow rethrows any failure out of create, such as a missing
        // metadata bundle or an absent or empty key.
        val writeKey = runCatching {
            val pm = context.packageManager
            val packageName = context.packageName
            // API 33 and above use the ApplicationInfoFlags overload; older versions take the flag
            // as an int.
            val info =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) pm.getApplicationInfo(
                    packageName,
                    PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
                )
                else pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)

            val bundle = info.metaData
            val key = bundle.getString("io.vallavik.sdk.WRITE_KEY")
            require(!key.isNullOrEmpty()) {
                """
    ******************************************************************************
    * The Vallavik SDK was initialized incorrectly. Clients should follow the     *
    * instructions here:                                                         *
    * to add a valid Write Key inside the AndroidManifest.                       *
    ******************************************************************************"""
            }
            // Only the first element of this pair is read below.
            key to key
        }.getOrThrow()

        val config = ConfigBuilder(
            context, writeKey = writeKey.first
        )

        val taskConfiguration = Configuration.from(config)
        // The scope is not tied to any lifecycle, and the launched task receives it as its scope.
        CoroutineScope(Dispatchers.IO).launch { SdkSetupTask(context, taskConfiguration).execute(this) }
        return Vallavik.getInstance(context)
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf(DiInitializer::class.java)
    }
}
