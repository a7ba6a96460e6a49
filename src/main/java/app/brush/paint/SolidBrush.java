/*
 * Fill-style brush with round caps and joins that records nothing per stroke: getParams returns
 * null and restoreParams ignores its input. prepare reapplies the paint settings and current
 * colour, with no jitter or palette step.
 */
package app.brush.paint;

import android.graphics.Paint;

public class SolidBrush extends Brush {

    public SolidBrush() {
        maxWidth = 8;
        minWidth = 1;
        width = 5;
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.FILL);
        type = 50;
        started = true;
        this.color =-65536;
    }

    @Override
    public void prepare() {
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(this.color);
    }

    @Override
    public float[] getParams() {
        return null;
    }

    @Override
    public void restoreParams(float[] points) {
    }

}
