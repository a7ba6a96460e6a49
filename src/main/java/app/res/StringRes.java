/*
 * Fixed string resource ids for button labels, messages and brush names. They are read with
 * getString or passed to calls that accept a resource id, such as Toast.makeText. Each must match
 * a packaged string, or the lookup throws Resources.NotFoundException.
 */
package app.res;

public final class StringRes {
	/**
	 * An id must go through an overload that takes a resource id or through getString;
	 * concatenating the int into a String inserts the number, not the text.
	 */
	public static final int OK = 2131492864;
	public static final int app_name = 2131492867;
	public static final int cancel = 2131492901;
	public static final int thanks = 2131492969;
	public static final int brush_title = 2131492899;
	public static final int brush_flow = 2131492872;
	public static final int brush_size = 2131492882;
	public static final int brush_penink = 2131492878;
	public static final int brush_gradient = 2131492873;
	public static final int brush_rainbow = 2131492879;
	public static final int brush_neon = 2131492875;
	public static final int brush_neon_necklace = 2131492876;
	public static final int brush_emboss = 2131492871;
	public static final int brush_rubber = 2131492880;
	public static final int brush_color_title = 2131492870;
	public static final int brush_shape = 2131492881;
	public static final int brush_spray = 2131492898;
	
	/**
	 * The entries from fail_save to no_undo are ids like any other; the text they resolve to,
	 * language included, comes from the string resources that match the device locale.
	 */
	public static final int fail_save = 2131492907;
	public static final int brush_opacity = 2131492877;
	public static final int no_ads = 2131492923;
	public static final int no_android_market = 2131492924;
	public static final int no_connection =2131492925;
	public static final int no_redo = 2131492926;
	public static final int no_undo = 2131492927;

	/**
	 * The brush_sketch* names are used as they stand; nothing in this class ties a brush name to
	 * its drawable in DrawableRes.
	 */
	public static final int brush_line = 2131492874;
	public static final int brush_circleflower = 2131492869;
	public static final int brush_sketch = 2131492883;
	public static final int brush_sketchribbon = 2131492890;
	public static final int brush_sketchgridbunch = 2131492887;
	public static final int brush_sketchsquare = 2131492895;
	public static final int brush_sketchrubber = 2131492891;
	public static final int brush_sketchbunch = 2131492884;
	public static final int brush_sketchweb = 2131492897;
	public static final int brush_watercolor = 2131492900;
	public static final int brush_sketchcircle = 2131492885;
	public static final int brush_sketchthinline = 2131492896;
	public static final int brush_sketchfur = 2131492886;
	public static final int brush_sketchshadow = 2131492892;
	public static final int brush_sketchline = 2131492888;
	public static final int brush_sketchsolidsquare = 2131492894;
	public static final int brush_sketchsolidcircle = 2131492893;
	public static final int brush_sketchlongfur = 2131492889;
}
