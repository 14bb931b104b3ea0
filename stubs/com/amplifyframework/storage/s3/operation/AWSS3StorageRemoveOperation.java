// Stand-in for Amplify aws-storage-s3's AWSS3StorageRemoveOperation (not served here): deletes from the local folder.
package com.amplifyframework.storage.s3.operation;

import com.amplifyframework.core.Consumer;
import com.amplifyframework.storage.StorageException;
import com.amplifyframework.storage.operation.StorageRemoveOperation;
import com.amplifyframework.storage.result.StorageRemoveResult;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

/** Removes the object at a path (the request); as on S3, removing a missing object succeeds. */
public final class AWSS3StorageRemoveOperation extends StorageRemoveOperation<String> {
    private final String key;
    private final File object;
    private final Executor executor;
    private final Consumer<StorageRemoveResult> onSuccess;
    private final Consumer<StorageException> onError;

    public AWSS3StorageRemoveOperation(String path, String key, File object, Executor executor,
            Consumer<StorageRemoveResult> onSuccess, Consumer<StorageException> onError) {
        super(path);
        this.key = key;
        this.object = object;
        this.executor = executor;
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    @Override
    public void start() {
        executor.execute(() -> b(this));
    }

    /** The work start() queues: resolves the path's access-level prefix and goes on with it. */
    public static void b(AWSS3StorageRemoveOperation operation) {
        a(operation, AccessPrefix.of(operation.getRequest()));
    }

    /** Deletes the object once its access-level [prefix] is known. */
    public static void a(AWSS3StorageRemoveOperation operation, String prefix) {
        if (!operation.getRequest().startsWith(prefix)) {
            operation.onError.accept(AccessPrefix.mismatch(operation.getRequest(), prefix));
            return;
        }
        if (operation.object.exists() && !operation.object.delete()) {
            operation.onError.accept(new StorageException(
                    "Something went wrong with your AWS S3 Storage remove operation",
                    new IOException("Could not delete " + operation.object),
                    "See attached exception for more information and suggestions"));
            return;
        }
        operation.onSuccess.accept(new StorageRemoveResult(operation.getRequest(), operation.key));
    }
}
