package hc;

import android.view.View;

/**
 * View geometry helpers.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** Where a view's content starts: its left edge plus its left padding. */
    public static int getInnerLeft(View view) {
        // Relative to the parent: left 10 with padding 4 gives 14.
        return view.getLeft() + view.getPaddingLeft();
    }
}
