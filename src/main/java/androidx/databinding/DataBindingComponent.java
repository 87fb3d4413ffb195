package androidx.databinding;

/**
 * The data binding component, as the data binding compiler would generate it. Every binding
 * adapter the app's bindings call is static except the post body binder, which the component
 * supplies.
 */
public interface DataBindingComponent {
    app.binding.offer.PostBodyBinder getPostBodyBinder();
}
