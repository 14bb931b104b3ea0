// Stand-in for Material's package-private ClearTextEndIconDelegate (com.google.android.material:material).
package textfield

import android.widget.EditText

/** The clear-text end icon of a text field. */
interface SearchField {
    /** The field the icon clears; null before it is attached. */
    val input: EditText?

    /** Called after the icon emptied the field, to update the icon for the empty text. */
    fun onTextCleared()
}
