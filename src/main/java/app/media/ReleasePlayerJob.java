/*
 * Coroutine step for a StoragePermissionFragment that asks its list view model to start loading.
 * Nothing happens if the view model has not been set.
 */
package app.media;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ReleasePlayerJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StoragePermissionFragment fragment;

    public ReleasePlayerJob(StoragePermissionFragment storagePermissionFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = storagePermissionFragment;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        // Makes a new job tied to the same fragment so that each launch has its own continuation.
        return new ReleasePlayerJob(this.fragment, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        // Casts the arguments to scope and continuation, then runs the body straight away with
        // Unit.
        return ((ReleasePlayerJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // listViewModel can be null, so the null check keeps this step from throwing. In that case
        // it completes with Unit and loads nothing.
        PickerViewModel pickerViewModel = this.fragment.listViewModel;
        if (pickerViewModel != null) {
            pickerViewModel.startLoading();
        }
        return Unit.INSTANCE;
    }
}
