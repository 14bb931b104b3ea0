package app.binding

import app.transfer.FileModel

/** The image_item layout's model: the picked image, whose path its thumbnail loads. */
class ImageItemModel(val file: FileModel) {
    /**
     * Read from file on each access and never cached here.
     */
    val path: String
        get() = file.path
}
