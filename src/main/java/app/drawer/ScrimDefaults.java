/*
 * Holds only the alpha channel of a fixed ARGB scrim color, computed once when the class loads.
 */
package app.drawer;

import android.graphics.Color;

public abstract class ScrimDefaults {
    public static final int scrimAlpha = Color.alpha(-1728053248);
}
