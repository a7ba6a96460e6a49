/*
 * Answers whether a promoted app is installed. It maps the app id to a package name through a new
 * HouseAds and searches the device's installed applications for it. Each call clears and refills
 * the static installedPackages list with non-system packages before checking membership. The list
 * therefore reflects only the latest call.
 */
package app.core.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class InstallChecker {

    public static List<String> installedPackages = new ArrayList<String>();

    public static boolean isInstalled(Context context, int appId) {
        HouseAds ads = new HouseAds();
        String packageName = ads.getPackageName(appId);

        // Cleared first so entries never pile up as duplicates across calls.
        installedPackages.clear();

        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> applicationList = packageManager
                .getInstalledApplications(0);

        if (applicationList != null && applicationList.size() > 0) {
            String appName = null;

            for (ApplicationInfo applicationInfo : applicationList) {
                appName = applicationInfo.packageName;
                if (appName != null) {

                    // only user-installed apps count
                    if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                            && (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                        installedPackages.add(appName);
                    }
                }
            }
        }

        // Unknown ids give a null package, which is never in the list, so they count as not
        // installed, as do system apps and updated system apps.
        return installedPackages.contains(packageName);
    }

}
