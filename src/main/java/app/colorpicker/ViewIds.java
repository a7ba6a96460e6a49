/*
 * Sixteen named integer id constants. Because they are static final int fields, the compiler
 * copies their values into the code that reads them, so a changed value here takes effect there
 * only after that code is recompiled.
 */
package app.colorpicker;

public final class ViewIds {
	public static final int RelativeLay = 0x7f070003;
	public static final int RelativeLayout02 = 0x7f070005;
	public static final int colorPanelHistoryColorView1 = 0x7f070029;
	public static final int colorPanelHueView1 = 0x7f07002a;
	public static final int colorPanelLumView1 = 0x7f07002b;
	public static final int colorPanelOldNewColorView1 = 0x7f07002c;
	public static final int colorPanelSatLumView1 = 0x7f07002d;
	public static final int colorPanelSatView1 = 0x7f07002e;
	public static final int color_panel_layout = 0x7f07002f;
	public static final int color_pick_title = 0x7f070030;
	public static final int color_picker_cancel_button = 0x7f070031;
	public static final int color_picker_ok_button = 0x7f070032;
	public static final int randomColorLinearLayout1 = 0x7f070074;
	public static final int randomColorToggleButton1 = 0x7f070075;
	public static final int textView1 = 0x7f070084;
	public static final int title = 0x7f070089;
}
