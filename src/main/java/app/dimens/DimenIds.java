/*
 * Twenty-four named integer id constants. No two of them share a value, so any of them can be used
 * as a map key or switch label without a collision. As compile-time constants, their values are
 * copied into the code that reads them, so an edit here reaches that code only when it is
 * recompiled.
 */
package app.dimens;

public final class DimenIds {
    public static final int browser_actions_context_menu_max_width = 0x7f050000;
    public static final int browser_actions_context_menu_min_padding = 0x7f050001;
    public static final int notification_large_icon_width = 0x7f05001c;
    public static final int notification_subtext_size = 0x7f050023;
    /**
     * From here on the values drop below those declared just above, so declaration order does not
     * follow numeric order. Nothing should depend on these constants being ascending or
     * contiguous; the gaps between values are not filled by any field here.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f050010;
    public static final int compat_button_inset_vertical_material = 0x7f050011;
    public static final int compat_button_padding_horizontal_material = 0x7f050012;
    public static final int compat_button_padding_vertical_material = 0x7f050013;
    public static final int compat_control_corner_material = 0x7f050014;
    public static final int compat_notification_large_icon_max_height = 0x7f050015;
    public static final int compat_notification_large_icon_max_width = 0x7f050016;
    public static final int notification_action_icon_size = 0x7f050017;
    public static final int notification_action_text_size = 0x7f050018;
    public static final int notification_big_circle_margin = 0x7f050019;
    public static final int notification_content_margin_start = 0x7f05001a;
    public static final int notification_large_icon_height = 0x7f05001b;
    public static final int notification_main_column_padding_top = 0x7f05001d;
    public static final int notification_media_narrow_margin = 0x7f05001e;
    public static final int notification_right_icon_size = 0x7f05001f;
    public static final int notification_right_side_padding_top = 0x7f050020;
    public static final int notification_small_icon_background_padding = 0x7f050021;
    public static final int notification_small_icon_size_as_large = 0x7f050022;
    public static final int notification_top_pad = 0x7f050024;
    public static final int notification_top_pad_large_text = 0x7f050025;
}
