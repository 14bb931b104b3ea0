/*
 * Value record of path, key and origin, compared by its fields.
 */
package app.backup

data class S3File(
    val path: String,
    val key: String,
    val origin: String
)
