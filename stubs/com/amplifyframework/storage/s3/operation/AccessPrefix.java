// Part of the stand-in for Amplify's aws-storage-s3 (not served here): the access-level prefix of
// an object's path, which the real operations resolve before they touch the bucket.
package com.amplifyframework.storage.s3.operation;

import com.amplifyframework.storage.StorageException;

/**
 * The access-level folder ("public/", "protected/ID/", "private/ID/") that starts a path. The
 * stand-in's operations get whole paths, so the prefix is read off the path rather than worked out
 * from the signed-in identity.
 */
final class AccessPrefix {
    private AccessPrefix() {
    }

    /** The path's first folder, with its slash ("public/" for "public/a.zip"), or "" at the top. */
    static String of(String path) {
        int slash = path.indexOf('/');
        return slash < 0 ? "" : path.substring(0, slash + 1);
    }

    /** The error an operation reports when its path is not under the prefix it was given. */
    static StorageException mismatch(String path, String prefix) {
        return new StorageException("The path " + path + " is not under the access level " + prefix,
                new IllegalArgumentException(prefix),
                "Use a path under the access level the operation was given");
    }
}
