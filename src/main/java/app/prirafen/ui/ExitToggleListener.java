package app.prirafen.ui;

import app.ads.AdTimer;
import app.paint.file.AdLoader;

public class ExitToggleListener implements AdLoader.ConfirmCallback {
	public final PrirafenActivity activity;
	
	public ExitToggleListener(PrirafenActivity activity)
	{
		this.activity=activity;
	}
	/**
	 * Every path ends the activity. With an ad due, FinishAdListener is passed in before b(), and
	 * its a() calls finish().
	 */
	@Override public void onToggle(boolean checked) {
		activity.paintEngine.playCount = checked;
		activity.busy = false;
		
        if (checked) {
            if (activity.interstitialAd.a() && AdTimer.shouldShow()) {
            	activity.interstitialAd.a(new FinishAdListener(activity));
                activity.interstitialAd.b();
            } else {
                activity.finish();
            }
        } else {
            activity.finish();
        }
	}
}
