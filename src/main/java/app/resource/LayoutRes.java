/*
 * Gathers layout resource IDs as fixed integer literals, so code can name a layout through this
 * class rather than through the generated R class. The entries are in alphabetical order and their
 * values increase with it, but the sequence has gaps. Because the numbers are written out rather
 * than read from R, each one is right only while it matches the ID the build assigns to that
 * layout.
 */
package app.resource;

/**
 * This file is used for accessing android layout/.xml resource
 *
 */
public final class LayoutRes {
	/**
	 * Changing a value here does not move the layout it names. Code using the constant would load
	 * a different layout or none.
	 */
	public static final int admob_ads_bar = 0x7f090000;
	public static final int admob_thumbgallery_ads_bar = 0x7f090001;
	public static final int advance_color_picker = 0x7f090002;
	public static final int app_ads_icon = 0x7f090003;
	public static final int app_colorbook_icon = 0x7f090004;
	public static final int browser_actions_context_menu_page = 0x7f090005;
	public static final int browser_actions_context_menu_row = 0x7f090006;
	public static final int color_panel = 0x7f090009;
	public static final int djinterstitial = 0x7f09000a;
	public static final int drawing_gallery = 0x7f09000b;
	public static final int drawing_thumbnail = 0x7f09000c;
	public static final int drawing_thumbnail_pro = 0x7f09000d;
	public static final int gallery_menu_icon = 0x7f09000e;
	public static final int gallerypicker = 0x7f09000f;
	public static final int history_color_icon = 0x7f090010;
	public static final int main_lite = 0x7f090011;
	public static final int main_pro = 0x7f090012;
	public static final int menu_big_icon = 0x7f090013;
	public static final int menu_icon = 0x7f090014;
	public static final int notification_action = 0x7f090016;
	public static final int notification_action_tombstone = 0x7f090017;
	public static final int notification_template_custom_big = 0x7f090018;
	public static final int notification_template_icon_group = 0x7f090019;
	public static final int notification_template_part_chronometer = 0x7f09001a;
	public static final int notification_template_part_time = 0x7f09001b;
	public static final int paint_menu_bar = 0x7f09001c;
	public static final int playback_bar = 0x7f09001e;
	public static final int preface = 0x7f09001f;
	public static final int thumbtack_bar = 0x7f090020;
}
