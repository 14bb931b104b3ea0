// Stand-in for ZXing's AlignmentPatternFinder (package-private in com.google.zxing.qrcode.detector): checks candidate alignment patterns in a search window.
package qrdetector;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.detector.AlignmentPattern;
import com.google.zxing.qrcode.detector.AlignmentPatternAccess;

import java.util.ArrayList;
import java.util.List;

/**
 * The search window of one alignment pattern: a 1:1:1 black-white-black... run found in a row is
 * checked along its column, and confirmed when seen a second time. The row scan itself is the
 * caller's.
 */
public final class AlignmentPatternFinder {
    public final BitMatrix image;
    /** Centers seen once so far, in the order found. */
    public final List<AlignmentPattern> possibleCenters = new ArrayList<>(5);
    public final int startX;
    public final int startY;
    public final int width;
    public final int height;
    private final float moduleSize;
    private final int[] crossCheckStateCount = new int[3];

    public AlignmentPatternFinder(BitMatrix image, int startX, int startY, int width, int height, float moduleSize) {
        this.image = image;
        this.startX = startX;
        this.startY = startY;
        this.width = width;
        this.height = height;
        this.moduleSize = moduleSize;
    }

    /** Whether the three runs are each within half a module of the module size. */
    public boolean foundPatternCross(int[] stateCount) {
        float maxVariance = moduleSize / 2.0f;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(moduleSize - stateCount[i]) >= maxVariance) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the run that ended at column {@code j} of row {@code i} along its column. A center
     * already seen nearby is confirmed and returned, averaged with this sighting; a new one is
     * recorded in {@link #possibleCenters} and null returned.
     */
    public AlignmentPattern handlePossibleCenter(int i, int j, int[] stateCount) {
        int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2];
        float centerJ = centerFromEnd(stateCount, j);
        float centerI = crossCheckVertical(i, (int) centerJ, 2 * stateCount[1], stateCountTotal);
        if (!Float.isNaN(centerI)) {
            float estimatedModuleSize = (stateCount[0] + stateCount[1] + stateCount[2]) / 3.0f;
            for (AlignmentPattern center : possibleCenters) {
                // Look for about the same center and module size:
                if (AlignmentPatternAccess.aboutEquals(center, estimatedModuleSize, centerI, centerJ)) {
                    return AlignmentPatternAccess.combineEstimate(center, centerI, centerJ, estimatedModuleSize);
                }
            }
            // Hadn't found this before; save it
            possibleCenters.add(AlignmentPatternAccess.create(centerJ, centerI, estimatedModuleSize));
        }
        // A new center is only saved here; ZXing also passes each new one to its
        // ResultPointCallback, which this stub lacks.
        return null;
    }

    /** The center column of the runs, given the column where the last one ended. */
    private static float centerFromEnd(int[] stateCount, int end) {
        return (end - stateCount[2]) - stateCount[1] / 2.0f;
    }

    /**
     * Counts the white-black-white runs up and down column {@code centerJ} from row
     * {@code startI}; the center row when they match the row's runs, else NaN.
     */
    private float crossCheckVertical(int startI, int centerJ, int maxCount, int originalStateCountTotal) {
        int maxI = image.getHeight();
        int[] stateCount = crossCheckStateCount;
        stateCount[0] = 0;
        stateCount[1] = 0;
        stateCount[2] = 0;

        // Start counting up from center
        int i = startI;
        while (i >= 0 && image.get(centerJ, i) && stateCount[1] <= maxCount) {
            stateCount[1]++;
            i--;
        }
        // If already too many modules in this state or ran off the edge:
        if (i < 0 || stateCount[1] > maxCount) {
            return Float.NaN;
        }
        while (i >= 0 && !image.get(centerJ, i) && stateCount[0] <= maxCount) {
            stateCount[0]++;
            i--;
        }
        if (stateCount[0] > maxCount) {
            return Float.NaN;
        }

        // Now also count down from center
        i = startI + 1;
        while (i < maxI && image.get(centerJ, i) && stateCount[1] <= maxCount) {
            stateCount[1]++;
            i++;
        }
        if (i == maxI || stateCount[1] > maxCount) {
            return Float.NaN;
        }
        while (i < maxI && !image.get(centerJ, i) && stateCount[2] <= maxCount) {
            stateCount[2]++;
            i++;
        }
        if (stateCount[2] > maxCount) {
            return Float.NaN;
        }

        int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2];
        if (5 * Math.abs(stateCountTotal - originalStateCountTotal) >= 2 * originalStateCountTotal) {
            return Float.NaN;
        }
        return foundPatternCross(stateCount) ? centerFromEnd(stateCount, i) : Float.NaN;
    }
}
