/*
 * Shows a purchase dialog that cannot be cancelled, with premium, checkout and close buttons. Each
 * button goes through DialogButtonListener to one of three optional callbacks. When the view is
 * created, it scales in the checkout button, clears the product list and asks BillingManager for
 * product details. The callback stores those details in items, and updateMonthlyPrice fills the
 * price and trial texts from the product whose id is "monthly". Both the listener and that helper
 * read the binding, so the view must exist when they run.
 */
package app.premium

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.d_2
import com.android.billingclient.api.ProductDetails
import databinding.PurchaseDialogBinding
import app.billing2.BillingManager
import app.listeners.HomeActionHandler
import app.quabebex.lambdas.SwitchLambda

class PurchaseDialogFragment : DialogFragment() {

    var onPremiumListener: HomeActionHandler? = null
    var onCloseListener: HomeActionHandler? = null
    var onCheckoutListener: HomeActionHandler? = null
    val binding: PurchaseDialogBinding by d_2.T(SwitchLambda(this, 20))
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext())
        dialog.window?.decorView?.apply {
            // Uses the same slide-up as the offer sheet: one screen height down, then back to 0
            // over 1000 ms.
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

        // Scales from 0 to full size around the button's centre. For example, a 200-pixel-wide
        // button grows outward from x=100.
        val scaleAnimation = ScaleAnimation(
            0f, 1f, 0f, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnimation.duration = 2000  // Duration for the animation
        scaleAnimation.fillAfter = true  // Keeps the final state
        binding.checkoutButton.startAnimation(scaleAnimation)

        binding.premiumButton.setOnClickListener(DialogButtonListener(this, 0))
        binding.checkoutButton.setOnClickListener(DialogButtonListener(this, 1))
        binding.closeButton.setOnClickListener(DialogButtonListener(this, 2))


        // Empties any list left from an earlier view. The callback then replaces it with a new
        // list built from the products it receives.
        items.clear()
        try {
            BillingManager.connect(requireActivity()) {p:List<ProductDetails> ->
                items = ArrayList(p)

                updateMonthlyPrice(this)
            }
        }
        catch (e:Exception){
            Log.e("TAG", "loadData: "+e )
        }
    }

    var items: ArrayList<ProductDetails> = arrayListOf()
    companion object {
        fun updateMonthlyPrice(detailsFragment: PurchaseDialogFragment) {
            Log.e("TAG", "array list : "+detailsFragment.items )
            // associateBy keeps the last product for a repeated id. With ids "monthly" and
            // "yearly", the map holds two entries, and only "monthly" is read.
            val map = detailsFragment.items.associateBy { it.productId }.mapValues { BillingManager
                    .buildPricingUi(it.value) }
            // If there is no monthly product, the method returns before touching the views, so
            // trialText keeps its layout visibility.
            val monthly = map["monthly"] ?: return
            detailsFragment.binding.trialText.visibility = View.VISIBLE
            detailsFragment.binding.priceText.text = monthly.topUpPrice.orEmpty()

            detailsFragment. binding.trialText.setText(monthly.trialText)

        }
    }
}
