package android.databinding;

/**
 * Holds the binding adapters of a binding; the app's layouts use none.
 */
public interface DataBindingComponent {
}
