/*
 * Checks under Robolectric that LocaleHelper.wrap reads the language and country saved in its own
 * preferences file and applies them both to the default locale and to the returned context's
 * configuration.
 */
package app.locale

import android.app.Application
import android.content.Context
import com.example.smartswitchaws.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocaleHelperTest {

    /** The saved language is applied to every context the app wraps, and the app's resources load. */
    @Test
    fun wrapAppliesTheSavedLanguage() {
        val app = RuntimeEnvironment.getApplication()
        // The file is named after LocaleHelper's class, and commit() writes at once, so the values
        // are stored before wrap reads them; app_name must still resolve through the wrapped
        // resources.
        app.getSharedPreferences(LocaleHelper::class.java.name, Context.MODE_PRIVATE).edit()
            .putString("Locale.Helper.Selected.Language", "fr")
            .putString("Locale.Helper.Selected.Country", "FR")
            .commit()

        val wrapped = LocaleHelper.wrap(app)

        assertEquals(Locale("fr", "FR"), Locale.getDefault())
        assertEquals(Locale("fr", "FR"), wrapped.resources.configuration.locales.get(0))
        assertEquals("Smart Switch", wrapped.getString(R.string.app_name))
    }
}
