package app.listeners;

import com.example.smartswitchaws.view.activities.SendDataActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.backup.AnimationState;

/**
 * The select-all toggle of SendDataActivity for one category (the videos through
 * SendDataOpenCoroutine2). It runs on the main thread, where the grid reads the selection.
 */
final class SendDataSelection {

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
