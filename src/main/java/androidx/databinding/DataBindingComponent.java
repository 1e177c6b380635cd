package androidx.databinding;

/** Written for this build, as the data binding compiler generates it: the component type that DataBinderMapperImpl names. */
public interface DataBindingComponent {
}
