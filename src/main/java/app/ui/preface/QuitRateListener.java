/*
 * Positive button of the rate-on-quit prompt: it opens the store through openStore, which records
 * the rating, then finishes the activity.
 */
package app.ui.preface;

import android.content.DialogInterface;

public class QuitRateListener implements android.content.DialogInterface.OnClickListener { 
	public final PrefaceActivity activity; 
	
	public QuitRateListener(PrefaceActivity app) { 
		this.activity = app; 
	} 

	@Override 
	public void onClick(DialogInterface dialog, int which) { 
		
		PrefaceActivity.openStore(this.activity);
		this.activity.finish();
	}
}
