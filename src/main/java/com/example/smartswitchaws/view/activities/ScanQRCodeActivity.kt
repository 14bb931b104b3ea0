/*
 * Runs a full-screen ZXing camera scanner and hands the first decoded QR text to
 * ReceiveDataActivity. onCreate builds the scanner view, makes it the content view, registers this
 * activity as result handler and starts the camera. onPause stops the camera and sets a flag, and
 * onResume restarts it only when that flag is set.
 */
package com.example.smartswitchaws.view.activities

import app.util.EventLogger

import app.backup.AnimationState

import app.listeners.ActivityHost

import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.activity.enableEdgeToEdge

import com.example.smartswitchaws.R
import com.google.zxing.Result

import me.dm7.barcodescanner.zxing.ZXingScannerView

class ScanQRCodeActivity : ActivityHost(), ZXingScannerView.ResultHandler {

    lateinit var mScannerView: ZXingScannerView

    /**
     * Set only by onPause, so the first onResume does not start the camera a second time after
     * onCreate has already started it.
     */
    private var cameraPaused = false


    override fun handleResult(result: Result) {

        val qrText = result.text


        Log.e("TAG", "handleResult: " + qrText)
        EventLogger(this).logEvent("remote_transfer_share_by_qr_code_v_89", "true")

        // The decoded text travels under the "key" extra. finish removes the scanner from the back
        // stack, so pressing back from ReceiveDataActivity does not reopen it.
        startActivity(Intent(applicationContext,ReceiveDataActivity::class.java).putExtra("key",qrText))
        finish()

    }

    override fun onCreate(savedInstanceState: Bundle?) {


        super.onCreate(savedInstanceState)


        try {
            AnimationState.setSystemBarColors(
                this@ScanQRCodeActivity,
                R.color.receive_status_bar_color,
                R.color.receive_status_bar_color,
                false
            )
        } catch (e: Exception) {


        }
        try {
            // The scanner view replaces any layout as the whole content. An exception anywhere in
            // this block is discarded, leaving the activity open without a started camera.
            mScannerView = ZXingScannerView(this) // Programmatically initialize the scanner view
            enableEdgeToEdge()

            setContentView(
                mScannerView
            ) // Set the scanner view as the content view
            supportActionBar?.hide()
            mScannerView.setResultHandler(this) // Register ourselves as a handler for scan results.
            mScannerView.startCamera() // Start camera

        } catch (e: Exception) {
        }

    }

    override fun onPause() {
        super.onPause()


        mScannerView.stopCamera() // Stop camera on pause
        cameraPaused = true
    }

    override fun onResume() {
        super.onResume()

        // Restarts the camera when the activity returns to the foreground after a pause.
        if (cameraPaused) {
            cameraPaused = false
            // The handler is registered again before startCamera so results after a resume still
            // reach handleResult.
            mScannerView.setResultHandler(this)
            mScannerView.startCamera()
        }
    }


}
