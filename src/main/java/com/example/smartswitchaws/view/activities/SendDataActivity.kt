/*
 * Shows one category of files in a three-column grid, with a count and total size of the files
 * picked for sending. The category comes from the "type" extra. onCreate builds the adapter, takes
 * the matching list from AnimationState and shows an empty-state view through
 * SendDataVisibilityTask when that list is empty. updateFileSummary reads
 * AnimationState.selectedFiles, so it must be called again whenever that selection changes. While
 * started, the activity listens on the default EventBus, where a VisibilityEvent reveals the ad
 * container; onResume hides that container for premium users.
 */
package com.example.smartswitchaws.view.activities

import bindings.ActivitySendDataBinding
import androidx.core.view.ViewCompat
import callbacks.ActionListener
import events.VisibilityEvent
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import app.adapter.SendFilesAdapter
import app.backup.AnimationState
import app.listeners.ActivityCallbackDispatcher
import app.listeners.ActivityHost
import app.listeners.SendDataClickListener
import app.listeners.SendDataVisibilityTask
import com.example.smartswitchaws.R
import androidx.activity.enableEdgeToEdge
import java.text.DecimalFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class  SendDataActivity : ActivityHost(), ActionListener {
    lateinit var adapter: SendFilesAdapter
    var loaded = false
    /**
     * Assigned by DataBindingUtil in onCreate; updateFileSummary and onMessageEvent both read it,
     * so neither may run before onCreate.
     */
    lateinit var binding: ActivitySendDataBinding
    /**
     * Defaults to "Images" and is replaced by the intent's "type" extra in onCreate; any value no
     * branch names falls to the otherFiles case.
     */
    var fileType = "Images"

    /** Whether the select-all toggle (the back button's) last selected the whole category. */
    @JvmField
    var allSelected = false

    /** The binding, as the screen's Java helpers ask for it. */
    fun binding(): ActivitySendDataBinding = binding

    /**
     * Adds up length() of every selected file and picks the largest unit the total reaches, with
     * two decimals: 1,572,864 is at least 1,048,576 but below 1,073,741,824, so it becomes
     * 1,572,864 / 1,048,576 = "1.50 Mb". Totals under 1,048,576 are shown in Kb, so 512 gives
     * "0.50 Kb". A total of 1,099,511,627,776 or more gives an empty string.
     */
    public fun updateFileSummary() {
        var totalFileSize: Double = 0.0
        val files = AnimationState.selectedFiles
        // INVISIBLE rather than GONE keeps the button's space in the layout, so the screen does
        // not shift when the selection empties.
        if (files.size > 0) {
            binding.sendButton.visibility = View.VISIBLE
        } else {
            binding.sendButton.visibility = View.INVISIBLE
        }
        // Sums into a Double so the unit divisions below keep their fractions.
        for (index in 0 until files.size) totalFileSize += files.get(index).length()
        val df = DecimalFormat("0.00")
        val valueKB = 1024F
        val valuMB = 1048576F
        val valueGB = 1073741824F
        val valueTB = 1099511627776F
        val sizeString: String
        sizeString = if (totalFileSize < valuMB) {
            df.format(totalFileSize / valueKB) + " Kb"
        } else if (totalFileSize < valueGB) {
            df.format(totalFileSize / valuMB) + " Mb"
        } else if (totalFileSize < valueTB) {
            df.format(totalFileSize / valueGB) + " Gb"
        } else {
            ""
        }
        binding.sizeText.text = sizeString
        binding.countText.text = files.size.toString()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflates the layout and sets it as content in one step; binding must exist before
        // updateFileSummary runs further down.
        binding = DataBindingUtil.setContentView(
            this@SendDataActivity,
            R.layout.activity_send_data
        )
        enableEdgeToEdge()
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.root,
            ActivityCallbackDispatcher(
                this,
                14
            )
        )
        val extras = this.intent.extras
        // With no extras the safe call yields null, and toString() on null gives the text "null",
        // which matches no branch and selects otherFiles.
        fileType = extras?.getString("type", fileType).toString()
        val files = AnimationState.allFiles
        val context: Context = applicationContext
        // Starts on allFiles; the branch below then sets the category's own list. This activity is
        // the adapter's listener.
        val fileListAdapter2 = SendFilesAdapter()
        fileListAdapter2.files = files
        fileListAdapter2.context = context
        fileListAdapter2.listener = this
        adapter = fileListAdapter2
        binding.recyclerView.layoutManager = GridLayoutManager(applicationContext, 3)
        binding.recyclerView.adapter = adapter
        try {
            // Runs before the category is chosen, so the count and size show any selection already
            // held in AnimationState.
            updateFileSummary()
            // In every branch the cast of the first element always fails; the exception is swallowed below
            when (fileType) {
                "Images" -> {
                    // Each branch posts SendDataVisibilityTask with its own code (2 to 8 here, 0
                    // for WhatsApp, 1 for the rest) when its list is empty, and still passes that
                    // empty list to the adapter.
                    if (files.size == 0) {
                        this.runOnUiThread(
                            SendDataVisibilityTask(
                                this,
                                2
                            )
                        )
                    }
                    // Images reuses allFiles, the same list the adapter was built with.
                    adapter.setFiles(files)
                    if (files.size > 0) {
                        files[0] as Boolean
                    }
                }
                "Videos" -> {
                    val videos = AnimationState.videoFiles
                    if (videos.size == 0) {
                        this.runOnUiThread(
                            SendDataVisibilityTask(
                                this,
                                3
                            )
                        )
                    }
                    adapter.setFiles(videos)
                    if (videos.size > 0) {
                        videos[0] as Boolean
                    }
                }
                "Audios" -> {
                    val audios = AnimationState.audioFiles
                    if (audios.size == 0) {
                        this.runOnUiThread(
                            SendDataVisibilityTask(
                                this,
                                4
                            )
                        )
                    }
                    adapter.setFiles(audios)
                    if (audios.size > 0) {
                        audios[0] as Boolean
                    }
                }
                "Documents" -> {
                    val documents = AnimationState.documentFiles
                    if (documents.size == 0) {
                        this.runOnUiThread(
                            SendDataVisibilityTask(
                                this,
                                5
                            )
                        )
                    }
                    adapter.setFiles(documents)
                    if (documents.size > 0) {
                        documents[0] as Boolean
                    }
                }
                "Pdf" -> {
                    val docs = AnimationState.pdfFiles
                    if (docs.size == 0) {
                        this.runOnUiThread(
                            SendDataVisibilityTask(
                                this,
                                6
                            )
                        )
                    }
                    adapter.setFiles(docs)
                    if (docs.size > 0) {
                        docs[0] as Boolean
                    }
                }
                "Zip" -> {
                    val zip = AnimationState.zipFiles
                    if (zip.size == 0) {
                        this.runOnUiThread(
                            SendDataVisibilityTask(
                                this,
                                7
                            )
                        )
                    }
                    adapter.setFiles(zip)
                    if (zip.size > 0) {
                        zip[0] as Boolean
                    }
                }
                "Apk" -> {
                    val apk = AnimationState.apkFiles
                    if (apk.size == 0) {
                        this.runOnUiThread(
                            SendDataVisibilityTask(
                                this,
                                8
                            )
                        )
                    }
                    adapter.setFiles(apk)
                    if (apk.size > 0) {
                        apk[0] as Boolean
                    }
                }
                "WhatsApp" -> {
                    val wa = AnimationState.whatsAppFiles
                    if (wa.size == 0) {
                        this.runOnUiThread(SendDataVisibilityTask(this, 0))
                    }
                    adapter.setFiles(wa)
                    if (wa.size > 0) {
                        wa[0] as Boolean
                    }
                }
                else -> {
                    val other = AnimationState.otherFiles
                    if (other.size == 0) {
                        this.runOnUiThread(
                            SendDataVisibilityTask(
                                this,
                                1
                            )
                        )
                    }
                    adapter.setFiles(other)
                    if (other.size > 0) {
                        other[0] as Boolean
                    }
                }
            }
        } catch (e: Exception) {
        }
        // Both buttons share SendDataClickListener and are told apart by the codes 0 and 1.
        binding.backButton.setOnClickListener(SendDataClickListener(this, 0))
        binding.sendButton.setOnClickListener(SendDataClickListener(this, 1))
    }


    /**
     * MAIN thread mode delivers the event on the UI thread, so the view can be changed directly
     * whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(event: VisibilityEvent) {
        Log.d("AppOpenManager", "CALLED")
        Log.d("AppOpenManager", "VISIBLE " + null)
        binding.adContainer.visibility = View.VISIBLE
    }

    /**
     * The adapter's action callbacks cause no change on this screen.
     */
    override fun onActionChanged(i: Int, i2: Int) {
    }

    override fun onActionSelected(i: Int) {
    }

    /**
     * Only ever hides the ad container; showing it is left to onMessageEvent.
     */
    public override fun onResume() {
        val prefs =
            getSharedPreferences("my_prefs", MODE_PRIVATE)
        val isPremium = prefs.getBoolean("is_premium", false)
        if (isPremium) {
            binding.adContainer.visibility = View.GONE
        }
        super.onResume()
    }

    public override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop so events arrive only while started; EventBus
        // throws if the same subscriber registers twice.
        EventBus.getDefault().register(this)
    }

    public override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
