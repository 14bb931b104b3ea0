/*
 * Coroutine step that shows a ContactSelectionState's loaded items. It first switches the empty,
 * list and bottom-bar layouts from whether items is empty. While the fragment is attached, it then
 * builds a FileListAdapter over those items, wires the select-all button to that same adapter,
 * attaches it to a vertical list and writes a count label. The progress bar is hidden last in
 * every case.
 */
package app.media;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import app.adapter.FileListAdapter;
import app.adapter.ViewHolderClickListener;
import app.gallery.picker.SelectionCallback;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadMusicListJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContactSelectionState fragment;

    public LoadMusicListJob(ContactSelectionState contactSelectionState, Continuation continuation) {
        super(2, continuation);
        this.fragment = contactSelectionState;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadMusicListJob(this.fragment, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((LoadMusicListJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // Empty items shows only the placeholder. Otherwise the list and bottom bar are shown and
        // the placeholder is hidden.
        this.fragment.getBinding().emptyLayout.setVisibility(
                !this.fragment.items.isEmpty() ? View.GONE : View.VISIBLE
        );
        this.fragment.getBinding().listLayout.setVisibility(
                !this.fragment.items.isEmpty() ? View.VISIBLE : View.GONE
        );
        this.fragment.getBinding().bottomBar.setVisibility(
                !this.fragment.items.isEmpty() ? View.VISIBLE : View.GONE
        );
        // The adapter setup needs a context and string resources, so it runs only when isAdded is
        // true. A detached fragment just gets its spinner hidden.
        if (this.fragment.isAdded()) {
            ArrayList items = this.fragment.items;
            SelectionCallback selectionCallback = new SelectionCallback(this.fragment, 3);
            // The adapter takes the fragment's own items list rather than a copy, so changes to
            // fragment.items show up in what the adapter reads.
            final FileListAdapter musicListAdapter = new FileListAdapter(items, this.fragment, selectionCallback);
            // The click listener holds this same adapter instance, so select-all acts on the rows
            // that are on screen.
            this.fragment.getBinding().selectAllButton.setOnClickListener(
                    new ViewHolderClickListener(11, this.fragment, musicListAdapter)
            );
            this.fragment.getContext();
            // A LinearLayoutManager built from the context lays the rows out as a vertical list.
            this.fragment.getBinding().recyclerView.setLayoutManager(
                    new LinearLayoutManager(
                            this.fragment.getContext()
                    )
            );
            this.fragment.getBinding().recyclerView
                    .setAdapter(musicListAdapter);
            TextView textView = this.fragment.getBinding().countText;
            // The label is a string resource followed by the item count in parentheses. With 5
            // items it reads "<label> (5)".
            String sb = this.fragment.getString(2132017228) + " (" +
                    items.size() +
                    ')';
            textView.setText(
                    sb
            );
        }
        // Placed outside the isAdded block so the spinner stops whether or not the list was built.
        this.fragment.getBinding().progressBar.setVisibility(View.GONE);
        return Unit.INSTANCE;
    }
}
