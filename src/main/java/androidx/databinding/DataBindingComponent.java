package androidx.databinding;

/**
 * Data binding's generated component interface for this app, written by hand in the generated
 * form. The app declares no instance binding adapters, so it has no getters.
 */
public interface DataBindingComponent {
}
