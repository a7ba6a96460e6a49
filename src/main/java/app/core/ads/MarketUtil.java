/*
 * Reads the MARKET_NAME string from this app's manifest meta-data to tell which store build is
 * running, and compares it with fixed names.
 */
package app.core.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MarketUtil {

    /**
     * Falls back to GOOGLE_MARKET only when the app's own package cannot be found; any other
     * failure, such as a null metaData bundle, yields an empty string, which matches neither check
     * below.
     */
    public static String getMarketName(Context context) {
        String marketName = "";
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            marketName = ai.metaData.getString("MARKET_NAME");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            marketName = "GOOGLE_MARKET";
        } catch (Throwable e) {
            marketName = "";
        }
        return marketName;
    }

    public static boolean isAmazonMarket(Context context) {
        String marketName = getMarketName(context);
        // compareTo returning zero means an exact, case-sensitive match.
        return marketName.compareTo("AMAZON_MARKET") == 0;
    }

    public static boolean isGoogleMarket(Context context) {
        String marketName = getMarketName(context);
        return marketName.compareTo("GOOGLE_MARKET") == 0;
    }

}
