package androidx.databinding;

/**
 * What the data binding compiler generates for an app without binding adapters: an empty
 * component, referred to by the runtime.
 */
public interface DataBindingComponent {
}
