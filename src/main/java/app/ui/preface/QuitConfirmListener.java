/*
 * Confirm button of the plain quit dialog; it finishes the PrefaceActivity it was constructed
 * with.
 */
package app.ui.preface;

import android.content.DialogInterface;

public class QuitConfirmListener implements android.content.DialogInterface.OnClickListener { 
	public final PrefaceActivity activity; 
	public QuitConfirmListener(PrefaceActivity app) { 
		this.activity = app; 
	} 
	@Override 
	public void onClick(DialogInterface dialog, int which) { 
		activity.finish(); 
	}
}
