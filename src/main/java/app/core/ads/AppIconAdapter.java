/*
 * Feeds a list view with icons of promoted apps that are not installed on the device. The
 * constructor walks the AdDialog id list in order, skips apps whose package is installed, and
 * looks up each remaining icon in HouseAds. getView inflates an icon layout per row and tags it
 * with the app id. Positions are mapped through displayOrder, which must hold valid indices into
 * items before the list is drawn. At most maxCount rows are shown.
 */
package app.core.ads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import app.color.IdRes;
import app.color.LayoutRes;

public class AppIconAdapter extends BaseAdapter {

    public LayoutInflater inflater;

    public ArrayList<AppItem> items;

    public int[] displayOrder;

    public int maxCount = 4;

    public String tag = "AppIconAdapter";

    public class AppItem {
        public int appId;

        public int iconRes;

        public AppItem(int id, int resId) {
            appId = id;
            iconRes = resId;
        }

    }

    public AppIconAdapter(Activity act) {
        items = new ArrayList<AppItem>();

        inflater = (LayoutInflater) act.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        HouseAds wall = new HouseAds();
        for (int id : AdDialog.appIds) {

            // isInstalled rescans every installed application on each call, so this loop does one
            // full scan per listed app.
            if (!InstallChecker.isInstalled(act.getApplicationContext(), id)) {
                int iconRes = 0;

                // An id missing from the active catalog keeps icon 0; the loop does not stop at a
                // match, so a later duplicate id would win.
                for (int i = 0; i < wall.apps.length; i++) {
                    if (wall.apps[i].id == id) {
                        iconRes = wall.apps[i].iconRes;
                    }
                }

                AppItem item = new AppItem(id, iconRes);
                items.add(item);
            }
        }
    }

    public int getCount() {
        // Caps the row count at maxCount even when more apps are uninstalled.
        return Math.min(maxCount, items.size());
    }

    public Object getItem(int position) {
        return items.get(displayOrder[position]).appId;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(LayoutRes.app_ads_icon, null);
        }
        int resId = IdRes.app_ads_icon;
        ImageView icon = (ImageView) v.findViewById(resId);

        int id = 10000;
        // Every row gets the same view id 10000, so rows are told apart by the tag, which holds
        // the app id.
        v.setId(id);
        v.setTag(getItem(position));

        int iconRes = items.get(displayOrder[position]).iconRes;

        // Any exception or error while setting the icon is swallowed, so one bad resource does not
        // stop the list from drawing.
        try {
            icon.setImageResource(iconRes);

        } catch (Exception e) {
        } catch (Error err) {
        }

        return v;
    }

}
