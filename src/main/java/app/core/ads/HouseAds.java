/*
 * Catalogs the promoted apps, each with an integer id, a title, a store package name and an icon
 * resource. It maps ids to packages, builds a referrer string for store links, and opens the
 * publisher's store listing. Each instance builds two catalogs, and the static useDefaultList flag
 * picks which becomes apps, the array every lookup reads. Other classes create a fresh HouseAds
 * whenever they need one. AdDialog, AppIconAdapter and InstallChecker pass the id constants around
 * to name an app.
 */
package app.core.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.util.ParcelUtils;

public class HouseAds {

    /**
     * Inner, non-static class, so entries can only be built with an enclosing HouseAds, which is
     * why the catalogs are instance fields.
     */
    public class AdApp {

        public int id;

        public String title;

        public String packageName;

        public int iconRes;

        public AdApp(int id, String title, String packageName, int iconRes, int adPosterRes) {
            this.id = id;
            this.title = title;
            this.packageName = packageName;
            this.iconRes = iconRes;
        }
    }

    /**
     * Shorter catalog, active only when useDefaultList is false; ids such as KOLO_3 or
     * COLORING_BUNNY are absent from it, so lookups for them return null.
     */
    public AdApp[] builtinApps = {
            new AdApp(KIDS_DOODLE, "Kids Doodle", "com.daltalor.studio.kidsdoojoy",
                    app.color.DrawableRes.app_kidsdoodle,
                    app.color.DrawableRes.kidsdoodle_poster),
            new AdApp(PAINT_JOY, "Doodle Joy", "com.daltalor.studio.doodleworld",
                    app.color.DrawableRes.paintjoy_128px,
                    app.color.DrawableRes.paintjoy_poster),
            new AdApp(SKETCH_GURU, "Sketch Guru", "com.daltalor.studio.sketcherguru",
                    app.color.DrawableRes.app_sketchguru,
                    app.color.DrawableRes.sketchguru_poster),
            new AdApp(KALEIDOO, "Kaleido Prirafen", "com.daltalor.studio.kaleidoo",
                    app.color.DrawableRes.app_kaleidoo,
                    app.color.DrawableRes.kaleidoo_poster),
            new AdApp(KALEIDO_MAGIC, "Kaleido Magic", "com.daltalor.studio.kaleidomagic",
                    app.color.DrawableRes.app_kaleido,
                    app.color.DrawableRes.kaleidomagic_poster),
            new AdApp(COLORING_XMAS, "Coloring Xmas", "com.daltalor.colorbook.xmas",
                    app.color.DrawableRes.app_coloring_xmas,
                    app.color.DrawableRes.coloring_xmas_poster),
            new AdApp(COLORING_PRINCESS, "Coloring Princess", "com.daltalor.colorbook.princess",
                    app.color.DrawableRes.app_coloring_princess,
                    app.color.DrawableRes.coloring_princess_poster),
            new AdApp(KOLO, "Kolo 1", "com.daltalor.colorbook.s1",
                    app.color.DrawableRes.app_cobo1,
                    app.color.DrawableRes.coloringbook_v1),
            new AdApp(KOLO_2, "Kolo 2", "com.daltalor.colorbook.v2",
                    app.color.DrawableRes.app_cobo2,
                    0),
            new AdApp(COLORING_ZOO, "Coloring Zoo", "com.daltalor.colorbook.zoo",
                    app.color.DrawableRes.app_zoo,
                    app.color.DrawableRes.coloring_zoo_poster)
    };

    /**
     * Read when each instance initializes apps, so changing it affects only HouseAds objects
     * created afterwards.
     */
    public static boolean useDefaultList = (true);

    /**
     * Default catalog. Several entries share drawables with others, and the SKETCH_PAD entry has
     * icon 0, which AppIconAdapter would pass on to setImageResource.
     */
    public AdApp[] defaultApps = {
            new AdApp(KIDS_DOODLE, "Kids Doodle", "com.daltalor.studio.kidsdoojoy",
                    app.color.DrawableRes.app_kidsdoodle, app.color.DrawableRes.kidsdoodle_poster),
            new AdApp(PAINT_JOY, "Doodle Joy", "com.daltalor.studio.doodleworld",
                    app.color.DrawableRes.paintjoy_128px, app.color.DrawableRes.paintjoy_poster),
            new AdApp(SKETCH_PAD, "Sketch Pad", "com.daltalor.studio.sketchpad",
                    0, 0),
            new AdApp(KALEIDO_MAGIC, "Kaleido Magic", "com.daltalor.studio.kaleidomagic",
                    app.color.DrawableRes.app_kaleido,
                    app.color.DrawableRes.kaleidomagic_poster),
            new AdApp(COLORING_BUNNY, "Coloring Bunny", "com.daltalor.colorbook.bonny1",
                    app.color.DrawableRes.app_coloring_bunny,
                    app.color.DrawableRes.coloring_bonny_poster),
            new AdApp(COLORING_XMAS, "Coloring Xmas", "com.daltalor.colorbook.xmas",
                    app.color.DrawableRes.app_coloring_xmas,
                    app.color.DrawableRes.coloring_xmas_poster),
            new AdApp(COLORING_PRINCESS, "Coloring Princess", "com.daltalor.colorbook.princess",
                    app.color.DrawableRes.app_coloring_princess,
                    app.color.DrawableRes.coloring_princess_poster),
            new AdApp(SKETCH_GURU, "Sketch Guru", "com.daltalor.studio.sketcherguru",
                    app.color.DrawableRes.app_sketchguru,
                    app.color.DrawableRes.sketchguru_poster),
            new AdApp(KOLO, "Kolo 1", "com.daltalor.colorbook.s1",
                    app.color.DrawableRes.app_cobo1, app.color.DrawableRes.coloringbook_v1),
            new AdApp(KOLO_2, "Kolo 2", "com.daltalor.colorbook.v2",
                    app.color.DrawableRes.app_cobo2, 0),
            new AdApp(KOLO_3, "Kolo 3", "com.daltalor.colorbook.v3",
                    app.color.DrawableRes.app_cobo3, 0),
            new AdApp(KOLO_4, "Kolo 4", "com.daltalor.colorbook.v4",
                    app.color.DrawableRes.app_cobo4, 0),
            new AdApp(COLORING_ZOO, "Coloring Zoo", "com.daltalor.colorbook.zoo",
                    app.color.DrawableRes.app_zoo,
                    app.color.DrawableRes.coloring_zoo_poster),
            new AdApp(COLORING_GIRL, "Coloring Girl", "com.daltalor.colorbook.girl",
                    app.color.DrawableRes.app_coloring_girl,
                    app.color.DrawableRes.coloring_zoo_poster),
            new AdApp(COLORING_PETS, "Coloring Pets", "com.daltalor.colorbook.pets",
                    app.color.DrawableRes.app_coloring_pets,
                    app.color.DrawableRes.coloring_zoo_poster),
            new AdApp(KALEIDO2, "Kaleido 2", "com.daltalor.studio.kaleidoo",
                    app.color.DrawableRes.app_kaleido_bk,
                    app.color.DrawableRes.kaleidomagic_poster),

            new AdApp(DJS_XMAS_DOODLE, "Xmas Doodle", "com.daltalor.colorbook.xmas2",
                    app.color.DrawableRes.app_xmas_doodle,
                    app.color.DrawableRes.xmas_doodle_poster),
            new AdApp(KIDS_DOODLE_PRO, "Kids Doodle Pro", "com.daltalor.studio.kidsdoodle.pro",
                    app.color.DrawableRes.app_xmas_doodle,
                    app.color.DrawableRes.xmas_doodle_poster),
            new AdApp(PAINT_JOY_PRO, "Paint Joy Pro", "com.daltalor.studio.paintjoy.pro",
                    app.color.DrawableRes.app_xmas_doodle,
                    app.color.DrawableRes.xmas_doodle_poster),

            new AdApp(KALEIDO_MAGIC_PRO, "Kaleido Pro", "com.daltalor.studio.kaleidomagic.pro",
                    app.color.DrawableRes.app_xmas_doodle,
                    app.color.DrawableRes.xmas_doodle_poster),
    };

    /**
     * Declared after both catalogs because instance fields initialize in textual order; placed
     * above them it would capture null.
     */
    public AdApp[] apps = useDefaultList ? defaultApps : builtinApps;

    /**
     * Ids are neither contiguous nor in declaration order, since no constant uses 107, 115 or 117
     * and KALEIDO2 is 116. Each must stay unique because lookups match by id and take the first
     * hit.
     */
    public static final int KIDS_DOODLE = 100;

    public static final int PAINT_JOY = 101;

    public static final int SKETCH_PAD = 102;

    public static final int KALEIDO_MAGIC = 103;

    public static final int COLORING_BUNNY = 104;

    public static final int COLORING_XMAS = 105;

    public static final int COLORING_PRINCESS = 106;

    public static final int SKETCH_GURU = 108;

    public static final int KOLO = 109;

    public static final int KOLO_2 = 110;

    public static final int KALEIDOO = 111;

    public static final int KALEIDO2 = 116;

    public static final int KOLO_3 = 112;

    public static final int KOLO_4 = 113;

    public static final int COLORING_ZOO = 114;

    public static final int DJS_XMAS_DOODLE = 118;

    public static final int COLORING_GIRL = 122;

    public static final int COLORING_PETS = 123;

    public static final int PAINT_JOY_PRO = 120;

    public static final int KIDS_DOODLE_PRO = 119;

    public static final int KALEIDO_MAGIC_PRO = 121;

    /**
     * Linear scan of the active catalog that returns the first matching package, or null when the
     * id is absent. KALEIDOO gives null under the default catalog, and InstallChecker then reports
     * it as not installed.
     */
    public String getPackageName(int adId) {
        for (int i = 0; i < apps.length; i++) {
            if (apps[i].id == adId) {
                return apps[i].packageName;
            }
        }
        return null;
    }

    /**
     * medium and campaign are static and mutable, so changing them alters every referrer built
     * afterwards by any instance.
     */
    public static String medium = "poster";

    public static String campaign = "house_ads";

    /**
     * Every separator is already percent-encoded, with %26 for '&' and %3D for '='. The utm chain
     * therefore stays inside one referrer parameter when appended to a store URL. medium and
     * campaign are spliced in after their encoded key names.
     */
    public final String buildReferrerParams() {
        String params = ParcelUtils.newBuilder("%26utm_campaign%3D").append(campaign).toString();
        return "&referrer=utm_source%3Dpreface"
                + ParcelUtils.newBuilder("%26utm_medium%3D").append(medium).toString()
                + "%26utm_term%3Dcross%26utm_content%3Ddjs" + params;
    }

    public static final void openStore(Context context) {

        if (MarketUtil.isAmazonMarket(context)) {
            Uri uri = Uri
                    .parse("http://www.amazon.com/gp/mas/dl/android?p=com.daltalor.studio.kidsdoojoy&showAll=1");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } else {
            Intent localIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=pub:Doodle Joy Studio"));
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(localIntent);
        }
    }
}
