/*
 * Dialog button handler that finishes the held activity for any button index; the dialog itself is
 * neither cancelled nor dismissed here.
 */
package app.prirafen.ui;

import android.content.DialogInterface;

public class FinishDialogListener implements DialogInterface.OnClickListener {

	public final PrirafenActivity activity;
	
	public FinishDialogListener(PrirafenActivity act)
	{
		this.activity =act;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		activity.finish();
	}

}
