// Stand-in for Crashlytics' package-private MetaDataStore (com.google.firebase:firebase-crashlytics).
package store

import android.util.Log
import org.json.JSONObject
import java.io.File

/** Session metadata files under [rootDir]: one folder per session id. */
class MetadataStore(private val rootDir: File) {

    /**
     * writeKeyData: stores [keys] as a JSON object in the session's "keys" file, or in its
     * "internal-keys" file when [isInternal]. A file that cannot be written is deleted, so no half
     * written file is read back later.
     */
    fun write(sessionId: String, isInternal: Boolean, keys: Map<String, String>?) {
        val file = File(File(rootDir, sessionId), if (isInternal) "internal-keys" else "keys")
        try {
            file.parentFile?.mkdirs()
            file.writeText(JSONObject(keys ?: emptyMap<String, String>()).toString(), Charsets.UTF_8)
        } catch (e: Exception) {
            Log.w("FirebaseCrashlytics", "Error serializing key/value metadata.", e)
            file.delete()
        }
    }
}
