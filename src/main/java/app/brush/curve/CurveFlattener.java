package app.brush.curve;

import android.graphics.PointF;

/**
 * Flattens a curve into a polyline held in the static pointBuffer. Read the result from
 * pointBuffer[0] to pointBuffer[pointCount - 1]. The buffer and the count are static, so all
 * instances share one output.
 */
public class CurveFlattener {

    public class CurveSegment {

        public PointF points[];

        public CurveSegment() {
            points = new PointF[8];
            for (int i = 0; i < points.length; ++i) {
                points[i] = new PointF();
            }
        }
    }

    public static PointF pointBuffer[] = new PointF[500];
    public static int pointCount;
    public CurveSegment segments[] = new CurveSegment[100];
    public float tolerance = 2.5F;

    /**
     * control is copied into both inner control points, so points[1] always equals points[2]. Each
     * split below is then a midpoint step on p0, p1 and p3.
     */
    public void subdivide(PointF start, PointF control, PointF end) {
        CurveSegment pSegment = this.segments[0];
        PointF[] segmentPoints = pSegment.points;
        pointCount = 0;
        segmentPoints[0].set(start);
        segmentPoints[1].set(control);
        segmentPoints[2].set(control);
        segmentPoints[3].set(end);
        int depth = 0;

        PointF p0;
        // Iterative subdivision using the segments array as a stack
        for (this.addPoint(start); depth >= 0; ) {
            pSegment = this.segments[depth];
            segmentPoints = pSegment.points;
            p0 = segmentPoints[0];
            PointF p1 = segmentPoints[1];
            PointF p2 = segmentPoints[2];
            PointF p3 = segmentPoints[3];
            if (!this.isFlat(p0, p1) || !this.isFlat(p2, p3)) {
                // The stack holds at most 100 entries. At the cap the endpoint is emitted and
                // flattening stops; the loop after this one emits the end of each pending half.
                if (depth + 1 >= 100) {
                    this.addPoint(p3);
                    break;
                }

                // The left half goes on top of the stack and the current entry becomes the right
                // half, so points come out in curve order. For x values 0, 4, 8 the results are u1
                // = 2, v1 = 6 and w1 = 4.
                CurveSegment pNewSegment = this.segments[depth + 1];
                float u1 = (segmentPoints[0].x + segmentPoints[1].x) / 2.0F;
                float v1 = (segmentPoints[1].x + segmentPoints[3].x) / 2.0F;
                float w1 = (u1 + v1) / 2.0F;
                float u2 = (segmentPoints[0].y + segmentPoints[1].y) / 2.0F;
                float v2 = (segmentPoints[1].y + segmentPoints[3].y) / 2.0F;
                float w2 = (u2 + v2) / 2.0F;
                pNewSegment.points[0].x = segmentPoints[0].x;
                pNewSegment.points[1].x = u1;
                pNewSegment.points[2].x = u1;
                segmentPoints[1].x = v1;
                segmentPoints[2].x = v1;
                segmentPoints[3].x = segmentPoints[3].x;
                pNewSegment.points[3].x = segmentPoints[0].x = w1;
                pNewSegment.points[0].y = segmentPoints[0].y;
                pNewSegment.points[1].y = u2;
                pNewSegment.points[2].y = u2;
                segmentPoints[1].y = v2;
                segmentPoints[2].y = v2;
                segmentPoints[3].y = segmentPoints[3].y;
                pNewSegment.points[3].y = segmentPoints[0].y = w2;
                ++depth;
            } else {
                this.addPoint(p2);
                this.addPoint(p3);
                --depth;
            }
        }

        for (; depth >= 0; --depth) {
            segmentPoints = this.segments[depth].points;
            this.addPoint(segmentPoints[3]);
        }

        for (depth = 0; depth < pointCount - 1; ++depth) {
            p0 = pointBuffer[depth];
            PointF p1 = pointBuffer[depth + 1];
            this.isFlat(p0, p1);
        }

    }

    /**
     * Skips p when it lies within 0.5 of the last kept point on both axes. Points are silently
     * dropped once 500 are stored.
     */
    public final void addPoint(PointF p) {
        if (pointCount >= 500) {
            return;
        }
        if (pointCount > 0) {
            PointF last = pointBuffer[pointCount - 1];

            if ((Math.abs(last.x - p.x) < 0.5) && (Math.abs(last.y - p.y) < 0.5)) {
                return;
            }
        }

        if (pointCount < 500) {
            pointBuffer[pointCount].set(p);
            ++pointCount;
        }

    }


    /**
     * Uses Manhattan distance: (0,0) to (1,1) is 2, which is flat under the default 2.5, while
     * (0,0) to (2,1) is 3.
     */
    public final boolean isFlat(PointF p1, PointF p2) {
        return Math.abs(p1.x - p2.x) + Math.abs(p1.y - p2.y) < tolerance;
    }

    /**
     * Each construction replaces every PointF in the shared static buffer.
     */
    public CurveFlattener() {
        for (int i = 0; i < pointBuffer.length; i++) {
            pointBuffer[i] = new PointF();
        }
        for (int i = 0; i < segments.length; i++) {
            segments[i] = new CurveSegment();
        }


    }


}
