/*
 * Brightness slider working on channel 2 of the inherited hsv array. It is drawn as a horizontal
 * gradient from black to white, and the marker follows the stored value.
 */
package com.daltalor.studio.advancecolorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import app.colorpicker.ColorPickerView;

public class LumView extends ColorPickerView {

	public LumView(Context context) {
		super(context);

		this.channel = 2;
	}

	public LumView(Context context, AttributeSet attr) {
		super(context, attr);

		this.channel = 2;
	}

	public LumView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);

		this.channel = 2;
	}

	@Override
	public void setColor(float[] hsv) {
		this.hsv[0] = hsv[0];
		// Saturation is forced to 0, so the fill is a gray of the current value and hue has no
		// visible effect. The stored saturation stays 0 afterwards.
		this.hsv[1] = 0.0f;
		this.hsv[2] = hsv[2];

		this.fillColor = Color.HSVToColor(this.hsv);


		this.updateMarkerPosition();

		// Value is set to 0 and then to 1 to get the black and white gradient ends, and the real
		// value is restored afterwards.
		final float saveChannel = this.hsv[this.channel];

		this.hsv[this.channel] = 0.0f;
		this.gradientStart = Color.HSVToColor(this.hsv);

		this.hsv[this.channel] = 1.0f;
		this.gradientEnd = Color.HSVToColor(this.hsv);

		this.hsv[this.channel] = saveChannel;

		// Before the view has a width, no gradient is built here.
		if (this.width != 0) {
			this.gradient = new LinearGradient(0, 0, this.width, 0, this.gradientStart,
					this.gradientEnd, Shader.TileMode.CLAMP);
		}

		this.invalidate();
	}
}
