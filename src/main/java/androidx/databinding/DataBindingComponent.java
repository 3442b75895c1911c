package androidx.databinding;

/**
 * The component type of this app's data binding, as the data-binding build writes it. The app's
 * binding adapters are all static, so the component has no getters.
 */
public interface DataBindingComponent {
}
