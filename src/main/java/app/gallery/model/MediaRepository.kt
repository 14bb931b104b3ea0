package app.gallery.model

import android.content.Context

/** The picker's media-store side: the image bucket queries run through [context]. */
class MediaRepository(val context: Context)
