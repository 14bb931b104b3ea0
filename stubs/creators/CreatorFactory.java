// Stand-in for an R8-merged Parcelable.ClassLoaderCreator of Material/AndroidX saved states (one creator
// class for several states, picked by kind).
package creators;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;

/**
 * Rebuilds the saved view state its kind stands for: kind 8 is the navigation drawer's
 * app.drawer.SavedState. The state class is found by name, so this creator does not depend on it
 * being built.
 */
public final class CreatorFactory<T> implements Parcelable.ClassLoaderCreator<T> {
    private final int kind;

    public CreatorFactory(int kind) {
        this.kind = kind;
    }

    /** The saved-state class of this kind. */
    private Class<?> stateClass() {
        String name;
        switch (kind) {
            case 8:
                name = "app.drawer.SavedState";
                break;
            default:
                throw new IllegalStateException("No saved state of kind " + kind);
        }
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public T createFromParcel(Parcel source) {
        return createFromParcel(source, null);
    }

    /** The state read back from the parcel, with its (Parcel, ClassLoader) constructor. */
    @Override
    @SuppressWarnings("unchecked")
    public T createFromParcel(Parcel source, ClassLoader loader) {
        try {
            Constructor<?> constructor = stateClass().getConstructor(Parcel.class, ClassLoader.class);
            return (T) constructor.newInstance(source, loader);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot restore saved state of kind " + kind, e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public T[] newArray(int size) {
        return (T[]) Array.newInstance(stateClass(), size);
    }
}
