/*
 * Coroutine body that checks the shared AnimationState.selectedFiles before opening the zip
 * screen. An empty selection only shows a toast. Otherwise it builds custom animation options and,
 * when App.interstitialEnabled is set, hands InterstitialAdManager two ZipLaunchAction callbacks;
 * if not, it starts ZipActivity directly and logs an event. Nothing in it suspends, so each run
 * completes in one call.
 */
package app.listeners;

import android.app.ActivityOptions;
import android.content.Intent;

import com.example.smartswitchaws.app.App;
import com.example.smartswitchaws.view.activities.DataSelectionActivity;
import com.example.smartswitchaws.view.activities.ZipActivity;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.backup.AnimationState;
import app.backup.AnalyticsKeys;
import ads.InterstitialAdManager;
import app.util.EventLogger;

public final class DataSelectionOpenCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DataSelectionActivity activity;

    public DataSelectionOpenCoroutine(DataSelectionActivity dataSelectionActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = dataSelectionActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DataSelectionOpenCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create builds a fresh instance bound to the same activity and runs its body; whatever
        // invokeSuspend returns is dropped and Unit is returned.
        DataSelectionOpenCoroutine q = (DataSelectionOpenCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        q.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure carried by the resumed value before any screen work is done.
        kotlin.ResultKt.throwOnFailure(obj);
        boolean isEmpty = AnimationState.selectedFiles.isEmpty();
        DataSelectionActivity dataSelectionActivity = this.activity;
        if (isEmpty) {
            AnimationState.showToast(dataSelectionActivity, "Select Files to Upload", new Integer(2131231385));
        } else {
            // Enter and exit animation resources for the transition; the same options object is
            // shared by both ad callbacks and by the direct start.
            androidx.core.app.ActivityOptionsCompat holder = androidx.core.app.ActivityOptionsCompat.makeCustomAnimation(dataSelectionActivity, 2130772026, 2130772029);
            if (App.interstitialEnabled) {
                // The two ZipLaunchAction instances differ only in branch, 2 and 3; the ad id and
                // true are passed straight to showInterstitial.
                InterstitialAdManager.showInterstitial(new ZipLaunchAction(dataSelectionActivity, holder, 2), new ZipLaunchAction(dataSelectionActivity, holder, 3), dataSelectionActivity, InterstitialAdManager.interstitialAdId, true);
            } else {
                dataSelectionActivity.startActivity(new Intent(dataSelectionActivity.getApplicationContext(), ZipActivity.class), holder.toBundle());
                // Only this path logs ZIP_OPENED in this method; when interstitials are enabled no
                // event is logged here.
                EventLogger analyticsLogger = new EventLogger(dataSelectionActivity, 25);
                analyticsLogger.logEvent(AnalyticsKeys.ZIP_OPENED, "true");
            }
        }
        return Unit.INSTANCE;
    }
}
