// Stand-in for ZXing's BitMatrixParser (package-private in com.google.zxing.qrcode.decoder): reads a QR code's version and format information from its modules.
package app.handler;

import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.Version;

/**
 * Reads the version and format information of the QR code in {@link #bitMatrix}, caching each.
 * With {@link #mirror} set the matrix is read transposed, for mirrored codes.
 */
public final class BitMatrixParser {
    /** Version information, as BCH(18,6) code words, of versions 7 to 40. */
    private static final int[] VERSION_CODES = new int[34];

    static {
        for (int version = 7; version <= 40; version++) {
            // BCH(18,6) with generator x^12 + x^11 + x^10 + x^9 + x^8 + x^5 + x^2 + 1 (0x1F25).
            int code = version << 12;
            for (int bit = 17; bit >= 12; bit--) {
                if ((code & (1 << bit)) != 0) {
                    code ^= 0x1F25 << (bit - 12);
                }
            }
            VERSION_CODES[version - 7] = (version << 12) | code;
        }
    }

    /**
     * No size check here; ZXing's constructor rejects a matrix under 21 modules or whose size is
     * not 1 mod 4.
     */
    public BitMatrix bitMatrix;
    public Version parsedVersion;
    public FormatInformation parsedFormatInfo;
    /**
     * Setting this keeps the cached version and format; ZXing's setMirror clears both.
     */
    public boolean mirror;

    /** Reads both copies of the format information next to the finder patterns. */
    public FormatInformation readFormatInformation() throws FormatException {
        if (parsedFormatInfo != null) {
            return parsedFormatInfo;
        }
        // Read top-left format info bits
        int formatInfoBits1 = 0;
        for (int i = 0; i < 6; i++) {
            formatInfoBits1 = copyBit(i, 8, formatInfoBits1);
        }
        // .. and skip a bit in the timing pattern ...
        formatInfoBits1 = copyBit(7, 8, formatInfoBits1);
        formatInfoBits1 = copyBit(8, 8, formatInfoBits1);
        formatInfoBits1 = copyBit(8, 7, formatInfoBits1);
        // .. and skip a bit in the timing pattern ...
        for (int j = 5; j >= 0; j--) {
            formatInfoBits1 = copyBit(8, j, formatInfoBits1);
        }
        // Read the top-right/bottom-left pattern too
        int dimension = bitMatrix.getHeight();
        int formatInfoBits2 = 0;
        int jMin = dimension - 7;
        for (int j = dimension - 1; j >= jMin; j--) {
            formatInfoBits2 = copyBit(8, j, formatInfoBits2);
        }
        for (int i = dimension - 8; i < dimension; i++) {
            formatInfoBits2 = copyBit(i, 8, formatInfoBits2);
        }
        parsedFormatInfo = FormatInformation.decode(formatInfoBits1, formatInfoBits2);
        if (parsedFormatInfo != null) {
            return parsedFormatInfo;
        }
        throw FormatException.getFormatInstance();
    }

    /** The version from the symbol's size, or for versions 7 and up from its version blocks. */
    public Version readVersion() throws FormatException {
        if (parsedVersion != null) {
            return parsedVersion;
        }
        int dimension = bitMatrix.getHeight();
        int provisionalVersion = (dimension - 17) / 4;
        if (provisionalVersion <= 6) {
            return Version.getVersionForNumber(provisionalVersion);
        }
        // Read top-right version info: 3 wide by 6 tall
        int versionBits = 0;
        int ijMin = dimension - 11;
        for (int j = 5; j >= 0; j--) {
            for (int i = dimension - 9; i >= ijMin; i--) {
                versionBits = copyBit(i, j, versionBits);
            }
        }
        Version theParsedVersion = decodeVersion(versionBits);
        if (theParsedVersion != null && theParsedVersion.getDimensionForVersion() == dimension) {
            parsedVersion = theParsedVersion;
            return theParsedVersion;
        }
        // Hmm, failed. Try bottom left: 6 wide by 3 tall
        versionBits = 0;
        for (int i = 5; i >= 0; i--) {
            for (int j = dimension - 9; j >= ijMin; j--) {
                versionBits = copyBit(i, j, versionBits);
            }
        }
        theParsedVersion = decodeVersion(versionBits);
        if (theParsedVersion != null && theParsedVersion.getDimensionForVersion() == dimension) {
            parsedVersion = theParsedVersion;
            return theParsedVersion;
        }
        throw FormatException.getFormatInstance();
    }

    /** Applies the data mask again, restoring the matrix after an unmasked read. */
    public void remask() {
        if (parsedFormatInfo == null) {
            return; // We have no format information, and have no data mask
        }
        DataMask dataMask = DataMask.values()[parsedFormatInfo.dataMask];
        int dimension = bitMatrix.getHeight();
        dataMask.unmaskBitMatrix(bitMatrix, dimension);
    }

    private int copyBit(int i, int j, int versionBits) {
        boolean bit = mirror ? bitMatrix.get(j, i) : bitMatrix.get(i, j);
        return bit ? (versionBits << 1) | 0x1 : versionBits << 1;
    }

    /** The version whose code word is within 3 bits of {@code versionBits}; null if none is. */
    private static Version decodeVersion(int versionBits) {
        int bestDifference = Integer.MAX_VALUE;
        int bestVersion = 0;
        for (int i = 0; i < VERSION_CODES.length; i++) {
            int targetVersion = VERSION_CODES[i];
            if (targetVersion == versionBits) {
                return Version.getVersionForNumber(i + 7);
            }
            int bitsDifference = Integer.bitCount(versionBits ^ targetVersion);
            if (bitsDifference < bestDifference) {
                bestVersion = i + 7;
                bestDifference = bitsDifference;
            }
        }
        return bestDifference <= 3 ? Version.getVersionForNumber(bestVersion) : null;
    }
}
