package android.databinding;

/**
 * What the data-binding compiler generates for this app: empty, because every binding adapter the
 * bindings call is static.
 */
public interface DataBindingComponent {
}
