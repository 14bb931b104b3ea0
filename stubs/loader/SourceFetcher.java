// Stand-in for a Glide-internal DataFetcher (which class is not known; shaped like Glide's UnitModelLoader.UnitFetcher): hands out data it already holds.
package loader;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

/**
 * Delivers its {@link FetchSource} at once, as local data. {@code kind} is R8's number for this
 * fetcher in its merged group; 1 is the only one the app builds.
 */
public final class SourceFetcher implements DataFetcher<FetchSource> {
    private final FetchSource source;

    public SourceFetcher(FetchSource source, int kind) {
        if (kind != 1) {
            throw new IllegalArgumentException("Unknown fetcher kind " + kind);
        }
        this.source = source;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super FetchSource> callback) {
        callback.onDataReady(source);
    }

    @Override
    public void cleanup() {
        // The data was never opened, so there is nothing to close.
    }

    @Override
    public void cancel() {
        // Delivery is immediate, so there is nothing in flight to stop.
    }

    @Override
    public Class<FetchSource> getDataClass() {
        return FetchSource.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
