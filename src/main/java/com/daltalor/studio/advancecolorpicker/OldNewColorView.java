/*
 * setColor, setAlpha and setRandomColor only store state and call invalidate; onDraw repaints both
 * halves from those fields on every pass, resetting one shared Paint first.
 */
package com.daltalor.studio.advancecolorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import app.colorpicker.ColorPickerView;

/**
 * Shows the original color on the left and the new color on the right, both at the brush alpha.
 * In random mode the new half shows all hues.
 */
public class OldNewColorView extends ColorPickerView {
	/**
	 * Red at both ends closes the hue circle; with no positions passed, LinearGradient spaces the
	 * seven colors evenly.
	 */
	public static final int[] HUES = { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
			Color.MAGENTA, Color.RED };

	/**
	 * Assigned directly by callers; setColor leaves it alone.
	 */
	public int originalColor;
	public int alpha = 255;
	public boolean randomColor;
	public Paint paint = new Paint();

	public OldNewColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
		this.invalidate();
	}

	public void setRandomColor(boolean randomColor) {
		this.randomColor = randomColor;
		this.invalidate();
	}

	@Override
	public void setColor(float[] hsv) {
		this.hsv[0] = hsv[0];
		this.hsv[1] = hsv[1];
		this.hsv[2] = hsv[2];

		// Always opaque; the alpha used on screen comes from the alpha field at draw time.
		this.fillColor = Color.HSVToColor(this.hsv);

		this.invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (this.width == 0 || this.height == 0) {
			return;
		}

		final float half = this.width / 2.0f;

		this.paint.reset();
		this.paint.setAntiAlias(true);
		this.paint.setStyle(Paint.Style.FILL);

		this.paint.setColor(this.originalColor);
		// Paint.setColor also sets the paint's alpha from the color, so the brush alpha must
		// follow it.
		this.paint.setAlpha(this.alpha);
		canvas.drawRect(0, 0, half, this.height, this.paint);

		if (this.randomColor) {
			this.paint.setShader(new LinearGradient(half, 0, this.width, 0, HUES, null, Shader.TileMode.CLAMP));
		} else {
			this.paint.setColor(this.fillColor);
		}
		// Set again after the else branch's setColor; with a shader the alpha fades the whole
		// gradient.
		this.paint.setAlpha(this.alpha);
		canvas.drawRect(half, 0, this.width, this.height, this.paint);

		this.paint.setShader(null);
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeWidth(1.5f * this.density);
		this.paint.setColor(Color.DKGRAY);
		canvas.drawRect(0, 0, this.width, this.height, this.paint);
	}
}
