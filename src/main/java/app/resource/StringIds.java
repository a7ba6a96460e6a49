/*
 * Integer constants, one per string resource, that the gallery screens pass to Android calls
 * taking a string resource id, such as AlertDialog.Builder.setTitle, setMessage, setPositiveButton
 * and TextView.setText(int). Each value must equal the id of the matching entry in the app's
 * compiled resources, or those calls find no string or show a different one. The class has no
 * methods and no mutable state, only these constants.
 */
package app.resource;

public final class StringIds {

	public static final int OK = 2131492864;
	public static final int ads_fullscreen_dialog_text = 2131492865;
	public static final int ads_fullscreen_dialog_title = 2131492866;
	public static final int app_name = 2131492867;
	public static final int bg_color_title = 2131492868;
	/**
	 * Values ascend in declaration order but leave gaps: nothing here equals 2131492869, and
	 * nothing falls between brush_color_title's 2131492870 and cancel's 2131492901. An id
	 * therefore cannot be worked out from a neighbour by adding one.
	 */
	public static final int brush_color_title = 2131492870;
	public static final int cancel = 2131492901;
	public static final int canvas = 2131492902;
	public static final int canvas_type_q = 2131492903;
	public static final int common_google_play_services_unknown_issue = 2131492904;
	public static final int exit_app = 2131492905;
	public static final int fail_load = 2131492906;
	public static final int fail_save = 2131492907;
	/**
	 * These four label the gallery menu buttons. MenuIconAdapter keeps them in the same order as
	 * the delete, share, replay and edit drawables, so the text under each icon comes from the
	 * matching index.
	 */
	public static final int gallery_delete = 2131492909;
	/**
	 * The delete title, message, yes and no ids build the confirmation dialog. Its yes button runs
	 * DeleteListener and its no button runs CancelListener.
	 */
	public static final int gallery_delete_msg = 2131492910;
	public static final int gallery_delete_no = 2131492911;
	public static final int gallery_delete_title = 2131492912;
	public static final int gallery_delete_yes = 2131492913;
	public static final int gallery_edit = 2131492914;
	public static final int gallery_replay = 2131492915;
	public static final int gallery_share = 2131492916;
	public static final int menu_save = 2131492917;
	public static final int menu_share = 2131492918;
	public static final int new_canvas = 2131492919;
	public static final int new_canvas_text = 2131492920;
	public static final int new_canvas_title = 2131492921;
	public static final int no = 2131492922;
	public static final int no_ads = 2131492923;
	public static final int no_android_market = 2131492924;
	public static final int no_connection = 2131492925;
	public static final int no_redo = 2131492926;
	public static final int no_undo = 2131492927;
	public static final int not_save = 2131492928;
	public static final int prirafen_exit = 2131492929;
	public static final int prirafen_exit_cancel = 2131492930;
	public static final int prirafen_exit_msg = 2131492931;
	public static final int prirafen_exit_nosave = 2131492932;
	public static final int prirafen_exit_notsave_msg = 2131492933;
	public static final int prirafen_exit_save = 2131492934;
	public static final int prirafen_exit_title = 2131492935;
	public static final int photo_canvas = 2131492936;
	public static final int pinch_to_zoom = 2131492937;
	public static final int preface_canvas_doodle = 2131492938;
	public static final int preface_gallery = 2131492939;
	public static final int preface_more_games = 2131492940;
	public static final int preface_photo_doodle = 2131492941;
	public static final int preface_quit_cancel = 2131492942;
	public static final int preface_quit_msg = 2131492943;
	public static final int preface_quit_rate = 2131492944;
	public static final int preface_quit_rate_msg = 2131492945;
	public static final int preface_quit_title = 2131492946;
	public static final int preface_quit_yes = 2131492947;
	public static final int preface_rate = 2131492948;
	public static final int preface_rate_cancel = 2131492949;
	public static final int preface_rate_msg = 2131492950;
	public static final int preface_rate_title = 2131492951;
	public static final int random_color = 2131492952;
	public static final int s1 = 2131492953;
	public static final int s2 = 2131492954;
	public static final int s3 = 2131492955;
	public static final int s4 = 2131492956;
	public static final int s5 = 2131492957;
	public static final int s6 = 2131492958;
	public static final int s7 = 2131492959;
	public static final int same_canvas = 2131492960;
	public static final int save = 2131492961;
	public static final int save_painting = 2131492962;
	public static final int save_progress_text = 2131492963;
	public static final int share = 2131492964;
	public static final int share_image_format = 2131492965;
	public static final int share_painting = 2131492966;
	public static final int share_text = 2131492967;
	public static final int status_bar_notification_info_overflow = 2131492968;
	public static final int thanks = 2131492969;
	public static final int yes = 2131492970;
	public static final int zoom_100 = 2131492971;

}
