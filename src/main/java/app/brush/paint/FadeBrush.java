/*
 * Stroke brush whose opacity drifts from stroke to stroke. prepare applies jitter, optionally
 * picks a palette colour, nudges alpha by a random step and pushes every setting into the paint
 * through onEnd. Only alpha is recorded, and restoreParams reapplies it through onEnd, so the
 * current width and colour are used. onUpdate does nothing, so the paint stays fixed during a
 * stroke.
 */
package app.brush.paint;

import android.graphics.Paint;

import java.util.Random;

public class FadeBrush extends Brush {
    public Random alphaRandom = new Random();
    public int maxFadeAlpha;
    public int minFadeAlpha;

    public FadeBrush(int brushMode) {
        super();
        maxWidth = 40;
        minWidth = 4;
        width = 15;
        alpha = 80;
        this.type = 55;
        started = false;
        minFadeAlpha = 40;
        maxFadeAlpha = 80;
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.width);
        setMode(brushMode);
        visible = false;
    }

    @Override
    public void prepare() {
        applyJitter();
        if (randomColor) {
            if(palette !=null){this.color =palette.nextColor();}
            else {  this.color =-65536; }
        }
        int tmp = this.alpha;
        // The step is in -10..10 and is then clamped to minFadeAlpha..maxFadeAlpha; for example,
        // 78 + 7 = 85 becomes 80.
        tmp += (alphaRandom.nextInt(21) - 10);
        tmp = Math.max(tmp, this.minFadeAlpha);
        this.alpha = Math.min(tmp, this.maxFadeAlpha);
        onEnd();

    }

    @Override
    public float[] getParams() {
        float[] points = new float[1];
        points[0] = alpha;
        return points;
    }

    @Override
    public void restoreParams(float[] points) {
        this.alpha = (int) points[0];
        onEnd();
    }

    @Override
    public void onUpdate() { }

    @Override
    public void onEnd() {
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.width);
        paint.setColor(this.color);
        // Set after setColor, which replaces the alpha along with the colour.
        paint.setAlpha(alpha);
    }
}
