/*
 * Save callback for leaving the editor. It copies the save result onto the paint engine and clears
 * busy before anything else, so both are updated whether the activity ends at once or only after
 * an interstitial closes.
 */
package app.prirafen.ui;

import app.ads.AdTimer;
import app.paint.file.PaintingStore;

public class ExitAfterSaveCallback implements PaintingStore.SaveCallback {
	public final PrirafenActivity activity;
	
	public ExitAfterSaveCallback(PrirafenActivity activity)
	{
		this.activity=activity;
	}
	/**
	 * Every path ends the activity. With an ad due, FinishAdListener is passed in before show(), and
	 * its onAdClosed calls finish().
	 */
	@Override public void onSaved(boolean saved) {
		activity.paintEngine.lastSaveSucceeded = saved;
		// Cleared on every path before finish or show, so no branch leaves the activity marked
		// busy.
		activity.busy = false;
		
        if (saved) {
            if (activity.interstitialAd.isLoaded() && AdTimer.shouldShow()) {
            	activity.interstitialAd.setAdListener(new FinishAdListener(activity));
                activity.interstitialAd.show();
            } else {
                activity.finish();
            }
        } else {
            activity.finish();
        }
	}
}
