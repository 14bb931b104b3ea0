/*
 * Coroutine step that syncs the select-all control of a ContactsFragment with its selection. The
 * icon counts as selected when the selected count equals the contact count, and its image follows
 * that state. Each adapter row is then moved to the same state, the change callback fires for each
 * row that changed, and the whole list redraws.
 */
package app.media;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.databinding.RewardStepViews;

public final class SelectAllStateJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContactsFragment fragment;

    public SelectAllStateJob(ContactsFragment contactsFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = contactsFragment;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new SelectAllStateJob(this.fragment, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((SelectAllStateJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(
                Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        ContactsFragment contactsFragment = this.fragment;
        RewardStepViews binding = contactsFragment.getBinding();
        // Compares sizes only. 3 selected of 3 contacts gives true, 2 of 3 gives false, and 0 of 0
        // also gives true.
        binding.selectAllIcon.setSelected(
                contactsFragment.selectedContacts.size() ==
                        contactsFragment.contactList.size()
        );
        ContactsFragment contactsFragment2 = this.fragment;
        RewardStepViews binding2 = contactsFragment2.getBinding();
        // Reads the selected flag set just above, so this line must stay after it for the image to
        // match the state.
        binding2.selectAllIcon.setImageResource(
                contactsFragment2.getBinding().selectAllIcon.isSelected() ? 2131231148 :
                        2131231330
        );
        BucketAdapter adapter = this.fragment.adapter;
        if (adapter != null) {
            // Every row is driven to this one value. Selecting all marks each row true and
            // deselecting marks each row false.
            boolean selected = this.fragment.getBinding().selectAllIcon.isSelected();
            int count = adapter.items.size();
            // only items whose state changes are updated and reported
            for (int i = 0; i < count; i++) {
                // Example: rows [true, false, true] with selected = true change only index 1, and
                // onSelectionChanged is called once with (row 1, 1).
                if (adapter.items.get(i).selected != selected) {
                    adapter.items.get(i).selected = selected;
                    adapter.onSelectionChanged.invoke(adapter.items.get(i), Integer.valueOf(i));
                }
            }
            // A full refresh redraws every row after the loop, including the rows the callback was
            // not told about.
            adapter.notifyDataSetChanged();
            return Unit.INSTANCE;
        }
        return null;
    }
}
