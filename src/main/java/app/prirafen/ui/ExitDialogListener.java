/*
 * Dialog click handler that ends the editor; it ignores which button fired and calls saveRecovery,
 * then finish.
 */
package app.prirafen.ui;

import android.content.DialogInterface;

public class ExitDialogListener implements DialogInterface.OnClickListener {
	public final PrirafenActivity activity;
	
	public ExitDialogListener(PrirafenActivity act)
	{
		this.activity = act;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Recovery data is written while the activity is still alive, before finish().
		activity.saveRecovery();
		activity.finish();
	}
}
