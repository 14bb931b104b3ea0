package app.measurement

import android.net.Uri
import android.view.InputEvent

/**
 * A request to register attribution sources from several registration URIs at once, with the
 * user's input event (null for a view); the served privacy-sandbox library (1.0.0-beta05) has no
 * such class yet, while [MeasurementRepository] names it as the type of an unsupported call.
 */
class SourceRegistrationRequest(
    val registrationUris: List<Uri>,
    val inputEvent: InputEvent? = null
)
