package app.home.actions

import android.net.Uri
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.example.smartswitchaws.R
import java.io.File

/**
 * The phone-clone history's received files under the name the older tab listener
 * (TabSelectedListener kind 1, "FileHistoryFragment") reads.
 */
val PhoneCloneFragment.history: ArrayList<FileInfo>
    get() = receivedHistory

/** The phone-clone history's sent files under the name TabSelectedListener kind 1 reads. */
val PhoneCloneFragment.sendHistory: ArrayList<FileInfo>
    get() = sentHistory

/** A file:// URI of this path, as the history lists hand files to viewer apps. */
fun String.toFileUri(): Uri = Uri.fromFile(File(this))

/** The slide-up animation (anim/slide_up) the history lists bring their rows in with. */
val View.animSlideUp: Animation
    get() = AnimationUtils.loadAnimation(context, R.anim.slide_up)
