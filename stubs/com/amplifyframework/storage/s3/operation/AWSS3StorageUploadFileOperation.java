// Stand-in for Amplify aws-storage-s3's AWSS3StorageUploadFileOperation (not served here): copies into the local folder.
package com.amplifyframework.storage.s3.operation;

import com.amplifyframework.core.Consumer;
import com.amplifyframework.storage.StorageException;
import com.amplifyframework.storage.TransferState;
import com.amplifyframework.storage.operation.StorageUploadFileOperation;
import com.amplifyframework.storage.result.StorageTransferProgress;
import com.amplifyframework.storage.result.StorageUploadFileResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.UUID;
import java.util.concurrent.Executor;

/** Uploads a local file as the object at a path (the request), replacing any object there. */
public final class AWSS3StorageUploadFileOperation extends StorageUploadFileOperation<String> {
    private final LocalTransfer transfer = new LocalTransfer();
    private final String key;
    private final File local;
    private final File object;
    private final Executor executor;

    public AWSS3StorageUploadFileOperation(String path, String key, File local, File object,
            Executor executor, Consumer<StorageTransferProgress> onProgress,
            Consumer<StorageUploadFileResult> onSuccess, Consumer<StorageException> onError) {
        super(path, UUID.randomUUID().toString(), onProgress, onSuccess, onError);
        this.key = key;
        this.local = local;
        this.object = object;
        this.executor = executor;
    }

    @Override
    public void start() {
        transfer.start(executor, "upload file", progress -> {
            if (!local.isFile()) {
                throw new FileNotFoundException("No file to upload: " + local);
            }
            LocalTransfer.copy(local, object, progress);
            return new StorageUploadFileResult(getRequest(), key);
        }, progress -> {
            if (getOnProgress() != null) {
                getOnProgress().accept(progress);
            }
        }, result -> getOnSuccess().accept(result), error -> {
            setError(error);
            getOnError().accept(error);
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

    @Override
    public void resume() {
    }

    /** Nothing is reported after a cancel. */
    @Override
    public void cancel() {
        transfer.cancel();
    }
}
