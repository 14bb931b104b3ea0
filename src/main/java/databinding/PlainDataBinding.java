package databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base of this app's data bindings, whose layouts declare no variables and no expressions: the
 * only binding work is the first pass after creation, so the dirty state is a single flag.
 */
public abstract class PlainDataBinding extends ViewDataBinding {
    /** 1 while the first binding pass is still due, 0 once it has run. */
    private long dirtyFlags = 1L;

    protected PlainDataBinding(View root) {
        // No binding component and zero observed fields, since these layouts have nothing to
        // watch.
        super((Object) null, root, 0);
    }

    /**
     * Finishes construction the way generated bindings do: clears the root's "layout/..." tag,
     * which has served its purpose, registers this binding on the root and schedules the pass.
     */
    protected final void bindRoot(View root) {
        // The plain tag is cleared, and setRootTag then registers this binding on the root under
        // its own key.
        root.setTag(null);
        setRootTag(root);
        // The flag is already 1 from its initializer. This call sets it again and requests the
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /** No layout of this kind declares a variable, so none is ever accepted. */
    @Override
    public boolean setVariable(int variableId, Object value) {
        // Every variable id is refused, so callers setting one get false and nothing changes.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to bind; clearing the flag is what turns hasPendingBindings false
            // after the first pass.
            dirtyFlags = 0;
        }
    }
}
