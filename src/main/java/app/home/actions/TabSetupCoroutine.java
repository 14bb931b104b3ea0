/*
 * Coroutine body that fills a fragment's received-history screen. It chooses between the list and
 * an empty placeholder, attaches a vertical list backed by a FileListAdapter2 over
 * receivedHistory, stores that adapter on the fragment and registers a tab listener. It runs to
 * completion in one invokeSuspend call without suspending. Every use of the binding is read again
 * and null-checked, so a fragment without a view skips those steps and does not fail.
 */
package app.home.actions;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.FileListAdapter2;
import app.connectivity.ActivityGalleryBinding;
import app.handler.ViewInsetsHelper;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class TabSetupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final PhoneCloneFragment item;

    public TabSetupCoroutine(PhoneCloneFragment phoneCloneFragment, Continuation continuation) {
        super(2, continuation);
        this.item = phoneCloneFragment;
    }

    @Override
    public final Continuation create(Object p0, Continuation continuation) {
        return new TabSetupCoroutine(item, continuation);
    }

    @Override
    public final Object invoke(Object p0, Object value) {
        return ((TabSetupCoroutine) create((CoroutineScope) p0, (Continuation) value)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(value);
        PhoneCloneFragment tabSetupCoroutine = item;
        Context context = tabSetupCoroutine.getContext();
        // A null context ends the body before any view or adapter work.
        if (context == null) {
            return Unit.INSTANCE;
        }
        ActivityGalleryBinding rippleBinding = tabSetupCoroutine.binding;
        if (rippleBinding != null) {
            // Passing null removes the tab ripple colour.
            rippleBinding.tabLayout.setTabRippleColor(null);
        }

        ArrayList canvasTopHistory = item.receivedHistory;
        // The list size is checked once, here. An empty history hides the list and shows
        // emptyLayout, and a non-empty one does the reverse.
        if(canvasTopHistory.isEmpty()) {
            ActivityGalleryBinding listBinding = item.binding;
            if(listBinding != null) {
                listBinding.recyclerView.setVisibility(View.GONE);
            }
            ActivityGalleryBinding emptyBinding = item.binding;
            if(emptyBinding != null) {
                emptyBinding.emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            ActivityGalleryBinding listBinding = item.binding;
            if(listBinding != null) {
                listBinding.recyclerView.setVisibility(View.VISIBLE);
            }
            ActivityGalleryBinding emptyBinding = item.binding;
            if(emptyBinding != null) {
                emptyBinding.emptyLayout.setVisibility(View.GONE);
            }
        }

        ActivityGalleryBinding layoutBinding = item.binding;
        if(layoutBinding != null) {
            layoutBinding.recyclerView.setLayoutManager(new LinearLayoutManager(item.getContext(), LinearLayoutManager.VERTICAL, false));
        }

        // Handed to the adapter together with the list and the context captured above.
        ViewInsetsHelper clickAction = new ViewInsetsHelper(item, 10);
        // item.adapter is replaced on every run, even when the binding is null and the adapter
        // never gets attached.
        item.adapter = new FileListAdapter2(canvasTopHistory, context, clickAction);
        ActivityGalleryBinding adapterBinding = item.binding;
        if(adapterBinding != null) {
            adapterBinding.recyclerView.setAdapter(item.adapter);
        }
        ActivityGalleryBinding tabBinding = item.binding;
        if(tabBinding != null) {
            // addOnTabSelectedListener appends, so each run of this body adds one more
            // TabSelectedListener to the tab layout.
            tabBinding.tabLayout.addOnTabSelectedListener(new TabSelectedListener(item, 1));
        }

        return Unit.INSTANCE;
    }
}
