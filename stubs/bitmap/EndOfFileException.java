// Stand-in for Glide's DefaultImageHeaderParser.Reader.EndOfFileException (private in com.bumptech.glide.load.resource.bitmap): an image header ended early.
package bitmap;

import java.io.IOException;

/** The stream ended before the header bytes asked for. */
public final class EndOfFileException extends IOException {
    public EndOfFileException() {
        super("Unexpectedly reached end of a file");
    }
}
