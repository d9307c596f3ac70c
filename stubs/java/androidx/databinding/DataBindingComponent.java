// Stand-in for androidx.databinding.DataBindingComponent: the component handed to bindings (this app's bindings take none).
package androidx.databinding;

public interface DataBindingComponent {
}
