/*
 * Click handler for the send-data screen. Branch 0 flips the activity's allSelected flag and swaps
 * the toggle icon with Glide. It then toggles the current category's entries: Images and Videos on
 * an IO coroutine, every other category through SendDataSelection.apply. Any other branch moves on
 * to ZipActivity when files are selected, or shows a short toast when none are.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.smartswitchaws.view.activities.SendDataActivity;
import com.example.smartswitchaws.view.activities.ZipActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import app.backup.AnimationState;

public final class SendDataClickListener implements View.OnClickListener {
    public final SendDataActivity activity;
    public final int branch;

    public SendDataClickListener(SendDataActivity sendDataActivity, int branch) {
        this.branch = branch;
        this.activity = sendDataActivity;
    }

    @Override
    public final void onClick(View view) {
        SendDataActivity activity = this.activity;
        switch (this.branch) {
            case 0:
                // Flipped first, so the icon chosen below matches the new state.
                activity.allSelected = !activity.allSelected;
                if (activity.allSelected) {
                    Context applicationContext = activity.getApplicationContext();
                    // Loaded with the application context, so the Glide request is tied to the
                    // application's lifetime and not to this activity's.
                    Glide.with(applicationContext).load(2131231201).into(activity.binding().toggleIcon);
                } else {
                    Context applicationContext2 = activity.getApplicationContext();
                    Glide.with(applicationContext2).load(2131231217).into(activity.binding().toggleIcon);
                }

                // getFileType picks the category. The index into AnimationState.categoryItems does
                // not follow the order of the cases; for example, Pdf uses 4 and Documents uses 3.
                String str = activity.getFileType();
                // Each category toggles its own list of AnimationState.categoryItems.
                switch (str) {
                    case "Images":
                        // Images and Videos run on Dispatchers.IO in a CoroutineScope built anew
                        // on each click; the Job that launch returns is not kept.
                        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendDataOpenCoroutine(activity, null));
                        return;

                    case "Videos":
                        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendDataOpenCoroutine2(activity, null));
                        return;

                    case "Documents":
                        // The remaining categories are applied at once on the click's thread,
                        // which is the main thread.
                        SendDataSelection.apply(activity, AnimationState.categoryItems.get(3));
                        return;

                    case "Apk":
                        SendDataSelection.apply(activity, AnimationState.categoryItems.get(5));
                        return;

                    case "Pdf":
                        SendDataSelection.apply(activity, AnimationState.categoryItems.get(4));
                        return;

                    case "Zip":
                        SendDataSelection.apply(activity, AnimationState.categoryItems.get(7));
                        return;

                    case "Audios":
                        SendDataSelection.apply(activity, AnimationState.categoryItems.get(2));
                        return;

                    case "WhatsApp":
                        SendDataSelection.apply(activity, AnimationState.categoryItems.get(8));
                        return;

                    default:
                        break;

                }
                // Reached for any category not listed above: the other files.
                SendDataSelection.apply(activity, AnimationState.categoryItems.get(6));
                return;

            default:
                // Any non-zero branch lands here. With a non-empty selection ZipActivity starts
                // and this screen finishes, so back does not return to it.
                if (!AnimationState.selectedFiles.isEmpty()) {
                    activity.startActivity(new Intent(activity.getApplicationContext(), ZipActivity.class));
                    activity.finish();
                } else {
                    // Duration 0 is Toast.LENGTH_SHORT, and the screen stays open.
                    Toast.makeText(activity.getApplicationContext(), activity.getString(2132017637), 0).show();
                    break;
                }

                break;

        }
    }
}
