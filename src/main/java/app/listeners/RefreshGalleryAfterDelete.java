/*
 * Coroutine body that drops one picture from the gallery list and redraws the gallery with what
 * remains. invoke creates a fresh copy bound to the same list, index and activity and runs it at
 * once.
 */
package app.listeners;

import com.example.smartswitchaws.view.activities.GalleryActivity;

import java.util.ArrayList;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class RefreshGalleryAfterDelete extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GalleryActivity activity;
    public final int index;
    public final ArrayList list;

    public RefreshGalleryAfterDelete(ArrayList arrayList, int index, GalleryActivity galleryActivity, Continuation continuation) {
        super(2, continuation);
        this.list = arrayList;
        this.index = index;
        this.activity = galleryActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshGalleryAfterDelete(this.list, this.index, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        ((RefreshGalleryAfterDelete) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // Because index is an int, this removes by position, not by value. Later items shift left,
        // so for [a, b, c] and index 1 the gallery gets [a, c]. An index outside the list throws
        // IndexOutOfBoundsException.
        this.list.remove(this.index);
        this.activity.showPictures(this.list);
        return Unit.INSTANCE;
    }
}
