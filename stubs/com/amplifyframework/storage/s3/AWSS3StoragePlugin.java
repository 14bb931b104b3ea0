// Stand-in for Amplify aws-storage-s3's AWSS3StoragePlugin (not served here): the bucket is a local folder.
package com.amplifyframework.storage.s3;

import android.content.Context;

import com.amplifyframework.core.Consumer;
import com.amplifyframework.storage.StorageException;
import com.amplifyframework.storage.StoragePath;
import com.amplifyframework.storage.StoragePlugin;
import com.amplifyframework.storage.StringStoragePath;
import com.amplifyframework.storage.operation.StorageDownloadFileOperation;
import com.amplifyframework.storage.operation.StorageGetUrlOperation;
import com.amplifyframework.storage.operation.StorageListOperation;
import com.amplifyframework.storage.operation.StorageRemoveOperation;
import com.amplifyframework.storage.operation.StorageTransferOperation;
import com.amplifyframework.storage.operation.StorageUploadFileOperation;
import com.amplifyframework.storage.operation.StorageUploadInputStreamOperation;
import com.amplifyframework.storage.options.StorageDownloadFileOptions;
import com.amplifyframework.storage.options.StorageGetUrlOptions;
import com.amplifyframework.storage.options.StorageListOptions;
import com.amplifyframework.storage.options.StoragePagedListOptions;
import com.amplifyframework.storage.options.StorageRemoveOptions;
import com.amplifyframework.storage.options.StorageUploadFileOptions;
import com.amplifyframework.storage.options.StorageUploadInputStreamOptions;
import com.amplifyframework.storage.result.StorageDownloadFileResult;
import com.amplifyframework.storage.result.StorageGetUrlResult;
import com.amplifyframework.storage.result.StorageListResult;
import com.amplifyframework.storage.result.StorageRemoveResult;
import com.amplifyframework.storage.result.StorageTransferProgress;
import com.amplifyframework.storage.result.StorageTransferResult;
import com.amplifyframework.storage.result.StorageUploadFileResult;
import com.amplifyframework.storage.result.StorageUploadInputStreamResult;
import com.amplifyframework.storage.s3.operation.AWSS3StorageDownloadFileOperation;
import com.amplifyframework.storage.s3.operation.AWSS3StorageGetPresignedUrlOperation;
import com.amplifyframework.storage.s3.operation.AWSS3StorageListOperation;
import com.amplifyframework.storage.s3.operation.AWSS3StorageRemoveOperation;
import com.amplifyframework.storage.s3.operation.AWSS3StorageUploadFileOperation;
import com.amplifyframework.storage.s3.operation.AWSS3StorageUploadInputStreamOperation;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Amplify's Storage category over a folder on this device instead of an S3 bucket. The folder is
 * the Java system property "amplify.s3.dir" if set, else "s3" in the app's files dir (known once
 * Amplify configures the plugin). An object's path is a file's path in it; calls by key use the
 * path "public/" + key, as the real plugin does for the default access level (other access
 * levels are not told apart). Work runs on one background thread, which delivers the progress,
 * result and error callbacks, as the real plugin delivers them off the main thread.
 */
public final class AWSS3StoragePlugin extends StoragePlugin<Object> {
    private static final String FOLDER_PROPERTY = "amplify.s3.dir";
    private static final String PUBLIC = "public/";
    private static final Consumer<StorageTransferProgress> NO_PROGRESS = progress -> { };

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "amplify-s3-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, StorageTransferOperation<?, ? extends StorageTransferResult>> transfers =
            new ConcurrentHashMap<>();
    private volatile File filesDir;

    public AWSS3StoragePlugin() {
    }

    @Override
    public String getPluginKey() {
        return "awsS3StoragePlugin";
    }

    @Override
    public void configure(JSONObject pluginConfiguration, Context context) {
        // The configuration is ignored, so no bucket or region is read and a configuration without
        // them does not fail here, while the real plugin's configure throws a StorageException
        // when the bucket is missing.
        filesDir = context.getFilesDir();
    }

    @Override
    public void initialize(Context context) {
        filesDir = context.getFilesDir();
    }

    /** There is no S3 client behind the stand-in. */
    @Override
    public Object getEscapeHatch() {
        // The real plugin returns its S3 client here.
        return null;
    }

    @Override
    public String getVersion() {
        // A fixed string, where the real plugin reports the version it was built as.
        return "2.21.1";
    }

    /** The folder that holds the objects. */
    private File folder() {
        String folder = System.getProperty(FOLDER_PROPERTY);
        if (folder != null) {
            return new File(folder);
        }
        File base = filesDir != null ? filesDir : new File(System.getProperty("java.io.tmpdir"));
        return new File(base, "s3");
    }

    /** The path a StoragePath names; the stand-in has no identity id for the other kind. */
    private static String pathOf(StoragePath path) {
        if (path instanceof StringStoragePath) {
            return ((StringStoragePath) path).resolvePath();
        }
        // The real plugin resolves other paths, such as identity-id paths, by asking the auth
        // category for the signed-in user's identity id. Here they throw on the caller's thread
        // before any operation exists.
        throw new UnsupportedOperationException("The S3 stand-in has no identity id for " + path);
    }

    // getUrl

    @Override
    public StorageGetUrlOperation<?> getUrl(String key, Consumer<StorageGetUrlResult> onSuccess,
            Consumer<StorageException> onError) {
        return url(PUBLIC + key, onSuccess, onError);
    }

    @Override
    public StorageGetUrlOperation<?> getUrl(StoragePath path,
            Consumer<StorageGetUrlResult> onSuccess, Consumer<StorageException> onError) {
        return url(pathOf(path), onSuccess, onError);
    }

    @Override
    public StorageGetUrlOperation<?> getUrl(String key, StorageGetUrlOptions options,
            Consumer<StorageGetUrlResult> onSuccess, Consumer<StorageException> onError) {
        // The options are ignored, so settings such as the URL's expiry have no effect here,
        // unlike in the real plugin.
        return url(PUBLIC + key, onSuccess, onError);
    }

    @Override
    public StorageGetUrlOperation<?> getUrl(StoragePath path, StorageGetUrlOptions options,
            Consumer<StorageGetUrlResult> onSuccess, Consumer<StorageException> onError) {
        return url(pathOf(path), onSuccess, onError);
    }

    private StorageGetUrlOperation<?> url(String path, Consumer<StorageGetUrlResult> onSuccess,
            Consumer<StorageException> onError) {
        AWSS3StorageGetPresignedUrlOperation operation = new AWSS3StorageGetPresignedUrlOperation(
                path, new File(folder(), path), executor, onSuccess, onError);
        operation.start();
        return operation;
    }

    // downloadFile

    @Override
    public StorageDownloadFileOperation<?> downloadFile(String key, File local,
            Consumer<StorageDownloadFileResult> onSuccess, Consumer<StorageException> onError) {
        return download(PUBLIC + key, local, NO_PROGRESS, onSuccess, onError);
    }

    @Override
    public StorageDownloadFileOperation<?> downloadFile(StoragePath path, File local,
            Consumer<StorageDownloadFileResult> onSuccess, Consumer<StorageException> onError) {
        return download(pathOf(path), local, NO_PROGRESS, onSuccess, onError);
    }

    @Override
    public StorageDownloadFileOperation<?> downloadFile(String key, File local,
            StorageDownloadFileOptions options, Consumer<StorageDownloadFileResult> onSuccess,
            Consumer<StorageException> onError) {
        return download(PUBLIC + key, local, NO_PROGRESS, onSuccess, onError);
    }

    @Override
    public StorageDownloadFileOperation<?> downloadFile(StoragePath path, File local,
            StorageDownloadFileOptions options, Consumer<StorageDownloadFileResult> onSuccess,
            Consumer<StorageException> onError) {
        return download(pathOf(path), local, NO_PROGRESS, onSuccess, onError);
    }

    @Override
    public StorageDownloadFileOperation<?> downloadFile(String key, File local,
            StorageDownloadFileOptions options, Consumer<StorageTransferProgress> onProgress,
            Consumer<StorageDownloadFileResult> onSuccess, Consumer<StorageException> onError) {
        return download(PUBLIC + key, local, onProgress, onSuccess, onError);
    }

    @Override
    public StorageDownloadFileOperation<?> downloadFile(StoragePath path, File local,
            StorageDownloadFileOptions options, Consumer<StorageTransferProgress> onProgress,
            Consumer<StorageDownloadFileResult> onSuccess, Consumer<StorageException> onError) {
        return download(pathOf(path), local, onProgress, onSuccess, onError);
    }

    private StorageDownloadFileOperation<?> download(String path, File local,
            Consumer<StorageTransferProgress> onProgress,
            Consumer<StorageDownloadFileResult> onSuccess, Consumer<StorageException> onError) {
        AWSS3StorageDownloadFileOperation operation = new AWSS3StorageDownloadFileOperation(path,
                new File(folder(), path), local, executor, onProgress, onSuccess, onError);
        transfers.put(operation.getTransferId(), operation);
        operation.start();
        return operation;
    }

    // uploadFile

    @Override
    public StorageUploadFileOperation<?> uploadFile(String key, File local,
            Consumer<StorageUploadFileResult> onSuccess, Consumer<StorageException> onError) {
        return upload(PUBLIC + key, key, local, NO_PROGRESS, onSuccess, onError);
    }

    @Override
    public StorageUploadFileOperation<?> uploadFile(StoragePath path, File local,
            Consumer<StorageUploadFileResult> onSuccess, Consumer<StorageException> onError) {
        String resolved = pathOf(path);
        return upload(resolved, resolved, local, NO_PROGRESS, onSuccess, onError);
    }

    @Override
    public StorageUploadFileOperation<?> uploadFile(String key, File local,
            StorageUploadFileOptions options, Consumer<StorageTransferProgress> onProgress,
            Consumer<StorageUploadFileResult> onSuccess, Consumer<StorageException> onError) {
        return upload(PUBLIC + key, key, local, onProgress, onSuccess, onError);
    }

    @Override
    public StorageUploadFileOperation<?> uploadFile(StoragePath path, File local,
            StorageUploadFileOptions options, Consumer<StorageTransferProgress> onProgress,
            Consumer<StorageUploadFileResult> onSuccess, Consumer<StorageException> onError) {
        String resolved = pathOf(path);
        return upload(resolved, resolved, local, onProgress, onSuccess, onError);
    }

    @Override
    public StorageUploadFileOperation<?> uploadFile(String key, File local,
            StorageUploadFileOptions options, Consumer<StorageUploadFileResult> onSuccess,
            Consumer<StorageException> onError) {
        // Upload options, such as content type and metadata, are not passed on, while the real
        // plugin sends them with the object.
        return upload(PUBLIC + key, key, local, NO_PROGRESS, onSuccess, onError);
    }

    @Override
    public StorageUploadFileOperation<?> uploadFile(StoragePath path, File local,
            StorageUploadFileOptions options, Consumer<StorageUploadFileResult> onSuccess,
            Consumer<StorageException> onError) {
        String resolved = pathOf(path);
        return upload(resolved, resolved, local, NO_PROGRESS, onSuccess, onError);
    }

    private StorageUploadFileOperation<?> upload(String path, String key, File local,
            Consumer<StorageTransferProgress> onProgress,
            Consumer<StorageUploadFileResult> onSuccess, Consumer<StorageException> onError) {
        AWSS3StorageUploadFileOperation operation = new AWSS3StorageUploadFileOperation(path, key,
                local, new File(folder(), path), executor, onProgress, onSuccess, onError);
        transfers.put(operation.getTransferId(), operation);
        operation.start();
        return operation;
    }

    // uploadInputStream

    @Override
    public StorageUploadInputStreamOperation<?> uploadInputStream(String key, InputStream local,
            Consumer<StorageUploadInputStreamResult> onSuccess, Consumer<StorageException> onError) {
        return uploadStream(PUBLIC + key, key, local, NO_PROGRESS, onSuccess, onError);
    }

    @Override
    public StorageUploadInputStreamOperation<?> uploadInputStream(StoragePath path,
            InputStream local, Consumer<StorageUploadInputStreamResult> onSuccess,
            Consumer<StorageException> onError) {
        String resolved = pathOf(path);
        return uploadStream(resolved, resolved, local, NO_PROGRESS, onSuccess, onError);
    }

    @Override
    public StorageUploadInputStreamOperation<?> uploadInputStream(String key, InputStream local,
            StorageUploadInputStreamOptions options,
            Consumer<StorageUploadInputStreamResult> onSuccess, Consumer<StorageException> onError) {
        return uploadStream(PUBLIC + key, key, local, NO_PROGRESS, onSuccess, onError);
    }

    @Override
    public StorageUploadInputStreamOperation<?> uploadInputStream(StoragePath path,
            InputStream local, StorageUploadInputStreamOptions options,
            Consumer<StorageUploadInputStreamResult> onSuccess, Consumer<StorageException> onError) {
        String resolved = pathOf(path);
        return uploadStream(resolved, resolved, local, NO_PROGRESS, onSuccess, onError);
    }

    @Override
    public StorageUploadInputStreamOperation<?> uploadInputStream(String key, InputStream local,
            StorageUploadInputStreamOptions options, Consumer<StorageTransferProgress> onProgress,
            Consumer<StorageUploadInputStreamResult> onSuccess, Consumer<StorageException> onError) {
        return uploadStream(PUBLIC + key, key, local, onProgress, onSuccess, onError);
    }

    @Override
    public StorageUploadInputStreamOperation<?> uploadInputStream(StoragePath path,
            InputStream local, StorageUploadInputStreamOptions options,
            Consumer<StorageTransferProgress> onProgress,
            Consumer<StorageUploadInputStreamResult> onSuccess, Consumer<StorageException> onError) {
        String resolved = pathOf(path);
        return uploadStream(resolved, resolved, local, onProgress, onSuccess, onError);
    }

    private StorageUploadInputStreamOperation<?> uploadStream(String path, String key,
            InputStream local, Consumer<StorageTransferProgress> onProgress,
            Consumer<StorageUploadInputStreamResult> onSuccess, Consumer<StorageException> onError) {
        AWSS3StorageUploadInputStreamOperation operation = new AWSS3StorageUploadInputStreamOperation(
                path, key, local, new File(folder(), path), executor, onProgress, onSuccess, onError);
        transfers.put(operation.getTransferId(), operation);
        operation.start();
        return operation;
    }

    // getTransfer

    /** A transfer this plugin started, by its id. */
    @Override
    public void getTransfer(String transferId,
            Consumer<StorageTransferOperation<?, ? extends StorageTransferResult>> onReceived,
            Consumer<StorageException> onError) {
        // Only transfers this instance started are found, while the real plugin also restores
        // transfers from the database it keeps on the device.
        StorageTransferOperation<?, ? extends StorageTransferResult> operation =
                transfers.get(transferId);
        if (operation != null) {
            onReceived.accept(operation);
        } else {
            onError.accept(new StorageException("Get Transfer failed",
                    "Please verify that the transfer id is valid"));
        }
    }

    // remove

    @Override
    public StorageRemoveOperation<?> remove(String key, Consumer<StorageRemoveResult> onSuccess,
            Consumer<StorageException> onError) {
        return removeObject(PUBLIC + key, key, onSuccess, onError);
    }

    @Override
    public StorageRemoveOperation<?> remove(StoragePath path,
            Consumer<StorageRemoveResult> onSuccess, Consumer<StorageException> onError) {
        String resolved = pathOf(path);
        return removeObject(resolved, resolved, onSuccess, onError);
    }

    @Override
    public StorageRemoveOperation<?> remove(String key, StorageRemoveOptions options,
            Consumer<StorageRemoveResult> onSuccess, Consumer<StorageException> onError) {
        return removeObject(PUBLIC + key, key, onSuccess, onError);
    }

    @Override
    public StorageRemoveOperation<?> remove(StoragePath path, StorageRemoveOptions options,
            Consumer<StorageRemoveResult> onSuccess, Consumer<StorageException> onError) {
        String resolved = pathOf(path);
        return removeObject(resolved, resolved, onSuccess, onError);
    }

    private StorageRemoveOperation<?> removeObject(String path, String key,
            Consumer<StorageRemoveResult> onSuccess, Consumer<StorageException> onError) {
        AWSS3StorageRemoveOperation operation = new AWSS3StorageRemoveOperation(path, key,
                new File(folder(), path), executor, onSuccess, onError);
        operation.start();
        return operation;
    }

    // list

    /** All items come in one page, with no next token. */
    @Override
    public StorageListOperation<?> list(String path, Consumer<StorageListResult> onSuccess,
            Consumer<StorageException> onError) {
        return listObjects(PUBLIC + path, PUBLIC, null, onSuccess, onError);
    }

    /** All items come in one page, with no next token. */
    @Override
    public StorageListOperation<?> list(String path, StorageListOptions options,
            Consumer<StorageListResult> onSuccess, Consumer<StorageException> onError) {
        return listObjects(PUBLIC + path, PUBLIC, null, onSuccess, onError);
    }

    /** One page of the options' size from their next token; the result's token asks for the next. */
    @Override
    public StorageListOperation<?> list(String path, StoragePagedListOptions options,
            Consumer<StorageListResult> onSuccess, Consumer<StorageException> onError) {
        return listObjects(PUBLIC + path, PUBLIC, options, onSuccess, onError);
    }

    /** One page of the options' size from their next token; the result's token asks for the next. */
    @Override
    public StorageListOperation<?> list(StoragePath path, StoragePagedListOptions options,
            Consumer<StorageListResult> onSuccess, Consumer<StorageException> onError) {
        return listObjects(pathOf(path), "", options, onSuccess, onError);
    }

    private StorageListOperation<?> listObjects(String prefix, String keyPrefix,
            StoragePagedListOptions page, Consumer<StorageListResult> onSuccess,
            Consumer<StorageException> onError) {
        AWSS3StorageListOperation operation = new AWSS3StorageListOperation(prefix, keyPrefix,
                folder(), page, executor, onSuccess);
        operation.start();
        return operation;
    }
}
