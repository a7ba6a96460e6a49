package app.brush.paint;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import app.brush.curve.CurveFlattener;
import app.brush.geometry.StrokePoint;

/**
 * Draws beads along the curve: a blurred glow ring plus a white dot, spaced at least sampleRadius
 * (width) from the previous bead.
 */
public class NeonNecklaceBrush extends GlowStrokeBrush {

    public Path linePath = new Path();
    public Path circlePath = new Path();
    public float sampleRadius;
    public PointF pointA = new PointF();
    public PointF pointB = new PointF();
    public PointF pointC = new PointF();
    public PointF lastBead = new PointF();
    public PointF previousPoint = new PointF();
    public RectF lineBounds = new RectF();
    public String logTag = "NeonNecklaceBrush";
    public Rect dirty = new Rect();

    public NeonNecklaceBrush(int brushMode) {
        super(brushMode);

        type = 129;
        maxWidth = 10;
        minWidth = 4;
        width = 5;
        started = false;
        // lastBead starts at the origin, so the first point within width of (0,0) is skipped.
        lastBead.x = 0;
        lastBead.y = 0;
    }

    @Override
    public void prepare() {
        applyJitter();
        if (randomColor) {
            if(palette !=null){this.color =palette.nextColor();}
        }
        // The glow ring width follows width. Width 5 gives 7.
        strokeWidth = this.width * 1.2f + 1f;

        if(palette != null) {
            segments= 1;
        }
        onEnd();
    }

    @Override
    public Rect drawShape(Canvas canvas, StrokePoint previous, StrokePoint current, StrokePoint target) {

        pointA.set(previous.x, previous.y);
        pointB.set(current.x, current.y);
        pointC.set(target.x, target.y);

        if (curveFlattener == null) {
            Log.e(logTag, "no quad tool ");
            curveFlattener = new CurveFlattener();
        }

        // The tolerance is fixed at 20 regardless of width.
        curveFlattener.tolerance = 20;
        curveFlattener.subdivide(pointA, pointB, pointC);
        int pointCount = curveFlattener.pointCount;
        PointF[] points = curveFlattener.pointBuffer;

        bounds.setEmpty();
        // The bead state is saved so each mirrored pass restarts spacing from it and places beads
        // at the same points.
        previousPoint.set(lastBead);
        for (int j = 0; j < pointCount; j++) {

            int x = (int) points[j].x;
            int y = (int) points[j].y;

            // Points closer than sampleRadius to the last bead are skipped. The comparison is
            // strict, so a point exactly width away is drawn.
            if(!isWithinRadius(points[j])) {

                lastBead.set(points[j]);
                linePath.reset();
                linePath.moveTo(x, y);
                // A half-pixel segment gives the stroke a non-zero length so the round caps draw a
                // dot.
                linePath.lineTo(x + 0.5f, y + 0.5f);
                // Draw path
                circlePath.reset();
                // The ring radius is width/2, stroked by glowPaint at strokeWidth and blurred by
                // glowRadius.
                circlePath.addCircle(points[j].x, points[j].y, width / 2, Path.Direction.CCW);

                for (int i = 0; i < segments; i++) {
                    canvas.drawPath(circlePath, glowPaint);
                }
                canvas.drawPath(linePath, paint);

                // The padding covers the ring and blur. Width 5 gives glowRadius 8 and an offset
                // of 23.
                float offset = width + glowRadius + 10;
                // Update bounds from the line path
                linePath.computeBounds(lineBounds, false);
                float left = lineBounds.left - offset;
                float right = lineBounds.right + offset;
                float top = lineBounds.top - offset;
                float bottom = lineBounds.bottom + offset;
                // Left and top are clamped to 0; right and bottom are not clamped.
                int l = Math.max((int) left, 0);
                int t = Math.max((int) top, 0);
                int r = (int) right;
                int b = (int)  bottom;
                dirty.set(l, t, r, b);

                bounds.union(dirty);

            }
        }

          if (mirrorMode != 1) {
              int m = mirrorMatrices.length;
              for (int t = 0; t < m; t++) {
                  canvas.save(); // Save the current canvas state
                  canvas.concat(mirrorMatrices[t]); // Apply the mirrored transformation matrix for the current segment
                  // Each mirrored copy resets spacing, so after the final pass lastBead ends on
                  // the same bead as the main pass.
                  lastBead.set(previousPoint);
                  for (int j = 0; j < pointCount; j++) {
                      int x = (int) points[j].x;
                      int y = (int) points[j].y;
                      if(!isWithinRadius(points[j])) {
                          lastBead.set(points[j]);
                          linePath.reset();
                          linePath.moveTo(x, y);
                          linePath.lineTo((float)(x + 0.5), (float)(y + 0.5));
                          circlePath.reset();
                          circlePath.addCircle(points[j].x, points[j].y, width / 2, Path.Direction.CCW);

                          for (int s = 0; s < segments; s++) {
                              canvas.drawPath(circlePath, glowPaint);
                          }
                          canvas.drawPath(linePath, paint);
                      }
                  }

                  canvas.restore(); // Restore the canvas to its previous state before preparing the next state
              }
              // Bounds for mirrored copies come from updateBounds, not from the per-bead dirty
              // rects.
              updateBounds();
          }
          return bounds;
        }

    /**
     * This compares squared distances to avoid a sqrt. It reads lastBead, so it must run before
     * lastBead is updated.
     */
    public final boolean isWithinRadius(PointF p1) {
        float dx = lastBead.x - p1.x;
        float dy = lastBead.y - p1.y;
        return sampleRadius * sampleRadius > dx * dx + dy * dy;
    }

    @Override
    public void onEnd() {
        // Set here so bead spacing follows width after both prepare() and restoreParams().
        this.sampleRadius = width;

        glowPaint.setAntiAlias(true);
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeCap(Paint.Cap.ROUND);
        glowPaint.setStrokeJoin(Paint.Join.ROUND);
        glowPaint.setColor(this.color);
        glowPaint.setStrokeWidth(strokeWidth);

        // Apply a blur mask filter to create the glow effect
        glowRadius = width + 3;
        glowFilter = new BlurMaskFilter(glowRadius, BlurMaskFilter.Blur.NORMAL);
        glowPaint.setMaskFilter(glowFilter);

        // Configure the main paint for the solid line
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(this.width);
        // Alpha is set after setColor(WHITE), leaving the core at alpha 200.
        paint.setAlpha(200);
    }
}
