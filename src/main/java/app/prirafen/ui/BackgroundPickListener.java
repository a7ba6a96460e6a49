/*
 * Applies a choice from the background picker: it toasts the picked label, then sets the
 * activity's backgroundColor.
 */
package app.prirafen.ui;

import android.content.DialogInterface;
import android.widget.Toast;

public class BackgroundPickListener implements DialogInterface.OnClickListener {
	public final PrirafenActivity activity;
	public final CharSequence[] labels;
	
	public BackgroundPickListener(PrirafenActivity act, CharSequence[] labels)
	{
		this.activity =act;
		this.labels = labels;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Toast.makeText(activity.getApplicationContext(), labels[which] + " background will take effect from next painting", Toast.LENGTH_SHORT).show();
		// Only index 0 (opaque white in ARGB) and index 1 (opaque black) change backgroundColor;
		// any other index leaves it as it was, though the toast still shows.
		switch (which) {
		case 0:
			activity.backgroundColor = 0xFFFFFFFF;
			break;
		case 1:
			activity.backgroundColor = 0xFF000000;
			break;
		}
	}

}
