/*
 * Holds only static final int constants between 2131099650 and 2131099884, read by name; no method
 * here computes with them.
 */
package app.brush.res;

/**
 * Ordered by value, the constants follow ascending character order of their names. For example,
 * app_kaleido is 2131099661, app_kaleido2 2131099662, app_kaleido_bk 2131099663 and app_kaleidoo
 * 2131099664, since '2' sorts before '_' and '_' before 'o'.
 */
public final class AppDrawableIds {
	/**
	 * Declaration order is not value order: app_daltalor is 2131099659 while app_cobo1 is
	 * 2131099650. No lookup may assume ascending ids or reach the next entry by adding 1. All
	 * values in this class are distinct.
	 */
	public static final int app_daltalor = 2131099659;
	public static final int app_icon = 2131099660;
	public static final int app_cobo1 = 2131099650;
	public static final int app_cobo2 = 2131099651;
	public static final int app_cobo3 = 2131099652;
	public static final int app_cobo4 = 2131099653;
	public static final int app_coloring_bunny = 2131099654;
	public static final int app_coloring_girl = 2131099655;
	public static final int app_coloring_pets = 2131099656;
	public static final int app_coloring_princess = 2131099657;
	public static final int app_coloring_xmas = 2131099658;
	public static final int app_kidsdoodle = 2131099665;
	public static final int app_kaleidoo = 2131099664;
	public static final int app_more_icon = 2131099666;
	public static final int app_kaleido2 = 2131099662;
	public static final int app_kaleido = 2131099661;
	public static final int app_kaleido_bk = 2131099663;
	public static final int app_paintjoy_amazon = 2131099667;
	/**
	 * The paintjoy entries sit far from app_paintjoy_amazon (2131099667), so they cannot be
	 * reached by an offset from an app_ entry. The same holds for app_sketchguru (2131099668)
	 * against sketchguru_poster (2131099879).
	 */
	public static final int paintjoy_poster = 2131099842;
	public static final int paintjoy_128px = 2131099841;

	public static final int app_sketchguru = 2131099668;
	public static final int sketchguru_poster = 2131099879;

	public static final int app_xmas_doodle = 2131099669;
	public static final int xmas_doodle_poster = 2131099884;

	/**
	 * line_selected is line + 1, but the next value held here is myprogress at 2131099796, so
	 * 2131099794 and 2131099795 belong to no constant in this class.
	 */
	public static final int line = 2131099792;
	public static final int line_selected = 2131099793;
	/**
	 * close_normal and close_pressed are close_button + 1 and close_button + 2.
	 */
	public static final int close_button = 2131099737;
	public static final int close_normal = 2131099738;
	public static final int close_pressed = 2131099739;
	public static final int holder = 2131099774;
	public static final int button_style = 2131099736;

	public static final int title = 2131099882;
	public static final int app_zoo = 2131099670;
	public static final int tab_pressed = 2131099880;

	public static final int free = 2131099767;
	public static final int thanks = 2131099881;
	public static final int progress_bg = 2131099874;
	public static final int progress_circle = 2131099875;
	public static final int r_icon = 2131099876;

	public static final int no_connection = 2131099797;

	public static final int corner_bottom_left = 2131099745;
	public static final int corner_bottom_right = 2131099746;
	public static final int corner_top_left = 2131099747;

	/**
	 * The four coloring_*_poster values run from 2131099740 to 2131099743, and coloringbook_v1
	 * follows them at 2131099744 because '_' sorts before 'b'.
	 */
	public static final int coloringbook_v1 = 2131099744;
	public static final int coloring_bonny_poster = 2131099740;
	public static final int coloring_princess_poster = 2131099741;
	public static final int coloring_xmas_poster = 2131099742;
	public static final int coloring_zoo_poster = 2131099743;

	public static final int title_background = 2131099883;
	public static final int ic_launcher = 2131099780;
	public static final int kaleidoo_poster = 2131099788;

	public static final int kids_glow = 2131099789;
	public static final int kidsglow_poster = 2131099791;

	public static final int no_game = 2131099798;
	public static final int kaleidomagic_poster = 2131099787;

	public static final int myprogress = 2131099796;
	public static final int kidsdoodle_poster = 2131099790;

	/**
	 * The fifteen demo_ values fill 2131099748 to 2131099762 with no gap, in name order.
	 * demo_bianping_yingmao is first, and demo_yuanxing_yingmao_cucao (2131099761) comes before
	 * demo_yuanxing_yingmao_smooth (2131099762). Each suffix also appears on a brush_ constant in
	 * BrushDrawableIds.
	 */
	public static final int demo_labi = 2131099756;
	public static final int demo_dry_oil = 2131099753;
	public static final int demo_oil_wax = 2131099757;
	public static final int demo_tansu_2 = 2131099759;
	public static final int demo_half_dry_oil = 2131099755;
	public static final int demo_bianping_yingmao = 2131099748;
	public static final int demo_charcoal = 2131099750;
	public static final int demo_colored_wax = 2131099751;
	public static final int demo_dry_brush = 2131099752;
	public static final int demo_yuanxing_yingmao = 2131099760;
	public static final int demo_chalk = 2131099749;
	public static final int demo_flat_wet_water = 2131099754;
	public static final int demo_star_spray = 2131099758;
	public static final int demo_yuanxing_yingmao_smooth = 2131099762;
	public static final int demo_yuanxing_yingmao_cucao = 2131099761;
}
