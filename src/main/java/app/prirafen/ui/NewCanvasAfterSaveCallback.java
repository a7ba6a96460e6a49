/*
 * Save callback for the new-canvas flow: it records the result and clears busy, then on success
 * swaps in a new canvas and may show a due interstitial.
 */
package app.prirafen.ui;

import app.ads.AdTimer;
import app.paint.file.PaintingStore;

public class NewCanvasAfterSaveCallback implements PaintingStore.SaveCallback {
	public final PrirafenActivity activity;
	
	public NewCanvasAfterSaveCallback(PrirafenActivity activity)
	{
		this.activity=activity;
	}
	/**
	 * newCanvas runs only on a saved result, before the ad check. An unsaved result keeps the
	 * current canvas.
	 */
	@Override public void onSaved(boolean saved) {
		activity.paintEngine.lastSaveSucceeded = saved;
		activity.busy = false;
		
        if (saved) {
            activity.newCanvas();
            if (activity.interstitialAd.isLoaded() && AdTimer.shouldShow()) {
                // No listener is set here, so the ad keeps whatever listener it already has for
                // its close.
                activity.interstitialAd.show();
            }
        }
	}
}
