package app.backup;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import com.example.smartswitchaws.ComparatorUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Renders content as a QR code bitmap from the fields set beforehand. Returns null if encoding
 * fails.
 */
public final class QrCodeGenerator {

    public static QrCodeGenerator instance;
    public String content;
    public int width;
    public int height;
    public int margin;
    public ErrorCorrectionLevel errorCorrectionLevel;

    public final Bitmap toBitmap() {
        int height = this.height;
        int width = this.width;
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
        hints.put(EncodeHintType.MARGIN, margin);
        try {
            BitMatrix bitMatrix = ComparatorUtils.encode(content, BarcodeFormat.QR_CODE, this.width, this.height, hints);
            // One int per pixel in row-major order, e.g. x 3, y 2 at width 100 sits at index 203.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules are opaque white. Unset ones use 0x282946, whose alpha byte
                        // is zero, so they come out transparent in ARGB_8888.
                        pixels[y * width + x] = 0xffffffff;
                    } else {
                        pixels[y * width + x] = 0x282946;
                    }
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
