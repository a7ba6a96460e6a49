package app.prirafen.ui;

import app.ads.AdTimer;
import app.paint.file.AdLoader;

public class PaintToggleListener implements AdLoader.ConfirmCallback {
	public final PrirafenActivity activity;
	
	public PaintToggleListener(PrirafenActivity activity)
	{
		this.activity=activity;
	}
	/**
	 * newCanvas runs only on a checked result, before the ad check. An unchecked result keeps the
	 * current canvas.
	 */
	@Override public void onToggle(boolean checked) {
		activity.paintEngine.playCount = checked;
		activity.busy = false;
		
        if (checked) {
            activity.newCanvas();
            if (activity.interstitialAd.a() && AdTimer.shouldShow()) {
                activity.interstitialAd.b();
            }
        }
	}
}
