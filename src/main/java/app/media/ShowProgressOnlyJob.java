/*
 * Coroutine step that makes the bottom bar and the progress bar of a ContactsFragment visible. It
 * does not check the contact list or whether the fragment is attached.
 */
package app.media;

import android.view.View;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowProgressOnlyJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContactsFragment fragment;

    public ShowProgressOnlyJob(ContactsFragment contactsFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = contactsFragment;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        // Produces a new job bound to the same fragment for the coroutine runtime.
        return new ShowProgressOnlyJob(this.fragment, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        // Casts the two arguments, builds a fresh job and runs it right away with Unit.
        return ((ShowProgressOnlyJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(
                Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Stops with the stored exception when the coroutine resumed with a failure.
        kotlin.ResultKt.throwOnFailure(obj);
        ContactsFragment contactsFragment = this.fragment;
        // Both are shown without condition. Hiding them again is left to other steps such as the
        // empty-state updates.
        contactsFragment.getBinding().bottomBar.setVisibility(View.VISIBLE);
        contactsFragment.getBinding().progressBar.setVisibility(View.VISIBLE);
        return Unit.INSTANCE;
    }
}
