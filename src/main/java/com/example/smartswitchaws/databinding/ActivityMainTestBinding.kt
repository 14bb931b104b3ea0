/*
 * Binds activity_main_test: the root LinearLayout and its two buttons become fields. bind fills
 * them once, after inflate creates the view tree.
 */
package com.example.smartswitchaws.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.example.smartswitchaws.R

/**
 * View binding of activity_main_test, MainActivityTest's two buttons: upload a file to the cloud
 * and open the cloud gallery.
 */
class ActivityMainTestBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val uploadButton: Button,
    @JvmField val galleryButton: Button
) : ViewBinding {

    /**
     * Hands back the same LinearLayout on every call.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Creates detached views; the caller attaches the root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMainTestBinding =
            bind(inflater.inflate(R.layout.activity_main_test, null, false))

        /**
         * Both buttons are required. A missing id, or a root that is not a LinearLayout, throws
         * here.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityMainTestBinding = ActivityMainTestBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.uploadButton),
            ViewCompat.requireViewById(rootView, R.id.galleryButton)
        )
    }
}
