// Stand-in for Glide's SourceGenerator (package-private in com.bumptech.glide.load.engine): the fetch from the original source that EventLogger's data callbacks report into.
package app.util;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.ModelLoader;

/**
 * One load from a model's source. Only the attempt in {@link #loadingData} may report; data the
 * cache policy allows is kept in {@link #dataToCache} and the job rescheduled to write it.
 */
public final class SourceLoader {
    /** The decode job being told about fetched data. */
    public interface Callback {
        void reschedule(RunReason reason);

        void onFetchReady(Key sourceKey, Object data, DataFetcher<?> fetcher, DataSource dataSource, Key attemptedKey);

        void onFetchFailed(Key attemptedKey, Exception e, DataFetcher<?> fetcher, DataSource dataSource);
    }

    /** The decode job's settings this load needs. */
    public static final class Helper {
        public final DiskCacheStrategy cachePolicy;

        public Helper(DiskCacheStrategy cachePolicy) {
            this.cachePolicy = cachePolicy;
        }
    }

    public final Helper helper;
    public final Callback callback;
    /** The attempt currently running; null when none is. */
    public volatile ModelLoader.LoadData<?> loadingData;
    /** The key of the attempt's model, reported with its result. */
    public Key originalKey;
    /** Fetched data waiting to be written to the disk cache. */
    public Object dataToCache;

    public SourceLoader(Helper helper, Callback callback) {
        this.helper = helper;
        this.callback = callback;
    }
}
