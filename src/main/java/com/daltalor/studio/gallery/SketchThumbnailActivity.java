/*
 * Opens the paint gallery for a tapped thumbnail, passing the position as the "paint_index" extra;
 * the thumbnail activity stays open underneath.
 */
package com.daltalor.studio.gallery;

import android.content.Intent;

import app.ui.gallery.ThumbnailGalleryActivity;

public class SketchThumbnailActivity extends ThumbnailGalleryActivity {
	@Override
	public void openGallery(int position) {
		Intent drawingGalleryIntent = new Intent();
		drawingGalleryIntent.setClass(this, SketchGalleryActivity.class);
		drawingGalleryIntent.putExtra("paint_index",
				position);
		startActivity(drawingGalleryIntent);
		return;
	}
}
