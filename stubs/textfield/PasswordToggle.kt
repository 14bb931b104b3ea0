// Stand-in for Material's package-private PasswordToggleEndIconDelegate (com.google.android.material:material).
package textfield

import android.widget.EditText

/** The show/hide-password end icon of a text field; [refresh] redraws it for the new state. */
interface PasswordToggle : Refreshable {
    /** The password field the icon toggles; null before it is attached. */
    val passwordField: EditText?
}
