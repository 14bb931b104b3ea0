/*
 * Scroll listener that passes each new RecyclerView scroll state, a message prefix and the string
 * "TAG" to ViewStyler.logWithValue.
 */
package app.media;

import androidx.recyclerview.widget.RecyclerView;

import app.async.ViewStyler;

public final class ScrollStateLogger extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        ViewStyler.logWithValue(newState, "onScrollStateChanged: ", "TAG");
    }
}
