/*
 * Passes a finished save on to the activity. It clears the busy flag, records the result on the
 * paint engine, and shows the interstitial ad only after a successful save, when the ad is loaded
 * and the timer allows it.
 */
package app.prirafen.ui;

import app.ads.AdTimer;
import app.paint.file.PaintingStore;

public class AdAfterSaveCallback implements PaintingStore.SaveCallback {
	public final PrirafenActivity activity;
	
	public AdAfterSaveCallback(PrirafenActivity activity)
	{
		this.activity=activity;
	}
	/**
	 * busy is cleared and lastSaveSucceeded is set before the ad check. show() runs only when both
	 * conditions hold.
	 */
	@Override public void onSaved(boolean saved) {
		activity.busy = false;
		activity.paintEngine.lastSaveSucceeded = saved;
		// isLoaded is checked first, so show is called only on a loaded ad.
		if (saved && activity.interstitialAd.isLoaded() && AdTimer.shouldShow()) {
			activity.interstitialAd.show();
		}
	}
}
