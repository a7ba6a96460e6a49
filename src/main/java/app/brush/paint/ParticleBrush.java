/*
 * Draws a trail of 40 particles that each chase the pointer like damped springs, stroking the
 * short segment each one moves per step. initParticles places all particles at rest on the start
 * point with random damping. drawSegment clears the bounds and calls drawParticles, which returns
 * null once every particle has caught up.
 */
package app.brush.paint;

import android.graphics.Canvas;
import android.graphics.Rect;

public class ParticleBrush extends BaseBrush {

    public class Particle {
        public float x;
        public float y;
        public float vx;
        public float vy;
        public float speed;
        public float drag;
    }

    public Particle[] points;

    public ParticleBrush() {
        setup(1);
        tailLength = 0;
    }

    @Override
    public Rect drawSegment(Canvas canvas, float x, float y) {
        paint.setAlpha(alpha);
        bounds.setEmpty();
        return drawParticles(canvas, x, y);
    }

    @Override
    public void prepare() {
        applyJitter();
        super.prepare();
    }

    @Override
    public void initParticles(float offsetX, float offsetY) {
        startPoint.x = offsetX;
        startPoint.y = offsetY;
        points = new Particle[40];
        for (int i = 0; i < 40; i++) {
            points[i] = new Particle();
            points[i].vx = 0;
            points[i].vy = 0;
            points[i].x = startPoint.x;
            points[i].y = startPoint.y;
            points[i].drag = 0.1f;
            // The speed factor lies in [0.6, 0.8), so particles settle at slightly different
            // rates; for example 0.7 keeps 70% of the velocity each step.
            points[i].speed = 0.6f + 0.2f * random.nextFloat();
        }
    }

    @Override
    public void setup(int mode) {
        super.setup(mode);
        type = 266;
        maxWidth = 4;
        minWidth = 1;
        width = 1;
    }

    // True once every particle lies within 2 px of the given point on both axes.
    public boolean allParticlesNear(float x, float y) {
        for (int i = 0; i < 40; i++) {
            float dx = Math.abs(points[i].x - x);
            float dy = Math.abs(points[i].y - y);

            if (dx > 2 || dy > 2) {
                return false;
            }
        }
        return true;
    }

    // Pulls each particle toward (x, y) with damping and draws the step it moved.
    public Rect drawParticles(Canvas canvas, float x, float y) {

        // Callers get null instead of bounds when nothing needs to move, so they must handle a
        // null region.
        if (allParticlesNear(x, y)) {
            return null;
        }

        for (int i = 0; i < 40; i++) {
            path.reset();
            path.moveTo(points[i].x, points[i].y);
            // Velocity grows by a tenth of the distance from the target, is damped, then
            // subtracted from the position; with x=100, target 0, vx 0 and speed 0.7, vx becomes 7
            // and x becomes 93.
            points[i].vx += (points[i].x - x) * points[i].drag;
            points[i].vx *= points[i].speed;
            points[i].x -= points[i].vx;
            points[i].vy += (points[i].y - y) * points[i].drag;
            points[i].vy *= points[i].speed;
            points[i].y -= points[i].vy;
            path.lineTo(points[i].x, points[i].y);
            canvas.drawPath(path, paint);
            expandBounds(path);
        }
        return bounds;
    }


}
