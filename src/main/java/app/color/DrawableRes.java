/*
 * Holds fixed integer ids for drawable resources. HouseAds passes the icon constants and the
 * poster constants into its catalog entries. Each value must equal the id the build assigns to
 * that drawable, because the numbers go straight to resource calls such as
 * ImageView.setImageResource. If the packaged resources get different ids, these constants point
 * at the wrong image or at none.
 */
package app.color;

final public class DrawableRes
{
	/**
	 * Values rise in declaration order but skip numbers, so none can be worked out from a
	 * neighbour; each must be copied from the build's resource table.
	 */
	public static final int app_cobo1 = 0x7f060002;
	public static final int app_cobo2 = 0x7f060003;
	public static final int app_cobo3 = 0x7f060004;
	public static final int app_cobo4 = 0x7f060005;
	public static final int app_coloring_bunny = 0x7f060006;
	public static final int app_coloring_girl = 0x7f060007;
	public static final int app_coloring_pets = 0x7f060008;
	public static final int app_coloring_princess = 0x7f060009;
	public static final int app_coloring_xmas = 0x7f06000a;
	public static final int app_daltalor = 0x7f06000b;
	public static final int app_icon = 0x7f06000c;
	public static final int app_kaleido = 0x7f06000d;
	public static final int app_kaleido2 = 0x7f06000e;
	public static final int app_kaleido_bk = 0x7f06000f;
	public static final int app_kaleidoo = 0x7f060010;
	public static final int app_kidsdoodle = 0x7f060011;
	public static final int app_more_icon = 0x7f060012;
	public static final int app_paintjoy_amazon = 0x7f060013;
	public static final int app_sketchguru = 0x7f060014;
	/**
	 * app_xmas_doodle is the icon of four entries in the default HouseAds catalog, so replacing it
	 * changes all four.
	 */
	public static final int app_xmas_doodle = 0x7f060015;
	public static final int app_zoo = 0x7f060016;
	public static final int button_style = 0x7f060058;
	public static final int close_button = 0x7f060059;
	public static final int close_normal = 0x7f06005a;
	public static final int close_pressed = 0x7f06005b;
	public static final int coloring_bonny_poster = 0x7f06005c;
	public static final int coloring_princess_poster = 0x7f06005d;
	public static final int coloring_xmas_poster = 0x7f06005e;
	/**
	 * coloring_zoo_poster is passed for several HouseAds entries, not only the zoo one, so
	 * changing it affects each of them.
	 */
	public static final int coloring_zoo_poster = 0x7f06005f;
	public static final int coloringbook_v1 = 0x7f060060;
	public static final int corner_bottom_left = 0x7f060061;
	public static final int corner_bottom_right = 0x7f060062;
	public static final int corner_top_left = 0x7f060063;
	public static final int free = 0x7f060077;
	public static final int holder = 0x7f06007e;
	public static final int ic_launcher = 0x7f060084;
	public static final int kaleidomagic_poster = 0x7f06008b;
	public static final int kaleidoo_poster = 0x7f06008c;
	public static final int kids_glow = 0x7f06008d;
	public static final int kidsdoodle_poster = 0x7f06008e;
	public static final int kidsglow_poster = 0x7f06008f;
	public static final int line = 0x7f060090;
	public static final int line_selected = 0x7f060091;
	public static final int myprogress = 0x7f060094;
	public static final int no_connection = 0x7f060095;
	public static final int no_game = 0x7f060096;
	public static final int paintjoy_128px = 0x7f0600c1;
	public static final int paintjoy_poster = 0x7f0600c2;
	public static final int progress_bg = 0x7f0600e2;
	public static final int progress_circle = 0x7f0600e3;
	public static final int r_icon = 0x7f0600e4;
	public static final int sketchguru_poster = 0x7f0600e7;
	public static final int tab_pressed = 0x7f0600e8;
	public static final int thanks = 0x7f0600e9;
	public static final int title = 0x7f0600ea;
	public static final int title_background = 0x7f0600eb;
	public static final int xmas_doodle_poster = 0x7f0600ec;
}
