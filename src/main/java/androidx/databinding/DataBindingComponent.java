package androidx.databinding;

/**
 * The binding-adapter component the data-binding compiler normally generates for an app. This
 * app's layouts use no instance binding adapters, so it has nothing to provide.
 */
public interface DataBindingComponent {
}
