/*
 * Keeps the sketch segment line and replaces drawOverlay with straight lines drawn at half alpha.
 * The lines run from the new point to some nearby points of recent web or sketch strokes.
 */
package app.brush.paint;

import android.graphics.Canvas;

import app.brush.geometry.StrokePoint;
import app.brush.geometry.Stroker;

import java.util.ArrayList;

public class WebBrush extends BaseBrush {

	public WebBrush() {
		super();
		// BaseBrush's constructor has already run this override, so the type is already 259; the
		// repeat takes a new startTime.
		setup(1);
		tailLength = 15;
	}

	@Override
	public void setup(int mode){
		super.setup(mode);
		type = 259;
		
		
	}
	

	// draws faint lines from (x, y) to nearby points of the most recent web and pen strokes
	@Override
	public void drawOverlay(Canvas c, float x, float y) {
		// Scans up to tailLength+1 most recent strokes, stopping at the first that is not type 259
		// or 256.
		int index = strokes.size() - 1;
		int oldest = index - tailLength;
		if (oldest < 0) {
			oldest = 0;
		}

		// Lines are drawn at half alpha; the full alpha is restored at the end.
		paint.setAlpha(alpha / 2);

		for (; index >= oldest; --index) {

			Stroker stroker = strokes.get(index);

			int strokeType = stroker.brushState.type;
			if (strokeType != 259
					&& strokeType != 256) {
				break;
			}
			ArrayList<StrokePoint> points = stroker.points;

			for (int i = 0; i < points.size(); ++i) {
				// This draw is discarded, so the random sequence moves on by one for every point,
				// near or far, and by one more for near ones.
				random.nextFloat();

				StrokePoint stroke = points.get(i);

				float dx = stroke.x - x;

				float dy = stroke.y - y;

				// 2500 is a 50 pixel radius squared; about one in five nearby points gets a line.
				if ((dx * dx + dy * dy) < 2500 && random.nextFloat() > .8) {

					float x0, y0;

					x0 = stroke.x;
					y0 = stroke.y;
					scratchPath.reset();
					// Unlike the sketch overlay, the line runs the whole way from (x, y) to the
					// point.
					scratchPath.moveTo(x, y);
					scratchPath.lineTo(x0, y0);
					c.drawPath(scratchPath, paint);
					expandBounds(scratchPath);
				}

			}

		}

		// A break out of the loop also reaches this restore.
		paint.setAlpha(alpha);
	}
	

}
