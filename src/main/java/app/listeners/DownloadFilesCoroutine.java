/*
 * Starts one storage download for each remote path the gallery screen hands in, each into a new
 * .jpg file in the app's external Downloads folder. invokeSuspend walks the path list in order: it
 * picks a file name, pauses, then hands the key, the file and three callbacks to Amplify Storage.
 * The loop does not wait for any download to finish. One fresh result list and the original path
 * list are shared by every DownloadResultCallback created in the batch.
 */
package app.listeners;

import android.os.Environment;

import com.amplifyframework.core.Amplify;
import com.amplifyframework.storage.options.StorageDownloadFileOptions;
import com.example.smartswitchaws.view.activities.GalleryActivity;

import kotlin.ranges.IntRange;

import kotlin.random.Random;
import kotlin.random.RandomKt;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.NoSuchElementException;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class DownloadFilesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GalleryActivity activity;
    /**
     * Remote storage keys to fetch, in order; the same list is also passed to each result
     * callback.
     */
    public final ArrayList paths;

    public DownloadFilesCoroutine(GalleryActivity galleryActivity, ArrayList arrayList, Continuation continuation) {
        super(2, continuation);
        this.activity = galleryActivity;
        this.paths = arrayList;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DownloadFilesCoroutine(this.activity, this.paths, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        ((DownloadFilesCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            kotlin.ResultKt.throwOnFailure(obj);
            int requestColumns = GalleryActivity.REQUEST_COLUMNS;
            GalleryActivity galleryActivity = this.activity;
            File externalFilesDir = galleryActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            ArrayList arrayList = new ArrayList();
            // Names chosen so far in this batch. A name is added only when no file with it exists
            // yet, because the exists check short-circuits first.
            HashSet<String> usedNames = new HashSet<>();
            ArrayList paths = this.paths;
            int size = paths.size();
            int position = 0;
            while (position < size) {
                String path = (String) paths.get(position);
                position++;
                // Both ends are included, so the suffix always has four digits; for example, 4821
                // gives download4821.jpg.
                IntRange range = new IntRange(1000, 9999);
                Random randomSource = Random.Default;
                int randomSuffix;
                try {
                    randomSuffix = RandomKt.nextInt(randomSource, range);
                } catch (IllegalArgumentException e) {
                    throw new NoSuchElementException(e.getMessage());
                }
                // Blocks the running thread for half a second per path, so ten paths take at least
                // five seconds before the last download starts. An interrupt surfaces as
                // InterruptedException through sneakyThrow.
                Thread.sleep(500L);

                File file = new File(externalFilesDir + "/download" + randomSuffix + ".jpg");
                // A name already on disk or already taken in this batch falls back to a fresh
                // unique file in the same folder.
                if (file.exists() || !usedNames.add(file.getName())) {
                    file = File.createTempFile("download", ".jpg", externalFilesDir);
                }
                StorageDownloadFileOptions defaultOptions = StorageDownloadFileOptions.defaultInstance();
                com.amplifyframework.core.Consumer progress = new StorageEventLogger(1);
                DownloadResultCallback callback = new DownloadResultCallback(galleryActivity, path, arrayList, paths);
                com.amplifyframework.core.Consumer error = new StorageEventLogger(2);

                // Returns once the transfer is handed off. Progress and errors go to the two
                // loggers, and the result goes to the callback.
                Amplify.Storage.downloadFile(path, file, defaultOptions, progress, callback, error);
            }
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions such as InterruptedException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast erases to Throwable, so the original exception, checked or not,
        // propagates unchanged; the return type only lets callers write throw.
        throw (T) thrown;
    }
}
