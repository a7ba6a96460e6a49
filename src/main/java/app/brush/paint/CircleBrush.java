/*
 * Circle variant of BaseBrush: drawCircle builds a circle in the reused scratchPath, draws it with
 * paint and resets bounds around it, while setup fixes type 260, a width range of 1 to 4, alpha 0
 * and repeat 2; drawOverlay and restoreParams do nothing and getParams returns null.
 */
package app.brush.paint;

import android.graphics.Canvas;
import android.graphics.Path;

public class CircleBrush extends BaseBrush {

	public CircleBrush() {
		super();
		setup(1);
	}

	@Override
	public void drawCircle(Canvas c, float x, float y) {
		scratchPath.reset();
		float x0 = anchorPoint.x;
		float y0 = anchorPoint.y;
		float dx = (x0 - x);
		float dy = (y0 - y);

		// circle whose diameter runs from the anchor point to (x, y)
		float radius = (float) Math.sqrt(dx * dx + dy * dy) / 2;
		// Anchor (0,0) and point (6,8) give distance 10, so centre (3,4) and radius 5.
		scratchPath.addCircle((x + x0) / 2, (y + y0) / 2, radius, Path.Direction.CCW);
		c.drawPath(scratchPath, paint);
		expandDirtyRect(scratchPath);
		
	}
	@Override
	public void drawOverlay(Canvas c, float x, float y){
		
	}
	@Override
	public void setup(int mode){
		type = 260;
		setMode(mode);
		
		maxWidth = 4;
		minWidth = 1;
		width = 1;
		color = 0xFF000000;
		started = false;
		alpha = 0;
		repeat = 2;

		startTime = System.currentTimeMillis();
	}

	@Override
	public void restoreParams(float[] tempPoints) {
		
		
		
	}
	
	@Override
	public float[] getParams(){
		return null;
		
	}
}
