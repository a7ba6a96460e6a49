/*
 * Turns SolidBrush's paint into a stroke of the brush's width and alpha, set after SolidBrush's
 * own prepare.
 */
package app.brush.paint;

import android.graphics.Paint;

/**
 * Solid stroke (96): the whole smoothed path stroked in the brush colour, 8 to 14 wide.
 */
public class SolidStrokeBrush extends SolidBrush {

	public SolidStrokeBrush() {
		type = 96;
		maxWidth = 14;
		minWidth = 8;
		width = 8;
	}

	@Override
	public void prepare() {
		super.prepare();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(width);
		paint.setAlpha(alpha);
	}

	@Override
	public void onEnd() {
		// onEnd reruns prepare, so both build the same paint.
		prepare();
	}
}
