/*
 * Handles clicks on the purchase dialog's three buttons, picking the branch by actionType. Every
 * branch sets a flag in the "my_prefs" preferences, marks AnimationState.dialogDismissed as true,
 * dismisses the dialog and invokes one of its optional callbacks.
 */
package app.premium

import android.content.Context
import android.view.View
import app.backup.AnimationState

class DialogButtonListener(val dialog : PurchaseDialogFragment, val actionType: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (actionType) {
            // On the premium button, its callback runs before dismiss. The other two branches
            // dismiss first.
            0 -> {
                dialog.requireActivity().getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit().putBoolean("premiuDialogShownKeyaaa", true).apply()
                AnimationState.dialogDismissed.update(true)
                dialog.onPremiumListener?.invoke()
                dialog.dismiss() }
            1 -> {
                // Stops the scale-in animation started in onViewCreated. Because of fillAfter,
                // that animation would otherwise keep holding its final state.
                dialog.binding.checkoutButton.clearAnimation()
                AnimationState.dialogDismissed.update(true)
                dialog.requireActivity().getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit().putBoolean("premiuDialogShownKeyaaa", true).apply()
                dialog.dismiss()
                dialog.onCheckoutListener?.invoke()
            }
            else -> {
                AnimationState.dialogDismissed.update(true)

                dialog.requireActivity().getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit().putBoolean("premiuDialogShownKeyaaa", true).apply()
                dialog.dismiss()
                dialog.onCloseListener?.invoke()
            }
        }
    }

}
