// Stand-in for ZXing's FormatInformation (package-private in com.google.zxing.qrcode.decoder): a QR code's error correction level and data mask.
package app.handler;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

/** The 5 data bits of a QR code's format information, read from its 15-bit BCH code. */
public final class FormatInformation {
    private static final int FORMAT_INFO_MASK_QR = 0x5412;
    /** The masked 15-bit code word of each of the 32 format values, by value. */
    private static final int[] FORMAT_CODES = new int[32];

    static {
        for (int value = 0; value < 32; value++) {
            // BCH(15,5) with generator x^10 + x^8 + x^5 + x^4 + x^2 + x + 1 (0x537).
            int code = value << 10;
            for (int bit = 14; bit >= 10; bit--) {
                if ((code & (1 << bit)) != 0) {
                    code ^= 0x537 << (bit - 10);
                }
            }
            FORMAT_CODES[value] = ((value << 10) | code) ^ FORMAT_INFO_MASK_QR;
        }
    }

    public final ErrorCorrectionLevel errorCorrectionLevel;
    /** Which of the 8 data masks the symbol uses. */
    public final int dataMask;

    private FormatInformation(int formatInfo) {
        errorCorrectionLevel = ErrorCorrectionLevel.forBits((formatInfo >> 3) & 0x03);
        dataMask = formatInfo & 0x07;
    }

    /**
     * Decodes the two copies of the format information; a copy may differ from a valid code in up
     * to 3 bits. Null when neither is close enough to any.
     */
    static FormatInformation decode(int maskedFormatInfo1, int maskedFormatInfo2) {
        FormatInformation formatInfo = doDecode(maskedFormatInfo1, maskedFormatInfo2);
        if (formatInfo != null) {
            return formatInfo;
        }
        // Some QR codes apparently do not apply the mask; try again without it.
        return doDecode(maskedFormatInfo1 ^ FORMAT_INFO_MASK_QR, maskedFormatInfo2 ^ FORMAT_INFO_MASK_QR);
    }

    private static FormatInformation doDecode(int maskedFormatInfo1, int maskedFormatInfo2) {
        int bestDifference = Integer.MAX_VALUE;
        int bestFormatInfo = 0;
        for (int value = 0; value < 32; value++) {
            int target = FORMAT_CODES[value];
            if (target == maskedFormatInfo1 || target == maskedFormatInfo2) {
                return new FormatInformation(value);
            }
            int bitsDifference = Integer.bitCount(maskedFormatInfo1 ^ target);
            if (bitsDifference < bestDifference) {
                bestFormatInfo = value;
                bestDifference = bitsDifference;
            }
            if (maskedFormatInfo1 != maskedFormatInfo2) {
                bitsDifference = Integer.bitCount(maskedFormatInfo2 ^ target);
                if (bitsDifference < bestDifference) {
                    bestFormatInfo = value;
                    bestDifference = bitsDifference;
                }
            }
        }
        return bestDifference <= 3 ? new FormatInformation(bestFormatInfo) : null;
    }
}
