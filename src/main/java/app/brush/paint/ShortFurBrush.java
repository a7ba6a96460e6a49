/*
 * Keeps BaseBrush's segment line and replaces drawOverlay, adding short random fur strokes centred
 * on the new point. These fur strokes come from nearby points of recent fur or sketch strokes.
 */
package app.brush.paint;

import android.graphics.Canvas;

import java.util.ArrayList;

import app.brush.geometry.StrokePoint;
import app.brush.geometry.Stroker;

public class ShortFurBrush extends BaseBrush {

    public ShortFurBrush() {
        // setup is overridden, so BaseBrush's constructor has already set type 257; this repeat
        // also takes a new startTime.
        setup(1);
        tailLength = 15;
    }

    @Override
    public void setup(int mode) {
        super.setup(mode);
        type = 257;
    }

    // Walks back over the latest strokes of type 257 or 256 and draws a short line
    // through (x, y) for nearby points, the nearer the point the likelier.
    @Override
    public void drawOverlay(Canvas canvas, float x, float y) {
        ArrayList<Stroker> stk = strokes;
        // Visits at most tailLength + 1 of the newest strokes. For example, 20 strokes with
        // tailLength 15 give indices 19 down to 4. The walk stops early at a stroke of another
        // type.
        for (int k = stk.size() - 1, n = k - tailLength, k2, i; k >= (n = n >= 0 ? n : 0); k--) {
            final Stroker str = stk.get(k);
            int shapeType = str.brushState.type;
            if (shapeType != 257 && shapeType != 256)
                break;
            ArrayList<StrokePoint> points = str.points;
            for (i = 0, k2 = points.size(); i < k2; i++) {
                StrokePoint pt = points.get(i);
                float dx = pt.x - x, dy = pt.y - y,
                        d = dx * dx + dy * dy;

                // d is the squared distance, so only points within about 44.7 px qualify, each
                // with chance 1 - d/2000 (75% at d = 500).
                if (d < 2000 && random.nextFloat() > (d / 2000)) {
                    // Halving centres the line on (x, y) and makes it as long as the distance to
                    // the point: a point 30 px away gives a 30 px line.
                    dx *= 0.5f;
                    dy *= 0.5f;

                    // This uses the inherited path field, not scratchPath.
                    path.reset();
                    path.moveTo(x + dx, y + dy);
                    path.lineTo(x - dx, y - dy);
                    canvas.drawPath(path, paint);
                    expandBounds(path);
                }
            }
        }
    }
}
