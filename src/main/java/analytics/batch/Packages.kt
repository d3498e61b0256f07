package analytics.batch

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import java.io.File
import java.io.IOException

/** The app's package information and the SDK's preferences. */
object Packages {
    fun packageInfo(context: Context): PackageInfo {
        val pm = context.packageManager
        // The PackageInfoFlags overload exists only from TIRAMISU.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pm.getPackageInfo(context.packageName, PackageManager.PackageInfoFlags.of(0))
        } else {
            pm.getPackageInfo(context.packageName, 0)
        }
    }

    /** The preferences of one client, named by its tag. */
    fun preferences(context: Context, tag: String): SharedPreferences =
        context.getSharedPreferences("vallavik-analytics-$tag", Context.MODE_PRIVATE)
}

/** The endpoint text as a Uri for the network client. */
internal fun toUri(endpoint: String): Uri = Uri.parse(endpoint)

/** Makes [folder] (and its parents) when missing; an IOException when it cannot be made. */
@Throws(IOException::class)
internal fun ensureDirectory(folder: File) {
    if (!folder.exists() && !folder.mkdirs() && !folder.isDirectory) {
        throw IOException("Could not create directory at $folder")
    }
}
