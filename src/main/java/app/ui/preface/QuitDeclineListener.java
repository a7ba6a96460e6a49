/*
 * Negative button of the rate-on-quit prompt; it does nothing, so the user stays on the start
 * screen.
 */
package app.ui.preface;

import android.content.DialogInterface;

public class QuitDeclineListener implements android.content.DialogInterface.OnClickListener { 
	public final PrefaceActivity activity; 
	public QuitDeclineListener(PrefaceActivity app) { 
		this.activity = app; 
	} 
	@Override 
	public void onClick(DialogInterface dialog, int which) { 
	}
}
