/*
 * Runs the sketch family's drawing loop: startStroke places the anchor and calls initParticles,
 * then each drawSegment calls drawCircle and then drawOverlay before moving the anchor to the new
 * point. Subclasses change the look by overriding setup, initParticles, drawCircle or drawOverlay.
 * prepare and onEnd both rebuild the paint from the current settings and reseed random, so every
 * pass over a stroke starts from the same random sequence.
 */
package app.brush.paint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import app.brush.geometry.StrokePoint;
import app.brush.geometry.Stroker;

/**
 * The sketch brush (256) and the base of its family. Each segment draws the line from the anchor
 * point to the new point (drawCircle), then joins the new point to nearby points of the newest
 * strokes of the same type (drawOverlay). The random effects are seeded with startTime, so a
 * replayed stroke draws the same lines.
 */
public class BaseBrush extends Brush {

	/**
	 * The previous point of the stroke; each segment starts here, and it moves to the new point
	 * after drawing.
	 */
	public StrokePoint anchorPoint = new StrokePoint();
	// the same point as anchorPoint
	public StrokePoint center = anchorPoint;
	public Path scratchPath = new Path();
	// the same path as scratchPath
	public Path outline = scratchPath;

	public BaseBrush() {
		super();
		// setup is virtual, so a subclass override runs here and sets the subclass's type before
		// the subclass constructor body runs.
		setup(1);
		tailLength = 15;
	}

	public void setup(int mode) {
		type = 256;
		setMode(mode);
		maxWidth = 4;
		minWidth = 1;
		width = 1;
		color = 0xFF000000;
		started = false;
		// Each setup takes a new startTime, and so a new random seed at the next onEnd.
		startTime = System.currentTimeMillis();
	}

	public void setBrushType(int brushType) {
		setup(brushType);
	}

	@Override
	public void prepare() {
		if (randomColor && palette != null) {
			color = palette.nextColor();
		}
		onEnd();
	}

	@Override
	public void onEnd() {
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setColor(color);
		paint.setAlpha(alpha);
		paint.setStrokeWidth(width);
		random.setSeed(startTime);
	}

	@Override
	public void startStroke(float x, float y) {
		super.startStroke(x, y);
		anchorPoint.x = x;
		anchorPoint.y = y;
		initParticles(x, y);
	}

	// Called when a stroke starts at (x, y).
	public void initParticles(float x, float y) {
	}

	@Override
	public Rect drawSegment(Canvas c, float x, float y) {
		drawCircle(c, x, y);
		drawOverlay(c, x, y);
		// The anchor moves only after both draws, because drawCircle still needs the old anchor as
		// the segment's start.
		anchorPoint.x = x;
		anchorPoint.y = y;
		return bounds;
	}

	// The last point of a stroke is drawn as one more segment.
	@Override
	public Rect drawAt(Canvas c, float x, float y) {
		return drawSegment(c, x, y);
	}

	// Draws the line from the anchor point to (x, y); bounds becomes its box.
	public void drawCircle(Canvas c, float x, float y) {
		scratchPath.reset();
		scratchPath.moveTo(anchorPoint.x, anchorPoint.y);
		scratchPath.lineTo(x, y);
		c.drawPath(scratchPath, paint);
		expandDirtyRect(scratchPath);
	}

	// Walks back over at most tailLength + 1 of the newest strokes, stopping at one of another
	// type, and draws a line across the gap to each point within 50 px, the nearer the likelier.
	public void drawOverlay(Canvas c, float x, float y) {
		// With 20 strokes and tailLength 15, k runs from 19 down to 4; with no strokes the loop
		// does not run.
		for (int k = strokes.size() - 1; k >= Math.max(strokes.size() - 1 - tailLength, 0); k--) {
			Stroker stroker = strokes.get(k);
			if (stroker.brushState.type != type) {
				break;
			}
			for (StrokePoint point : stroker.points) {
				float dx = point.x - x;
				float dy = point.y - y;
				float d = dx * dx + dy * dy;
				if (d < 2500 && random.nextFloat() > d / 2500) {
					scratchPath.reset();
					// The line covers the middle 40% of the gap, from 30% of the way out to 30%
					// short of the point.
					scratchPath.moveTo(x + dx * 0.3f, y + dy * 0.3f);
					scratchPath.lineTo(point.x - dx * 0.3f, point.y - dy * 0.3f);
					c.drawPath(scratchPath, paint);
					expandBounds(scratchPath);
				}
			}
		}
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
