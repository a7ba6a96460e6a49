package app.view;

import android.view.View;

/**
 * Helper methods for View's.
 *
 */
public class ViewUtils {
    /**
     * The view must not be null. Returns true only while the view is attached to a window.
     */
    public static boolean isViewAttached(View view) {
        return view.isAttachedToWindow();
    }
}
