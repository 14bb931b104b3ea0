// Stand-in for Amplify aws-storage-s3's AWSS3StorageUploadInputStreamOperation (not served here): writes into the local folder.
package com.amplifyframework.storage.s3.operation;

import com.amplifyframework.core.Consumer;
import com.amplifyframework.storage.StorageException;
import com.amplifyframework.storage.TransferState;
import com.amplifyframework.storage.operation.StorageUploadInputStreamOperation;
import com.amplifyframework.storage.result.StorageTransferProgress;
import com.amplifyframework.storage.result.StorageUploadInputStreamResult;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;
import java.util.concurrent.Executor;

/**
 * Uploads a stream as the object at a path (the request). As the real plugin does, the stream is
 * first written to a temporary file, which is then uploaded with progress.
 */
public final class AWSS3StorageUploadInputStreamOperation
        extends StorageUploadInputStreamOperation<String> {
    private final LocalTransfer transfer = new LocalTransfer();
    private final String key;
    private final InputStream stream;
    private final File object;
    private final Executor executor;

    public AWSS3StorageUploadInputStreamOperation(String path, String key, InputStream stream,
            File object, Executor executor, Consumer<StorageTransferProgress> onProgress,
            Consumer<StorageUploadInputStreamResult> onSuccess, Consumer<StorageException> onError) {
        super(path, UUID.randomUUID().toString(), onProgress, onSuccess, onError);
        this.key = key;
        this.stream = stream;
        this.object = object;
        this.executor = executor;
    }

    @Override
    public void start() {
        transfer.start(executor, "upload input stream", progress -> {
            File spooled = File.createTempFile("upload", ".tmp");
            try {
                try (InputStream in = stream) {
                    Files.copy(in, spooled.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                LocalTransfer.copy(spooled, object, progress);
            } finally {
                spooled.delete();
            }
            return new StorageUploadInputStreamResult(getRequest(), key);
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
