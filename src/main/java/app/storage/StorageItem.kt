package app.storage

import java.io.File

/** One entry of the storage browser: a folder to open or a file to pick. */
class StorageItem(val file: File)
