package androidx.databinding;

/**
 * The binding component that data binding generates for the app, written by hand in its generated
 * form: the app declares no instance binding adapters, so it has no getters.
 */
public interface DataBindingComponent {
}
