// Stand-in for androidx.databinding:databinding-runtime (not served here): the base of the
// hand-written binding classes. It holds the root view; expressions are
// not evaluated (the app's layouts bind none).
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
