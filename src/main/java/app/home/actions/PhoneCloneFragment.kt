package app.home.actions

import com.example.smartswitchaws.R
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import app.util.DisplayHelpers
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LayoutAnimationController
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.adapter.FileListAdapter2
import app.connectivity.ActivityGalleryBinding
import app.models.HistoryEntry as CloneHistoryEntry
import com.google.android.material.tabs.TabLayout
import io.paperdb.Paper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class PhoneCloneFragment : Fragment() {

    @JvmField var binding: ActivityGalleryBinding? = null
    /**
     * Assigned only inside the main-thread block of onViewCreated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: FileListAdapter2
    /**
     * Filled from the received-history book and shown for any tab other than position 0.
     */
    @JvmField val receivedHistory = arrayListOf<FileInfo>()
    /**
     * Filled from the sent-history book and shown for tab position 0.
     */
    @JvmField val sentHistory = arrayListOf<FileInfo>()

    fun openFile(context: Context, uri: Uri, mime: String) {
        // Allows file:// URIs to be handed to other apps
        try {
            // Looks up StrictMode's disableDeathOnFileUriExposure by reflection and invokes it
            // with a null receiver, as a static call; any failure is only printed, and the view
            // intent below is still attempted.
            val builder = StrictMode::class.java.getMethod("disableDeathOnFileUriExposure")
            builder.invoke(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val intent = Intent(Intent.ACTION_VIEW)
            // The read-grant flag lets the receiving app read content URIs; the MIME type passed
            // in decides which apps match.
            intent.setDataAndType(uri, mime).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, R.string.txt_no_application_available, Toast.LENGTH_LONG).show()
        } catch (e: SecurityException) {
            Toast.makeText(context, R.string.txt_accessing_file_denied, Toast.LENGTH_LONG).show()
        } catch (ex: Exception) {
            Toast.makeText(context, R.string.txt_an_error_occured_opening_file, Toast.LENGTH_LONG).show()
        }
    }


    /**
     * The binding is kept in the field so the coroutine in onViewCreated can reach the tab layout
     * and list after the view exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ActivityGalleryBinding.inflate(inflater, container).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.tabLayout?.visibility = View.VISIBLE

        // Paper reads touch storage, so both history loads run on the IO dispatcher before
        // switching to the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Every key in the book is read; a null entry makes the !! throw, the catch logs
                // it, and receivedHistory keeps whatever it held before.
                val historyEntries = Paper.book("data_history_received_phone_clone").allKeys.map {
                    Paper.book("data_history_received_phone_clone").read<CloneHistoryEntry>(it)!!
                }

                // Entries without a path are dropped; File.length() returns 0 for a file that no
                // longer exists, so such entries still appear with a zero size.
                val fileInfos = historyEntries.mapNotNull { entry ->
                    entry.path?.let { path ->
                        File(path).let {
                            FileInfo(it.name, DisplayHelpers.sizeText(it.length()), path)
                        }
                    }
                }

                // Clearing first keeps a second onViewCreated from appending duplicates.
                receivedHistory.apply {
                    clear()
                    addAll(fileInfos)
                }
            } catch (e: Exception) {
                Log.e("PHONECLONE", "onViewCreated: ${e.message}")
            }

            // A separate try means a failure while loading received history does not stop sent
            // history from loading.
            try {
                val historyEntries = Paper.book("data_history_phone_clone").allKeys.map {
                    Paper.book("data_history_phone_clone").read<CloneHistoryEntry>(it)!!
                }

                val fileInfos = historyEntries.mapNotNull { entry ->
                    entry.path?.let { path ->
                        File(path).let {
                            FileInfo(it.name, DisplayHelpers.sizeText(it.length()), path)
                        }
                    }
                }

                sentHistory.apply {
                    clear()
                    addAll(fileInfos)
                }
            } catch (e: Exception) {
                Log.e("PHONECLONE", "onViewCreated: ${e.message}")
            }

            // View and adapter work must run on the main thread.
            withContext(Dispatchers.Main) {
                binding?.recyclerView?.apply {
                    // The same adapter instance goes to the RecyclerView and to the field, so the
                    // tab listener submits lists to the adapter that is on screen; a tapped entry
                    // is opened with the wildcard MIME type.
                    adapter = FileListAdapter2 { entry, _ ->
                        openFile(requireContext(), entry.path.toFileUri(), "*/*")
                    }.also { this@PhoneCloneFragment.adapter = it }
                    layoutAnimation = LayoutAnimationController(animSlideUp, 0.01f)
                }

                binding?.tabLayout?.apply {
                    // With both lists empty the tabs are hidden, and neither the listener nor the
                    // first submit in the else branch runs, so the list gets no data.
                    if (receivedHistory.isEmpty() and sentHistory.isEmpty()) visibility = View.GONE else {
                        visibility = if ((receivedHistory.isNotEmpty()) or (sentHistory.isNotEmpty())) View.VISIBLE else View.GONE
                        addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                            override fun onTabSelected(tab: TabLayout.Tab?) {
                                // Position 0 maps to sentHistory and any other position to
                                // receivedHistory; for example, selecting position 1 shows
                                // received files.
                                if (tab?.position == 0) {
                                    adapter?.apply {
                                        when {
                                            // A list is submitted only when isClear() returns
                                            // true; otherwise refreshLastTime() is called and
                                            // nothing is submitted.
                                            isClear() -> {
                                                submit(sentHistory)
                                            }
                                            else -> refreshLastTime()
                                        }
                                    }
                                } else {
                                    adapter?.apply {
                                        when {
                                            isClear() -> {
                                                submit(receivedHistory)
                                            }
                                            else -> refreshLastTime()
                                        }
                                    }

                                }
                            }

                            override fun onTabUnselected(tab: TabLayout.Tab?) {

                            }

                            // Reselecting the current tab does nothing, so tapping it again does
                            // not reload the list.
                            override fun onTabReselected(tab: TabLayout.Tab?) {
                            }
                        })
                        // onTabSelected runs only on a change, so the tab shown first gets its list here.
                        this@PhoneCloneFragment.adapter.submit(if (selectedTabPosition == 0) sentHistory else receivedHistory)
                    }
                }
            }
        }
    }
}
