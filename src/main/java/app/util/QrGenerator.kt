package app.util

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/**
 * Draws [content] as a QR code of [width] x [height] pixels: modules in [color] on white, with
 * [margin] quiet modules around and the [errorCorrection] level. One instance is shared through
 * [instance].
 */
class QrGenerator {
    var color: Int = Color.BLACK
    /**
     * QRCodeWriter never returns a matrix smaller than the code needs. The bitmap therefore takes
     * the matrix size, which is at least width x height.
     */
    var width: Int = 0
    var height: Int = 0
    var content: String = ""
    var errorCorrection: ErrorCorrectionLevel = ErrorCorrectionLevel.M
    var margin: Int = 4

    /** The QR bitmap, or null when the content cannot be encoded at this size. */
    fun generate(): Bitmap? {
        val hints = mapOf(
            EncodeHintType.CHARACTER_SET to "utf-8",
            EncodeHintType.ERROR_CORRECTION to errorCorrection,
            EncodeHintType.MARGIN to margin,
        )
        return try {
            val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
            // One ARGB int per pixel in row-major order, at index y * width + x. For example, a
            // 200 x 200 matrix needs 40000 ints.
            val pixels = IntArray(matrix.width * matrix.height)
            for (y in 0 until matrix.height) {
                for (x in 0 until matrix.width) {
                    pixels[y * matrix.width + x] = if (matrix.get(x, y)) color else Color.WHITE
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
        @JvmStatic
        var instance: QrGenerator? = null
    }
}
