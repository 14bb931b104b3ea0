// Stand-in for com.bumptech.glide.d, a static holder R8 merged from several libraries' and the app's
// static members (Kotlin's lazy, kotlinx-coroutines' launch, the app's FirebaseAuth). It is not
// Glide API.
package com.bumptech.glide;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.firebase.auth.FirebaseAuth;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/** Static members shared by the app's screens. */
public final class d_2 {
    /** The app's FirebaseAuth, stored once by App.onCreate. */
    public static FirebaseAuth a_5;

    private d_2() {
    }

    /**
     * Kotlin's lazy(initializer): synchronized, computed on first read. The initializer is a merged
     * lambda whose result type depends on its kind, so the caller's property type decides V.
     */
    @SuppressWarnings("unchecked")
    public static <V> Lazy<V> T(Function0<? extends V> initializer) {
        return (Lazy<V>) LazyKt.lazy(initializer);
    }

    /**
     * Launches the suspend block in the owner's lifecycle scope (main thread, cancelled when the
     * owner is destroyed): owner.lifecycleScope.launch(block = block).
     */
    public static Job W(LifecycleOwner owner, Function2<?, ?, ?> block) {
        @SuppressWarnings("unchecked")
        Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super kotlin.Unit>, Object> body =
                (Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super kotlin.Unit>, Object>) block;
        return BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, body);
    }
}
