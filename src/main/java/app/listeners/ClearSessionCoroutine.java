/*
 * A coroutine body that clears the shared transfer session. invoke builds a fresh instance for the
 * given scope and continuation and runs invokeSuspend at once, which calls TransferSession.reset
 * without suspending and returns Unit.
 */
package app.listeners;

import app.backup.TransferSession;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ClearSessionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public ClearSessionCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearSessionCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        ((ClearSessionCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure if the coroutine was resumed with a failed result, so the reset
        // below is skipped in that case.
        kotlin.ResultKt.throwOnFailure(obj);
        androidx.lifecycle.MutableLiveData liveData = TransferSession.statusLiveData;
        TransferSession.reset();
        return Unit.INSTANCE;
    }
}
