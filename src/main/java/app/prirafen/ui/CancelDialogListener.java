/*
 * Dialog button handler that cancels its own dialog, whatever button index arrives; the stored
 * activity is never read here.
 */
package app.prirafen.ui;

import android.content.DialogInterface;

public class CancelDialogListener implements DialogInterface.OnClickListener {

	public final PrirafenActivity activity;

	public CancelDialogListener(PrirafenActivity act)
	{
		this.activity = act;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();					
	}

}
