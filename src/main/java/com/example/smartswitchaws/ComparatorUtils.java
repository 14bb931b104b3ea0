package com.example.smartswitchaws;

import android.app.Dialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

/**
 * App-wide statics that R8 gathered into one holder: the unzip-progress dialog of the receive
 * flow and the QR encoder.
 */
public final class ComparatorUtils {

    /**
     * The "unzipping received files" dialog UnzipTask shows; the receive screen's listeners and
     * ad callbacks dismiss it. Null until the first unzip.
     */
    public static Dialog dialog;

    private ComparatorUtils() {
    }

    /** Encodes contents as a width x height matrix of the given barcode format (ZXing). */
    public static BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
                                   Map<EncodeHintType, ?> hints) throws WriterException {
        return new MultiFormatWriter().encode(contents, format, width, height, hints);
    }
}
