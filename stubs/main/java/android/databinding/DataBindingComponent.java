package android.databinding;

/**
 * Stand-in for the data binding library's DataBindingComponent (com.android.databinding:library
 * 3.x is not served in a version this code can use): the component handed to generated bindings.
 */
public interface DataBindingComponent {
}
