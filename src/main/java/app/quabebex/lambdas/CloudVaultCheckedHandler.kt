/*
 * Stores the three sort checkboxes of the cloud vault filter dialog as boolean flags in the
 * activity's cache, or passes a change on to a chip's own listener. The value of lambdaKind
 * decides which cast is made: owner must be the CloudVaultActivity for kinds 0 to 2 and a Chip for
 * any other kind.
 */
package app.quabebex.lambdas

import android.view.KeyEvent
import android.widget.CompoundButton
import com.example.smartswitchaws.cloudstorage.CloudVaultActivity
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipAccess

/**
 * Checked-change listener: sort options of the [CloudVaultActivity] filter
 * dialog, or forwarding to a [Chip]'s listener.
 */
class CloudVaultCheckedHandler(
    val owner: KeyEvent.Callback,
    val lambdaKind: Int,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (lambdaKind) {
            0 -> {
                (owner as CloudVaultActivity).cache.put("sort_by_size_selected", isChecked)
            }
            1 -> {
                (owner as CloudVaultActivity).cache.put("sort_by_date_selected", isChecked)
            }
            2 -> {
                (owner as CloudVaultActivity).cache.put("sort_by_name_selected", isChecked)
            }
            else -> {
                // The listener comes from ChipAccess for this chip; when it returns null, the
                // change is dropped.
                val listener = ChipAccess.onCheckedChangeListener(owner as Chip)
                if (listener != null) {
                    listener.onCheckedChanged(buttonView, isChecked)
                }
            }
        }
    }
}
