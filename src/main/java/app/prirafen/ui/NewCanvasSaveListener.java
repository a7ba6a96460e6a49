/*
 * Dialog click handler for the save-then-new-canvas choice; the canvas change happens in the
 * callback, only after savePaintingWith reports its result.
 */
package app.prirafen.ui;

import android.content.DialogInterface;

public class NewCanvasSaveListener implements DialogInterface.OnClickListener {
	public final PrirafenActivity activity;
	
	public NewCanvasSaveListener(PrirafenActivity act)
	{
		this.activity = act;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Saves first. NewCanvasAfterSaveCallback opens a new canvas only when the save succeeds.
		activity.savePaintingWith(new NewCanvasAfterSaveCallback(activity));
	}
}
