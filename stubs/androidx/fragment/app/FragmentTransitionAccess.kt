// Bridge to a package-private Fragment member (androidx.fragment.app), for the copy of
// DefaultSpecialEffectsController's shared-element callback step (TaskRunnable kind 6) that lives
// outside that package.
package androidx.fragment.app

import androidx.core.app.SharedElementCallback

/** The callback the fragment set with setEnterSharedElementCallback, or null when none. */
fun Fragment.getEnterTransitionCallback(): SharedElementCallback? = this.getEnterTransitionCallback()
