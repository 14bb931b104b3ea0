/*
 * Shows an offer bottom sheet that cannot be cancelled and that slides up from the bottom of the
 * screen. The host can set its close and checkout callbacks. The binding comes lazily from a
 * delegate, and onCreateView returns its root. onViewCreated then wires the checkout and close
 * buttons to OfferButtonListener with action codes 0 and 1.
 */
package app.premium

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.d_2
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import databinding.OfferDialogBinding
import app.listeners.HomeActionHandler
import app.quabebex.lambdas.SwitchLambda

class OfferDialogFragment : BottomSheetDialogFragment() {
    var onCloseListener: HomeActionHandler? = null
    var onCheckoutListener: HomeActionHandler? = null
    private val binding: OfferDialogBinding by d_2.T(SwitchLambda(this, 21))
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cancelability is turned off both here and on the dialog itself, so back presses and taps
        // outside do not close the sheet.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext())
        dialog.window?.decorView?.apply {
            // Starts the decor view one full screen height below its place, then animates it back
            // to 0 over 1000 ms.
            translationY = resources.displayMetrics.heightPixels.toFloat()
            animate().translationY(0f).setDuration(1000)  // 1 second duration
        }
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.setCancelable(false)
        dialog.window!!.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.checkoutButton.setOnClickListener(OfferButtonListener(this, 0))
        binding.closeButton.setOnClickListener(OfferButtonListener(this, 1))

    }


}
