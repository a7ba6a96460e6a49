/*
 * Horizontal saturation slider: setColor copies the color, moves the marker and rebuilds a
 * gradient from saturation 0 to 1 at the current hue and value.
 */
package com.daltalor.studio.advancecolorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import app.colorpicker.ColorPickerView;

/**
 * Saturation slider on channel 1.
 */
public class SatView extends ColorPickerView {

	public SatView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.channel = 1;
	}

	@Override
	public void setColor(float[] hsv) {
		this.hsv[0] = hsv[0];
		this.hsv[1] = hsv[1];
		this.hsv[2] = hsv[2];

		this.fillColor = Color.HSVToColor(this.hsv);

		this.updateMarkerPosition();

		// The gradient runs from the gray at the current value to the full hue at that value.
		final float saveChannel = this.hsv[this.channel];

		// hsv is borrowed to compute both ends and its saturation restored after, so marker and
		// fill stay on the real color. Example: hue 120, value 0.5 gives ends of mid gray and a
		// half-bright pure green.
		this.hsv[this.channel] = 0.0f;
		this.gradientStart = Color.HSVToColor(this.hsv);

		this.hsv[this.channel] = 1.0f;
		this.gradientEnd = Color.HSVToColor(this.hsv);

		this.hsv[this.channel] = saveChannel;

		if (this.width != 0) {
			this.gradient = new LinearGradient(0, 0, this.width, 0, this.gradientStart,
					this.gradientEnd, Shader.TileMode.CLAMP);
		}

		this.invalidate();
	}
}
