// Stand-in for appcompat's private AppCompatSpinner.DropdownPopup (androidx.appcompat:appcompat).
package widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.appcompat.widget.ListPopupWindow;

/** The drop-down list of a spinner, kept as wide as the spinner and under it. */
public class DropdownMenuPopup extends ListPopupWindow {
    /** The spinner the list drops down from. */
    public final View anchorView;

    /** Scratch rectangle for the anchor's visible area. */
    public final Rect visibleRect = new Rect();

    public DropdownMenuPopup(Context context, View anchorView) {
        super(context);
        this.anchorView = anchorView;
        setAnchorView(anchorView);
        setModal(true);
    }

    /**
     * computeContentWidth: sizes the list to the spinner's width less its paddings and lines it up
     * with the spinner's content, from the start or end side as the layout direction says.
     */
    public void updatePosition() {
        int paddingLeft = anchorView.getPaddingLeft();
        int paddingRight = anchorView.getPaddingRight();
        // Always the spinner's inner width; AppCompatSpinner also honours its drop-down width
        // setting.
        setContentWidth(Math.max(0, anchorView.getWidth() - paddingLeft - paddingRight));
        boolean rtl = anchorView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        setHorizontalOffset(rtl ? -paddingRight : paddingLeft);
    }
}
