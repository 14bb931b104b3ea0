package app.binding

/** The album_image item layout's model: the name shown under the picture. */
class AlbumImageModel {
    /**
     * Empty until set, so a fresh item shows no name.
     */
    var name: String = ""
}
