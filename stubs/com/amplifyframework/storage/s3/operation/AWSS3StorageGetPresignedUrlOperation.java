// Stand-in for Amplify aws-storage-s3's AWSS3StorageGetPresignedUrlOperation (not served here): a file URL.
package com.amplifyframework.storage.s3.operation;

import com.amplifyframework.core.Consumer;
import com.amplifyframework.storage.StorageException;
import com.amplifyframework.storage.operation.StorageGetUrlOperation;
import com.amplifyframework.storage.result.StorageGetUrlResult;

import java.io.File;
import java.net.MalformedURLException;
import java.util.concurrent.Executor;

/**
 * Gives the URL of the object at a path (the request): a file: URL into the local folder. As with
 * a presigned URL, the object need not exist yet.
 */
public final class AWSS3StorageGetPresignedUrlOperation extends StorageGetUrlOperation<String> {
    private final File object;
    private final Executor executor;
    private final Consumer<StorageGetUrlResult> onSuccess;
    private final Consumer<StorageException> onError;

    public AWSS3StorageGetPresignedUrlOperation(String path, File object, Executor executor,
            Consumer<StorageGetUrlResult> onSuccess, Consumer<StorageException> onError) {
        super(path);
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
    public static void b(AWSS3StorageGetPresignedUrlOperation operation) {
        a(operation, AccessPrefix.of(operation.getRequest()));
    }

    /** Reports the object's URL once its access-level [prefix] is known. */
    public static void a(AWSS3StorageGetPresignedUrlOperation operation, String prefix) {
        if (!operation.getRequest().startsWith(prefix)) {
            operation.onError.accept(AccessPrefix.mismatch(operation.getRequest(), prefix));
            return;
        }
        try {
            operation.onSuccess.accept(StorageGetUrlResult.fromUrl(operation.object.toURI().toURL()));
        } catch (MalformedURLException e) {
            operation.onError.accept(new StorageException(
                    "Something went wrong with your AWS S3 Storage get url operation", e,
                    "See attached exception for more information and suggestions"));
        }
    }
}
