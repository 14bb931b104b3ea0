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
    /** Colour of the set modules: white unless a screen sets another (the key screen's QR is black). */
    public int color = 0xffffffff;
    /** The code's format; QR unless a screen sets another. */
    public BarcodeFormat format = BarcodeFormat.QR_CODE;

    /** The same bitmap as toBitmap, for the key screen's chained setters. */
    public final Bitmap build() {
        return toBitmap();
    }

    public QrCodeGenerator setForegroundColor(int color) {
        this.color = color;
        return this;
    }

    public QrCodeGenerator setWidth(int width) {
        this.width = width;
        return this;
    }

    public QrCodeGenerator setHeight(int height) {
        this.height = height;
        return this;
    }

    public QrCodeGenerator setContent(String content) {
        this.content = content;
        return this;
    }

    public QrCodeGenerator setFormat(BarcodeFormat format) {
        this.format = format;
        return this;
    }

    /** The error-correction level by its rank: 0 L, 1 M, 2 Q, 3 H; another rank keeps the level. */
    public QrCodeGenerator setType(int type) {
        ErrorCorrectionLevel[] levels = {ErrorCorrectionLevel.L, ErrorCorrectionLevel.M, ErrorCorrectionLevel.Q, ErrorCorrectionLevel.H};
        if (type >= 0 && type < levels.length) {
            errorCorrectionLevel = levels[type];
        }
        return this;
    }

    public final Bitmap toBitmap() {
        int height = this.height;
        int width = this.width;
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
        hints.put(EncodeHintType.MARGIN, margin);
        try {
            BitMatrix bitMatrix = ComparatorUtils.encode(content, format, this.width, this.height, hints);
            // One int per pixel in row-major order, e.g. x 3, y 2 at width 100 sits at index 203.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules take color (opaque white unless set). Unset ones use 0x282946,
                        // whose alpha byte is zero, so they come out transparent in ARGB_8888.
                        pixels[y * width + x] = color;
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
