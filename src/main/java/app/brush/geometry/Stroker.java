package app.brush.geometry;

import android.graphics.Canvas;
import android.graphics.Rect;

import app.brush.paint.Brush;
import app.brush.paint.BrushState;

import java.util.ArrayList;

public class Stroker {
	public String name = "Stroker";

	/* All the points that has been added to draw this stroke */
	public ArrayList<StrokePoint> points = new ArrayList<StrokePoint>();
	public Rect dirtyRect = new Rect();
	public Rect tempRect = new Rect();
	public Brush brush = null;
	public BrushState brushState;

	/**
	 * Starts a stroke at start and records it as the first point. With reset false the brush is
	 * prepared; with reset true brush.onEnd() is called instead.
	 */
	public void beginStroke(StrokePoint start, boolean reset) {
		float x = start.x;
		float y = start.y;

		if (!reset) {
			brush.prepare();
		} else {
			brush.onEnd();
		}

		// record the brush state for this stroke
		brushState = new BrushState(brush);

		brush.startStroke(x, y);

		// The brush state after startStroke is kept in the point, so a later reset pass can
		// restore it through restoreParams.
		start.params = brush.getParams();
		this.points.add(start);
	}

	/**
	 * Draws up to (x, y) and appends the point. With reset true the brush is restored from the
	 * point's stored params instead of updated. Returns null, without recording the point, when
	 * the brush draws nothing. After a caught failure it returns dirtyRect, emptied.
	 */
	public Rect drawSegment(Canvas c, StrokePoint point, boolean reset) {
		float x = point.x;
		float y = point.y;

		// guard against crashes while drawing
		try {
			if (!reset) {
				// no reset -- regular drawing.
				brush.onUpdate();
			} else {
				brush.restoreParams(point.params);
			}
			Rect r = brush.drawSegment(c, x, y);

			if (r == null) {
				return null;
			}
			// dirtyRect grows to cover the whole stroke until release() or a failed draw empties
			// it.
			dirtyRect.union(r);

			// inject the states of the brush back into the point
			point.params = brush.getParams();

			// save the point
			this.points.add(point);

			return r;
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

		dirtyRect.setEmpty();
		return dirtyRect;
	}

	/**
	 * Same contract as drawSegment, but draws at the single position through brush.drawAt.
	 */
	public Rect drawPoint(Canvas c, StrokePoint point, boolean reset) {
		float x = point.x;
		float y = point.y;

		// guard against crashes while drawing
		try {
			if (!reset) {
				// no reset -- regular drawing.
				brush.onUpdate();
			} else {
				// restore the brush state stored in the point
				brush.restoreParams(point.params);
			}
			Rect r = brush.drawAt(c, x, y);
			if (r == null) {
				return null;
			}
			dirtyRect.union(r);

			// inject the states of the brush back into the point
			point.params = brush.getParams();
			// save the point
			this.points.add(point);

			return r;
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		dirtyRect.setEmpty();
		return dirtyRect;
	}

	/**
	 * Calls onBegin on the brush and then detaches it, so a new brush must be set before drawing
	 * again.
	 */
	public void release() {
		if (brush != null) {
			brush.onBegin();
			brush = null;
		}
		dirtyRect.setEmpty();
	}
}
