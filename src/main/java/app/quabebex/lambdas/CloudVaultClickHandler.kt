/*
 * Handles clicks in the cloud vault filter dialog: it either toggles one file-category tile or
 * dismisses the dialog. For the toggle kinds (0 to 4 and 6), the tile's current background decides
 * the new state. Its constant state is compared with that of a freshly loaded drawable, and then
 * the background, label colour, icon and a boolean cache flag are switched together. Kinds 5, 7
 * and 8 read the activity's contactPremDialog field when the click happens, so they act on
 * whichever dialog is stored there at that moment. The selected state is held only in the view's
 * background and the cache entry; this class keeps no state of its own.
 */
package app.quabebex.lambdas

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.example.smartswitchaws.cloudstorage.CloudVaultActivity
import androidx.core.content.ContextCompat

/**
 * Clicks in the filter dialog of [CloudVaultActivity]: toggles the selection
 * of a file category or closes the dialog.
 */
class CloudVaultClickHandler(
    val owner: CloudVaultActivity,
    val lambdaKind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (lambdaKind) {
            0 -> {
                // Two drawables loaded from the same resource share one ConstantState, so
                // comparing constant states tells whether the tile currently shows that resource
                // without keeping a separate selected field.
                val background = v.getBackground()
                val constantState = background!!.getConstantState()
                // If the background reports no constant state, it cannot be compared, and the
                // click changes nothing.
                if (constantState != null) {
                    val drawable = ContextCompat.getDrawable(owner, 2131231180)
                    if (constantState == drawable!!.getConstantState()) {
                        // Matching branch: the tile shows the resource that the else branch sets.
                        // It switches to the other background, takes its label colour from a
                        // colour resource, swaps the icon and records true.
                        v.setBackgroundResource(2131231181)
                        val mtText = v.findViewById<TextView>(2131363452)
                        mtText.setTextColor(ContextCompat.getColor(owner, 2131100558))
                        val videoIV = v.findViewById<ImageView>(2131362493)
                        videoIV.setImageResource(2131231338)
                        // Each tile writes only its own key, here videos_selected. The else branch
                        // writes false to the same key, so after each toggle the cache mirrors
                        // what the tile shows.
                        owner.cache.put("videos_selected", true)
                    } else {
                        // Reverse branch: any other background, including the one set just above,
                        // goes back to the compared resource. The label gets the fixed colour
                        // #BFC3CD. Example: a first click turns videos_selected true, and a second
                        // click finds the other background and writes false.
                        v.setBackgroundResource(2131231180)
                        val mtText2 = v.findViewById<TextView>(2131363452)
                        mtText2.setTextColor(Color.parseColor("#BFC3CD"))
                        val videoIV2 = v.findViewById<ImageView>(2131362493)
                        videoIV2.setImageResource(2131231370)
                        owner.cache.put("videos_selected", false)
                    }
                }
            }
            // Kinds 0 to 4 and 6 share this shape and differ only in view ids, icon resources and
            // cache key. A change to the toggle logic therefore has to be made in each of them.
            // This one writes music_selected.
            1 -> {
                val background2 = v.getBackground()
                val constantState2 = background2!!.getConstantState()
                if (constantState2 != null) {
                    val drawable2 = ContextCompat.getDrawable(owner, 2131231180)
                    if (constantState2 == drawable2!!.getConstantState()) {
                        v.setBackgroundResource(2131231181)
                        val mtText3 = v.findViewById<TextView>(2131363409)
                        mtText3.setTextColor(ContextCompat.getColor(owner, 2131100558))
                        val musicIV = v.findViewById<ImageView>(2131362489)
                        musicIV.setImageResource(2131231248)
                        owner.cache.put("music_selected", true)
                    } else {
                        v.setBackgroundResource(2131231180)
                        val mtText4 = v.findViewById<TextView>(2131363409)
                        mtText4.setTextColor(Color.parseColor("#BFC3CD"))
                        val musicIV2 = v.findViewById<ImageView>(2131362489)
                        musicIV2.setImageResource(2131231249)
                        owner.cache.put("music_selected", false)
                    }
                }
            }
            // Same toggle, for the documents_selected key.
            2 -> {
                val background3 = v.getBackground()
                val constantState3 = background3!!.getConstantState()
                if (constantState3 != null) {
                    val drawable3 = ContextCompat.getDrawable(owner, 2131231180)
                    if (constantState3 == drawable3!!.getConstantState()) {
                        v.setBackgroundResource(2131231181)
                        val mtText5 = v.findViewById<TextView>(2131363387)
                        mtText5.setTextColor(ContextCompat.getColor(owner, 2131100558))
                        val documnetIV = v.findViewById<ImageView>(2131362480)
                        documnetIV.setImageResource(2131231360)
                        owner.cache.put("documents_selected", true)
                    } else {
                        v.setBackgroundResource(2131231180)
                        val mtText6 = v.findViewById<TextView>(2131363387)
                        mtText6.setTextColor(Color.parseColor("#BFC3CD"))
                        val documnetIV2 = v.findViewById<ImageView>(2131362480)
                        documnetIV2.setImageResource(2131231358)
                        owner.cache.put("documents_selected", false)
                    }
                }
            }
            // Same toggle, for the apps_selected key.
            3 -> {
                val background4 = v.getBackground()
                val constantState4 = background4!!.getConstantState()
                if (constantState4 != null) {
                    val drawable4 = ContextCompat.getDrawable(owner, 2131231180)
                    if (constantState4 == drawable4!!.getConstantState()) {
                        v.setBackgroundResource(2131231181)
                        val mtText7 = v.findViewById<TextView>(2131363372)
                        mtText7.setTextColor(ContextCompat.getColor(owner, 2131100558))
                        val appIV = v.findViewById<ImageView>(2131362467)
                        appIV.setImageResource(2131231348)
                        owner.cache.put("apps_selected", true)
                    } else {
                        v.setBackgroundResource(2131231180)
                        val mtText8 = v.findViewById<TextView>(2131363372)
                        mtText8.setTextColor(Color.parseColor("#BFC3CD"))
                        val appIV2 = v.findViewById<ImageView>(2131362467)
                        appIV2.setImageResource(2131231346)
                        owner.cache.put("apps_selected", false)
                    }
                }
            }
            // Same toggle, for the contacts_selected key.
            4 -> {
                val background5 = v.getBackground()
                val constantState5 = background5!!.getConstantState()
                if (constantState5 != null) {
                    val drawable5 = ContextCompat.getDrawable(owner, 2131231180)
                    if (constantState5 == drawable5!!.getConstantState()) {
                        v.setBackgroundResource(2131231181)
                        val mtText9 = v.findViewById<TextView>(2131363382)
                        mtText9.setTextColor(ContextCompat.getColor(owner, 2131100558))
                        val contactIV = v.findViewById<ImageView>(2131362479)
                        contactIV.setImageResource(2131231356)
                        owner.cache.put("contacts_selected", true)
                    } else {
                        v.setBackgroundResource(2131231180)
                        val mtText10 = v.findViewById<TextView>(2131363382)
                        mtText10.setTextColor(Color.parseColor("#BFC3CD"))
                        val contactIV2 = v.findViewById<ImageView>(2131362479)
                        contactIV2.setImageResource(2131231354)
                        owner.cache.put("contacts_selected", false)
                    }
                }
            }
            // Dismisses the stored dialog without first checking isShowing. The flags written by
            // the toggles and checkboxes stay in the cache afterwards, because nothing here resets
            // them.
            5 -> {
                val dialog = owner.contactPremDialog
                dialog.dismiss()
            }
            // Same toggle, for the photos_selected key; the dialog builder wires the photo tile to
            // kind 6, not 5.
            6 -> {
                val background6 = v.getBackground()
                val constantState6 = background6!!.getConstantState()
                if (constantState6 != null) {
                    val drawable6 = ContextCompat.getDrawable(owner, 2131231180)
                    if (constantState6 == drawable6!!.getConstantState()) {
                        v.setBackgroundResource(2131231181)
                        val mtText11 = v.findViewById<TextView>(2131363416)
                        mtText11.setTextColor(ContextCompat.getColor(owner, 2131100558))
                        val photosIV = v.findViewById<ImageView>(2131362490)
                        photosIV.setImageResource(2131231273)
                        owner.cache.put("photos_selected", true)
                    } else {
                        v.setBackgroundResource(2131231180)
                        val mtText12 = v.findViewById<TextView>(2131363416)
                        mtText12.setTextColor(Color.parseColor("#BFC3CD"))
                        val photosIV2 = v.findViewById<ImageView>(2131362490)
                        photosIV2.setImageResource(2131231274)
                        owner.cache.put("photos_selected", false)
                    }
                }
            }
            // Kinds 7 and 8 act the same way: they dismiss only while the dialog is showing, so a
            // second tap on an already closed dialog does nothing.
            7 -> {
                val dialog2 = owner.contactPremDialog
                if (dialog2.isShowing()) {
                    owner.contactPremDialog.dismiss()
                }
            }
            else -> {
                // kind=8
                val dialog3 = owner.contactPremDialog
                if (dialog3.isShowing()) {
                    owner.contactPremDialog.dismiss()
                }
            }
        }
    }
}
