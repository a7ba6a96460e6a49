/*
 * Shows a PaintCanvas on a SurfaceView through a view matrix and turns touches into strokes,
 * panning, pinch zoom or colour picking, chosen by the activity's mode (1 draw, 3 zoom, 4 move, 5
 * view, 6 pick). viewMatrix maps painting coordinates to view coordinates, and inverseMatrix is
 * its inverse, recomputed after every change. That inverse turns touch points into painting
 * points. Strokes return painting-space dirty rectangles that redraw maps back through viewMatrix
 * and repaints under a lock on the surface holder, which it shares with the picker drawing.
 * setPainting must run before the surface is drawn, and handler must be set before a colour pick
 * ends.
 */
package com.daltalor.studio.paintorcore.prirafen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import app.painting.PaintCanvas;
import app.prirafen.ui.PrirafenActivity;

public class PaintView extends SurfaceView implements SurfaceHolder.Callback {

    public String tag = "PaintView";
    public Handler handler;
    public SurfaceHolder surfaceHolder;
    public PaintCanvas painting;
    public PrirafenActivity activity;
    public float lastX, lastY, translateX, translateY;

    /**
     * Zoom runs from 10 to 70, and 10 means the default matrix with no extra scale. Each zoom step
     * scales the view by the ratio of the new level to the previous one.
     */
    public int zoomLevel = 10;

    public int lastZoomLevel;
    /**
     * Static, so the minimum stroke movement in pixels is shared by every instance.
     */
    public static float touchTolerance = 2;

    /**
     * Only changes state and does not redraw, so callers must repaint to show the reset view.
     */
    public void resetZoom() {
        zoomLevel = 10;
        translateX = 0f;
        translateY = 0f;
        resetMatrix();
    }

    public float zoomCenterX = 0, zoomCenterY = 0;
    /**
     * defaultMatrix is the fit set by setPaintingDefaultScaleMatrix, and zoom level 10 always
     * falls back to it.
     */
    public Matrix defaultMatrix = new Matrix(), viewMatrix = new Matrix(), inverseMatrix = new Matrix();
    public Matrix tempMatrix = new Matrix(); // temp matrix
    public int locationOnScreen[] = new int[2];// temp position of the view on screen
    public float tempPoint[] = new float[2]; // temp point
    public RectF paintingRect = new RectF(); // painting bounds
    public RectF mappedRect = new RectF(); // painting bounds mapped to the view
    public float density = 1;
    public float scrollOffset[] = new float[2]; // scroll
    public long downTime; // time of the last touch down
    public float fingerDistance; // distance between two fingers
    public PointF zoomMidPoint = new PointF(), currentMidPoint = new PointF();
    public Rect dirtyRect = new Rect();
    public RectF dirtyRectF = new RectF();
    public int pickedColor;
    /**
     * Used both as the picker's vertical lift above the finger and, through outerRadius, as the
     * ring's outer radius, both in density-independent units.
     */
    public int pickerOffset = 70;
    public int pickerX = 160, pickerY = 300;
    public Rect pickerRect = new Rect();
    public Rect pickerDirtyRect = new Rect();
    /**
     * The previous picker bounds, joined with the new ones so the ring drawn at the old spot is
     * painted over.
     */
    public Rect lastPickerRect = new Rect();
    public int crossStrokeWidth = 3, crossHalfLength = 10, ringMargin = 5,
            outerRadius = pickerOffset, innerRadius = 50, ringStrokeWidth = 2;
    public MaskFilter shadowFilter = new BlurMaskFilter(3, BlurMaskFilter.Blur.NORMAL);


    /**
     * Edit mode returns before the holder and activity are set. Otherwise the context must be a
     * PrirafenActivity, or the cast throws.
     */
    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode())
            return;
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        activity = (PrirafenActivity) context;
        setFocusable(true);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i(tag, "On surfaceChanged");
        // A full redraw, because the whole surface content may be lost when its size or format
        // changes.
        redraw(null, false);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i(tag, "On surfaceCreated");
        // The picker starts at the centre of the view each time the surface is created.
        int w = getWidth();
        int h = getHeight();
        pickerX = w / 2;
        pickerY = h / 2;
        redraw(null, false);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            // Failures in the activity's handling are only logged, so the surface teardown goes
            // on.
            activity.onSurfaceDestroyed();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            super.onDraw(canvas);
            return;
        }
        // The same path as a touch-driven full repaint, with no assist layer.
        redraw(null, false);
    }

    /**
     * Maps the painting bounds through m and writes into offset the shift that would close a gap
     * on each side. Horizontal edges are compared with the view width, but vertical edges with the
     * painting's own top and bottom. For example, if the mapped left edge is 15, offset[0] becomes
     * -15. When both horizontal checks hit, the right-edge value overwrites the left one. Entries
     * for sides with no gap are left as they were, and the result is true if any side had a gap.
     */
    public boolean isOutOfBounds(Matrix m, float[] offset) {
        boolean change = false;
        paintingRect.set(0, 0, painting.canvasWidth, painting.canvasHeight);
        m.mapRect(mappedRect, paintingRect);

        if (mappedRect.left > 0) {
            offset[0] = 0 - mappedRect.left;
            change = true;
        }
        if (mappedRect.right < getWidth()) {
            offset[0] = getWidth() - mappedRect.right;
            change = true;
        }
        if (mappedRect.top > paintingRect.top) {
            offset[1] = -mappedRect.top + paintingRect.top;
            change = true;
        }
        if (mappedRect.bottom < paintingRect.bottom) {
            offset[1] = -mappedRect.bottom + paintingRect.bottom;
            change = true;
        }
        return change;
    }

    public boolean handleTouch(MotionEvent event) {
        int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        // While a popup shows, every event is consumed, and only a first-finger down closes the
        // popup, so touches never reach the painting.
        if (activity.isPopupShowing()) {
            if (actionCode == MotionEvent.ACTION_DOWN)
                activity.dismissPopup();
            return true;
        }

        if (activity.busy)
            return true;

        // Raw screen coordinates minus the view's screen position give view-relative coordinates
        // in every mode.
        int screenX = (int) event.getRawX();
        int screenY = (int) event.getRawY();
        getLocationOnScreen(locationOnScreen); // position of the view on screen
        int x = screenX - locationOnScreen[0];
        int y = screenY - locationOnScreen[1];
        switch (activity.mode) {

            case 1: { // drawing
                tempPoint[0] = x;
                tempPoint[1] = y;
                // Converts the touch into painting coordinates, so in drawing mode lastX and lastY
                // hold painting points, not view points.
                inverseMatrix.mapPoints(tempPoint);
                x = (int) tempPoint[0];
                y = (int) tempPoint[1];
                action = event.getAction();
                actionCode = action & MotionEvent.ACTION_MASK;
                switch (actionCode) {

                    case MotionEvent.ACTION_DOWN: {
                        this.downTime = System.currentTimeMillis();
                        this.lastX = x;
                        this.lastY = y;
                        // The returned rectangle is in painting coordinates, and an empty one
                        // means nothing needs repainting.
                        Rect rect = painting.startStroke(x, y);
                        event.getPointerId(0);
                        if (!rect.isEmpty()) {
                            redraw(rect, false);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float dx = Math.abs(x - this.lastX);
                        float dy = Math.abs(y - this.lastY);
                        boolean bigMove = false;
                        // lastX and lastY only move when the tolerance is exceeded, so slow small
                        // moves build up until they pass it. With tolerance 2, a move from (10,10)
                        // to (11,12) gives dx 1 and dy 2, so it is ignored.
                        if (dx > touchTolerance || dy > touchTolerance) {
                            this.lastX = x;
                            this.lastY = y;
                            bigMove = true;
                        }
                        // moves within the touch tolerance are ignored
                        if (!bigMove)
                            return true;
                        Rect rect = painting.moveStroke(x, y);

                        redraw(rect, false);
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        // For pointer type 32 a second finger never starts a zoom.
                        if (activity.pointerType == 32) {
                            return true;
                        }
                        long sinceDown = System.currentTimeMillis() - this.downTime;
                        // A second finger counts as a zoom gesture only if it lands within one
                        // second of the first touch. Later ones are ignored.
                        if (sinceDown > 1000) {
                            return true;
                        }

                        if (activity.palette.isZoomEnabled()) {
                            // Repaints the whole view with the painting's final rendering before
                            // switching to zoom mode.
                            redraw(null, true);
                            activity.mode = 3;

                            // The starting finger spacing, midpoint and zoom level are the
                            // baseline for the pinch steps that follow in mode 3.
                            fingerDistance = fingerSpacing(event);
                            midPoint(zoomMidPoint, event);
                            zoomCenterX = zoomMidPoint.x;
                            zoomCenterY = zoomMidPoint.y;
                            lastZoomLevel = zoomLevel;
                            activity.paintMenuBar.setVisibility(View.GONE);
                            activity.thumbtackBar.setVisibility(View.VISIBLE);
                            break;
                        } else
                            break;
                    }
                    case MotionEvent.ACTION_UP:
                        Rect rect = painting.endStroke(x, y);
                        redraw(rect, false);
                        break;

                }
                break;
            }

            case 3: // zoom
            case 4: // move
            case 5: { // view
                action = event.getAction();
                actionCode = action & MotionEvent.ACTION_MASK;
                switch (actionCode) {
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        // Any second finger in these modes starts a pinch that is centred on the
                        // midpoint where it began.
                        activity.mode = 3;

                        fingerDistance = fingerSpacing(event);
                        midPoint(zoomMidPoint, event);
                        zoomCenterX = zoomMidPoint.x;
                        zoomCenterY = zoomMidPoint.y;
                        lastZoomLevel = zoomLevel;

                        break;
                    }

                    case MotionEvent.ACTION_POINTER_UP:
                        // After a lift the gesture goes back to panning. If the lifted pointer was
                        // index 0, pointer 1 becomes the pan anchor, so the view does not jump to
                        // where the lifted finger was.
                        activity.mode = 4;
                        if (event.getActionIndex() != 0)
                            return true;
                        // getX and getY are already relative to this view, as x and y are.
                        int p1x = (int) event.getX(1);
                        int p1y = (int) event.getY(1);
                        lastX = p1x;
                        lastY = p1y;
                        break;

                    case MotionEvent.ACTION_DOWN: {
                        // A fresh first touch in zoom, move or view mode always becomes a pan with
                        // the touch point as anchor.
                        activity.mode = 4;
                        this.lastX = x;
                        this.lastY = y;
                        event.getPointerId(0);
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {

                        if (activity.mode == 4) {
                            if (zoomLevel == 1)
                                return true;
                            // The pan delta is measured from the last anchor in view coordinates
                            // and applied after the current matrix, so it moves the view in screen
                            // pixels.
                            translateX = x - lastX;
                            translateY = y - lastY;
                            tempMatrix.set(viewMatrix);
                            tempMatrix.postTranslate(translateX, translateY);
                            viewMatrix.postTranslate(translateX, translateY);
                            // At the default zoom the matrix is reset, so panning has no effect
                            // unless the view is zoomed in.
                            if (zoomLevel == 10)
                                resetMatrix();
                            viewMatrix.invert(inverseMatrix);
                            lastX = x;
                            lastY = y;
                            redraw(null, false);

                        } else if (activity.mode == 3) {
                            try {
                                float dx = event.getX(0) - event.getX(1);
                                float dy = event.getY(0) - event.getY(1);
                                float spacing = (float) Math.sqrt((double) (dx * dx) + dy * dy);
                                midPoint(currentMidPoint, event);

                                // fingerDistance is updated on every move, so each step uses only
                                // the spacing change since the last event. The change is clamped
                                // to ±50 density pixels, then divided by 10 and by density, giving
                                // at most ±5 levels. For example, with density 2 and fingers 30 px
                                // further apart: 30 stays 30, 30/10 is 3, 3/2 is 1.5, and the int
                                // cast gives +1 level.
                                float d = spacing - fingerDistance;
                                fingerDistance = spacing;
                                d = Math.min(density * 50, d);
                                float step = Math.max(density * -50, d) / 10;
                                step /= density;

                                zoomLevel = lastZoomLevel + (int) step;
                            } catch (IllegalArgumentException ee) {
                                // getX(1) throws IllegalArgumentException when a second pointer is
                                // gone, and then the level stays unchanged.
                                zoomLevel = lastZoomLevel;
                            }

                            if (zoomLevel > 70) {
                                zoomLevel = 70;
                            }
                            if (zoomLevel < 10) {
                                zoomLevel = 10;
                            }
                            tempMatrix.set(viewMatrix);
                            // Scales by the ratio of new to previous level around the midpoint
                            // fixed when the pinch began. For example, 20 to 22 scales by 1.1.
                            // Because lastZoomLevel is then updated, ratios build up to the
                            // absolute level.
                            tempMatrix.postScale(zoomLevel * 1f / lastZoomLevel, zoomLevel * 1f / lastZoomLevel,
                                    zoomCenterX, zoomCenterY);
                            viewMatrix.set(tempMatrix);
                            if (zoomLevel == 10) {
                                resetMatrix();
                            }
                            viewMatrix.invert(inverseMatrix);

                            redraw(null, false);

                            lastZoomLevel = zoomLevel;
                            lastX = x;
                            lastY = y;
                        }

                        break;
                    }

                    case MotionEvent.ACTION_UP:
                        break;
                }
                break;
            }
            // On UP the picked colour becomes both the activity's brush colour and the
            // painting's brush colour, in the single-colour mode 1.
            case 6: { // color picking
                action = event.getAction();
                actionCode = action & MotionEvent.ACTION_MASK;
                switch (actionCode) {
                    case MotionEvent.ACTION_MOVE:
                        updateColorPicker(x, y);
                        drawColorPicker();
                        break;
                    case MotionEvent.ACTION_UP:
                        activity.setEyedropperMode(false);
                        activity.brushColor = pickedColor;
                        activity.paintEngine.brushColor = pickedColor;
                        activity.paintEngine.brushMode = 1;
                        // Message 254 is posted after 250 ms. handler is never assigned in this
                        // class, so it must be set from outside before a pick completes.
                        handler.sendEmptyMessageDelayed(254, 250);
                        break;
                }
                break;
            }
        }
        return true;
    }

    /**
     * Places the picker centre pickerOffset*density above the touch. With density 2 and touch y
     * 500, pickerY is 360, and the bounds extend (70+5)*2 = 150 px each way, from 210 to 510. The
     * colour is read from previewBitmap at the centre mapped into painting coordinates. That point
     * is clamped to the bitmap, so with width 800 an x of -3 reads column 0 and 812 reads column
     * 799.
     */
    public void updateColorPicker(float x, float y) {
        pickerX = (int) x;
        pickerY = (int) (y - pickerOffset * density);
        pickerRect.left = (int) (pickerX - (outerRadius + ringMargin) * density);
        pickerRect.right = (int) (pickerX + (outerRadius + ringMargin) * density);
        pickerRect.top = (int) (pickerY - (outerRadius + ringMargin) * density);
        pickerRect.bottom = (int) (pickerY + (outerRadius + ringMargin) * density);
        pickerDirtyRect.set(pickerRect);
        pickerDirtyRect.union(lastPickerRect);
        lastPickerRect.set(pickerRect);
        tempPoint[0] = pickerX;
        tempPoint[1] = pickerY;
        inverseMatrix.mapPoints(tempPoint);
        // clamp to the painting and read the color under the picker
        int px = Math.min(Math.max(0, (int) tempPoint[0]), painting.canvasWidth - 1);
        int py = Math.min(Math.max(0, (int) tempPoint[1]), painting.canvasHeight - 1);
        pickedColor = painting.previewBitmap.getPixel(px, py);
    }

    public void drawColorPicker() {
        // Locked on the same holder as redraw so that a picker frame and a stroke repaint cannot
        // interleave on the surface.
        synchronized (surfaceHolder) {
            if (painting.baseBitmap == null)
                return;
            if (activity.mode != 6)
                return;
            try {
                Canvas canvas = surfaceHolder.lockCanvas(pickerDirtyRect);
                canvas.save();
                canvas.clipRect(pickerDirtyRect);
                canvas.setMatrix(viewMatrix);
                painting.render(canvas, pickerDirtyRect, false);
                canvas.restore();
                // Drawn after restore, so the overlay uses view coordinates and not the painting
                // matrix.
                drawPickerOverlay(canvas);
                surfaceHolder.unlockCanvasAndPost(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * rect is in painting coordinates, and null means a full repaint. drawAssist picks the
     * painting's final rendering over its normal render. An empty rect draws nothing, and a
     * missing base bitmap skips all drawing.
     */
    public void redraw(Rect rect, boolean drawAssist) {
        synchronized (surfaceHolder) {
            Bitmap bitmap;
            try {
                bitmap = painting.baseBitmap;
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
            if (bitmap == null)
                return;
            if (rect != null && rect.isEmpty()) {
                return;
            }
            Canvas canvas = null;
            try {
                if (rect != null) {
                    // Maps the painting rectangle into view space for the surface lock, trimming
                    // one pixel from the truncated left and top. The caller's rect is then widened
                    // by 2 in place for rendering, and the clip keeps drawing inside the locked
                    // area. For example, (10,10,20,20) at scale 2 locks (21,21,40,40) and renders
                    // (8,8,22,22).
                    if (!viewMatrix.isIdentity()) {
                        dirtyRectF.set(rect);
                        viewMatrix.mapRect(dirtyRectF);
                        dirtyRect.left = (int) dirtyRectF.left + 1;
                        dirtyRect.right = (int) dirtyRectF.right;
                        dirtyRect.top = (int) dirtyRectF.top + 1;
                        dirtyRect.bottom = (int) dirtyRectF.bottom;
                        inflateRect(rect, 2);
                    } else {
                        dirtyRect.set(rect);
                    }

                    canvas = surfaceHolder.lockCanvas(dirtyRect);
                    canvas.save();
                    canvas.clipRect(dirtyRect);
                    canvas.setMatrix(viewMatrix);
                    if (!drawAssist) {
                        painting.render(canvas, rect, false);
                    } else {
                        painting.drawFinal(canvas);
                    }
                    canvas.restore();
                } else {

                    canvas = surfaceHolder.lockCanvas();
                    canvas.save();
                    // clear the background when the painting does not cover the whole view
                    if (painting.canvasWidth != getWidth() || painting.canvasHeight != getHeight()
                            || isOutOfBounds(viewMatrix, scrollOffset))
                        canvas.drawARGB(0xff, 0, 0, 0);

                    canvas.setMatrix(viewMatrix);

                    if (!drawAssist)
                        painting.render(canvas, null, false);
                    else
                        painting.drawFinal(canvas);
                    canvas.restore();

                }

                // The zoom info bar is drawn after restore, in view coordinates, on top of the
                // painting.
                if (activity.mode == 4
                        || activity.mode == 3) {
                    drawInfoBar(canvas);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (Error err) {
                err.printStackTrace();
            } finally {
                if (canvas != null) {
                    try {
                        // Posting in finally releases the surface lock even when rendering failed
                        // partway.
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

    }

    public float infoBarLeft, infoBarTop;
    public float infoBarRight, infoBarWidth, infoBarHeight, infoBarLineHeight, progressLeft, progressRight,
            progressTop, progressHeight, progressLength, markerSize, previewTop, previewLeft, previewScale;

    /**
     * Computes the info bar and preview layout from the view width. With density 2 and width 1080,
     * the bar spans 40 to 700 (720 - 20) and is 60 tall. The track runs from 20 to 640, a length
     * of 620, with a 12 px height and 20 px marker. The preview starts at 1080*5/6 - 50/6, about
     * 891.7.
     */
    public void setInfoBarLayout(float densityFactor) {
        boolean portrait = activity.portrait;
        infoBarLeft = 20 * densityFactor;
        infoBarTop = infoBarLeft;
        infoBarRight = getWidth() * 2 / 3 - 10 * densityFactor;
        infoBarWidth = infoBarRight - infoBarLeft;
        infoBarHeight = 30 * densityFactor;
        infoBarLineHeight = infoBarHeight;
        progressLeft = 10 * densityFactor;
        progressRight = infoBarWidth - progressLeft;
        progressTop = infoBarHeight / 3;
        progressHeight = 6 * densityFactor;
        progressLength = progressRight - progressLeft;
        markerSize = progressLeft;
        previewScale = 1 / 6f;
        previewTop = infoBarTop;
        previewLeft = getWidth() * (1 - previewScale) - 50 * previewScale;

    }

    /**
     * The layout is recomputed on every call, so it follows size changes without extra calls, but
     * each frame allocates a new Paint, Path and rectangles.
     */
    public void drawInfoBar(Canvas canvas) {
        float densityFactor = density;
        setInfoBarLayout(densityFactor);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setARGB(120, 0, 0, 0);
        canvas.save();
        canvas.translate(infoBarLeft, infoBarTop);
        RectF infoWindow = new RectF(0, 0, infoBarWidth, infoBarHeight);
        canvas.drawRoundRect(infoWindow, 5, 5, paint);
        canvas.restore();
        // draw progress
        paint.setARGB(220, 250, 250, 250);
        canvas.save();
        canvas.translate(infoBarLeft, infoBarTop);
        canvas.translate(progressLeft, progressTop);
        infoWindow = new RectF(0, 0, progressRight - progressLeft, progressHeight);
        canvas.drawRoundRect(infoWindow, progressHeight / 3, progressHeight / 3, paint);
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(-markerSize / 2, markerSize);
        path.lineTo(markerSize / 2, markerSize);
        path.close();
        // The marker position is linear in zoom level: 10 puts it at the left end, 70 at the
        // right, and 40 at half of progressLength.
        canvas.translate((zoomLevel - 10) * 1f / 60 * progressLength, progressHeight);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
        canvas.restore();
        // draw the preview of the whole painting
        canvas.save();
        int w = getWidth();
        int h = getHeight();
        canvas.translate(previewLeft, previewTop);
        canvas.scale(previewScale, previewScale);

        paint.setARGB(120, 80, 80, 80);
        // The preview is a one-sixth scale copy of the view with a 40-unit grey border and the
        // painting drawn through its own transform.
        canvas.drawRect(-40, -40, w + 40, h + 40, paint);
        paint.setARGB(180, 200, 200, 200);
        canvas.drawRect(0, 0, w, h, paint);

        canvas.save();
        canvas.concat(painting.transform);
        canvas.drawBitmap(painting.baseBitmap, 0, 0, null);
        // the part of the painting that is visible in the view
        RectF clipRect = new RectF();
        clipRect.set(new RectF(0, 0, getWidth(), getHeight()));
        Matrix inverse = new Matrix();
        viewMatrix.invert(inverse);
        // The view rectangle mapped back through the inverse matrix marks, in red, the part of the
        // painting currently on screen.
        inverse.mapRect(clipRect);
        paint.setARGB(180, 255, 100, 100);
        canvas.drawRect(clipRect, paint);
        canvas.restore();
        canvas.restore();

    }

    public void drawPickerOverlay(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(crossStrokeWidth * density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xff444444);
        paint.setMaskFilter(shadowFilter);

        // Each crosshair line is drawn twice, first as a blurred dark shadow and then as a sharp
        // white line on top.
        canvas.drawLine(pickerX - crossHalfLength * density, pickerY, pickerX + crossHalfLength * density, pickerY, paint);
        canvas.drawLine(pickerX, pickerY - crossHalfLength * density, pickerX, pickerY + crossHalfLength * density, paint);
        paint.setMaskFilter(null);
        paint.setColor(0xffffffff);
        canvas.drawLine(pickerX - crossHalfLength * density, pickerY, pickerX + crossHalfLength * density, pickerY, paint);
        canvas.drawLine(pickerX, pickerY - crossHalfLength * density, pickerX, pickerY + crossHalfLength * density, paint);
        Path path = new Path();
        path.addCircle(pickerX, pickerY, outerRadius * density, Path.Direction.CW);
        path.addCircle(pickerX, pickerY, innerRadius * density, Path.Direction.CW);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringStrokeWidth * density);
        paint.setColor(0xff444444);
        paint.setMaskFilter(shadowFilter);
        canvas.drawPath(path, paint);
        paint.setColor(0xff888888);
        paint.setMaskFilter(null);
        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(ringStrokeWidth * density);
        paint.setColor(pickedColor);
        // EVEN_ODD fill of the two circles paints only the ring between innerRadius and
        // outerRadius in the picked colour, leaving the centre showing the painting.
        path.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(path, paint);

    }

    /**
     * Euclidean distance between pointers 0 and 1. It needs at least two pointers, because getX(1)
     * and getY(1) throw otherwise.
     */
    public float fingerSpacing(MotionEvent event) {
        double x = event.getX(0) - event.getX(1);
        double y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(y * y + x * x);
    }

    public void midPoint(final PointF point, final MotionEvent event) {
        // midpoint of the first two pointers
        final float x = (event.getX(0) + event.getX(1)) / 2;
        final float y = (event.getY(0) + event.getY(1)) / 2;
        point.set(x, y);
    }

    /**
     * Changes the given rectangle in place, so callers see the widened bounds afterwards.
     */
    public final void inflateRect(Rect rect, int margin) {
        rect.left -= margin;
        rect.right += margin;
        rect.top -= margin;
        rect.bottom += margin;
    }

    /**
     * Brings back the default fit and keeps the inverse in step, as every viewMatrix change must.
     */
    public void resetMatrix() {
        viewMatrix.set(defaultMatrix);
        viewMatrix.invert(inverseMatrix);
    }

    public void setPainting(PaintCanvas painting) {
        this.painting = painting;
    }

    /**
     * Replaces both the default and the current matrix, so any pan or zoom is dropped at once.
     * zoomLevel is not changed here.
     */
    public void setPaintingDefaultScaleMatrix(Matrix m) {
        defaultMatrix.set(m);
        viewMatrix.set(m);
        viewMatrix.invert(inverseMatrix);
    }

    /**
     * Writes the static field, so the new tolerance applies to every PaintView.
     */
    public void setTouchTolerance(float tolerance) {
        touchTolerance = tolerance;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Every failure in touch handling is logged and the event is still consumed, so the
            // view keeps receiving the rest of the gesture.
            handleTouch(event);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error err) {
            err.printStackTrace();
        }

        return true;
    }
}
