/*
 * Turns a fling into a single directional key press, so the gallery moves one item per fling
 * whatever the speed. It also hides the owning activity's menu.
 */
package com.daltalor.studio.paintorcore.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import app.ui.gallery.PaintGalleryActivity;

public class DrawingGallery extends Gallery {
	
	public PaintGalleryActivity galleryActivity;
	
	public DrawingGallery(Context context, AttributeSet attrs) {
		super (context, attrs);
	}

	/* (non-Javadoc)
	 * @see android.widget.Gallery#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int keyCode;
		// A finger moving right asks for the previous item, sent as DPAD_LEFT; any other fling,
		// including zero movement, goes right.
		if (e2.getX() > e1.getX())// right
		{
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		}else
		{
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown(keyCode, null);
		// galleryActivity must be set before any fling reaches this view.
		galleryActivity.setMenuVisible(false);
		// Returning true consumes the fling, so the base Gallery scrolling by velocity does not
		// also run.
		return true;
	}
}
