package app.prirafen.ui;

import android.content.DialogInterface;

/**
 * Does nothing. The button only closes the dialog.
 */
public class NoopClickListener2 implements DialogInterface.OnClickListener {

	public final PrirafenActivity activity;

	public NoopClickListener2(PrirafenActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
