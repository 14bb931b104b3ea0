/*
 * Shows the received file history from the Paper book "data_history_received_remote" as a list. In
 * onCreate, each stored HistoryEntry with a path becomes a FileInfo. Entries whose file is gone
 * from disk are then removed. The rest go to FileListAdapter2, and an empty-state text shows when
 * nothing is left. The window's system bar styling is set by an insets controller chosen by API
 * level. Back and the back button both open HomeActivity.
 */
package com.example.smartswitchaws.view.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.util.DisplayHelpers
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.activity.enableEdgeToEdge
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.FileListAdapter2
import app.compat.InsetsControllerApi26
import app.compat.InsetsControllerApi30
import app.compat.InsetsControllerApi35
import app.handler.ViewInsetsHelper
import app.models.HistoryEntry
import app.home.actions.FileInfo
import app.listeners.ActivityHost
import androidx.core.content.ContextCompat
import com.example.smartswitchaws.R
import com.example.smartswitchaws.databinding.ShowReceivedFilesBinding
import io.paperdb.Paper
import java.io.File

@Suppress("DEPRECATION")
class ShowReceivedFilesActivity : ActivityHost() {

    lateinit var binding: ShowReceivedFilesBinding
    lateinit var adapter: FileListAdapter2
    private val receivedFiles = ArrayList<FileInfo>()
    /**
     * Kept as "saved" when the intent lacks a "showType" extra.
     */
    private var showType: String? = "saved"

    /**
     * super is not called, so HomeActivity is started and this activity is not finished by back.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, HomeActivity::class.java))

    }

    @SuppressLint("WrongViewCast", "NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.setContentView<ShowReceivedFilesBinding>(
                this,
                R.layout.activity_show_received_files
            )
        enableEdgeToEdge()
        binding.root.enableInsetEdgeToEdge {}
        binding.backButton.setOnClickListener {
            onBackPressed()
        }
        // Any styling failure is swallowed, leaving the default system bar look.
        try {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.windowBackground))
            val insetsHelper = ViewInsetsHelper(window.getDecorView())
            val sdkInt = Build.VERSION.SDK_INT
            // Insets controller implementation matching the running API level
            var windowInsetsController = if (sdkInt >= 35) {
                InsetsControllerApi35(window, insetsHelper, 1)
            } else if (sdkInt >= 30) {
                InsetsControllerApi30(window, insetsHelper, 1)
            } else if (sdkInt >= 26) {
                InsetsControllerApi26(window, insetsHelper, 0)
            } else {
                InsetsControllerApi30(window, insetsHelper, 0)
            }
            // Light status bars means dark icons on a light background, matching the
            // windowBackground color set above.
            windowInsetsController.setLightStatusBars(true)
        } catch (e: Exception) {
        }
        showType = intent.extras?.getString("showType", showType)

        try {
            receivedFiles.clear()
            // Each key is read as a HistoryEntry, and !! throws on a null read. Any exception
            // skips the whole addAll, so the list stays empty. Entries with a null path are
            // dropped. Size text comes from File.length(), which is 0 for a missing file.
            receivedFiles.addAll(
                Paper.book("data_history_received_remote")
                    .allKeys
                    .map { Paper.book("data_history_received_remote").read<HistoryEntry>(it)!! }
                    .mapNotNull {
                        it.path?.let { path ->
                            val newFile = File(path)
                            FileInfo(
                                name = newFile.name,
                                size = DisplayHelpers.sizeText(newFile.length()),
                                path = path
                            )
                        }
                    }
            )
        } catch (e: Exception) {
        }
        // Walking indices from last to first keeps removeAt from shifting entries not yet checked.
        // Example: with 3 items, removing index 1 leaves index 0 where it was.
        for (i in receivedFiles.indices.reversed()) {
            try {
                if (!File(receivedFiles[i].path).exists()) {
                    receivedFiles.removeAt(i)
                }
            } catch (e: Exception) {
            }
        }
        Log.e("TAG", "onCreate1214:${receivedFiles.size} ")
        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        adapter =
            FileListAdapter2(receivedFiles, applicationContext,  listener = { this.finish() })
        // Checked after filtering, so history pointing only at deleted files still shows the empty
        // text.
        if (receivedFiles.isEmpty()) {
            binding.emptyText.visibility = View.VISIBLE
        } else {
            binding.emptyText.visibility = View.GONE
        }
        binding.recyclerView.adapter = adapter

    }

}
