package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;

/**
 * R8 inlined some bindings' constructors into the app's DataBinderMapperImpl, which therefore
 * calls ViewDataBinding members that are protected; these helpers reach them from this package
 * on its behalf.
 */
public final class ViewDataBindings {
    private ViewDataBindings() {
    }

    /**
     * Collects the views of a single-root layout into {@code numBindings} slots: slot 0 is the
     * tagged root, other slots are the views whose ids {@code viewsWithIds} maps to them.
     */
    public static Object[] mapBindings(View root, int numBindings, SparseIntArray viewsWithIds) {
        return ViewDataBinding.mapBindings(null, root, numBindings, null, viewsWithIds);
    }

    /** Registers {@code binding} on its root view, so DataBindingUtil.getBinding finds it. */
    public static void setRootTag(ViewDataBinding binding, View root) {
        binding.setRootTag(root);
    }

    /** Schedules {@code binding}'s pending bindings for the next frame. */
    public static void requestRebind(ViewDataBinding binding) {
        binding.requestRebind();
    }
}
