/*
 * Dialog click listener that opens this app's market page through ACTION_VIEW, built from the
 * running package name.
 */
package app.prirafen.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's page in the market, where the paid version is offered.
 */
public class DownloadDialogListener implements DialogInterface.OnClickListener {
	public final PrirafenActivity activity;
	
	public DownloadDialogListener(PrirafenActivity act)
	{
		this.activity = act;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is ignored, so every button this listener is attached to does the same thing.
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName()));
		activity.startActivity(intent);
	}
}
