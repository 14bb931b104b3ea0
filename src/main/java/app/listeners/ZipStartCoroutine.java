/*
 * Coroutine body that prepares the zip screen. It calls ContactPermissionRequester.initialize with
 * the application context, then starts a separate coroutine on the IO dispatcher to zip the given
 * path, and returns without waiting for it. create and invoke build a fresh instance for each
 * start and run invokeSuspend with Unit.
 */
package app.listeners;

public final class ZipStartCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final com.example.smartswitchaws.view.activities.ZipActivity activity;
    public final String path;

    public ZipStartCoroutine(com.example.smartswitchaws.view.activities.ZipActivity zipActivity, String str, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = zipActivity;
        this.path = str;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ZipStartCoroutine(this.activity, this.path, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ZipStartCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows if the resume value carries a failure, before any work begins.
        kotlin.ResultKt.throwOnFailure(obj);
        com.example.smartswitchaws.view.activities.ZipActivity zipActivity = this.activity;
        app.permissions.ContactPermissionRequester.initialize(zipActivity.getApplicationContext());

        String str = this.path;

        kotlinx.coroutines.CoroutineDispatcher element = kotlinx.coroutines.Dispatchers.getDefault();
        // A new CoroutineScope is made on every call, so the launched zip job is not a child of
        // this coroutine. It is not cancelled when this coroutine or the activity goes away.
        kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ZipFilesCoroutine(zipActivity, str, null));

        return kotlin.Unit.INSTANCE;
    }
}
