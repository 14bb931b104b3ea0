/*
 * Function1 callback for a VideoPickerFragment whose mode picks the job. In mode 0 a true signal
 * with no pending action clears the selection, hides the progress layout and starts MusicLoader on
 * a background IO scope. Any other mode copies a received list into completedItems.
 */
package app.media;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ObserverHandler implements Function1 {
    public final int mode;
    public final VideoPickerFragment fragment;

    public ObserverHandler(VideoPickerFragment videoPickerFragment, int i) {
        this.mode = i;
        this.fragment = videoPickerFragment;
    }

    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        VideoPickerFragment videoPickerFragment = this.fragment;
        switch (this.mode) {
            case 0:
                // Both conditions must hold. If hasPendingAction is set, a true signal is ignored
                // and the current selection survives.
                if (((Boolean) obj).booleanValue() && !videoPickerFragment.hasPendingAction) {
                    videoPickerFragment.selectedItems.clear();
                    Log.e("TESTTAG", "onViewCreated: observer MusicFragment");
                    videoPickerFragment.getBinding().progressLayout.setVisibility(View.GONE);
                    CoroutineDispatcher dispatcher = Dispatchers.getIO();
                    // Launches MusicLoader on a new scope built on Dispatchers.IO with default
                    // start, so the load runs off the main thread and is scheduled right away.
                    // This call does not wait for it.
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            new MusicLoader(
                                    videoPickerFragment, (Continuation) null));
                }
                return unit;
            default:
                ArrayList arrayList = (ArrayList) obj;
                // Clear then addAll makes completedItems hold exactly the received items, in their
                // order.
                videoPickerFragment.completedItems.clear();
                videoPickerFragment.completedItems.addAll(arrayList);
                return unit;
        }
    }
}
