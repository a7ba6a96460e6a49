/*
 * onEnd reloads the stamp bitmap and resets the paint, and prepare simply calls it. drawShape then
 * flattens the quadratic curve through previous, current and target into points, and draws the
 * stamp scaled into a width-sized square at each one. bounds is rebuilt on every call from those
 * squares. xfermode is a public field that is applied only in onEnd, so it must be set before then
 * to take effect.
 */
package app.brush.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;

import app.brush.context.PatternManager;
import app.brush.curve.CurveFlattener;
import app.brush.geometry.StrokePoint;

/**
 * Stamps the image of its PatternManager brush style (the style's id is the brush type) in the
 * brush colour at points along each curve, one width wide, drawn with xfermode.
 */
public class ShapeBrush extends Brush {

	public Xfermode xfermode;
	public Bitmap stamp;
	public PointF p0 = new PointF();
	public PointF p1 = new PointF();
	public PointF p2 = new PointF();
	public RectF stampRect = new RectF();

	public ShapeBrush(int brushId, PatternManager patternManager) {
		type = brushId;
		this.patternManager = patternManager;
		maxWidth = 100;
		minWidth = 10;
		// The width range is 10 to 100, starting at 40.
		width = 40;
		started = false;
	}

	@Override
	public void prepare() {
		onEnd();
	}

	@Override
	public void onEnd() {
		paint.setColor(color);
		paint.setAlpha(alpha);
		paint.setXfermode(xfermode);
		// The stamp is loaded again on every onEnd, so a type change takes effect at the next
		// prepare.
		stamp = patternManager.loadAlphaMask(patternManager.findBrushStyle(type).brushRes);
	}

	@Override
	public Rect drawShape(Canvas canvas, StrokePoint previous, StrokePoint current, StrokePoint target) {
		p0.set(previous.x, previous.y);
		p1.set(current.x, current.y);
		p2.set(target.x, target.y);
		// The flattener is made on first use and then kept.
		if (curveFlattener == null) {
			curveFlattener = new CurveFlattener();
		}
		// stamps a quarter width apart
		curveFlattener.tolerance = width / 4;
		curveFlattener.subdivide(p0, p1, p2);
		bounds.setEmpty();
		// pointCount and pointBuffer are static fields of CurveFlattener, read straight after this
		// brush's subdivide call.
		for (int j = 0; j < CurveFlattener.pointCount; j++) {
			PointF p = CurveFlattener.pointBuffer[j];
			// Width 40 at (100, 100) gives the square from 80 to 120 on each axis.
			stampRect.set(p.x - width / 2, p.y - width / 2, p.x + width / 2, p.y + width / 2);
			canvas.drawBitmap(stamp, null, stampRect, paint);
			// The int cast cuts the fraction off, and the +1 widens right and bottom to cover it:
			// 20.5 to 45.5 becomes 20 to 46.
			bounds.union((int) stampRect.left, (int) stampRect.top, (int) stampRect.right + 1, (int) stampRect.bottom + 1);
		}
		return bounds;
	}

	@Override
	public float[] getParams() {
		return null;
	}

	@Override
	public void restoreParams(float[] points) {
	}
}
