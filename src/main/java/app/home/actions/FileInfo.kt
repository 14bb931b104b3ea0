/*
 * Holds a file's name, which may be null, along with its size as text and its path.
 */
package app.home.actions

class FileInfo( val name: String?, val size: String, val path: String)
