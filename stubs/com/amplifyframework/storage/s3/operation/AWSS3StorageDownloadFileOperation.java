// Stand-in for Amplify aws-storage-s3's AWSS3StorageDownloadFileOperation (not served here): copies from the local folder.
package com.amplifyframework.storage.s3.operation;

import com.amplifyframework.core.Consumer;
import com.amplifyframework.storage.StorageException;
import com.amplifyframework.storage.TransferState;
import com.amplifyframework.storage.operation.StorageDownloadFileOperation;
import com.amplifyframework.storage.result.StorageDownloadFileResult;
import com.amplifyframework.storage.result.StorageTransferProgress;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.UUID;
import java.util.concurrent.Executor;

/** Downloads the object at a path (the request) into a local file; a missing object is an error. */
public final class AWSS3StorageDownloadFileOperation extends StorageDownloadFileOperation<String> {
    private final LocalTransfer transfer = new LocalTransfer();
    private final File object;
    private final File local;
    private final Executor executor;

    public AWSS3StorageDownloadFileOperation(String path, File object, File local, Executor executor,
            Consumer<StorageTransferProgress> onProgress,
            Consumer<StorageDownloadFileResult> onSuccess, Consumer<StorageException> onError) {
        super(path, UUID.randomUUID().toString(), onProgress, onSuccess, onError);
        this.object = object;
        this.local = local;
        this.executor = executor;
    }

    @Override
    public void start() {
        a(this, AccessPrefix.of(getRequest()));
    }

    /** Starts the copy into the local file once the object's access-level [prefix] is known. */
    public static void a(AWSS3StorageDownloadFileOperation operation, String prefix) {
        if (!operation.getRequest().startsWith(prefix)) {
            StorageException error = AccessPrefix.mismatch(operation.getRequest(), prefix);
            operation.setError(error);
            operation.getOnError().accept(error);
            return;
        }
        operation.transfer.start(operation.executor, "download file", progress -> {
            if (!operation.object.isFile()) {
                throw new FileNotFoundException("The specified key does not exist: " + operation.getRequest());
            }
            LocalTransfer.copy(operation.object, operation.local, progress);
            return StorageDownloadFileResult.fromFile(operation.local);
        }, progress -> {
            if (operation.getOnProgress() != null) {
                operation.getOnProgress().accept(progress);
            }
        }, result -> operation.getOnSuccess().accept(result), error -> {
            operation.setError(error);
            operation.getOnError().accept(error);
        });
    }

    @Override
    public TransferState getTransferState() {
        return transfer.getState();
    }

    /** A local copy is not paused: it runs to its end. */
    @Override
    public void pause() {
    }

    /**
     * Nothing is resumed here, unlike the real operation, which restarts a paused transfer.
     */
    @Override
    public void resume() {
    }

    /** Nothing is reported after a cancel. */
    @Override
    public void cancel() {
        transfer.cancel();
    }
}
