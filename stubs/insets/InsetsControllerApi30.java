// Stand-in for androidx.core's SoftwareKeyboardControllerCompat.Impl30 (private nested class): the keyboard controller of a view on API 30 and up.
package insets;

import android.view.View;

/**
 * The keyboard controller of {@link #view} on API 30 and up. {@code kind} is R8's number for this
 * class in its merged group; 13 is the only one the app builds.
 */
public final class InsetsControllerApi30 {
    public View view;

    public InsetsControllerApi30(View view, int kind) {
        if (kind != 13) {
            throw new IllegalArgumentException("Unknown controller kind " + kind);
        }
        this.view = view;
    }
}
