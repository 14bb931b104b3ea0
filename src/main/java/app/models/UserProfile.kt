package app.models

/**
 * The signed-in user's cloud profile, kept as JSON in my_prefs "user": display name, e-mail and
 * photo URL (null when the account has none, so the picture shows its placeholder). Gson fills it
 * through the no-argument constructor.
 */
class UserProfile {
    var name: String = ""
    var email: String = ""
    var photoUrl: String? = null
}
