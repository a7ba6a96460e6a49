/*
 * Fixed layout resource ids for calls such as LayoutInflater.inflate; each must match a layout in
 * the packaged resources, or inflation throws.
 */
package app.res;

public final class LayoutRes {
	public static final int app_ads_icon =2131296259;
	public static final int app_colorbook_icon =2131296260;
	public static final int brush_picker = 2131296263;
	public static final int brush_picker_list_item = 2131296264;
	public static final int pattern_icon =2131296285;
	public static final int djinterstitial=2131296266;
}
