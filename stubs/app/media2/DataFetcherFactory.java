// Stand-in for a Glide-internal fetcher factory interface (which class is not known): makes the fetcher for a request.
package app.media2;

import com.bumptech.glide.load.data.DataFetcher;

/** Makes a data fetcher for a request. */
public interface DataFetcherFactory {
    DataFetcher<?> createFetcher(FetchRequest request);
}
