// Part of the stand-in for Amplify's aws-storage-s3 (not served here): how a transfer runs over local files.
package com.amplifyframework.storage.s3.operation;

import com.amplifyframework.core.Consumer;
import com.amplifyframework.storage.StorageException;
import com.amplifyframework.storage.TransferState;
import com.amplifyframework.storage.result.StorageTransferProgress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Executor;

/**
 * The state of one upload or download: it runs on the plugin's thread, reports progress while
 * bytes are copied, then the result or a StorageException, and nothing once canceled.
 */
final class LocalTransfer {
    private volatile TransferState state = TransferState.WAITING;

    /** The transfer's work: copies bytes, telling progress, and returns the result. */
    interface Work<T> {
        T run(Consumer<StorageTransferProgress> progress) throws IOException;
    }

    TransferState getState() {
        return state;
    }

    void cancel() {
        if (!TransferState.isInTerminalState(state)) {
            state = TransferState.CANCELED;
        }
    }

    <T> void start(Executor executor, String action, Work<T> work,
            Consumer<StorageTransferProgress> onProgress, Consumer<T> onSuccess,
            Consumer<StorageException> onError) {
        executor.execute(() -> {
            if (state == TransferState.CANCELED) {
                return;
            }
            state = TransferState.IN_PROGRESS;
            T result;
            try {
                result = work.run(progress -> {
                    if (state == TransferState.IN_PROGRESS) {
                        onProgress.accept(progress);
                    }
                });
            } catch (IOException | RuntimeException e) {
                if (state != TransferState.CANCELED) {
                    state = TransferState.FAILED;
                    onError.accept(new StorageException(
                            "Something went wrong with your AWS S3 Storage " + action + " operation",
                            e, "See attached exception for more information and suggestions"));
                }
                return;
            }
            if (state != TransferState.CANCELED) {
                state = TransferState.COMPLETED;
                onSuccess.accept(result);
            }
        });
    }

    /**
     * Copies source to target in 64 KiB steps, telling progress after each, through a hidden
     * ".name.part" file beside the target that replaces it at the end.
     */
    static void copy(File source, File target, Consumer<StorageTransferProgress> progress)
            throws IOException {
        File folder = target.getAbsoluteFile().getParentFile();
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Could not create " + folder);
        }
        File partial = new File(folder, "." + target.getName() + ".part");
        long total = source.length();
        long done = 0;
        try (InputStream in = new FileInputStream(source);
                OutputStream out = new FileOutputStream(partial)) {
            byte[] buffer = new byte[64 * 1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                done += count;
                progress.accept(new StorageTransferProgress(done, total));
            }
        }
        Files.move(partial.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** True for the hidden file of a copy in progress. */
    static boolean isPartial(File file) {
        String name = file.getName();
        return name.startsWith(".") && name.endsWith(".part");
    }
}
