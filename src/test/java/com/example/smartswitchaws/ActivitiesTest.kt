/*
 * Builds every activity of the app's own package from the manifest under Robolectric, runs each
 * through setup, pause and resume, collects those not left RESUMED, and pins how many there are.
 */
package com.example.smartswitchaws

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class ActivitiesTest {

    /** Every screen of the manifest can be created and resumed, as a device with storage runs it. */
    @Test
    fun everyActivityOfTheManifestIsCreatedAndResumed() {
        val app = RuntimeEnvironment.getApplication()
        // An external storage directory and an Android ID are set up before any screen is built.
        ShadowEnvironment.addExternalDir("sdcard")
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4e60")
        // Activities merged in from libraries are filtered out by package prefix, so the 48
        // asserted below counts only the app's own screens.
        val activities = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES)
            .activities!!.filter { it.name.startsWith(app.packageName) }
        val notResumed = activities.map { it.name }.filter { name ->
            // The extras that the screens' callers always pass (receive by key, received files)
            val intent = Intent().setClassName(app, name).putExtra("key", "abc123")
                .putStringArrayListExtra("filesList", arrayListOf())
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent)
                .setup().pause().resume().get()
            (activity as? LifecycleOwner)?.lifecycle?.currentState?.let { it != Lifecycle.State.RESUMED } ?: false
        }
        assertEquals(emptyList<String>(), notResumed)
        assertEquals(48, activities.size)
    }
}
