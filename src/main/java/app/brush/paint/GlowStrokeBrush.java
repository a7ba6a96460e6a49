package app.brush.paint;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import app.color.ColorSource;

/**
 * Draws the path segments times with the blurred glowPaint in the brush colour, then a white core
 * stroke on top.
 */
public class GlowStrokeBrush extends Brush {

    public MaskFilter glowFilter;
    public Paint glowPaint;
    public float glowRadius;
    public float strokeWidth;

    public GlowStrokeBrush() {

    }

    public GlowStrokeBrush(int brushMode) {
        super();
        type = 53;
        setMode(brushMode);
        maxWidth = 14;
        minWidth = 1;
        width = 5;
        segments = 2;
        glowPaint = new Paint();
        started = true;
        visible = false;
    }

    @Override
    public void prepare() {
        applyJitter();
        if (randomColor) {
            if(palette != null){this.color =palette.nextColor();}
        }
        // The halo width follows width. Width 5 gives 24 in BRIGHT_COLOR mode and 15 otherwise.
        if (palette != null && palette.colorMode == ColorSource.ColorMode.BRIGHT_COLOR) { strokeWidth = this.width *1.8f + 15; }
        else strokeWidth = this.width *1.8f + 6f;
        // With a palette there is one glow pass. Without one, segments keeps the constructor's 2,
        // so the glow is drawn twice.
        if(palette != null) { segments= 1; }
        onEnd();
    }

    @Override
    public float[] getParams() {
        // Only halo width and pass count are recorded. restoreParams restores them and rebuilds
        // both paints with the current width and colour.
        float[] points = new float[2];
        points[0] = strokeWidth;
        points[1] = segments;
        return points;
    }

    @Override
    public void restoreParams(float[] points) {
        this.strokeWidth = points[0];
        this.segments = (int) points[1];
        onEnd();
    }

    @Override
    public Rect drawPath(Canvas canvas, Path path) {
        try {

            // Each extra blurred pass stacks alpha and makes the glow stronger.
            for (int i = 0; i < segments; i++) {
                canvas.drawPath(path, glowPaint);
            }

            // Draw main path
            canvas.drawPath(path, paint);

            // The padding covers the blur. Width 5 gives glowRadius 15 and an offset of 30.
            float offset = width + glowRadius + 10;
            // Update bounds using base class method
            setBoundsFromPath(path, offset);

            // mirrorMode 1 means no mirroring. Otherwise each matrix redraws glow and core, and
            // updateBounds runs because the padded path bounds cover only the unmirrored copy.
            if (mirrorMode != 1) {
                int m = mirrorMatrices.length;
                for (int t = 0; t < m; t++) {
                    canvas.save(); // Save the current canvas state
                    canvas.concat(mirrorMatrices[t]); // Apply the mirrored transformation matrix for the current segment
                    for (int i = 0; i < segments; i++) {
                        canvas.drawPath(path, glowPaint);
                    }
                    canvas.drawPath(path, paint);
                    canvas.restore(); // Restore the canvas to its previous state before preparing the next state
                }
                updateBounds();
            }

            return bounds;

        } catch (Throwable e) {
            // Any failure, including Errors, returns null instead of bounds.
            return null;
        }
    }

    @Override
    public void onEnd() {
        // Configure the glow paint for the glowing effect
        glowPaint.setAntiAlias(true);
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeCap(Paint.Cap.ROUND);
        glowPaint.setStrokeJoin(Paint.Join.ROUND);
        glowPaint.setColor(this.color);
        glowPaint.setStrokeWidth(strokeWidth);

        // Apply a blur mask filter to create the glow effect
        glowRadius = width + 10;
        // The blur radius is width + 10, so width 5 gives 15.
        glowFilter = new BlurMaskFilter(glowRadius, BlurMaskFilter.Blur.NORMAL);
        glowPaint.setMaskFilter(glowFilter);

        // Configure the main paint for the solid line
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The core is always white; only the glow uses the brush colour.
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(this.width);
    }

}
