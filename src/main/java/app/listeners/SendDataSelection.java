package app.listeners;

import com.example.smartswitchaws.view.activities.SendDataActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.backup.AnimationState;

/**
 * The select-all toggle of SendDataActivity for one category (the videos through
 * SendDataOpenCoroutine2). Both methods run on the main thread, where the grid reads the selection.
 */
final class SendDataSelection {

    /** With no files the content page is shown (code as in SendDataActivity.onCreate); then {@link #apply}. */
    static void toggle(SendDataActivity activity, ArrayList<File> files, int code) {
        if (files.isEmpty()) {
            activity.runOnUiThread(new SendDataVisibilityTask(activity, code));
        }
        apply(activity, files);
    }

    /**
     * Every file joins AnimationState.selectedFiles while activity.allSelected is on and leaves it
     * when it is off; the grid and the count and size summary are then refreshed.
     */
    static void apply(SendDataActivity activity, List<File> files) {
        ArrayList<File> selection = AnimationState.selectedFiles;
        synchronized (selection) {
            for (File file : files) {
                if (activity.allSelected) {
                    if (!selection.contains(file)) selection.add(file);
                } else {
                    selection.remove(file);
                }
            }
        }
        activity.getAdapter().notifyDataSetChanged();
        activity.updateFileSummary();
    }
}
