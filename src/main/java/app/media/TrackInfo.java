/*
 * Pair of a display title and a thumbnail Uri. Either constructor fills it from a video bucket or
 * an image bucket by reading their name and thumbnail getters.
 */
package app.media;

import android.net.Uri;

import app.gallery.model.ImageBucket;
import app.gallery.model.VideoBucket;

public final class TrackInfo {
    public final String title;
    public final Uri uri;

    public TrackInfo(VideoBucket videoBucket) {
        this.title = videoBucket.getName();
        this.uri = videoBucket.getThumbnailUri();
    }

    public TrackInfo(ImageBucket imageBucket) {
        this.title = imageBucket.getName();
        this.uri = imageBucket.getThumbnailUri();
    }
}
