/*
 * Draws fur-like hairs around a touch point. It walks the newest strokes while their brush state
 * type is 256 or 258. Each stored point near (x, y) may get one short line, and nearer points are
 * drawn more often.
 */
package app.brush.paint;

import android.graphics.Canvas;
import app.brush.geometry.StrokePoint;
import app.brush.geometry.Stroker;

import java.util.ArrayList;

public class FurBrush extends BaseBrush {

    public FurBrush() {
        setBrushType(1);
        this.tailLength = 15;
    }


    @Override
    public void setBrushType(int brushType) {
        super.setBrushType(brushType);
        this.type = 258;
    }


    @Override
    public void drawOverlay(Canvas canvas, float x, float y) {
        int size = strokes.size();
        int count = size - 1;
        // Scans at most tailLength + 1 strokes, which is 16 with the constructor's value. With no
        // strokes, count is -1 and the loop does not run.
        int start = count - tailLength;
        if (start < 0) {
            start = 0;
        }

        for (int i = count; i >= start; --i) {

            Stroker stroker = strokes.get(i);
            if (stroker.brushState.type != 258 &&
                    stroker.brushState.type != 256
                    ) {
                break;
            }
            ArrayList<StrokePoint> points = stroker.points;
            for (int j = 0; j < points.size(); ++j) {

                float r = random.nextFloat();

                StrokePoint point = points.get(j);
                float ax = point.x - x;
                float ay = point.y - y;

                float d2 = ax * ax + ay * ay;
                if (d2 >= 1000 * 4) continue;

                // The skip chance grows with squared distance. A point 40 away gives d2 = 1600, so
                // any draw at or below 0.4 skips it.
                if (random.nextFloat() <= d2 / (1000 * 4)) {
                    continue;
                }

                // With r = 0.25 the hair runs from 25% to about 75% of the way from the touch to
                // the point, plus a small jitter at its end.
                float cx = ax * r;
                float cy = ay * r;
                float ex = point.x - cx + random.nextFloat();
                float ey = point.y - cy + random.nextFloat();

                path.reset();
                path.moveTo(x + cx, y + cy);
                path.lineTo(ex, ey);

                canvas.drawPath(path, paint);
                expandBounds(path);
            }

        }
    }
}
