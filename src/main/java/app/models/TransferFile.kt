package app.models

/**
 * A file handed to a transfer, as saved with Gson in the "dataList" preference and in the phone
 * clone history: its name, its path (or creation time), its type and its size text.
 */
data class TransferFile(
    val name: String?,
    val path: String?,
    val type: String?,
    val size: String?,
)
