// Stand-in for the data-binding runtime's DataBindingComponent (binding adapters; the app has none).
package androidx.databinding;

public interface DataBindingComponent {
}
