/*
 * Dialog button handler with an empty click body; it only keeps the activity given to its
 * constructor.
 */
package app.prirafen.ui;

import android.content.DialogInterface;

public class NoopClickListener implements DialogInterface.OnClickListener {

	public final PrirafenActivity activity;

	public NoopClickListener(PrirafenActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
