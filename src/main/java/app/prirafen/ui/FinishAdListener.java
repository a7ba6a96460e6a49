/*
 * Once the ad closes, it calls AdTimer.markShown and AdDialog.scheduleNext, then finishes the held
 * activity, so dismissing the ad ends that screen.
 */
package app.prirafen.ui;

import app.ads.AdTimer;
import app.core.ads.AdDialog;
import com.google.android.gms.ads.AdListener;

public class FinishAdListener extends AdListener {
	public final PrirafenActivity activity;
	
	public FinishAdListener(PrirafenActivity act)
	{
		this.activity = act;
	}
	@Override
	public void onAdClosed() {
		AdTimer.markShown();
		AdDialog.scheduleNext();
		activity.finish(); 
	}
}
