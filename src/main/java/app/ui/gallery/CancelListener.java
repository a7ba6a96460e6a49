/*
 * Click handler for the no button of the gallery's delete dialog: it only cancels the dialog, so
 * the painting list and storage stay unchanged.
 */
package app.ui.gallery;

import android.content.DialogInterface;

public class CancelListener implements DialogInterface.OnClickListener {

	public final PaintGalleryActivity gallery;

	public CancelListener(PaintGalleryActivity gallery) {
		super();
		this.gallery = gallery;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
