/*
 * Six named integer id constants; as static final fields they can serve as switch labels.
 */
package app.colorpicker;

public final class StringIds {
	public static final int OK = 0x7f0c0000;
	public static final int app_name = 0x7f0c0003;
	public static final int bg_color_title = 0x7f0c0004;
	public static final int brush_color_title = 0x7f0c0006;
	public static final int cancel = 0x7f0c0025;
	public static final int random_color = 0x7f0c0058;
}
