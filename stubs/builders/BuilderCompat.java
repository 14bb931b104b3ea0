// Stand-in for androidx.core's SoftwareKeyboardControllerCompat.Impl20 (private nested class): the keyboard controller of a view below API 30.
package builders;

import android.view.View;

/**
 * The keyboard controller of {@link #payload} below API 30. {@code kind} is R8's number for this
 * class in its merged group; 13 is the only one the app builds.
 */
public final class BuilderCompat {
    public final View payload;

    public BuilderCompat(View payload, int kind) {
        if (kind != 13) {
            throw new IllegalArgumentException("Unknown controller kind " + kind);
        }
        this.payload = payload;
    }
}
