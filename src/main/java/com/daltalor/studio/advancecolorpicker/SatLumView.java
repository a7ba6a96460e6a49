/*
 * Touches map to saturation along x and value along y, with full value at the top;
 * updateMarkerPosition is the inverse mapping. setColor rebuilds a composed gradient for the
 * current hue, and setSize and onSizeChanged keep gradient and clip path matched to the size.
 */
package com.daltalor.studio.advancecolorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;

import app.colorpicker.ColorPickerView;

/**
 * Two-dimensional panel: saturation grows to the right, value grows upwards.
 */
public class SatLumView extends ColorPickerView {
	public int screenHeight;

	public SatLumView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setSize(int w, int h) {
		super.setSize(w, h);

		// Rebuilds the gradient for the new size.
		this.setColor(this.hsv);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// A zero-size layout keeps the previous radius and clip path.
		if (w <= 0 || h <= 0)
			return;

		// A panel gets small corners, not the slider's half-height ones.
		this.radius = 4 * this.density;
		this.clipPath.reset();
		this.clipPath.addRoundRect(this.bounds, this.radius, this.radius, Path.Direction.CCW);
	}

	@Override
	public void updateChannel(float touchX, float touchY, float[] hsvColor) {
		// Both channels are clamped to 0..1, so drags past an edge pin to it. Example: touchX 50
		// on width 200 gives saturation 0.25; touchY 0 on height 100 gives value 1.
		this.hsv[1] = Math.min(Math.max(touchX / this.width, 0.0f), 1.0f);
		this.hsv[2] = Math.min(Math.max(1.0f - touchY / this.height, 0.0f), 1.0f);

		// hsvColor[0], the hue, is left as it is.
		hsvColor[1] = this.hsv[1];
		hsvColor[2] = this.hsv[2];
	}

	@Override
	public void updateMarkerPosition() {
		// Example: saturation 0.25 on width 200 gives markerX 50; value 1 gives markerY 0.
		this.markerX = this.width * this.hsv[1];
		this.markerY = this.height * (1.0f - this.hsv[2]);
	}

	@Override
	public void drawMarker(Canvas canvas) {
		this.markerPaint.reset();
		this.markerPaint.setAntiAlias(true);

		this.markerPaint.setStyle(Paint.Style.FILL);
		// Filled with the current color, then ringed in dark gray so it stays visible on light and
		// dark parts of the panel.
		this.markerPaint.setColor(this.fillColor);
		canvas.drawCircle(this.markerX, this.markerY, 6.0f * this.density, this.markerPaint);

		this.markerPaint.setStyle(Paint.Style.STROKE);
		this.markerPaint.setStrokeWidth(1.5f * this.density);
		this.markerPaint.setColor(Color.DKGRAY);
		canvas.drawCircle(this.markerX, this.markerY, 6.0f * this.density, this.markerPaint);
	}

	@Override
	public void setColor(float[] hsv) {
		this.hsv[0] = hsv[0];
		this.hsv[1] = hsv[1];
		this.hsv[2] = hsv[2];

		this.fillColor = Color.HSVToColor(this.hsv);

		// Runs even while width is 0; setSize calls setColor again, which moves the marker once a
		// size exists.
		this.updateMarkerPosition();

		// White to the full hue across, multiplied by white to black downwards.
		if (this.width != 0) {
			final float[] hue = { this.hsv[0], 1.0f, 1.0f };
			final Shader sat = new LinearGradient(0, 0, this.width, 0, Color.WHITE,
					Color.HSVToColor(hue), Shader.TileMode.CLAMP);
			final Shader lum = new LinearGradient(0, 0, 0, this.height, Color.WHITE,
					Color.BLACK, Shader.TileMode.CLAMP);
			// MULTIPLY scales each horizontal color by the vertical gray, so the bottom row is
			// black and the top-left corner white.
			this.gradient = new ComposeShader(sat, lum, PorterDuff.Mode.MULTIPLY);
		}

		this.invalidate();
	}
}
