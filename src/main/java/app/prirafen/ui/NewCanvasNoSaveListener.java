/*
 * Dialog click handler that calls newCanvas with no save step before it; which button fired is
 * ignored.
 */
package app.prirafen.ui;

import android.content.DialogInterface;

public class NewCanvasNoSaveListener implements DialogInterface.OnClickListener {

	public final PrirafenActivity activity;

	public NewCanvasNoSaveListener(PrirafenActivity act)
	{
		this.activity = act;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Starts a new canvas straight away, without saving.
		activity.newCanvas();
	}

}
