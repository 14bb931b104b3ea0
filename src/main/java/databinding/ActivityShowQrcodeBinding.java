package databinding;

import android.view.View;

import com.example.smartswitchaws.databinding.ShowQRCodeBinding;

/**
 * The concrete binding of activity_show_qrcode that DataBinderMapperImpl builds for a root tagged
 * "layout/activity_show_qrcode_0": {@link ShowQRCodeBinding} finds the views; this adds the
 * binding bookkeeping. The layout declares no variables, so the only binding work is the first
 * pass after creation.
 */
public class ActivityShowQrcodeBinding extends ShowQRCodeBinding {
    /** 1 while the first binding pass is still due, 0 once it has run. */
    private long dirtyFlags = 1L;

    public ActivityShowQrcodeBinding(View root) {
        super(root);
        // The mapper has already matched this root by its layout tag, so the tag is cleared before
        // the root is tied to this binding.
        root.setTag(null);
        setRootTag(root);
        // Schedules the first pass; hasPendingBindings stays true until it has run.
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

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * There is nothing to set, so clearing the flag is the whole pass.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
