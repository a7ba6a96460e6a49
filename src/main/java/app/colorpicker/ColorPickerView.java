/*
 * Draws a horizontal slider for one HSV channel: a gradient-filled rounded bar, a dark gray
 * outline and a rectangular marker whose x position is the channel value times the view width.
 * onSizeChanged computes the bar bounds, clip path and marker rectangle from the new size and
 * clears the cached gradient. onDraw then paints the gradient, border and marker in that order,
 * and draws nothing while the width or height is zero. updateChannel stores a touch position as a
 * value clamped to 0..1, but the marker moves only after updateMarkerPosition is called.
 */
package app.colorpicker;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class ColorPickerView extends View {

    // values for current position and colors of the indicator
    public              int       fillColor;
    public              Paint     gradientPaint;
    public              Paint     strokePaint;
    public              Paint     markerPaint;
    public              int       width;
    public              int       height;
    public              RectF     bounds;
    public              RectF     marker;
    /**
     * Used only for the marker's second, shadow-like outline pass.
     */
    public              MaskFilter blur          = new BlurMaskFilter(3f, BlurMaskFilter.Blur.NORMAL);
    public              float     markerX;
    public              float     markerY;
    public              float     centerY;
    /**
     * Index of the hsv component this slider edits, in the order Color.colorToHSV fills the array.
     */
    public              int       channel;
    public              int       gradientStart;
    public              int       gradientEnd;
    public              Shader    gradient;
    public              float[]   hsv            = new float[3];
    /**
     * Stroke widths are 1.5 times this value; it stays 0 until setScaleDensity runs, and Android
     * draws a zero-width stroke as a hairline.
     */
    public              float     density;
    public              float     radius;
    public              Path      clipPath;
    public              int       inset;
    public ColorPickerView(Context context) {
        super(context);
        gradientPaint = new Paint();
        strokePaint = new Paint();
        markerPaint = new Paint();
        // A zero width makes onDraw return early until onSizeChanged supplies a real size; this
        // marker rectangle is replaced there.
        width = 0;
        marker = new RectF();
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gradientPaint = new Paint();
        strokePaint = new Paint();
        markerPaint = new Paint();
        width = 0;
        marker = new RectF();
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gradientPaint = new Paint();
        strokePaint = new Paint();
        markerPaint = new Paint();
        width = 0;
        marker = new RectF();
    }

    /**
     * Call this only once the view will no longer draw or take input, because the drawing and
     * update methods read every field cleared here.
     */
    public void releaseResources() {
        gradientPaint = null;
        strokePaint = null;
        markerPaint = null;
        gradient = null;
        hsv = null;
    }

    /**
     * Divides the touch x by the width and clamps the result to 0..1: with width 300, x 150 gives
     * 0.5, x 360 gives 1 and x -20 gives 0. The value goes into hsv and hsvOut at the same index,
     * and the other components are left alone.
     */
    public void updateChannel(float eventX, float eventY, float hsvOut[]) {
        hsv[channel] = eventX / width;

        if (hsv[channel] < 0) {
            hsv[channel] = 0;
        }

        if (hsv[channel] > 1) {
            hsv[channel] = 1;
        }

        hsvOut[channel] = hsv[channel];
    }

    public void setSize(int w, int h) {
        width = w;
        height = h;
    }

    public void drawGradient(Canvas canvas) {
        // Pairing save with restore removes the clip afterwards, so the border and marker drawn
        // next are not cut off by it.
        canvas.save();
        canvas.clipPath(clipPath);
        gradientPaint.reset();
        gradientPaint.setAntiAlias(true);

        // Built from the width at the first draw, and again after onSizeChanged clears it. Set
        // gradient to null to rebuild it after the colors change.
        if (gradient == null) {
            // The gradient varies along x only, so every row gets the same colors, and CLAMP
            // repeats the end colors beyond 0 and the width.
            gradient = new LinearGradient(0, 0, width, 0, gradientStart, gradientEnd, Shader.TileMode.CLAMP);
        }

        gradientPaint.setShader(gradient);
        gradientPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(clipPath, gradientPaint);
        canvas.restore();
    }

    public void updateMarkerPosition() {
        // With width 300 and a value of 0.5 the marker sits at x 150; with height 40, markerY is
        // 20.
        markerX = width * hsv[channel];
        markerY = height * 0.5f;
    }

    public void drawBorder(Canvas canvas) {
        strokePaint.reset();
        strokePaint.setAntiAlias(true);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1.5f * density);
        strokePaint.setColor(Color.DKGRAY);

        canvas.drawRoundRect(bounds, radius, radius, strokePaint);
    }

    public void drawMarker(Canvas canvas) {
        // Puts the marker's left edge half the height (integer division) to the left of markerX
        // and its top at 2; with h 40 the marker is 36 wide, so markerX 150 spans 130 to 166.
        marker.offsetTo(markerX - height / 2, 2f);

        markerPaint.reset();
        markerPaint.setAntiAlias(true);

        markerPaint.setStyle(Paint.Style.FILL);
        markerPaint.setColor(fillColor);
        canvas.drawRoundRect(marker, 2f, 2f, markerPaint);

        // This blurred dark gray outline is drawn under the sharp gray one and shows as a soft
        // shadow.
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(1.5f * density);
        markerPaint.setColor(Color.DKGRAY);
        markerPaint.setMaskFilter(blur);
        canvas.drawRoundRect(marker, 2f, 2f, markerPaint);

        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(1.5f * density);
        markerPaint.setColor(Color.GRAY);
        // The mask filter has to be cleared here, or the final gray outline would be blurred as
        // well.
        markerPaint.setMaskFilter(null);
        canvas.drawRoundRect(marker, 2f, 2f, markerPaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (width == 0 || height == 0) {
            return;
        }

        // Drawing in this order keeps the marker on top of the border and the bar.
        drawGradient(canvas);
        drawBorder(canvas);
        drawMarker(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Non-positive sizes are ignored, so the previous geometry stays in place.
        if (w <= 0 || h <= 0)
            return;

        setSize(w, h);
        // the gradient spans the old width; drawGradient builds it again
        gradient = null;

        inset = 5;
        // With w 300 and h 40, bounds run from (2,5) to (298,35), radius is 40/2-3 = 17 in integer
        // math, and the marker spans (0,2) to (36,38).
        bounds = new RectF(2, inset, w - 2, h - inset);
        radius = h / 2 - 3;
        clipPath = new Path();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CCW);
        centerY = h / 2;
        marker = new RectF(0, 2, h - 4, h - 2);
        updateMarkerPosition();
        invalidate();
    }

    public void setColor(int argb) {
        // Overwrites all three components of the shared hsv array with the HSV form of argb before
        // passing the array on.
        Color.colorToHSV(argb, hsv);
        setColor(hsv);
    }

    public void setColor(float[] hsvIn) {


        Log.e("color picker","no set color");

    }

    public void setScaleDensity(float density) {
        this.density = density;
    }
}
