/*
 * Coroutine body tied to the send-data screen that inspects the shared TransferSession state.
 * invoke builds a fresh instance for the scope and continuation and runs it straight away.
 */
package app.listeners;

import com.example.smartswitchaws.view.activities.SendDataActivity;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.backup.TransferSession;

public final class SendDataCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SendDataActivity activity;

    public SendDataCoroutine(SendDataActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SendDataCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((SendDataCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        throw null;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // With no items in the session, a SendDataVisibilityTask in mode 10 is posted to the UI
        // thread, since view changes must happen on the main thread.
        if (TransferSession.items.size() == 0) {
            this.activity.runOnUiThread(new SendDataVisibilityTask(this.activity, 10));
        }
        if (TransferSession.pending.get(1) == null) {
            throw null;
        }
        throw new ClassCastException();
    }
}
