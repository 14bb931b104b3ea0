package app.media;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class VisibilityRunnable implements Runnable {
    public final int mode;
    public final RecyclerView recyclerView;

    public VisibilityRunnable(RecyclerView recyclerView, int i) {
        this.mode = i;
        this.recyclerView = recyclerView;
    }

    /**
     * Both branches set the RecyclerView to VISIBLE, so the result is the same for any mode
     * value.
     */
    public final void run() {
        switch (this.mode) {
            case 0:
                this.recyclerView.setVisibility(View.VISIBLE);
                return;
            default:
                this.recyclerView.setVisibility(View.VISIBLE);
                return;
        }
    }
}
