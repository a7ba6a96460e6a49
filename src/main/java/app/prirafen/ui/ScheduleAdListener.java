/*
 * Ad listener run when an interstitial closes: it has AdDialog schedule the next one, stamps
 * AdTimer, and queues SHOW_INTERSTITIAL_AD on the activity's uiHandler with a delay measured from
 * that fresh stamp.
 */
package app.prirafen.ui;

import app.ads.AdTimer;
import app.core.ads.AdDialog;
import com.google.android.gms.ads.AdListener;

public class ScheduleAdListener extends AdListener {

	public final PrirafenActivity activity;
	
	public ScheduleAdListener(PrirafenActivity act)
	{
		this.activity = act;
	}
	@Override
	public void onAdClosed() {
		// markShown runs before lastShownTime is read below.
		AdDialog.scheduleNext();
		AdTimer.markShown();
		
		// SHOW_INTERSTITIAL_AD is posted five seconds before lastShownTime + intervalMillis
		long currentTimeMillis = System.currentTimeMillis();
		// Example: if lastShownTime equals now and intervalMillis is 60000, the delay is 55000 ms. A
		// negative delay makes Handler post at once.
		activity.uiHandler.sendEmptyMessageDelayed(
				PrirafenActivity.SHOW_INTERSTITIAL_AD,
				AdTimer.lastShownTime + AdTimer.intervalMillis - currentTimeMillis - 5000L);
	}
}
