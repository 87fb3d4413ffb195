package androidx.databinding;

/**
 * The data binding component, as the data binding compiler would generate it. It is empty: every
 * binding adapter the app's bindings call is static.
 */
public interface DataBindingComponent {
}
