// Stand-in for the request type of a Glide-internal fetcher factory (which class is not known; the code only passes it).
package app.media2;

/** What a {@link DataFetcherFactory} is asked to fetch for. */
public interface FetchRequest {
}
