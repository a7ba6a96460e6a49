/*
 * Filled variant of CircleBrush: the same circle is computed, and prepare and onEnd set paint to
 * FILL after their inherited steps so the interior is painted; setup uses type 268, width fixed at
 * 1 and alpha 25.
 */
package app.brush.paint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class FilledCircleBrush extends CircleBrush {

	/**
	 * The CircleBrush constructor already dispatches to this class's setup, so setup runs twice
	 * with the same result.
	 */
	public FilledCircleBrush() {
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

		float radius = (float) Math.sqrt(dx * dx + dy * dy) / 2;
		scratchPath.addCircle((x + x0) / 2, (y + y0) / 2, radius, Path.Direction.CCW);
		c.drawPath(scratchPath, paint);
		expandDirtyRect(scratchPath);
	}
	@Override
	public void setup(int mode){
		type = 268;
		setMode(mode);
		
		maxWidth = 1;
		minWidth = 1;
		width = 1;
		color = 0xFF000000;
		started = false;
		alpha = 25;
		repeat = 2;

		startTime = System.currentTimeMillis();
	}
	@Override
	public void prepare(){
		super.prepare();
		paint.setStyle(Paint.Style.FILL);
		
	}
	
	@Override
	public void onEnd() {
		super.onEnd();
		paint.setStyle(Paint.Style.FILL);
	}
}
