package app.prirafen.ui;

import android.content.DialogInterface;

public class SaveDialogListener implements DialogInterface.OnClickListener {
	public final PrirafenActivity activity;

	public SaveDialogListener(PrirafenActivity act)
	{
		this.activity=act;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
    	if (activity.paintEngine.isEmpty()) {
			activity.finish();
			return;
    	}
    	
        if (activity.paintEngine.lastSaveSucceeded) {
            activity.finish();
            return;
        }
                
        // ExitAfterSaveCallback finishes the activity once the save reports back, whether saved is
        // true or false.
        activity.savePaintingWith(new ExitAfterSaveCallback(activity));
	}
}
