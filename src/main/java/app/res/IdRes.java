/*
 * Fixed view ids that findViewById matches against views inflated from layouts; each value must
 * equal the id the packaged layout gives that view, or the lookup returns null.
 */
package app.res;

/**
 * A wrong or stale value here does not fail the build: it shows up as a null from findViewById and
 * then a NullPointerException when that view is first used.
 */
public final class IdRes {
	public static final int LinearLayout02 = 2131165185;
	public static final int LinearLayout003 = 2131165184;
	public static final int LinearLayout03 = 2131165186;
	public static final int RelativeLayout01 = 2131165188;
	public static final int app_ads_icon =2131165200;
	public static final int app_colorbook_icon =2131165201;
	public static final int brush_icon = 2131165211;
	public static final int brush_name = 2131165213;
	public static final int brush_list = 2131165212;
	public static final int brush_picker_view = 2131165215;
	public static final int brush_selected = 2131165217;
	public static final int brush_demo = 2131165210;
	public static final int opacityLinearLayout = 2131165282;
	public static final int size_picker = 2131165308;
	public static final int pressure_picker = 2131165299;
	public static final int cancel_button = 2131165218;
	public static final int ok_button = 2131165281;
	
	public static final int brush_pick_title = 2131165214;
	public static final int brush_pressure = 2131165216;
	public static final int textView1 = 2131165316;
	public static final int special_pattern_brush = 2131165309;
	public static final int text_pattern_brush = 2131165317;
	public static final int pattern_icon_view = 2131165284;
	public static final int defaultCloseButton = 2131165235;
	/**
	 * The four id_progressbar* views are looked up one by one; a layout that lacks one of them
	 * makes that lookup return null.
	 */
	public static final int id_progressbar =2131165254;
	public static final int id_progressbar_bg =2131165255;
	public static final int id_progressbar_smallbg =2131165256; 
	public static final int id_progressbar_wait =2131165257;
	public static final int interstitialDefault=2131165259;
	public static final int linearLayout2=2131165266;
	public static final int interstitialDefaultImageView=2131165260;

}
