/*
 * Rate-now button of the start screen's rate dialog; it opens the store through openStore without
 * finishing PrefaceActivity.
 */
package app.ui.preface;

import android.content.DialogInterface;

public class RateNowListener implements android.content.DialogInterface.OnClickListener { 
	public final PrefaceActivity activity; 
	public RateNowListener(PrefaceActivity app) { 
		this.activity = app; 
	} 
	@Override 
	public void onClick(DialogInterface dialog, int which) { 
		PrefaceActivity.openStore(this.activity);
	}
}
