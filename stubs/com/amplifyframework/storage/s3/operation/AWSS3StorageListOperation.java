// Stand-in for Amplify aws-storage-s3's AWSS3StorageListOperation (not served here): lists the local folder.
package com.amplifyframework.storage.s3.operation;

import com.amplifyframework.core.Consumer;
import com.amplifyframework.storage.StorageItem;
import com.amplifyframework.storage.operation.StorageListOperation;
import com.amplifyframework.storage.options.StoragePagedListOptions;
import com.amplifyframework.storage.result.StorageListResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Lists every object whose path starts with a prefix (the request), in path order: in one page, or
 * with paged options in pages of their size, where a page's next token is the place the next page
 * starts at. An item's key is its path less keyPrefix (the access-level folder, e.g. "public/"). A
 * local listing does not fail: a missing folder is an empty bucket.
 */
public final class AWSS3StorageListOperation extends StorageListOperation<String> {
    private final String keyPrefix;
    private final File folder;
    private final StoragePagedListOptions page;
    private final Executor executor;
    private final Consumer<StorageListResult> onSuccess;

    public AWSS3StorageListOperation(String prefix, String keyPrefix, File folder,
            StoragePagedListOptions page, Executor executor, Consumer<StorageListResult> onSuccess) {
        super(prefix);
        this.keyPrefix = keyPrefix;
        this.folder = folder;
        this.page = page;
        this.executor = executor;
        this.onSuccess = onSuccess;
    }

    @Override
    public void start() {
        executor.execute(() -> a(this));
    }

    /** The work start() queues: lists under the operation's own access-level prefix. */
    public static void a(AWSS3StorageListOperation operation) {
        b(operation, operation.keyPrefix);
    }

    /**
     * Lists the objects once the access-level [prefix] is known: an item's key is its path less
     * that prefix.
     */
    public static void b(AWSS3StorageListOperation operation, String prefix) {
        List<StorageItem> items = new ArrayList<>();
        operation.collect(operation.folder, "", prefix, items);
        items.sort(Comparator.comparing(StorageItem::getPath));
        if (operation.page == null || operation.page.getPageSize() <= 0) {
            operation.onSuccess.accept(StorageListResult.fromItems(items, null));
            return;
        }
        String token = operation.page.getNextToken();
        int from = token == null ? 0 : Integer.parseInt(token);
        int to = Math.min(items.size(), from + operation.page.getPageSize());
        operation.onSuccess.accept(StorageListResult.fromItems(new ArrayList<>(items.subList(from, to)),
                to < items.size() ? String.valueOf(to) : null));
    }

    private void collect(File directory, String parent, String keyPrefix, List<StorageItem> items) {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String path = parent + file.getName();
            if (file.isDirectory()) {
                collect(file, path + "/", keyPrefix, items);
            } else if (!LocalTransfer.isPartial(file) && path.startsWith(getRequest())
                    && path.startsWith(keyPrefix)) {
                items.add(new StorageItem(path, path.substring(keyPrefix.length()), file.length(),
                        new Date(file.lastModified()),
                        Long.toHexString(file.lastModified()) + "-" + Long.toHexString(file.length()),
                        null));
            }
        }
    }
}
