/*
 * Replaces the segment line with five circles whose radius is half the segment's length, put into
 * one path and drawn in one call.
 */
package app.brush.paint;

import android.graphics.Canvas;
import android.graphics.Path;

/**
 * Circle Flower (262): at each new point, five petal circles that all pass through it, each as
 * wide as half the segment's length, the first one pointing along the segment.
 */
public class CircleFlowerBrush extends CircleBrush {

	@Override
	public void drawCircle(Canvas c, float x, float y) {
		float dx = x - anchorPoint.x;
		float dy = y - anchorPoint.y;
		// A segment of length 20 gives radius 10, so each centre lies 10 from (x, y) and the
		// centres are spaced 72 degrees apart.
		float radius = (float) Math.sqrt(dx * dx + dy * dy) / 2;
		double angle = Math.atan2(dy, dx);
		scratchPath.reset();
		for (int i = 0; i < 5; i++) {
			double a = angle + i * 2 * Math.PI / 5;
			scratchPath.addCircle(x + radius * (float) Math.cos(a), y + radius * (float) Math.sin(a), radius, Path.Direction.CCW);
		}
		c.drawPath(scratchPath, paint);
		expandDirtyRect(scratchPath);
	}

	@Override
	public void setup(int mode) {
		super.setup(mode);
		// The type is set after CircleBrush's setup so that 262 wins.
		type = 262;
	}
}
