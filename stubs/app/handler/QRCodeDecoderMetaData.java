// Stand-in for ZXing's QRCodeDecoderMetaData (com.google.zxing.qrcode.decoder; its constructor is package-private): marks a result read from a mirrored QR code.
package app.handler;

import com.google.zxing.ResultPoint;

/** Attached to a decoder result that was read mirrored. */
public final class QRCodeDecoderMetaData {
    /** Swaps the bottom-left and top-right finder points, which a mirrored reading inverts. */
    public void applyMirroredCorrection(ResultPoint[] points) {
        // Always swaps; ZXing first checks mirrored.
        if (points == null || points.length < 3) {
            return;
        }
        ResultPoint bottomLeft = points[0];
        points[0] = points[2];
        points[2] = bottomLeft;
    }
}
