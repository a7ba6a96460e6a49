/*
 * Dialog button that quits the start screen by finishing PrefaceActivity; used for the quit choice
 * of the rate-on-quit prompt.
 */
package app.ui.preface;

import android.content.DialogInterface;

public class ExitWithoutRateListener implements android.content.DialogInterface.OnClickListener { 
	public final PrefaceActivity activity; 
	public ExitWithoutRateListener(PrefaceActivity app) { 
		this.activity = app; 
	} 
	@Override 
	public void onClick(DialogInterface dialog, int which) { 
		activity.finish(); 
	}
}
