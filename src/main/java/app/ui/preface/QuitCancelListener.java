/*
 * Cancel button of the plain quit dialog; clicking it adds nothing beyond the dialog's own
 * dismissal.
 */
package app.ui.preface;

import android.content.DialogInterface;

public class QuitCancelListener implements android.content.DialogInterface.OnClickListener { 
	public final PrefaceActivity activity; 
	public QuitCancelListener(PrefaceActivity app) { 
		this.activity = app; 
	} 
	@Override 
	public void onClick(DialogInterface dialog, int which) { 
	}
}
