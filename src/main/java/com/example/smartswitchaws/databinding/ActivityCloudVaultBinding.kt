/*
 * Binds activity_cloud_vault once: eleven child views plus the ConstraintLayout root become
 * fields, so CloudVaultActivity can read and update them without repeated id lookups. The path
 * runs from inflate to bind to the private constructor. bind's arguments must stay in the same
 * order as the constructor's parameters. Their types are inferred from those parameters, so
 * swapping two views of the same class would compile and silently wire the wrong one.
 */
package com.example.smartswitchaws.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.example.smartswitchaws.R

/**
 * View binding of activity_cloud_vault, CloudVaultActivity: the bar with back, grid and filter
 * buttons, the signed-in user (picture, name, e-mail) with the storage upgrade link, the upload
 * card ([containerLayout]) and its floating button, a status line and the grid of stored files.
 */
class ActivityCloudVaultBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val backButton: ImageView,
    @JvmField val gridButton: ImageView,
    @JvmField val filterButton: ImageView,
    @JvmField val profileImage: ImageView,
    @JvmField val nameText: TextView,
    @JvmField val emailText: TextView,
    @JvmField val upgradeText: TextView,
    @JvmField val containerLayout: ConstraintLayout,
    @JvmField val statusText: TextView,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val uploadButton: ImageView
) : ViewBinding {

    /**
     * Returns the concrete ConstraintLayout rather than ViewBinding's plain View type, so callers
     * need no cast.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * The parent is null and attachToRoot is false, so the returned root stays detached until
         * the activity sets it as content.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityCloudVaultBinding =
            bind(inflater.inflate(R.layout.activity_cloud_vault, null, false))

        /**
         * Only the root is cast directly; containerLayout is looked up by id like the other
         * children. A missing id throws at once.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityCloudVaultBinding = ActivityCloudVaultBinding(
            rootView as ConstraintLayout,
            ViewCompat.requireViewById(rootView, R.id.backButton),
            ViewCompat.requireViewById(rootView, R.id.gridButton),
            ViewCompat.requireViewById(rootView, R.id.filterButton),
            ViewCompat.requireViewById(rootView, R.id.profileImage),
            ViewCompat.requireViewById(rootView, R.id.nameText),
            ViewCompat.requireViewById(rootView, R.id.emailText),
            ViewCompat.requireViewById(rootView, R.id.upgradeText),
            ViewCompat.requireViewById(rootView, R.id.containerLayout),
            ViewCompat.requireViewById(rootView, R.id.statusText),
            ViewCompat.requireViewById(rootView, R.id.recyclerView),
            ViewCompat.requireViewById(rootView, R.id.uploadButton)
        )
    }
}
