/*
 * Saved view state that carries one Bundle on top of the parent state chain. writeToParcel writes
 * the parent state and then the bundle, and the Parcel constructor reads them back in that same
 * order. The CREATOR comes from a shared CreatorFactory.
 */
package app.drawer;

import creators.CreatorFactory;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class SavedState extends androidx.customview.view.AbsSavedState {
    public static final Parcelable.Creator<SavedState> CREATOR = new CreatorFactory(8);
    /**
     * This is null until the owning view sets it; Parcel's writeBundle and readBundle both accept
     * a null bundle.
     */
    public Bundle bundle;

    public SavedState(Parcelable parcelable) {
        super(parcelable);
    }

    public SavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // This read must come after super, so that the parent's data is consumed first, in the
        // order writeToParcel used.
        this.bundle = parcel.readBundle(classLoader);
    }

    @Override // savedstate.SavedStateBase, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeBundle(this.bundle);
    }
}
