// Bridge to ZXing's package-private AlignmentPattern members (com.google.zxing.qrcode.detector), for the stand-in qrdetector.AlignmentPatternFinder, which lives outside that package.
package com.google.zxing.qrcode.detector;

/** AlignmentPattern's constructor and estimate helpers, opened to the finder stand-in. */
public final class AlignmentPatternAccess {
    private AlignmentPatternAccess() {
    }

    public static AlignmentPattern create(float posX, float posY, float estimatedModuleSize) {
        return new AlignmentPattern(posX, posY, estimatedModuleSize);
    }

    /** Whether {@code pattern} is about the same size and place as the given estimate. */
    public static boolean aboutEquals(AlignmentPattern pattern, float moduleSize, float i, float j) {
        return pattern.aboutEquals(moduleSize, i, j);
    }

    /** The average of {@code pattern} and the new estimate. */
    public static AlignmentPattern combineEstimate(AlignmentPattern pattern, float i, float j, float newModuleSize) {
        return pattern.combineEstimate(i, j, newModuleSize);
    }
}
