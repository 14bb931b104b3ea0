/*
 * Renders the string passed under "key" as a QR code image, with the text itself shown below it
 * and a share button. One QrCodeGenerator held in QrCodeGenerator.instance is reused across
 * launches. The content is set on it again on every build.
 */
package com.example.smartswitchaws.view.activities

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.databinding.DataBindingUtil
import com.google.zxing.BarcodeFormat
import app.listeners.ActivityHost
import app.backup.QrCodeGenerator
import com.example.smartswitchaws.R
import com.example.smartswitchaws.databinding.ShowQRCodeBinding

class ShowQRCodeActivity : ActivityHost() {
    private lateinit var binding: ShowQRCodeBinding
    private var content: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<ShowQRCodeBinding>(this, R.layout.activity_show_qrcode)
        enableEdgeToEdge()
        binding.root.enableInsetEdgeToEdge {
        }
        // When extras exist but have no "key", the default "" is used.
        content = intent.getExtras()?.getString("key", content).toString()
        if (content == "") finish()
        binding.closeButton.setOnClickListener { finish() }

        // 👉 QR Code generate (shared generator is sized only when first created)
        if (QrCodeGenerator.instance == null) {
            val generator = QrCodeGenerator()
            generator.setForegroundColor(Color.BLACK)
            // Example: a 1920-pixel-high screen gives 1920 / 2.4 = 800 pixels. Width is 1080 / 1.3
            // = 830.77, truncated to 830.
            generator.setHeight((resources.displayMetrics.heightPixels / 2.4).toInt())
            generator.setWidth((resources.displayMetrics.widthPixels / 1.3).toInt())
            QrCodeGenerator.instance = generator
        }

        // Each setter returns the generator, so calls chain. Because the generator is shared, the
        // content from this call replaces any earlier one.
        val bitmap = QrCodeGenerator.instance?.setContent(content)?.setFormat(BarcodeFormat.QR_CODE)
            ?.setType(2)
            ?.build()

        // 👉 Show QR image
        binding.qrImage.visibility = View.VISIBLE
        binding.qrImage.setImageBitmap(bitmap)

        // 👉 Show content text
        binding.contentText.text = content

        // 👉 Show share button & handle click
        binding.shareButton.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                // Shares the raw content string, not the QR image.
                ObjectUtil.shareText(this@ShowQRCodeActivity, content)
            }
        }
    }
}
