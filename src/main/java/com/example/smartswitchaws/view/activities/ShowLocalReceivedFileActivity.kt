/*
 * Lists the paths passed in the "filesList" extra and opens a tapped one in another app. onCreate
 * hands the filePaths list to ReceivedPathsAdapter, and openFile indexes that same list, so an
 * adapter position maps straight to a path. openFile turns the path into a FileProvider content
 * URI and detects its MIME type. It then sends an ACTION_VIEW intent that grants read access.
 * Every failure to launch shows the same toast.
 */
package com.example.smartswitchaws.view.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.os.StrictMode
import android.util.Log
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ReceivedPathsAdapter
import app.listeners.ActivityHost
import app.util.FileTypeDetector
import com.example.smartswitchaws.R
import com.example.smartswitchaws.databinding.ShowLocalReceivedFileBinding
import java.io.File

class ShowLocalReceivedFileActivity : ActivityHost() {

    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    private val binding by lazy {
        ShowLocalReceivedFileBinding.inflate(layoutInflater)
    }

    /**
     * Assigned in onCreate, before any list item can be tapped.
     */
    private lateinit var  adapter : ReceivedPathsAdapter

    private var filePaths: MutableList<String> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)
        binding.root.enableInsetEdgeToEdge {
        }

        // The !! throws if the extra is missing. The list stored here is the same object given to
        // the adapter, so both see the same order.
        filePaths = intent.getStringArrayListExtra("filesList")!!
        // The activity is passed both as the context and as the third argument.
        adapter = ReceivedPathsAdapter(this,filePaths,this)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.backButton.setOnClickListener {
            finish()
        }

    }

        /**
         * position must be a valid index into filePaths. If the file no longer exists on disk, the
         * method does nothing.
         */
        fun openFile(position: Int) {
            val dataFile = File(filePaths[position])
            if (dataFile.exists()) {
                Log.e("TESTTAG", "ITEM CLICKED " )
                // The authority must match a provider declared for the app. getUriForFile throws
                // IllegalArgumentException for a file outside that provider's configured paths,
                // and this call sits outside the try blocks.
                val uri = FileProvider.getUriForFile(
                    this,
                    "com.quabebex.phonetransfer.phoneclone.datatransfer.copymydata.newphone.provider",
                    File(filePaths[position])
                )
                // The MIME type is sent with the URI so the system can pick an app that handles
                // that type.
                val mimeType = FileTypeDetector.forFile(File(filePaths[position])).mimeType()
                try {
                    // The static StrictMode method is looked up and invoked by reflection, with a
                    // null receiver. If this fails, the stack trace is printed and execution
                    // continues to the viewer launch.
                    StrictMode::class.java.getMethod("disableDeathOnFileUriExposure")
                        .invoke(null)
                } catch (e: Exception) {
                    try {
                        e.printStackTrace()
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(
                            this,
                            R.string.unbale_open_file,
                            Toast.LENGTH_LONG
                        )
                            .show()
                        return
                    } catch (e: SecurityException) {
                        Toast.makeText(
                            this,
                            R.string.unbale_open_file,
                            Toast.LENGTH_LONG
                        )
                            .show()
                        return
                    } catch (e: Exception) {
                        Toast.makeText(
                            this,
                            R.string.unbale_open_file,
                            Toast.LENGTH_LONG
                        )
                            .show()
                        return
                    }
                }
                try {
                    // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI
                    // without holding storage permission.
                    startActivity(
                        Intent("android.intent.action.VIEW")
                            .setDataAndType(uri, mimeType).addFlags(
                                Intent.FLAG_GRANT_READ_URI_PERMISSION
                            )
                    )
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(
                        this,
                        R.string.unbale_open_file,
                        Toast.LENGTH_LONG
                    )
                        .show()
                } catch (e: SecurityException) {
                    Toast.makeText(
                        this,
                        R.string.unbale_open_file,
                        Toast.LENGTH_LONG
                    )
                        .show()
                } catch (e: Exception) {
                    // Catches any other failure, so a launch error never crashes the screen.
                    Toast.makeText(
                        this,
                        R.string.unbale_open_file,
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            }
        }
    }
