package app.color;

import android.app.Activity;

import common.ui.display.DisplayUtil;

public class LayoutHelper {

    public static int itemWidth = 20;
    public static int columnCount = 4;

    // Splits the screen width into columnCount items with density-scaled gaps between them
    public static int computeItemWidth(Activity activity) {
        // Each column has a density-scaled 4 px gap on both sides, so 4 columns leave 5 gaps. For
        // example, a 1080 px screen at density 3 gives (1080 - 5 * 12) / 4 = 255.
        int screen = DisplayUtil.getScreenWidth(activity);
        itemWidth = (screen - (columnCount + 1) * (int) (DisplayUtil
                .getDensity(activity) * 4)) / columnCount;
        return itemWidth;
    }

}
