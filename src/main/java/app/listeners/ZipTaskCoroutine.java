/*
 * Coroutine body that sets the zip screen's status text from a string resource, then passes a
 * LocalizedLoadFuture built with kind 4, the activity and the path to a helper call. If either
 * step throws, the error is logged and a ZipActivityRunnable with kind 4 is posted to the UI
 * thread instead. The coroutine returns Unit on both paths.
 */
package app.listeners;

import android.util.Log;

public final class ZipTaskCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final com.example.smartswitchaws.view.activities.ZipActivity activity;
    public final String path;

    public ZipTaskCoroutine(com.example.smartswitchaws.view.activities.ZipActivity zipActivity, String str, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = zipActivity;
        this.path = str;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ZipTaskCoroutine(this.activity, this.path, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ZipTaskCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        com.example.smartswitchaws.view.activities.ZipActivity zipActivity = this.activity;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows a failed resume value before the try block, so that failure is
        // not handled by the catch below.
        kotlin.ResultKt.throwOnFailure(obj);
        try {
            com.example.smartswitchaws.view.activities.ZipActivity zipActivity2 = zipActivity;

            // This updates a view directly, so the coroutine has to be on the main thread. Called
            // from another thread, Android throws here and the catch branch takes over.
            zipActivity2.getBinding().statusText.setText(zipActivity2.getString(2132017233));

            String str = this.path;
            app.async.LocalizedLoadFuture localizedLoadFuture = new app.async.LocalizedLoadFuture(4, zipActivity2, str);

            com.bumptech.glide.d_2.W(zipActivity2, localizedLoadFuture);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder("Exception:");
            sb.append(e.getLocalizedMessage());
            sb.append(" ");
            Log.e("TESTAG", sb.toString());
            // runOnUiThread makes the recovery runnable run on the main thread whichever thread
            // caught the exception.
            zipActivity.runOnUiThread(new app.listeners.ZipActivityRunnable(zipActivity, 4));
        }
        return kotlin.Unit.INSTANCE;
    }
}
