/*
 * Builds the eraser's stroke paint. The SRC xfermode writes the paint's colour in place of the
 * pixels under it instead of blending. prepare just reruns onEnd, so both build the same paint.
 */
package app.brush.paint;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * The eraser (112). The painting draws it straight onto its canvas, in the background colour; its
 * paint replaces the pixels under it, so colour 0 (over a photo) leaves them transparent and the
 * photo shows again. Its opacity is always full.
 */
public class EraserBrush extends Brush {

	public EraserBrush() {
		type = 112;
		maxWidth = 40;
		minWidth = 4;
		// The width range is 4 to 40, starting at 15.
		width = 15;
		started = false;
		visible = false;
	}

	@Override
	public void prepare() {
		onEnd();
	}

	@Override
	public void onEnd() {
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(width);
		paint.setColor(color);
		// A new xfermode object is made on every call.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
	}

	@Override
	public float[] getParams() {
		// There are no extra parameters to save, so restoreParams ignores its input.
		return null;
	}

	@Override
	public void restoreParams(float[] points) {
	}
}
