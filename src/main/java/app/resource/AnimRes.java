/*
 * Gathers animation resource IDs as constants: two are fixed literals and two are copied from the
 * generated R class.
 */
package app.resource;

/**
 * This file is used for accessing android anim/.xml resource
 *
 */
public final class AnimRes {
   public static final int setting_popup_grow_fade_in          = 0x7f010002;
   public static final int setting_popup_shrink_fade_out       = 0x7f010003;
   public static final int menu_popup_grow_fade_in             = com.daltalor.studio.sketcherguru.R.anim.menu_popup_grow_fade_in;
   public static final int menu_popup_shrink_fade_out          = com.daltalor.studio.sketcherguru.R.anim.menu_popup_shrink_fade_out;
}
