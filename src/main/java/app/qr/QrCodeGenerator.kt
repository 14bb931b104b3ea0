package app.qr

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/**
 * Builds a code bitmap step by step: size and colour are set once on the shared [instance], and
 * each code then sets its content, format and type before [build]. Modules are drawn in the
 * foreground colour on white, with ZXing's default quiet zone.
 */
class QrCodeGenerator {
    private var foregroundColor: Int = Color.BLACK
    private var width: Int = 0
    private var height: Int = 0
    private var content: String = ""
    private var format: BarcodeFormat = BarcodeFormat.QR_CODE
    private var errorCorrection: ErrorCorrectionLevel = ErrorCorrectionLevel.M

    fun setForegroundColor(color: Int): QrCodeGenerator {
        foregroundColor = color
        return this
    }

    fun setWidth(width: Int): QrCodeGenerator {
        this.width = width
        return this
    }

    fun setHeight(height: Int): QrCodeGenerator {
        this.height = height
        return this
    }

    fun setContent(content: String): QrCodeGenerator {
        this.content = content
        return this
    }

    fun setFormat(format: BarcodeFormat): QrCodeGenerator {
        this.format = format
        return this
    }

    /**
     * The error-correction level by its rank: 0 L, 1 M, 2 Q, 3 H (2, as the key screen asks, lets
     * a quarter of the code be damaged). A rank outside 0..3 keeps the current level.
     */
    fun setType(type: Int): QrCodeGenerator {
        ErrorCorrectionLevel.entries.getOrNull(type)?.let { errorCorrection = it }
        return this
    }

    /** The code bitmap, or null when the content cannot be encoded in this format and size. */
    fun build(): Bitmap? {
        val hints = mapOf(
            EncodeHintType.CHARACTER_SET to "utf-8",
            EncodeHintType.ERROR_CORRECTION to errorCorrection,
        )
        return try {
            val matrix = MultiFormatWriter().encode(content, format, width, height, hints)
            val pixels = IntArray(matrix.width * matrix.height)
            for (y in 0 until matrix.height) {
                for (x in 0 until matrix.width) {
                    pixels[y * matrix.width + x] = if (matrix.get(x, y)) foregroundColor else Color.WHITE
                }
            }
            Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        } catch (e: WriterException) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    companion object {
        /** The generator the key screen sizes once and reuses. */
        @JvmStatic
        var instance: QrCodeGenerator? = null
    }
}
