/*
 * Draws only connecting lines. drawCircle just empties bounds, so each segment's bounds come from
 * drawOverlay alone. drawOverlay walks back over recent strokes of type 263 or 256 and draws a
 * fading line toward every point within about 31.6 px of the new point, with no random choice. It
 * restores the paint's alpha at the end.
 */
package app.brush.paint;

import android.graphics.Canvas;
import app.brush.geometry.StrokePoint;
import app.brush.geometry.Stroker;

import java.util.ArrayList;

public class ShadowBrush extends BaseBrush {

    public ShadowBrush() {
        // BaseBrush's constructor has already called setup(1), which set type 256 because setup is
        // not overridden here; this call sets the type to 263.
        setBrushType(1);
        this.tailLength = 15;
    }


    @Override
    public void drawCircle(Canvas canvas, float x, float y) {
        // Nothing is drawn for the segment itself; bounds is only reset so that the overlay lines
        // fill it.
        bounds.setEmpty();
    }

    @Override
    public void setBrushType(int brushType) {
        super.setBrushType(brushType);
        // The type is always 263, whatever brushType is passed.
        this.type = 263;
    }


    @Override
    public void drawOverlay(Canvas canvas, float x, float y) {
        int size = strokes.size();
        int count = size - 1;
        // With 20 strokes and tailLength 15, i runs from 19 down to 4.
        int start = count - tailLength;
        if (start < 0) {
            start = 0;
        }
        for (int i = count; i >= start; --i) {
            Stroker stroker = strokes.get(i);
            // Sketch strokes (type 256) count too, so shadow lines also reach them.
            if (stroker.brushState.type != 263 &&
                    stroker.brushState.type != 256
                    ) {
                break;
            }
            ArrayList<StrokePoint> points = stroker.points;
            for (int j = 0; j < points.size(); ++j) {
                StrokePoint point = points.get(j);
                float dx = point.x - x;
                float dy = point.y - y;
                float d2 = dx * dx + dy * dy;
                // Only points within squared distance 1000, about 31.6, are drawn.
                if (d2 >= 1000) {
                    continue;
                }
                // Alpha falls linearly with d2: with alpha 255 and d2 500, (1 - 0.5) * 0.4 * 255
                // gives 51.
                paint.setAlpha((int) ((1 - d2 / 1000) * 0.4 * alpha));

                float shortX = dx * 0.1f;
                float shortY = dy * 0.1f;

                // Each line runs from 20% of the way from the touch toward the point to 10% short
                // of the point.
                float ax = dx * 0.2f;
                float ay = dy * 0.2f;
                float ex = point.x - shortX;
                float ey = point.y - shortY;

                // This uses the inherited path field, not scratchPath.
                path.reset();
                path.moveTo(x + ax, y + ay);
                path.lineTo(ex, ey);

                canvas.drawPath(path, paint);
                expandBounds(path);
            }
        }
        // Restores the alpha changed per point. A break out of the loop also reaches this line.
        paint.setAlpha(alpha);
    }


}
