package app.backup

import android.os.Environment
import java.io.File

/**
 * The contacts backup: a JSON list of the contacts chosen for a transfer. When it exists it is
 * zipped together with the selected files, and on the receiving side it is read back into
 * AnimationState.contactList and deleted.
 */
val contactsBackupFile: File
    get() = File(Environment.getExternalStorageDirectory(), "contacts_backup.json")
