package app.prirafen.ui;

import b.c.b.a.a.b_2;

/**
 * Neither callback changes the activity's state.
 */
public class AdFailListener extends b_2 {

	public final PrirafenActivity activity;
	
	public AdFailListener(PrirafenActivity act) {
		this.activity = act;
	}
    /**
     * Invoked when an ad fails to load.
     */
    @Override
    public void a(int errorCode) {
    	String.format("Ad failed to load with error code %d.", Integer.valueOf(errorCode));
    }
    @Override
    public void e() {
    }
}
