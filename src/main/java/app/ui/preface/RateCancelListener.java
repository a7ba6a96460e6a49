/*
 * Button that declines the start screen's rate dialog; clicking it only lets the dialog close.
 */
package app.ui.preface;

import android.content.DialogInterface;

public class RateCancelListener implements android.content.DialogInterface.OnClickListener { 
	public final PrefaceActivity activity; 
	public RateCancelListener(PrefaceActivity app) { 
		this.activity = app; 
	} 
	@Override 
	public void onClick(DialogInterface dialog, int which) { 
	}
}
