/*
 * Ad listener bound to a PrirafenActivity; it overrides the load-failure and click callbacks, and
 * neither callback changes the activity, its ads or any other state.
 */
package app.prirafen.ui;

import com.google.android.gms.ads.AdListener;

public class AdFailListener extends AdListener {

	public final PrirafenActivity activity;
	
	public AdFailListener(PrirafenActivity act) {
		this.activity = act;
	}
    /**
     * Invoked when an ad fails to load.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
    	String.format("Ad failed to load with error code %d.", Integer.valueOf(errorCode));
    }
    @Override
    public void onAdClicked() {
    }
}
