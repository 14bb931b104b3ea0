// Stand-in for Glide's DefaultImageHeaderParser.Reader (private interface in com.bumptech.glide.load.resource.bitmap): reads an image header.
package imageheader;

import java.io.IOException;

/** Big-endian reads from an image's first bytes; reading past the end throws EndOfFileException. */
public interface Reader {
    /** An unsigned byte. */
    short readByte() throws IOException;

    /** An unsigned big-endian 16-bit value. */
    int readShort() throws IOException;

    /** Up to {@code count} bytes into {@code buffer}; how many were read. */
    int readFully(int count, byte[] buffer) throws IOException;

    /** Skips up to {@code total} bytes; how many were skipped. */
    long skip(long total) throws IOException;
}
