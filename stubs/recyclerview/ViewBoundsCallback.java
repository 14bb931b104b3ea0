// Stand-in for RecyclerView's ViewBoundsCheck.Callback (package-private in androidx.recyclerview.widget): the bounds a visibility check measures against.
package recyclerview;

import android.view.View;

/** The parent's edges and each child's edges along the layout's axis. */
public interface ViewBoundsCallback {
    View getChildAt(int index);

    int getParentStart();

    int getParentEnd();

    int getChildStart(View view);

    int getChildEnd(View view);
}
