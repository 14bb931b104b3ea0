/*
 * Coroutine body that sets up a history fragment's received-items list. It decides which of the
 * list, the empty layout and the overlay are shown, attaches a vertical list backed by a
 * FileListAdapter2 over receivedItems, keeps that adapter in the fragment's dialog field and adds
 * a tab listener. It finishes in a single invokeSuspend call without suspending, after rethrowing
 * any failure passed in. Each use of fragment.binding is read again and null-checked.
 */
package app.home.actions;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.FileListAdapter2;
import app.actions.ClickAction;
import app.connectivity.ActivityGalleryBinding;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ViewStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final HistoryFragment fragment;

    public ViewStateCoroutine(HistoryFragment historyFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = historyFragment;
    }

    @Override
    public final Continuation create(Object p0, Continuation continuation) {
        return new ViewStateCoroutine(fragment, continuation);
    }

    @Override
    public final Object invoke(Object p0, Object value) {
        return ((ViewStateCoroutine) create((CoroutineScope) p0, (Continuation) value)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(value);
        HistoryFragment viewStateCoroutine = fragment;

        Context context = viewStateCoroutine.getContext();
        // A null context ends the body with Unit before any view or adapter work.
        if (context == null) {
            return Unit.INSTANCE;
        }

        ArrayList onItemActionListener = viewStateCoroutine.receivedItems;
        // With no items, the list is hidden and emptyLayout is shown. With items, the list is
        // shown and both emptyLayout and overlayLayout are hidden.
        if(onItemActionListener.isEmpty()) {
            ActivityGalleryBinding pairingConfigService = fragment.binding;
            if(pairingConfigService != null) {
                pairingConfigService.recyclerView.setVisibility(View.GONE);
                pairingConfigService.emptyLayout.setVisibility(View.VISIBLE);

            }
            ActivityGalleryBinding pairingConfigService2 = fragment.binding;
            // The overlay follows emptyLayout: while emptyLayout is visible, as set just above,
            // the overlay is hidden.
            if (pairingConfigService2 != null && pairingConfigService2.emptyLayout.getVisibility() == View.VISIBLE) {
                ActivityGalleryBinding historyAdapter = fragment.binding;
                if(historyAdapter != null) {
                    historyAdapter.overlayLayout.setVisibility(View.GONE);
                }
            } else {
                ActivityGalleryBinding historyAdapter = fragment.binding;
                if(historyAdapter != null) {
                    historyAdapter.overlayLayout.setVisibility(View.VISIBLE);
                }
            }

        } else {
            ActivityGalleryBinding historyAdapter = fragment.binding;
            if(historyAdapter != null) {
                historyAdapter.recyclerView.setVisibility(View.VISIBLE);
                historyAdapter.emptyLayout.setVisibility(View.GONE);
                historyAdapter.overlayLayout.setVisibility(View.GONE);
            }

        }

        ActivityGalleryBinding layoutBinding = fragment.binding;
        if (layoutBinding != null) {
            // The layout manager is vertical and not reversed, and it is set before the adapter
            // below.
            layoutBinding.recyclerView.setLayoutManager(new LinearLayoutManager(viewStateCoroutine.getContext(), LinearLayoutManager.VERTICAL, false));
        }

        ClickAction clickAction = new ClickAction(fragment, 13);
        // The adapter wraps the same receivedItems field that was checked above. It is stored in
        // fragment.dialog even when the binding is null.
        fragment.dialog = new FileListAdapter2(fragment.receivedItems, context, clickAction);
        ActivityGalleryBinding adapterBinding = fragment.binding;
        if(adapterBinding != null) {
            adapterBinding.recyclerView.setAdapter(fragment.dialog);
        }
        ActivityGalleryBinding tabBinding = fragment.binding;
        if(tabBinding != null) {
            // Each run appends another TabSelectedListener of type 2, so running the body twice
            // leaves two such listeners on the tab layout.
            tabBinding.tabLayout.addOnTabSelectedListener(new TabSelectedListener(fragment, 2));
        }

        return Unit.INSTANCE;
    }
}
