package app.prirafen.ui;

import app.ads.AdTimer;
import app.core.ads.AdDialog;
import b.c.b.a.a.b_2;

public class ScheduleAdListener extends b_2 {

	public final PrirafenActivity activity;
	
	public ScheduleAdListener(PrirafenActivity act)
	{
		this.activity = act;
	}
	@Override
	public void a() {
		// markShown runs before lastShownTime is read below.
		AdDialog.scheduleNext();
		AdTimer.markShown();
		
		// SHOW_INTERSTITIAL_AD is posted five seconds before lastShownTime + showInterval
		long currentTimeMillis = System.currentTimeMillis();
		// Example: if lastShownTime equals now and showInterval is 60000, the delay is 55000 ms. A
		// negative delay makes Handler post at once.
		activity.uiHandler.sendEmptyMessageDelayed(
				PrirafenActivity.SHOW_INTERSTITIAL_AD,
				AdTimer.lastShownTime + AdTimer.intervalMillis - currentTimeMillis - 5000L);
	}
}
