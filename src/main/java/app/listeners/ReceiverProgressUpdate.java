/*
 * Runnable run on the receiver activity that hides the waiting view and writes the file count and
 * sender id into the status text. For example, fileCount 12 and senderId 3 give "12 files are
 * currently being received from 3".
 */
package app.listeners;

import android.view.View;

import com.example.smartswitchaws.view.activities.ReceiverActivity;

public final class ReceiverProgressUpdate implements Runnable {
    public final int fileCount;
    public final ReceiverActivity activity;
    public final int senderId;

    public ReceiverProgressUpdate(ReceiverActivity receiverActivity, int fileCount, int senderId) {
        this.activity = receiverActivity;
        this.fileCount = fileCount;
        this.senderId = senderId;
    }

    @Override
    public final void run() {
        ReceiverActivity activity = this.activity;
        // INVISIBLE rather than GONE, so the waiting view keeps its layout space.
        activity.binding().waitingView.setVisibility(View.INVISIBLE);
        activity.binding().statusText.setText(this.fileCount + " files are currently being received from " + this.senderId);
    }
}
