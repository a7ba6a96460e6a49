/*
 * Extends the particle brush so each of its 40 particles draws with its own stroke paint colored
 * from a palette. initParticles builds the particles through the parent, then one matching paint
 * per particle. drawParticles repeats the parent's pull-toward-target step but draws particle i
 * with paints[i], so initParticles must run before any drawing.
 */
package app.brush.paint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.color.ColorSource;

public class ColoredParticleBrush extends ParticleBrush {

    public Paint[] paints;

    public ColoredParticleBrush() {
        super();
        setup(1);
        tailLength = 0;
    }

    @Override
    public void setup(int mode) {
        super.setup(mode);
        type = 267;
    }

    @Override
    public void initParticles(float offsetX, float offsetY) {
        super.initParticles(offsetX, offsetY);
        // Paints are indexed alongside points, so this array must stay the same length as the
        // parent's 40 particles.
        paints = new Paint[40];
        for (int i = 0; i < 40; i++) {
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeCap(Paint.Cap.ROUND);
            p.setStrokeJoin(Paint.Join.ROUND);
            p.setAlpha(alpha);
            p.setStrokeWidth(1);
            // A dark-color palette is created only when none was assigned; each paint then takes
            // the palette's next color in turn, so neighbouring particles usually differ.
            if (palette == null) {
                palette = new ColorSource(ColorSource.ColorMode.DARK_COLOR);
            }
            p.setColor(palette.nextColor());
            paints[i] = p;
        }
    }

    // Same motion as the parent, but each particle is drawn with its own paint.
    @Override
    public Rect drawParticles(Canvas canvas, float x, float y) {
        if (allParticlesNear(x, y)) {
            return null;
        }
        for (int i = 0; i < 40; i++) {
            path.reset();
            path.moveTo(points[i].x, points[i].y);
            points[i].vx += (points[i].x - x) * points[i].drag;
            points[i].vx *= points[i].speed;
            points[i].x -= points[i].vx;
            points[i].vy += (points[i].y - y) * points[i].drag;
            points[i].vy *= points[i].speed;
            points[i].y -= points[i].vy;
            path.lineTo(points[i].x, points[i].y);
            canvas.drawPath(path, paints[i]);
            expandBounds(path);
        }
        return bounds;
    }

}
