// Stand-in for the data-binding runtime's android.databinding.DataBindingComponent.
package android.databinding;

public interface DataBindingComponent {
}
