/*
 * Sets up a glow brush whose paint is rebuilt by prepare and by onEnd, and whose drawPath strokes
 * a whole path in one call and returns padded bounds. prepare also applies jitter and may take a
 * palette colour before it sets the paint. A new BlurMaskFilter is built each time the paint is
 * set, so a width change shows only after the next prepare or onEnd.
 */
package app.brush.paint;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * Glow comes from a blur mask on the main paint; stroke width and blur radius both follow width.
 * For example, width 20 gives a stroke of about 3.3 and a blur radius of 10.
 */
public class BlurBrush extends Brush {

    public MaskFilter blurFilter;

    public BlurBrush() {
        type = 80;
        setMode(6);
        maxWidth = 60;
        minWidth = 4;
        // The width range is 4 to 60, starting at 20.
        width = 20;
        started = true;
        visible = false;
    }


    @Override
    public void prepare() {
        applyJitter();
        if (randomColor) {
            if(palette !=null){this.color =palette.nextColor();}
        }

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(this.color);
        // The stroke is width/6, kept at 1 or more so thin widths still draw. At minWidth 4 it
        // would be 0.67 without the floor.
        paint.setStrokeWidth(Math.max(1f, width / 6));
        // The blur radius is half the width: width 4 blurs by 2 and width 60 blurs by 30.
        blurFilter = new BlurMaskFilter(this.width / 2, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(blurFilter);
    }


    @Override
    public float[] getParams() {
        // There are no extra parameters to save, so restoreParams ignores its input.
        return null;
    }

    @Override
    public void restoreParams(float[] points) {
    }


    @Override
    public Rect drawPath(Canvas canvas, Path path) {

        try {

            // The whole path is drawn at once, so the blur covers the stroke as a single shape.
            canvas.drawPath(path, paint);

            // The bounds are padded by the blur radius plus 5 so the blurred fringe lands inside
            // the dirty rect. Width 20 gives an offset of 15.
            float offset = (width / 2) + 5;
            // Update bounds using base class method
            setBoundsFromPath(path, offset);

            // The returned Rect is the brush's own bounds field and is reused by every draw, so a
            // caller that needs to keep it must copy it.
            return bounds;

        } catch (Throwable e) {
            // Any failure during drawing returns null instead of bounds, so callers must handle
            // null.
            return null;
        }
    }


    @Override
    public void onEnd() {
        // This repeats the paint setup from prepare() but skips jitter and the palette step, so it
        // reapplies the current width and colour as they are.
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(this.color);
        paint.setStrokeWidth(Math.max(1f, width / 6));
        blurFilter = new BlurMaskFilter(this.width / 2, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(blurFilter);
    }

}
