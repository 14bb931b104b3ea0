// Stand-in for ZXing's DataBlock (package-private in com.google.zxing.qrcode.decoder): one Reed-Solomon block of a QR code.
package app.handler;

/**
 * The codewords of one block: data first, then error correction. {@code kind} is R8's number for
 * this class in its merged group; 0 is the QR data block.
 */
public final class DataBlock {
    public final int numDataCodewords;
    public final byte[] codewords;

    public DataBlock(int numDataCodewords, byte[] codewords, int kind) {
        if (kind != 0) {
            throw new IllegalArgumentException("Unknown block kind " + kind);
        }
        this.numDataCodewords = numDataCodewords;
        this.codewords = codewords;
    }
}
