// Stand-in for the androidx data-binding runtime (not served by a reachable registry): the
// component type that generated bindings pass around. The app defines no binding adapters of its
// own that need instances, so it declares nothing.
package androidx.databinding;

public interface DataBindingComponent {
}
