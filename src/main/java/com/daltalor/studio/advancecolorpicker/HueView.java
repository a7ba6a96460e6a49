/*
 * Hue strip working on channel 0 of the inherited hsv array. A precomputed bitmap shows every hue
 * from left to right at full saturation and value. A touch picks the hue from its x position, and
 * the marker is placed from the stored hue.
 */
package com.daltalor.studio.advancecolorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import app.colorpicker.ColorPickerView;

public class HueView extends ColorPickerView {
	public Bitmap bitmap;

	public HueView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.channel = 0;
	}

	@Override
	public void setSize(int w, int h) {
		this.width = w;
		this.height = h;

		// One int per pixel. Every row is identical, with hue depending only on the column.
		final int size = this.width * this.height;

		try {
			final int[] pixels = new int[size];

			final float[] hsv = new float[3];
			hsv[2] = 1.0f;

			for (int i = 0; i < h; i++) {
				hsv[1] = 1.0f;

				for (int j = 0; j < w; j++) {
					// For a width of 360, column j shows hue j degrees; for a width of 720, each
					// degree spans two columns.
					hsv[0] = 360.0f * j / w;

					pixels[i * w + j] = Color.HSVToColor(hsv);
				}
			}
			this.bitmap = Bitmap.createBitmap(pixels, this.width, this.height, Bitmap.Config.ARGB_8888);
		} catch (Exception e) {
			// On failure there is no bitmap, and drawGradient then draws nothing inside the clip.
			this.bitmap = null;

			System.gc();
			e.printStackTrace();
		}
	}

	@Override
	public void releaseResources() {
		super.releaseResources();

		if (this.bitmap != null) {
			this.bitmap.recycle();
			this.bitmap = null;
		}
	}

	@Override
	public void updateChannel(float touchX, float touchY, float[] hsvColor) {
		// The touch is clamped to the view, so dragging past either end pins the hue at its
		// extreme.
		if (touchX > this.width) {
			touchX = this.width;
		}

		if (touchX < 0) {
			touchX = 0;
		}

		if (touchY > this.height) {
			touchY = this.height;
		}

		if (touchY < 0) {
			touchY = 0;
		}

		// Hue is 359 times the horizontal fraction; a touch halfway across gives 179.5.
		this.hsv[this.channel] = 359.0f * touchX / this.width;

		// All three channels are copied, so the caller's saturation and value become the ones
		// stored by the last setColor.
		hsvColor[0] = this.hsv[0];
		hsvColor[1] = this.hsv[1];
		hsvColor[2] = this.hsv[2];
	}

	@Override
	public void drawGradient(final Canvas canvas) {
		canvas.save();

		try {
			canvas.clipPath(this.clipPath);

			if (this.bitmap != null) {
				canvas.drawBitmap(this.bitmap, 0, 0, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		canvas.restore();
	}

	@Override
	public void updateMarkerPosition() {
		// The marker sits at the hue's fraction of the width; hue 180 on a 300-pixel strip gives x
		// = 150.
		this.markerX = this.width * this.hsv[this.channel] / 360.0f;
		this.markerY = this.height * 0.5f; // the height just makes it centered
	}

	@Override
	public void setColor(float[] hsv) {
		this.hsv[0] = hsv[0];
		this.hsv[1] = 1.0f;
		this.hsv[2] = 1.0f;

		// The fill color uses only the hue, at full saturation and value. For example, an input of
		// (200, 0.3, 0.4) gives pure hue 200.
		this.fillColor = Color.HSVToColor(this.hsv);

		this.hsv[0] = hsv[0];
		this.hsv[1] = hsv[1];
		this.hsv[2] = hsv[2];

		this.updateMarkerPosition();

		this.invalidate();
	}
}
