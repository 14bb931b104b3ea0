/*
 * Copies the fragment's fileModels into TransferFile entries, saves that list as JSON under
 * "dataList" in the fragment's shared preferences, and opens the connection screen with "user" set
 * to "sender". The loop runs on the caller's dispatcher. The toast, the preference write and the
 * navigation run on the main thread.
 */
package app.home.actions

import android.content.Intent
import android.util.Log
import app.async.ViewStyler
import app.common.ToastHelper
import app.models.TransferFile
import com.example.smartswitchaws.fragments.DataSelectionFragment
import com.example.smartswitchaws.view.activities.ActivitySelectConnection
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CollectFileInfoCoroutine(fragment: DataSelectionFragment) {
    for (i in fragment.fileModels.indices) {
        ViewStyler.logValue("startShareData file name: ", fragment.fileModels[i].name, "TESTTAG")
        ViewStyler.logValue("startShareData file type: ", fragment.fileModels[i].type, "TESTTAG")
        ViewStyler.logValue("startShareData file path: ", fragment.fileModels[i].path, "TESTTAG")
        Log.e("TESTTAG", "startShareData file size: " + fragment.fileModels[i].size + "\n")
        // Nothing here clears transferFiles, so entries left from an earlier call remain and are
        // saved again along with the new ones.
        fragment.transferFiles.add(TransferFile(fragment.fileModels[i].name, fragment.fileModels[i].path, fragment.fileModels[i].type, fragment.fileModels[i].size))
    }
    withContext(Dispatchers.Main) {
        // When the list is empty, the user gets a "Select item" prompt, nothing is saved and no
        // screen opens.
        if (fragment.transferFiles.isEmpty()) {
            ToastHelper.show(fragment.requireContext(), "Select item")
            return@withContext
        }
        val edit = fragment.sharedPreferences.edit()
        edit.putString("dataList", Gson().toJson(fragment.transferFiles))
        edit.apply()
        fragment.startActivity(Intent(fragment.requireContext(), ActivitySelectConnection::class.java).putExtra("user", "sender"))
    }
}
