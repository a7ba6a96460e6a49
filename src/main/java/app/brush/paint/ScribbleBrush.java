/*
 * Sets up a thin stroke brush whose width wanders randomly on each update and whose color can come
 * from a palette. getParams saves width and color as two floats, restoreParams reads them back,
 * and onEnd applies style, color, alpha and width to the paint.
 */
package app.brush.paint;

import android.graphics.Paint;

import java.util.Random;

public class ScribbleBrush extends Brush {

    public Random widthRandom = new Random();

    public ScribbleBrush(int mode) {
        super();
        type = 64;
        setMode(mode);
        maxWidth = 7;
        minWidth = 0.5f;
        width = 1.5f;
        color = 0xff000000;
        started = false;
        alpha = 255;
        repeat = 2;
        visible = false;
    }

    @Override
    public void restoreParams(float[] points) {
        // Expects the layout from getParams, with width at index 0 and color at index 1.
        width = points[0];
        color = (int) points[1];
        onEnd();
    }

    // Randomly varies the stroke width by up to 0.8 in either direction.
    @Override
    public void onUpdate() {
        paint.setAlpha(alpha);
        // nextInt(5) yields 0 to 4, so the step is -0.8, -0.4, 0, 0.4 or 0.8 before clamping; for
        // example width 1.5 with a draw of 4 becomes 2.3.
        width = clampWidth(width + (widthRandom.nextInt(5) - 2) * 0.4f);
        paint.setStrokeWidth(width);
    }

    @Override
    public float[] getParams() {
        return new float[]{width, color};
    }

    @Override
    public void prepare() {
        applyJitter();
        if (randomColor && palette != null)
            color = palette.nextColor();
        onEnd();
    }

    @Override
    public void onEnd() {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(color);
        paint.setAlpha(alpha);
        paint.setStrokeWidth(width);
    }

}
