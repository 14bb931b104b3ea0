package com.example.smartswitchaws.view.activities

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * For a screen drawn edge to edge: pads this view by the system bars' insets each time they are
 * applied, so its content stays clear of the status and navigation bars, and then hands the
 * insets to [onInsets] for any further adjustment.
 */
fun View.enableInsetEdgeToEdge(onInsets: (Insets) -> Unit) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
        val bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        onInsets(bars)
        windowInsets
    }
}
