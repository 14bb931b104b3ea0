package app.premium

import android.view.View

/**
 * The two buttons of the home screen's offer sheet (OfferDialogFragment): actionType 0 is
 * checkout, any other value is close. Either way the sheet goes away first and then hands over
 * to the screen's listener for that button.
 */
class OfferButtonListener(val sheet: OfferDialogFragment, val actionType: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (actionType) {
            0 -> {
                sheet.dismiss()
                sheet.onCheckoutListener?.invoke()
            }
            else -> {
                sheet.dismiss()
                sheet.onCloseListener?.invoke()
            }
        }
    }
}
