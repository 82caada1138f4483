package android.databinding;

import android.view.View;

/**
 * Stand-in for the data binding library's ViewDataBinding: the base of the generated bindings,
 * holding the root view of the bound layout.
 */
public abstract class ViewDataBinding {
    private final View mRoot;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }
}
