/*
 * Shows an upload progress screen that keeps a counting coroutine running and asks before leaving.
 * onCreate inflates the layout, colours the system bars, gives the back image and action text
 * ContactDialogClickListener instances told apart by an integer code, and launches a
 * ProgressCounterCoroutine in lifecycleScope. Back presses open a dialog whose three views get
 * listeners with codes 0 to 2. restartUpload replaces the running count with a fresh one in the
 * same scope.
 */
package com.example.smartswitchaws.cloudstorage

import bindings.ActivityBinding

import app.quabebex.lambdas.ContactDialogClickListener
import app.quabebex.lambdas.ProgressCounterCoroutine

import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

import app.backup.AnimationState

import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.D_2
import androidx.lifecycle.lifecycleScope

import com.example.smartswitchaws.R

import androidx.appcompat.app.AppCompatActivity

class UploadingProgressActivity : AppCompatActivity() {
    lateinit var binding: ActivityBinding
    lateinit var contactPremDialog: Dialog

    /**
     * super is not called, so a back press never finishes the activity by itself; the dialog's
     * listeners decide what happens next.
     */
    override fun onBackPressed() {
        showContactPremDialog()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        AnimationState.setSystemBarColors(this, R.color.bluish_purple,R.color.bluish_purple,true)
        binding.backImage.setOnClickListener(ContactDialogClickListener(this,3))
        binding.actionText.setOnClickListener(ContactDialogClickListener(this,4))

        // Work launched in lifecycleScope is cancelled when the activity is destroyed, so the
        // count cannot outlive the screen.
        val supportScope = lifecycleScope

        val progressTask = ProgressCounterCoroutine(this,null)

        supportScope.launch(block = D_2(supportScope, progressTask, null))

    }
    fun showContactPremDialog() {
        // Each call builds a new Dialog and stores it in the field, so contactPremDialog always
        // refers to the most recently opened one.
        contactPremDialog = Dialog(this)
        contactPremDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        contactPremDialog.setCancelable(true)
        contactPremDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        contactPremDialog.setContentView(R.layout.premium_cancel_dialog)
        // The back key can still cancel it, but a touch outside the dialog does not.
        contactPremDialog.setCanceledOnTouchOutside(false)
        // The nullable casts mean a layout lacking one of these ids leaves that listener unset
        // instead of throwing.
        val stayHereTxt = contactPremDialog.findViewById(R.id.stayHereTxt) as TextView?
        val continueTxt = contactPremDialog.findViewById(R.id.continueTxt) as TextView?
        val backDialog = contactPremDialog.findViewById(R.id.backDialog) as ImageView?
        stayHereTxt?.setOnClickListener(ContactDialogClickListener(this,0))
        continueTxt?.setOnClickListener(ContactDialogClickListener(this,1))
        backDialog?.setOnClickListener(ContactDialogClickListener(this,2))
        // Any exception from show() is caught and dropped, so a failed show leaves the screen as
        // it was.
        try {
            contactPremDialog.show()
        } catch (_: Exception) {

        }
    }

    /**
     * Starts the progress over from 0 %. The count is the only work in the lifecycle scope, so
     * cancelling the scope's children stops the one running before a new one is launched.
     */
    fun restartUpload() {
        lifecycleScope.coroutineContext.cancelChildren()
        lifecycleScope.launch(block = D_2(lifecycleScope, ProgressCounterCoroutine(this), null))
    }

    companion object {

        const val DEFAULT_VALUE = 0

        /** The companion's flag under the name the dialog listeners read. */
        const val defaultFlag = DEFAULT_VALUE
    }


}
