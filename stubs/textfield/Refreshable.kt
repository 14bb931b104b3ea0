// Stand-in for Material's package-private text-field EndIconDelegate (com.google.android.material:material),
// as its end-icon click step uses it.
package textfield

/** A text field's end icon. */
interface Refreshable {
    /** refreshIconState: brings the icon's drawable state in line with the field. */
    fun refresh()
}
