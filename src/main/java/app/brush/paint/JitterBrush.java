/*
 * Round-capped stroke brush whose width wanders during a stroke. prepare applies jitter, takes the
 * next palette colour when randomColor is set and a palette exists, and applies the paint through
 * onEnd. Only width is recorded.
 */
package app.brush.paint;

import android.graphics.Paint;

import java.util.Random;

public class JitterBrush extends Brush {

    public Random widthRandom = new Random();
    public JitterBrush() {
        widthRandom.nextInt(256);
        maxWidth = 25;
        minWidth = 1;
        width = 5;
        paused = true;
        type = 81;
        setMode(6);
        started = false;
        randomColor = true;
        repeat =1;
    }


    @Override
    public void prepare() {
        applyJitter();
        if (randomColor) {
            if(palette !=null){this.color =palette.nextColor();}
        }
        onEnd();
    }

    @Override
    public float[] getParams() {
        // Only width is recorded. On replay, restoreParams restores it and reapplies the paint
        // with the current colour.
        return new float[]{width};
    }

    @Override
    public void restoreParams(float[] points) {
        this.width = points[0];
        onEnd();
    }

    @Override
    public void onUpdate() {

        if(this.jittered) {
            // A step of -2..2 times 0.6 moves width by up to 1.2 per update, passed through
            // clampWidth; for example, 5 with a draw of 4 becomes 6.2. onEnd then pushes the new
            // width into the paint.
            float increment = widthRandom.nextInt(5) - 2;
            this.width = clampWidth(width + increment * 0.6f);
              onEnd();
        }
}

    @Override
    public void onEnd() {
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(this.color);
    }


}
