package app.listeners;

import com.example.smartswitchaws.view.activities.SendDataActivity;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.backup.AnimationState;

/**
 * Coroutine started by the select-all toggle for the Images category: every image joins the
 * selection when the toggle is on and leaves it when it is off, as SendDataOpenCoroutine2 does
 * for the videos.
 */
public final class SendDataOpenCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SendDataActivity activity;

    public SendDataOpenCoroutine(SendDataActivity sendDataActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = sendDataActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SendDataOpenCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SendDataOpenCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        if (AnimationState.mediaItems.size() == 0) {
            // With no media items the UI thread is told to drop the progress view and show the
            // content; the coroutine goes on regardless.
            this.activity.runOnUiThread(new SendDataVisibilityTask(this.activity, 9));
        }
        // The images, item 0, are then toggled on the main thread, where the grid reads the
        // selection.
        this.activity.runOnUiThread(() -> SendDataSelection.apply(this.activity, AnimationState.categoryItems.get(0)));
        return Unit.INSTANCE;
    }
}
