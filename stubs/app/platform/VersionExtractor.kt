// Stand-in for firebase-common's R8 lambda group of LibraryVersionComponent.VersionExtractor<Context>
// (the FirebaseCommonRegistrar extractors; com.google.firebase:firebase-common).
package app.platform

import android.content.Context
import android.os.Build
import com.google.firebase.platforminfo.LibraryVersionComponent

/**
 * Reads one app fact reported with Firebase's platform info, picked by [kind]: 9 the target SDK,
 * 10 the minimum SDK, 11 the device form factor, any other the installer package. An unknown value
 * is "".
 */
class VersionExtractor(@JvmField val kind: Int) : LibraryVersionComponent.VersionExtractor<Context> {
    override fun extract(context: Context): String = when (kind) {
        9 -> context.applicationInfo?.targetSdkVersion?.toString().orEmpty()
        10 -> if (Build.VERSION.SDK_INT >= 24) context.applicationInfo?.minSdkVersion?.toString().orEmpty() else ""
        11 -> {
            val pm = context.packageManager
            when {
                pm.hasSystemFeature("android.hardware.type.television") -> "tv"
                pm.hasSystemFeature("android.hardware.type.watch") -> "watch"
                pm.hasSystemFeature("android.hardware.type.automotive") -> "auto"
                Build.VERSION.SDK_INT >= 26 && pm.hasSystemFeature("android.hardware.type.embedded") -> "embedded"
                else -> ""
            }
        }
        else -> {
            @Suppress("DEPRECATION")
            val installer = context.packageManager.getInstallerPackageName(context.packageName)
            // Firebase reports the value with spaces and '/' made safe for its user-agent string.
            installer?.replace(' ', '_')?.replace('/', '_').orEmpty()
        }
    }
}
