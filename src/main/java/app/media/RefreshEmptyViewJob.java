/*
 * Coroutine step that syncs a SelectionAdapterState screen with its files list. It shows the empty
 * placeholder only for an empty list, rebuilds the adapter when the fragment is attached, and
 * always hides the progress bar at the end.
 */
package app.media;

import android.view.View;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RefreshEmptyViewJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SelectionAdapterState fragment;

    public RefreshEmptyViewJob(SelectionAdapterState selectionAdapterState, Continuation continuation) {
        super(2, continuation);
        this.fragment = selectionAdapterState;
    }

    /**
     * Returns a new job over the same fragment for each start; the scope object passed in is
     * discarded.
     */
    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshEmptyViewJob(this.fragment, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance and runs its body at once with Unit as the resume value, so each
        // invoke starts from the top.
        return ((RefreshEmptyViewJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here before any view is read or changed.
        kotlin.ResultKt.throwOnFailure(obj);
        // files non-empty gives GONE and an empty list gives VISIBLE. Example: 0 files shows the
        // placeholder.
        this.fragment.getBinding().emptyLayout.setVisibility(
                !this.fragment.files.isEmpty() ? View.GONE : View.VISIBLE
        );
        // setupAdapter is skipped for a detached fragment, but the placeholder and spinner are
        // still updated.
        if (this.fragment.isAdded()) {
            this.fragment.setupAdapter();
        }
        this.fragment.getBinding().progressBar.setVisibility(View.GONE);
        return Unit.INSTANCE;
    }
}
