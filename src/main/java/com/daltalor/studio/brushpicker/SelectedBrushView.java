/*
 * onDraw does all the work, rebuilding the preview from scratch on each pass: it sizes the
 * PaintCanvas to the view divided by canvasScale, clears it, replays strokePoints as one stroke
 * and draws the result scaled back up. setBrush and setStrokePoints only store references and do
 * not invalidate.
 */
package com.daltalor.studio.brushpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import app.brush.geometry.StrokePoint;
import app.brush.geometry.Stroker;
import app.brush.paint.Brush;
import app.painting.PaintCanvas;

/**
 * The brush picker's preview: draws the demo stroke (x, y pairs) with the selected brush on white,
 * through its own PaintCanvas, scaled by canvasScale as the editor scales its painting.
 */
public class SelectedBrushView extends View {
    public float canvasScale = 1;
    public PaintCanvas renderer;
    public Brush brush;
    /**
     * x, y pairs in unscaled canvas units; the first pair starts the stroke.
     */
    public float[] strokePoints;

    public SelectedBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer = new PaintCanvas(context);
        renderer.backgroundColor = Color.WHITE;
    }

    public void setBrush(Brush brush) {
        this.brush = brush;
    }

    public void setStrokePoints(float[] points) {
        strokePoints = points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        // Example: a 300 by 150 view with canvasScale 1.5 gives a 200 by 100 canvas.
        int width = (int) (getWidth() / canvasScale);
        int height = (int) (getHeight() / canvasScale);
        if (brush == null || strokePoints == null || width <= 0 || height <= 0)
            return;
        // Resized only on a change, so redraws at the same size reuse the current canvas.
        if (width != renderer.canvasWidth || height != renderer.canvasHeight)
            renderer.setSize(width, height);
        renderer.clearCanvas();

        // Draw the stroke as the editor draws a live stroke, with the picker's brush
        renderer.brushType = brush.type;
        // The brush is wired to this renderer's flattener, stroke list and density, so it draws
        // into the preview's state.
        brush.curveFlattener = renderer.curveFlattener;
        brush.strokes = renderer.strokes;
        brush.scale = renderer.density;
        brush.setSymmetry(renderer.mirrorMode, width, height);
        Stroker stroke = new Stroker();
        renderer.strokes.add(stroke);
        stroke.brush = brush;
        stroke.beginStroke(new StrokePoint(strokePoints[0], strokePoints[1]), false);
        renderer.applyBrush(brush);
        // The last argument is true while another pair follows. Example: 6 values give segments at
        // i=2 (true, as 5 < 6) and i=4 (false).
        for (int i = 2; i + 1 < strokePoints.length; i += 2) {
            StrokePoint point = new StrokePoint(strokePoints[i], strokePoints[i + 1]);
            renderer.renderSegment(renderer.baseCanvas, stroke, brush, point, false, i + 3 < strokePoints.length);
        }
        renderer.drawStroke(renderer.baseCanvas, stroke);
        renderer.resetBlend();

        canvas.save();
        // Scaling the view canvas maps the unscaled bitmap back onto the full view.
        canvas.scale(canvasScale, canvasScale);
        canvas.drawBitmap(renderer.baseBitmap, 0, 0, null);
        canvas.restore();
    }
}
