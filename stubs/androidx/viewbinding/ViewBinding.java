// Stand-in for androidx.databinding:viewbinding (not served here): a view binding's root.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
