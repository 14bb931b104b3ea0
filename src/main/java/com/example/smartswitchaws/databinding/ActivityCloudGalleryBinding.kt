/*
 * Holds the activity_cloud_gallery root and six child views as fields, so the activity reaches
 * them directly instead of looking them up by id each time. inflate builds the view tree and hands
 * it to bind. bind fetches each child by id and passes the views to the private constructor by
 * position, in the same order as the fields.
 */
package com.example.smartswitchaws.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.example.smartswitchaws.R

/**
 * View binding of activity_cloud_gallery, GalleryActivity's view of the cloud bucket: the list of
 * stored keys with their sizes ([itemsText]), the download button ([actionButton]), a status
 * line and the grid of downloaded pictures.
 */
class ActivityCloudGalleryBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val backButton: ImageView,
    @JvmField val refreshButton: ImageView,
    @JvmField val itemsText: TextView,
    @JvmField val actionButton: Button,
    @JvmField val statusText: TextView,
    @JvmField val recyclerView: RecyclerView
) : ViewBinding {

    /**
     * The root is the ConstraintLayout that bind cast the inflated view to. An activity passes it
     * to setContentView.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityCloudGalleryBinding =
            bind(inflater.inflate(R.layout.activity_cloud_gallery, null, false))

        /**
         * Each lookup throws if its id is missing under rootView, so a layout that drops a view
         * fails here rather than at first use.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityCloudGalleryBinding = ActivityCloudGalleryBinding(
            rootView as ConstraintLayout,
            ViewCompat.requireViewById(rootView, R.id.backButton),
            ViewCompat.requireViewById(rootView, R.id.refreshButton),
            ViewCompat.requireViewById(rootView, R.id.itemsText),
            ViewCompat.requireViewById(rootView, R.id.actionButton),
            ViewCompat.requireViewById(rootView, R.id.statusText),
            ViewCompat.requireViewById(rootView, R.id.recyclerView)
        )
    }
}
