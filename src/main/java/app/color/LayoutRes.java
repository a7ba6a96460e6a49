/*
 * Fixed layout resource ids; AppIconAdapter inflates app_ads_icon for each list row.
 */
package app.color;

final public class LayoutRes
{
	public static final int app_ads_icon = 0x7f090003;
	public static final int app_colorbook_icon = 0x7f090004;
	public static final int djinterstitial = 0x7f09000a;
}
