/*
 * Click handler for the yes button of the gallery's delete dialog. It removes the painting at the
 * activity's currentIndex from storage and from the shared list, then rebinds the gallery and
 * moves the selection and page counter.
 */
package app.ui.gallery;

import android.content.DialogInterface;

public class DeleteListener implements DialogInterface.OnClickListener {

	public final PaintGalleryActivity gallery;

	public DeleteListener(PaintGalleryActivity gallery) {
		super();
		this.gallery = gallery;
	}

	public void onClick(DialogInterface dialog, int id) {
		int currentItem = gallery.currentIndex;
		// currentIndex was set by the menu handler when the dialog opened. The name is read here,
		// before the entry is removed on the next line.
		gallery.storage.deletePainting(gallery.paintings.get(currentItem).name);
		gallery.paintings.remove(gallery.currentIndex);
		gallery.gallery.setAdapter(gallery.paintingAdapter);
		// After deleting the last entry the index points past the end. For example, index 4 of 5
		// leaves size 4, so it steps back to 3; deleting the only painting leaves -1.
		if (gallery.currentIndex >= gallery.paintings.size()) {
			gallery.currentIndex--;
		}
		gallery.gallery.setSelection(gallery.currentIndex);
		gallery.updatePageIndicator();
		dialog.dismiss();
	}

}
