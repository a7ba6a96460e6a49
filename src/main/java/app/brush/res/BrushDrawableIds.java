/*
 * Holds 52 static final int constants that together cover every value from 2131427328 to
 * 2131427379 exactly once. Ordered by value, they follow ascending character order of their names.
 */
package app.brush.res;

public final class BrushDrawableIds {

    /**
     * test1 and test2 take 2131427370 and 2131427371, between star_1_glow_mask and tile_pattern.
     */
    public static final int test1 = 2131427370;
    public static final int test2 = 2131427371;
    /**
     * The sixteen brush_ values run from 2131427328 to 2131427343. brush_roundbrush (2131427338)
     * is the only suffix with no matching demo_ constant in AppDrawableIds.
     */
    public static final int brush_labi = 2131427336;
    public static final int brush_dry_oil = 2131427333;
    public static final int brush_oil_wax = 2131427337;
    public static final int brush_tansu_2 = 2131427340;
    public static final int brush_half_dry_oil = 2131427335;
    public static final int brush_bianping_yingmao = 2131427328;
    public static final int brush_charcoal = 2131427330;
    public static final int brush_colored_wax = 2131427331;
    public static final int brush_dry_brush = 2131427332;
    public static final int brush_yuanxing_yingmao = 2131427341;
    public static final int brush_chalk = 2131427329;
    public static final int brush_roundbrush = 2131427338;
    public static final int brush_flat_wet_water = 2131427334;
    public static final int brush_star_spray = 2131427339;
    public static final int brush_yuanxing_yingmao_smooth = 2131427343;
    public static final int brush_yuanxing_yingmao_cucao = 2131427342;


    /**
     * tile_pattern_80 is tile_pattern + 1, even though it is declared first.
     */
    public static final int tile_pattern_80 = 2131427373;
    public static final int tile_pattern = 2131427372;

    /**
     * There is no yingguangbi_3, so yingguangbi_4 directly follows yingguangbi_2 at 2131427376.
     */
    public static final int yingguangbi_1 = 2131427374;
    public static final int yingguangbi_2 = 2131427375;
    public static final int yingguangbi_4 = 2131427376;
    public static final int yingguangbi_5 = 2131427377;
    public static final int yingguangbi_6 = 2131427378;
    public static final int yingguangbi_7 = 2131427379;

    /**
     * Numbering follows the name text, not the numeric suffix. firework_10 to firework_14 take
     * 2131427349 to 2131427353, which puts them between firework_1 (2131427348) and firework_2
     * (2131427354).
     */
    public static final int firework_1 = 2131427348;
    public static final int firework_2 = 2131427354;
    public static final int firework_3 = 2131427355;
    public static final int firework_4 = 2131427356;
    public static final int firework_5 = 2131427357;
    public static final int firework_6 = 2131427358;
    public static final int firework_7 = 2131427359;
    public static final int firework_8 = 2131427360;
    public static final int firework_9 = 2131427361;
    public static final int firework_10 = 2131427349;
    public static final int firework_11 = 2131427350;
    public static final int firework_12 = 2131427351;
    public static final int firework_13 = 2131427352;
    public static final int firework_14 = 2131427353;

    /**
     * Every glow_mask value is its brush_mask partner plus 1; for example, star_1 uses 2131427368
     * and 2131427369. soap_bubble_2 (2131427364) comes before soap_bubble_circle (2131427366)
     * because '2' sorts before 'c'.
     */
    public static final int soap_bubble_circle_brush_mask = 2131427366;
    public static final int soap_bubble_circle_glow_mask = 2131427367;
    public static final int soap_bubble_2_brush_mask = 2131427364;
    public static final int soap_bubble_2_glow_mask = 2131427365;
    public static final int star_1_brush_mask = 2131427368;
    public static final int star_1_glow_mask = 2131427369;
    public static final int cross_star_2_brush_mask = 2131427344;
    public static final int cross_star_2_glow_mask = 2131427345;
    public static final int scatter_star_2_brush_mask = 2131427362;
    public static final int scatter_star_2_glow_mask = 2131427363;
    public static final int cross_star_3_brush_mask = 2131427346;
    public static final int cross_star_3_glow_mask = 2131427347;
}
