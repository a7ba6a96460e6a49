/*
 * Static wrappers over the context's DisplayMetrics and window flags; the pixel sizes follow the
 * current configuration, so width and height swap when the screen rotates.
 */
package common.ui.display;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

/**
 * Screen helpers for the activities: size and density of the display, orientation and status bar.
 */
public class DisplayUtil {

	public static float getDensity(Context context) {
		// Scale from dp to px; 2.0 means one dp spans two pixels.
		return context.getResources().getDisplayMetrics().density;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** Keeps the activity in the orientation it starts in. */
	public static void lockOrientation(Activity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
	}

	public static void hideStatusBar(Context context) {
		// A plain Context has no window, so any context that is not an Activity is ignored.
		if (context instanceof Activity)
			((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
