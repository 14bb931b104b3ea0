package com.example.smartswitchaws.cloudstorage

import android.content.Context
import app.models.UserProfile
import com.google.gson.Gson
import java.util.Locale

/**
 * Where the cloud vault keeps a user's files: every file lies in the storage under
 * "vault/<user>/<file name>", <user> being the signed-in account's e-mail (my_prefs "user") made
 * safe for a key. CloudUploadConfirmationActivity stores files there and CloudVaultActivity lists
 * them; [categoryOf] sorts a file into the vault filter's categories.
 */
object VaultStorage {

    /** The signed-in user's profile, or null when nobody is signed in to the cloud. */
    fun profile(context: Context): UserProfile? {
        // A missing key reads as "", and a stored JSON null as "null"; both mean nobody is signed
        // in.
        val json = context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).getString("user", "")
        if (json.isNullOrEmpty() || json == "null") {
            return null
        }
        return try {
            // Malformed JSON makes fromJson throw; the catch turns that into signed out.
            Gson().fromJson(json, UserProfile::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /** The storage folder of the signed-in user's files ("vault/<user>/"), or null if none. */
    fun folder(context: Context): String? {
        val profile = profile(context) ?: return null
        val owner = profile.email.ifEmpty { profile.name }.lowercase(Locale.ROOT)
            .replace(Regex("[^a-z0-9@._-]"), "_")
        // Both e-mail and name empty gives no folder.
        if (owner.isEmpty()) {
            return null
        }
        return "vault/$owner/"
    }

    /** The file name part of a storage [key]. */
    fun nameOf(key: String): String = key.substringAfterLast('/')

    /**
     * The filter category of a file called [name], as the vault filter's cache key names it:
     * photos, videos, music, documents, apps or contacts; null for anything else.
     */
    fun categoryOf(name: String): String? {
        val lower = name.lowercase(Locale.ROOT)
        // Only the text after the last dot counts: "a.tar.gz" gives "gz"; a name with no dot gives
        // "" and so null.
        val extension = lower.substringAfterLast('.', "")
        return when {
            // Order matters: apk, vcf and contacts JSON are tested before documents.
            extension in PHOTOS -> "photos"
            extension in VIDEOS -> "videos"
            extension in MUSIC -> "music"
            extension == "apk" -> "apps"
            // "contacts_2.json" counts as contacts; any other .json file gets no category.
            extension == "vcf" || (lower.startsWith("contacts") && extension == "json") -> "contacts"
            extension in DOCUMENTS -> "documents"
            else -> null
        }
    }

    private val PHOTOS = setOf("jpg", "jpeg", "png", "gif", "webp", "bmp", "heic", "heif")
    private val VIDEOS = setOf("mp4", "mkv", "3gp", "avi", "mov", "webm", "m4v")
    private val MUSIC = setOf("mp3", "wav", "m4a", "aac", "ogg", "flac", "amr", "opus")
    private val DOCUMENTS = setOf(
        "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "rtf", "csv", "odt", "ods", "odp", "zip"
    )
}
