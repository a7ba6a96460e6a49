/*
 * Fixed ids of views inside inflated layouts; AppIconAdapter finds app_ads_icon with findViewById,
 * so the value must match the layout's id or the lookup returns null.
 */
package app.color;

final public class IdRes
{
	public static final int app_ads_icon = 0x7f070010;
	public static final int app_colorbook_icon = 0x7f070011;
	public static final int defaultCloseButton = 0x7f070033;
	public static final int id_progressbar = 0x7f070046;
	public static final int id_progressbar_bg = 0x7f070047;
	public static final int id_progressbar_smallbg = 0x7f070048;
	public static final int id_progressbar_wait = 0x7f070049;
	public static final int interstitialDefault = 0x7f07004b;
	public static final int interstitialDefaultImageView = 0x7f07004c;
}
