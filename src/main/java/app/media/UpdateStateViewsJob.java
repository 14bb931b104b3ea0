/*
 * Coroutine step that lays out a ContactsFragment from its contact list. It always hides the
 * permission layout. An empty list shows the placeholder and the spinner, while a non-empty list
 * shows the contacts and list containers instead. It finishes by filling the list when the
 * fragment is attached.
 */
package app.media;

import android.view.View;

import app.databinding.RewardStepViews;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class UpdateStateViewsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContactsFragment fragment;

    public UpdateStateViewsJob(ContactsFragment contactsFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = contactsFragment;
    }

    /**
     * Makes a new job over the same fragment for each launch.
     */
    public final Continuation create(Object obj, Continuation continuation) {
        return new UpdateStateViewsJob(this.fragment, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh job and runs it immediately with Unit as the resume value.
        return ((UpdateStateViewsJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(
                Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        ContactsFragment contactsFragment = this.fragment;
        RewardStepViews binding = contactsFragment.getBinding();
        // Computed once so the placeholder, contacts layout and list container toggles are driven
        // by the same value.
        boolean isEmpty = contactsFragment.contactList.isEmpty();
        binding.emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        contactsFragment.getBinding().contactsLayout.setVisibility(isEmpty ? View.GONE :
                View.VISIBLE);
        contactsFragment.getBinding().listContainer.setVisibility(!isEmpty ? View.VISIBLE :
                View.GONE);
        // The permission layout is hidden without any condition, whatever the list holds.
        contactsFragment.getBinding().permissionLayout.setVisibility(View.GONE);
        // Re-reads the list. An empty list keeps the spinner VISIBLE, and 4 contacts set it to
        // GONE.
        if (contactsFragment.contactList.isEmpty()) {
            contactsFragment.getBinding().progressBar.setVisibility(View.VISIBLE);
        } else {
            contactsFragment.getBinding().progressBar.setVisibility(
                    View.GONE
            );
        }
        // populateContacts is skipped for a detached fragment, so only the visibility changes take
        // effect in that case.
        if (contactsFragment.isAdded()) {
            ContactsFragment.populateContacts(contactsFragment);
        }
        return Unit.INSTANCE;
    }
}
