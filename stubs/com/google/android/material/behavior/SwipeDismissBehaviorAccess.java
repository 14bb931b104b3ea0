// Bridge to Material's package-private SwipeDismissBehavior.swipeDirection and viewDragHelper (com.google.android.material.behavior), for ViewInsetsHelper's copy of the behavior's dismiss action and SettleRunnable's copy of its settle runnable.
package com.google.android.material.behavior;

/** Reads what SwipeDismissBehavior only lets its own package read. */
public final class SwipeDismissBehaviorAccess {
    private SwipeDismissBehaviorAccess() {
    }

    /** One of SwipeDismissBehavior.SWIPE_DIRECTION_*. */
    public static int swipeDirection(SwipeDismissBehavior<?> behavior) {
        return behavior.swipeDirection;
    }

    /** The drag helper that settles the view after a swipe; null before the first touch event. */
    public static androidx.customview.widget.ViewDragHelper viewDragHelper(SwipeDismissBehavior<?> behavior) {
        return behavior.viewDragHelper;
    }
}
