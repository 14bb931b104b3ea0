/*
 * Coroutine body that restarts the camera preview of the scanner view in a fragment's binding. A
 * launcher runs it through invoke, which uses create to build a fresh copy bound to the same
 * fragment and then runs invokeSuspend once. There is no suspension point, so the body finishes
 * within that single call.
 */
package app.home.actions;

import app.tasks.ShareStatusBinding;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ScannerResumeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final CameraPermissionFragment item;

    public ScannerResumeCoroutine(CameraPermissionFragment adActivityBackup, Continuation continuation) {
        super(2, continuation);
        this.item = adActivityBackup;
    }

    @Override
    public final Continuation create(Object p0, Continuation continuation) {
        return new ScannerResumeCoroutine(item, continuation);
    }

    @Override
    public final Object invoke(Object p0, Object value) {
        return ((ScannerResumeCoroutine) create((CoroutineScope) p0, (Continuation) value)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the exception carried by a failed result before any view is touched.
        kotlin.ResultKt.throwOnFailure(value);
        ShareStatusBinding scannerResumeCoroutine = item.binding;
        // A null binding ends the body with null instead of Unit, and the camera is not started.
        if (scannerResumeCoroutine == null) {
            return null;
        }
        scannerResumeCoroutine.scannerView.startCamera();

        return Unit.INSTANCE;
    }
}
