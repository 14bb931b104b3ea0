// Bridge to package-private RecyclerView internals (androidx.recyclerview.widget), for the copies of RecyclerView's ViewInfoStore callbacks (TypedDelegate) and AsyncListDiffer's diff callback (ViewInsetsHelper) that live outside that package.
package androidx.recyclerview.widget;

import android.view.View;

/** The RecyclerView internals item animations and list diffs need. */
public final class RecyclerViewAccess {
    private RecyclerViewAccess() {
    }

    /** Takes the holder out of the recycler's scrap. */
    public static void unscrapView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        recyclerView.mRecycler.unscrapView(holder);
    }

    /** Keeps a disappearing item's view in the RecyclerView, hidden, while it animates out. */
    public static void addAnimatingView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        boolean alreadyParented = view.getParent() == recyclerView;
        recyclerView.mRecycler.unscrapView(recyclerView.getChildViewHolder(view));
        if (holder.isTmpDetached()) {
            // re-attach
            recyclerView.mChildHelper.attachViewToParent(view, -1, view.getLayoutParams(), true);
        } else if (!alreadyParented) {
            recyclerView.mChildHelper.addView(view, true);
        } else {
            recyclerView.mChildHelper.hide(view);
        }
    }

    /** The config a differ compares items with. */
    public static AsyncDifferConfig<?> diffConfig(AsyncListDiffer<?> differ) {
        return differ.mConfig;
    }

    /** Runs the item animator's pending animations on the next frame. */
    public static void postAnimationRunner(RecyclerView recyclerView) {
        recyclerView.postAnimationRunner();
    }
}
