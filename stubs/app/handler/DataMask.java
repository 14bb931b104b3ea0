// Stand-in for ZXing's DataMask (package-private enum in com.google.zxing.qrcode.decoder): the 8 patterns XORed over a QR code's modules.
package app.handler;

import com.google.zxing.common.BitMatrix;

/** The QR data masks, in the order of their 3-bit reference. */
public enum DataMask {
    DATA_MASK_000 {
        @Override
        boolean isMasked(int i, int j) {
            return ((i + j) & 0x01) == 0;
        }
    },
    DATA_MASK_001 {
        @Override
        boolean isMasked(int i, int j) {
            return (i & 0x01) == 0;
        }
    },
    DATA_MASK_010 {
        @Override
        boolean isMasked(int i, int j) {
            return j % 3 == 0;
        }
    },
    DATA_MASK_011 {
        @Override
        boolean isMasked(int i, int j) {
            return (i + j) % 3 == 0;
        }
    },
    DATA_MASK_100 {
        @Override
        boolean isMasked(int i, int j) {
            return (((i / 2) + (j / 3)) & 0x01) == 0;
        }
    },
    DATA_MASK_101 {
        @Override
        boolean isMasked(int i, int j) {
            return (i * j) % 6 == 0;
        }
    },
    DATA_MASK_110 {
        @Override
        boolean isMasked(int i, int j) {
            return ((i * j) % 6) < 3;
        }
    },
    DATA_MASK_111 {
        @Override
        boolean isMasked(int i, int j) {
            return ((i + j + ((i * j) % 3)) & 0x01) == 0;
        }
    };

    /** Flips every masked module of the top-left {@code dimension} square; doing it twice undoes it. */
    public final void unmaskBitMatrix(BitMatrix bits, int dimension) {
        for (int i = 0; i < dimension; i++) {
            for (int j = 0; j < dimension; j++) {
                if (isMasked(i, j)) {
                    bits.flip(j, i);
                }
            }
        }
    }

    /** Whether the module at row i, column j is flipped by this mask. */
    abstract boolean isMasked(int i, int j);
}
