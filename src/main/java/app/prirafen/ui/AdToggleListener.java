package app.prirafen.ui;

import app.ads.AdTimer;
import app.paint.file.AdLoader;

public class AdToggleListener implements AdLoader.ConfirmCallback {
	public final PrirafenActivity activity;
	
	public AdToggleListener(PrirafenActivity activity)
	{
		this.activity=activity;
	}
	/**
	 * busy is cleared and playCount is set before the ad check. b() runs only when both conditions
	 * hold.
	 */
	@Override public void onToggle(boolean checked) {
		activity.busy = false;
		activity.paintEngine.playCount = checked;
		if (checked && activity.interstitialAd.a() && AdTimer.shouldShow()) {
			activity.interstitialAd.b();
		}
	}
}
