package app.prirafen.ui;

import android.content.DialogInterface;

/**
 * Same behaviour as CancelDialogListener: cancel() runs the dialog's cancel listener.
 */
public class CancelDialogListener2 implements DialogInterface.OnClickListener {

	public final PrirafenActivity activity;

	public CancelDialogListener2(PrirafenActivity act)
	{
		this.activity = act;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();					
	}

}
