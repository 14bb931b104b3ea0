// Stand-in for Glide's package-private VideoDecoder.MediaInitializer (com.github.bumptech.glide:glide).
package media

import android.media.MediaExtractor
import android.media.MediaMetadataRetriever

/** Points the media readers at one kind of video source ([data]). */
interface MediaSourceInitializer {
    /** Sets [data] as the source of [retriever]. */
    fun initializeRetriever(retriever: MediaMetadataRetriever, data: Any)

    /** Sets [data] as the source of [extractor]. */
    fun initializeExtractor(extractor: MediaExtractor, data: Any)
}
