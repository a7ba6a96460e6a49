/*
 * Draws each segment through the inherited drawCircle from anchorPoint to the new point and then
 * moves anchorPoint there, so segments chain; setup keeps inherited settings but sets type 264.
 */
package app.brush.paint;

import android.graphics.Canvas;
import android.graphics.Rect;

public class PenBrush extends BaseBrush {

	public PenBrush() {
		super();
		setup(1);
		tailLength = 0;
	}
	@Override
	public Rect drawSegment(Canvas c, float x, float y){
		drawCircle(c, x, y);
		anchorPoint.x = x;
		anchorPoint.y = y;
		
		return bounds;
	}
	@Override
	public void setup(int mode){
		super.setup(mode);
		type = 264;
	}
	

}
