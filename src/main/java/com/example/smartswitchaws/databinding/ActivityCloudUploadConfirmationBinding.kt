/*
 * Keeps the upload confirmation layout's root LinearLayout and its six children as fields. A
 * binding can only be made through the companion, since the constructor is private. inflate
 * creates the views from the layout, and bind looks up every child, so a binding never holds a
 * partly filled set of views.
 */
package com.example.smartswitchaws.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.example.smartswitchaws.R

/**
 * View binding of activity_cloud_upload_confirmation, CloudUploadConfirmationActivity: what is
 * about to be uploaded (a summary line and the file names), the upload progress and the upload
 * button.
 */
class ActivityCloudUploadConfirmationBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val backButton: ImageView,
    @JvmField val summaryText: TextView,
    @JvmField val fileListText: TextView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val progressText: TextView,
    @JvmField val uploadButton: Button
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Inflates with no parent and without attaching, so the caller must add the root to the
         * window, typically with setContentView.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityCloudUploadConfirmationBinding =
            bind(inflater.inflate(R.layout.activity_cloud_upload_confirmation, null, false))

        /**
         * rootView must be a LinearLayout or the cast throws. Each id must resolve to a view of
         * the matching field's type, or the lookup fails.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityCloudUploadConfirmationBinding = ActivityCloudUploadConfirmationBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.backButton),
            ViewCompat.requireViewById(rootView, R.id.summaryText),
            ViewCompat.requireViewById(rootView, R.id.fileListText),
            ViewCompat.requireViewById(rootView, R.id.progressBar),
            ViewCompat.requireViewById(rootView, R.id.progressText),
            ViewCompat.requireViewById(rootView, R.id.uploadButton)
        )
    }
}
