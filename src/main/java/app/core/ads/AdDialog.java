/*
 * Keeps static scheduling and rotation state for promoting other apps. It holds a fixed list of
 * app ids, the interval between showings, the next allowed show time, and a list index persisted
 * in private shared preferences named "ads_status". start sets the interval, sets the first show
 * time only once, and loads the saved index. scheduleNext pushes the next show one interval ahead,
 * and saveState writes the index back.
 */
package app.core.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public class AdDialog extends Dialog implements View.OnClickListener {

    /**
     * AppIconAdapter builds its rows from these ids in this order; each id needs an entry in the
     * active HouseAds catalog to get a package name and icon.
     */
    public static int[] appIds = new int[]{
            HouseAds.KALEIDO_MAGIC,
            HouseAds.KIDS_DOODLE,
            HouseAds.PAINT_JOY,
            HouseAds.COLORING_ZOO,
            HouseAds.KOLO,
            HouseAds.COLORING_PRINCESS,
            HouseAds.KOLO_3,
            HouseAds.COLORING_XMAS,
            HouseAds.SKETCH_GURU,
            HouseAds.KALEIDO2,
            HouseAds.COLORING_BUNNY,
            HouseAds.DJS_XMAS_DOODLE,
            HouseAds.COLORING_GIRL,
            HouseAds.COLORING_PETS
    };

    /**
     * Ten minutes in milliseconds by default; start overwrites it with its interval argument, also
     * read as milliseconds.
     */
    public static long intervalMillis = 10 * 60 * 1000; // 10 min

    public static int[] pendingIds;

    /**
     * Zero means not yet scheduled; start sets it only while it is zero, so later calls keep the
     * existing schedule.
     */
    public static long nextShowTime = 0;

    /**
     * -1 is both the default read back by start and the value saved when nothing has set an index.
     */
    public static int currentAppIndex = -1;

    static {
        new Handler() {

            @Override
            public void handleMessage(Message msg) {
                int id = msg.what;

            }
        };
    }

    public static void start(Context context, int interval, int firstDelay) {

        AdDialog.intervalMillis = interval;
        long cur = System.currentTimeMillis();
        if (nextShowTime == 0) {
            nextShowTime = cur + firstDelay;
        }

        SharedPreferences settings = context.getSharedPreferences("ads_status",
                Context.MODE_PRIVATE);
        currentAppIndex = settings.getInt("current_app_index", -1);
    }

    public static void scheduleNext() {
        long cur = System.currentTimeMillis();
        nextShowTime = cur + intervalMillis;
    }

    public static void saveState(Context context) {
        SharedPreferences settings = context.getSharedPreferences("ads_status",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("current_app_index", currentAppIndex);
        // commit writes synchronously, blocking the calling thread until the value is stored.
        editor.commit();
    }

    protected AdDialog() {
        super(null);

    }

    @Override
    public void onClick(View v) {
    }

}
