/*
 * Integer constants naming the app's style resources, for calls that take a style resource id;
 * each must equal the compiled id of its style.
 */
package app.resource;

public final class StyleIds {

	public static final int AppBaseTheme = 2131558400;
	public static final int AppTheme = 2131558401;
	public static final int NotificationText = 2131558403;
	public static final int NotificationTitle = 2131558404;
	public static final int PaintMenuBar = 2131558405;
	/**
	 * ThumbnailGalleryActivity reads numColumns and padding from this style with
	 * obtainStyledAttributes to size its thumbnail grid. It falls back to 3 columns when
	 * numColumns is absent.
	 */
	public static final int PaintingThumbnailGallery = 2131558406;
	public static final int PlaybackBigButtons = 2131558407;
	public static final int PlaybackLargeButtons = 2131558408;
	public static final int PlaybackSmallButtons = 2131558409;
	public static final int PrefaceButtonFont = 2131558410;
	public static final int PrefaceButtons = 2131558411;
	public static final int TextAppearance_Compat_Notification = 2131558412;
	public static final int TextAppearance_Compat_Notification_Info = 2131558413;
	public static final int TextAppearance_Compat_Notification_Line2 = 2131558414;
	public static final int TextAppearance_Compat_Notification_Time = 2131558415;
	public static final int TextAppearance_Compat_Notification_Title = 2131558416;
	public static final int Theme_IAPTheme = 2131558417;
	public static final int Widget_Compat_NotificationActionContainer = 2131558418;
	public static final int Widget_Compat_NotificationActionText = 2131558419;
	public static final int Widget_Support_CoordinatorLayout = 2131558420;

}
