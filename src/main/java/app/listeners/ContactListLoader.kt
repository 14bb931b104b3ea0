/*
 * Loads the device's phone contacts for cloning and then moves on to the file-size step. If either
 * the contacts or the storage permission is missing, it only refreshes the clone views on the main
 * thread and stops. Otherwise it shows the clone views. If the view model's otherModels is still
 * empty, it reads every phone row, starts one IO builder job per distinct number and waits for all
 * of them, while repeated numbers are only collected and counted. ComputeFileSizeCoroutine then
 * runs on the main thread whether or not any contacts were read.
 */
package app.listeners

import android.database.Cursor
import android.provider.ContactsContract
import android.util.Log
import app.async.ViewStyler
import app.contacts.ContactModel
import app.transfer.ContactEntryBuilder
import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ContactListLoader(private val activity: PhoneCloneActivity) {

    suspend fun load() {

        Log.e("TESTTAG", "executor:1")

        // Either missing permission stops here, so there is no query and no file-size step.
        if (!
            activity.hasContactsPermission()
            ||
            !activity.hasStoragePermission()
        ) {
            Log.e("TESTTAG", "executor:6")

            withContext(Dispatchers.Main) {
                UpdateCloneViewsCoroutine(activity)
            }

            return
        }

        Log.e("TESTTAG", "executor:3 onCreate")

        withContext(Dispatchers.Main) {
            ShowPhoneCloneViewsCoroutine(activity)
        }


        Log.e("TAG", "contactList in before if: " + activity.viewModel.isBusy)

        // A non-empty otherModels skips reading entirely and goes straight to the file-size step.
        if (activity.viewModel.otherModels.isEmpty()) {
            val vm = activity.viewModel
            // Read all phone numbers from the contacts provider, sorted by name
            val cursor: Cursor? = activity.contentResolver?.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                vm.contactProjection,
                null,
                null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC"
            )
            // Holds only the repeated rows, as ContactModel entries with an empty third field, and
            // is used just for the duplicate count below.
            val contactList: MutableList<ContactModel> = mutableListOf<ContactModel>()
            // Normalized numbers already seen, which decides whether a row is a first entry or a
            // duplicate.
            val contactNumbers: MutableSet<String> = HashSet<String>()
            val builders = ArrayList<Job>()
            val contactListTemp = vm.otherModels
            try {
                if (cursor != null) {
                    cursor.use {

                        val nameIndex: Int = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)

                        val numberIndex: Int = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                        while (cursor.moveToNext()) {

                            val name = cursor.getString(nameIndex) ?: "Unknown"
                            // Strips spaces, asterisks and dashes so different formats of one
                            // number match, e.g. "555-01 23" and "55501*23" both become "5550123"
                            // and the second row counts as a duplicate.
                            val number = cursor.getString(numberIndex)
                                .replace(" ", "").replace(" ", "").replace("*", "").replace("-", "")
                            // Only the first entry of a number is imported, repeats are counted as duplicates
                            if (!contactNumbers.contains(number)) {

                                // Each new number gets its own IO coroutine; load waits for all of
                                // them before the file-size step.
                                builders += CoroutineScope(Dispatchers.IO).launch {
                                    // Each job runs in a new scope on the IO dispatcher rather
                                    // than the caller's scope, so it proceeds alongside the cursor
                                    // loop; name and number are passed in reference holders.
                                    ContactEntryBuilder(vm, kotlin.jvm.internal.Ref.ObjectRef<String>().also { it.element = name }, kotlin.jvm.internal.Ref.ObjectRef<String>().also { it.element = number }).run()
                                }

                                contactNumbers.add(number)

                            } else {
                                contactList.add(ContactModel(name, number, ""))
                            }

                            Log.e("TESTTAG", "getContactList list position: " + cursor.position)

                        }

                        vm.isBusy.value = true
                        cursor.close()
                        Log.e("TESTTAG", "after while  contactList position: " + contactListTemp.size)
                        Log.e("TESTTAG", "after while  contactListTemp position: " + vm.doneData.value?.size)
                    }
                }
            } catch (e: Exception) {
                // A failure while reading is printed and swallowed, and jobs that were already
                // launched are still joined below.
                e.printStackTrace()
            }


            if (!contactList.isEmpty()) {
                // The duplicate total is logged only when at least one repeated number was found.
                ViewStyler.logCount(contactList.size, "Total duplicates found: ", "Duplicates")
            }
            // Suspends until every builder job has finished, so the file-size step starts only
            // after all of them are done.
            builders.joinAll()


        }
        withContext(Dispatchers.Main) {
            ComputeFileSizeCoroutine(activity)
        }
    }

}
