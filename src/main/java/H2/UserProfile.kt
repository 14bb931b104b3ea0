package H2

/**
 * The signed-in user's cloud profile, kept as JSON in my_prefs "user": display name, e-mail and
 * photo URL. Gson fills it through the no-argument constructor.
 */
class UserProfile {
    var name: String = ""
    var email: String = ""
    var photoUrl: String = ""
}
