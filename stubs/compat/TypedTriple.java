// Stand-in for androidx.core's InputContentInfoCompat.InputContentInfoCompatBaseImpl (private nested class): committed content below API 25.
package compat;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * Content an input method committed, as plain values; below API 25 there is no permission to
 * request. {@code kind} is R8's number for this class in its merged group; 18 is the only one the
 * app builds.
 */
public final class TypedTriple {
    public final Uri contentUri;
    public final ClipDescription description;
    public final Uri linkUri;

    public TypedTriple(Uri contentUri, ClipDescription description, Uri linkUri, int kind) {
        if (kind != 18) {
            throw new IllegalArgumentException("Unknown holder kind " + kind);
        }
        this.contentUri = contentUri;
        this.description = description;
        this.linkUri = linkUri;
    }
}
