/*
 * Three fixed integer ids, kept as named constants.
 */
package app.colorpicker;

public final class LayoutIds {
	public static final int advance_color_picker = 0x7f090002;
	public static final int color_panel = 0x7f090009;
	public static final int history_color_icon = 0x7f090010;
}
