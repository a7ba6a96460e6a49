/*
 * Keeps a painting as a set of same-sized ARGB bitmaps and runs stroke input, undo/redo and an
 * animated replay over them. startStroke, moveStroke and endStroke build a Stroker whose segments
 * are drawn into strokeBitmap (or straight into the target for type 112) and then composited into
 * baseBitmap. While a layered stroke is open, render shows baseBitmap alone or baseBitmap plus
 * strokeBitmap through layerBitmap. Each finished stroke pushes a Snapshot whose area can be
 * rebuilt from undoBitmap by replaying strokes; once more than maxUndo snapshots exist, the oldest
 * stroke is burned into undoBitmap. RenderTask replays every recorded stroke into previewBitmap on
 * a worker thread, steered by threadState and reporting through handler. setSize must run before
 * drawing, because it creates every bitmap and canvas.
 */
package app.painting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.Toast;

import app.brush.context.PatternManager;
import app.brush.curve.CurveFlattener;
import app.brush.geometry.Stroker;
import app.brush.geometry.StrokePoint;
import app.brush.paint.Brush;
import app.brush.palette.PaletteState;
import app.color.ColorSource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

public class PaintCanvas implements Serializable {

    /**
     * One undo step: the stroke it added, the clipped area that stroke touched, and the strokes to
     * replay over bitmap inside bounds to rebuild that area. bitmap is assigned the shared
     * undoBitmap reference rather than a copy, so every snapshot rebuilds from the same baseline,
     * which commitOldestStroke advances.
     */
    public class Snapshot {

        /**
         * Strokes drawn since the undoBitmap baseline, ending with this snapshot's own stroke;
         * commitOldestStroke drops the first entry whenever the baseline absorbs one.
         */
        public ArrayList<Stroker> strokes;
        public Bitmap bitmap;
        public Rect bounds;
        public Stroker stroke;

        /**
         * Drops references only; the bitmap is shared with the canvas and other snapshots and is
         * not recycled here. strokes must be non-null, which holds for snapshots pushed by
         * endStroke.
         */
        public void recycle() {
            strokes.clear();
            strokes = null;
            bitmap = null;
            strokes = null;
            stroke = null;
        }
    }

    /**
     * Replays every recorded stroke onto previewBitmap from scratch on its own thread, pushing
     * partial frames to the surface. Progress is reported as message 238 with arg1 as a
     * percentage, and every exit path, errors included, ends by setting threadState to 4 and
     * sending message 255.
     */
    public class RenderTask implements Runnable {

        /**
         * Surface canvas currently locked, kept so the matching unlockCanvasAndPost receives it.
         */
        public Canvas canvas;
        public SurfaceHolder holder;

        public RenderTask(SurfaceHolder holder) {
            this.holder = holder;
        }

        @Override
        public void run() {
            Canvas canvas;
            Message msg;
            try {
                // One Message is reused for every progress report; dispatchMessage handles it at
                // once on this thread instead of queueing it, so reuse is possible.
                msg = Message.obtain();
                try {
                    msg.what = 238;
                    msg.arg1 = 0;
                    handler.dispatchMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Rect dirtyRect = new Rect();
                Rect quadDirty = new Rect();
                Rect lockRect = new Rect();
                // Start from a whole-canvas dirty area and blank preview and stroke bitmaps, then
                // paint the background into previewBitmap, since strokes are replayed onto it from
                // nothing.
                drawing = true;
                PaintCanvas.this.dirtyRect.set(0, 0, canvasWidth, canvasHeight);
                clearRect(previewCanvas, canvasRect);
                clearRect(strokeCanvas, canvasRect);
                drawBackground(previewCanvas);
                // First frame: black fill, then the background-only preview drawn through the view
                // transform over the whole surface.
                canvas = holder.lockCanvas(null);
                this.canvas = canvas;
                if (canvas != null) {
                    try {
                        canvas.drawARGB(255, 0, 0, 0);
                        canvas.setMatrix(transform);
                        render(canvas, canvasRect, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    holder.unlockCanvasAndPost(this.canvas);
                }
                // With nothing to replay, completion is reported at once.
                int nstrokes = PaintCanvas.this.strokes.size();
                if (nstrokes == 0) {
                    threadState = 4;
                    handler.sendEmptyMessage(255);
                    return;
                }
                // previousStrokes collects the replay Strokers and is handed to every brush as its
                // strokes list, so brushes see the replay's own earlier strokes rather than the
                // live list.
                ArrayList<Stroker> previousStrokes = new ArrayList();
                Iterator it = PaintCanvas.this.strokes.iterator();
                // tmax is the total point count used as the progress denominator.
                int tmax = 0;
                while (it.hasNext()) {
                    tmax += ((Stroker) it.next()).points.size();
                }
                // q counts segments since the last surface update, t the segments already shown.
                // Example with maxStrokesPerFrame 2 and two 5-point strokes: tmax is 10; updates
                // come after the third segment (t=3, 30%), after stroke one ends (t=4, 40%), then
                // at 70% and 80% for stroke two, and the final message reports 100.
                int q = 0;
                int t = 0;
                for (int i = 0; i < nstrokes; i++) {
                    Stroker stk = PaintCanvas.this.strokes.get(i);
                    // A fresh Stroker and brush are rebuilt from the saved brushState, so the
                    // recorded stroke is only read.
                    Stroker current = new Stroker();
                    previousStrokes.add(current);
                    Brush b = Brush.createBrush(stk.brushState.type, palette);
                    b.setPatternManager(patternLoader);
                    if (palette != null) {
                        palette.apply(b);
                    }
                    current.brush = b;
                    b.scale = density;
                    b.strokes = previousStrokes;
                    b.setSymmetry(stk.brushState.mirrorMode, canvasWidth, canvasHeight);
                    // The first point starts the stroke and each later point adds one segment;
                    // get(0) is called unconditionally, so each recorded stroke needs at least one
                    // point.
                    StrokePoint p = stk.points.get(0);
                    stk.brushState.applyTo(b);
                    b.curveFlattener = curveFlattener;
                    b.onReset();
                    current.beginStroke(p, true);
                    applyBrush(b);
                    for (int j = 1; j < stk.points.size(); j++) {
                        p = stk.points.get(j);
                        // Parameters recorded with the point are restored before its segment is
                        // drawn.
                        b.restoreParams(p.params);
                        Rect segmentRect;
                        // Middle points go through drawSegment (six-argument renderSegment) before
                        // the brush has started or once the batch is full, and through the
                        // four-argument form, which feeds the brush via addPoint, otherwise. The
                        // last point uses drawPoint, then the stroke is composited into
                        // previewBitmap and its area erased from strokeBitmap.
                        if (j < stk.points.size() - 1) {
                            if (!b.started || q >= maxStrokesPerFrame) {
                                segmentRect = renderSegment(previewCanvas, current, b, p, true, true);
                            } else {
                                segmentRect = renderSegment(previewCanvas, current, b, p);
                            }
                        } else {
                            segmentRect = renderSegment(previewCanvas, current, b, p, true, false);
                            drawStroke(previewCanvas, current);
                            clearRect(strokeCanvas, current.dirtyRect);
                        }
                        // The canvas-clipped segment area is gathered into quadDirty for the next
                        // surface update.
                        dirtyRect.set(segmentRect);
                        dirtyRect.intersect(canvasRect);
                        quadDirty.union(dirtyRect);
                        q++;
                        // Update the surface after more than maxStrokesPerFrame segments or at the
                        // end of a stroke.
                        if (q > maxStrokesPerFrame || j == stk.points.size() - 1) {
                            quadDirty.intersect(canvasRect);
                            // quadDirty is in bitmap coordinates; mapping it through transform
                            // gives the surface rectangle to lock. quadDirty is then widened by 3
                            // pixels per side for rendering only, after lockRect has been taken.
                            RectF mapped = new RectF(quadDirty);
                            transform.mapRect(mapped);
                            mapped.round(lockRect);
                            inflateRect(quadDirty, 3);
                            canvas = holder.lockCanvas(lockRect);
                            this.canvas = canvas;
                            if (canvas != null) {
                                try {
                                    canvas.save();
                                    canvas.setMatrix(transform);
                                    render(canvas, quadDirty, true);
                                    canvas.restore();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    holder.unlockCanvasAndPost(this.canvas);
                                }
                            }
                            quadDirty.setEmpty();
                            lockRect.setEmpty();
                            t += q;
                            msg.what = 238;
                            // Integer percentage of points done; the final 100 is sent separately
                            // after the loop.
                            msg.arg1 = (t * 100) / tmax;
                            handler.dispatchMessage(msg);
                            try {
                                // The short pause between partial frames makes the replay visible
                                // as an animation.
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            q = 0;
                        }
                        if (j == stk.points.size() - 1) {
                            drawStroke(previewCanvas, current);
                            clearRect(strokeCanvas, current.dirtyRect);
                            // Blend state set by applyBrush for this stroke is reset before the
                            // next stroke starts.
                            resetBlend();
                            current.release();
                        }
                        // wait while paused; state 4 aborts the replay and shows the final image
                        while (threadState != 1) {
                            if (threadState == 4) {
                                // Abort: the finished painting is shown from baseBitmap (isPreview
                                // false) instead of the partial preview, with layer compositing
                                // off.
                                this.canvas = holder.lockCanvas(null);
                                useLayer = false;
                                clearRect(strokeCanvas, canvasRect);
                                if (this.canvas != null) {
                                    try {
                                        this.canvas.setMatrix(transform);
                                        render(this.canvas, canvasRect, false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        holder.unlockCanvasAndPost(this.canvas);
                                    }
                                }
                                threadState = 4;
                                handler.sendEmptyMessage(255);
                                return;
                            }
                            // State 2 is a pause, polled every 50 ms until threadState becomes 1
                            // or 4.
                            if (threadState == 2) {
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                msg.what = 238;
                msg.arg1 = 100;
                handler.dispatchMessage(msg);
                threadState = 4;
                handler.sendEmptyMessage(255);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                threadState = 4;
                handler.sendEmptyMessage(255);
            } catch (Exception e) {
                e.printStackTrace();
                threadState = 4;
                handler.sendEmptyMessage(255);
            } catch (Throwable e) {
                threadState = 4;
                handler.sendEmptyMessage(255);
                throw e;
            }
        }
    }

    public int backgroundColor;
    public Bitmap backgroundBitmap;
    public Paint bgPaint;
    /**
     * Committed painting: finished strokes are composited here, and undo and redo rewrite areas of
     * it.
     */
    public Bitmap baseBitmap;
    public Canvas baseCanvas;
    public Brush currentBrush;
    public Stroker currentStroke;
    /**
     * Palette given to new brushes unless backgroundColor is white, in which case darkColor is
     * used.
     */
    public ColorSource brightColor;
    public CurveFlattener curveFlattener;
    public int brushAlpha;
    public int brushColor;
    public int brushFlow;
    public int mirrorMode;
    public int brushMode;
    public float brushWidth;
    public boolean lockedBrush;
    public PaletteState palette;
    /**
     * True between a startStroke with a real brush and its endStroke; moveStroke and endStroke
     * return null while it is false.
     */
    public boolean pending;
    /**
     * path, pathPaint and pathRectF are scratch objects reused by clearRect.
     */
    public Path path;
    public Paint pathPaint;
    public RectF pathRectF;
    /**
     * (0, 0, canvasWidth, canvasHeight); segment, dirty and snapshot rectangles are clipped to it.
     */
    public Rect canvasRect;
    public int canvasWidth;
    public int canvasHeight;
    public Context context;
    public boolean drawing;
    /**
     * Shared scratch rectangle; several methods return it, so a caller's copy changes on the next
     * call.
     */
    public Rect dirtyRect;
    /**
     * Cleared by endStroke and undo whenever the painting changes.
     */
    public boolean saved;
    // whether the last save of this painting succeeded
    public boolean lastSaveSucceeded;
    public float density;
    public ColorSource darkColor;
    public Handler handler;
    public boolean hasBackground;
    /**
     * Alpha render applies to strokeBitmap while compositing the layer; 255 unless the brush is
     * paused.
     */
    public int layerAlpha;
    /**
     * Scratch composite of baseBitmap and strokeBitmap used by render while useLayer is set;
     * render clears the rebuilt area after each use.
     */
    public Bitmap layerBitmap;
    public Canvas layerCanvas;
    public String logTag = "Painting";
    public StrokePoint startPoint;
    public StrokePoint lastPoint;
    public Paint paint;
    public PatternManager patternLoader;
    /**
     * Target of RenderTask's replay and of exportBitmap.
     */
    public Canvas previewCanvas;
    public Bitmap previewBitmap;
    /**
     * Strokes already burned into undoBitmap, capped at 25; copies of it serve as the brushes'
     * earlier-stroke list during undo, redo and commit replays.
     */
    public ArrayList<Stroker> committedStrokes;
    /**
     * Snapshots removed by undo, popped by redo and discarded when a new stroke starts.
     */
    public Stack<Snapshot> redoSnapshots;
    public Thread renderThread;
    /**
     * Every live stroke in drawing order; undo removes from and redo re-adds to the end.
     */
    public ArrayList<Stroker> strokes;
    /**
     * Holds the stroke being drawn until drawStroke composites it into its target.
     */
    public Bitmap strokeBitmap;
    public Canvas strokeCanvas;
    /**
     * Index of the newest stroke, -1 when none; moved in step with strokes.
     */
    public int strokeIndex = -1;
    /**
     * Replay control read by RenderTask and startRenderThread: 1 running, 2 paused, 4 idle or
     * aborting.
     */
    public int threadState;
    public int brushType;
    /**
     * Maps bitmap coordinates to surface coordinates whenever the surface is drawn.
     */
    public Matrix transform;
    /**
     * Undo baseline: the painting before the oldest stroke that is still undoable.
     */
    public Bitmap undoBitmap;
    public Canvas undoCanvas;
    /**
     * One Snapshot per undoable stroke, oldest first, never longer than maxUndo after endStroke.
     */
    public ArrayList<Snapshot> undoStack;
    /**
     * Counted down on each failed undo; the toast appears only when it reaches -1, so once per run
     * of failures, and endStroke or redo resets it to 0. redoCount works the same way for redo.
     */
    public int undoCount;
    public int redoCount;
    /**
     * When set, render shows strokeBitmap composited over the base through layerBitmap.
     */
    public boolean useLayer;
    public PorterDuffXfermode clearMode;
    public PorterDuffXfermode srcMode;
    public PorterDuffXfermode srcOverMode;
    public Rect tmpRect;
    public int maxStrokesPerFrame;
    public int maxStrokeSize;
    /**
     * More snapshots than this makes endStroke call commitOldestStroke.
     */
    public int maxUndo;

    /**
     * Sets defaults only; no bitmaps exist until setSize. brushType 16 is the null brush, so
     * touches draw nothing until a type is chosen, threadState 4 means no replay is running, and
     * density, read from display metrics when a context is given, scales brushes.
     */
    public PaintCanvas(Context ctx) {
        strokeBitmap = null;
        strokeCanvas = null;
        layerAlpha = 255;
        useLayer = false;
        srcOverMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        srcMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        paint = new Paint();
        previewCanvas = null;
        undoBitmap = null;
        undoCanvas = null;
        layerBitmap = null;
        layerCanvas = null;
        dirtyRect = new Rect();
        saved = true;
        brushMode = 6;
        brushColor = Color.RED;
        brushWidth = 5.0f;
        brushAlpha = 255;
        brushFlow = 255;
        mirrorMode = 1;
        palette = null;
        lockedBrush = false;
        startPoint = new StrokePoint();
        lastPoint = new StrokePoint();
        threadState = 4;
        density = 1.0f;
        transform = new Matrix();
        bgPaint = new Paint();
        pending = false;
        tmpRect = new Rect();
        path = new Path();
        pathPaint = new Paint();
        pathRectF = new RectF();
        maxStrokesPerFrame = 2;
        maxStrokeSize = 12;
        strokes = new ArrayList();
        committedStrokes = new ArrayList();
        undoStack = new ArrayList();
        redoSnapshots = new Stack();
        maxUndo = 10;
        undoCount = 0;
        redoCount = 0;
        brushType = 16;
        backgroundColor = Color.BLACK;
        brightColor = new ColorSource(ColorSource.ColorMode.BRIGHT_COLOR);
        darkColor = new ColorSource(ColorSource.ColorMode.DARK_COLOR);
        curveFlattener = new CurveFlattener();
        context = ctx;
        patternLoader = new PatternManager(context);
        if (context != null) {
            density = context.getResources().getDisplayMetrics().density;
        }
    }

    /**
     * Types 112 and 144 draw without the layer composite; every other type makes render blend
     * strokeBitmap over the base through layerBitmap. A paused brush applies its own alpha to the
     * whole stroke layer, otherwise the layer is opaque.
     */
    public void applyBrush(Brush b) {
        if (b.type != 112 && b.type != 144) {
            useLayer = true;
        } else {
            useLayer = false;
        }
        if (b.paused) {
            layerAlpha = b.alpha;
        } else {
            layerAlpha = 255;
        }
    }

    public void resetBlend() {
        useLayer = false;
        layerAlpha = 255;
    }

    /**
     * Draws the background, then either the chosen bitmap (baseBitmap when isPreview is false,
     * previewBitmap otherwise) or, with useLayer, a composite built in layerBitmap. The composite
     * is rebuilt only inside r from the base bitmap and strokeBitmap at layerAlpha, then all of
     * layerBitmap is drawn and r cleared again. A null r means the whole canvas.
     */
    public void render(Canvas canvas, Rect r, boolean isPreview) {
        if (canvas == null) {
            return;
        }
        if (r == null) {
            r = canvasRect;
        }

        drawBackground(canvas);

        Bitmap bmp;

        if (!isPreview) {
            bmp = baseBitmap;
        } else {
            bmp = previewBitmap;
        }

        Paint p = new Paint();
        // Bitmap filtering is used only when transform is not the identity; identity draws pass no
        // paint.
        p.setFilterBitmap(true);
        if (!useLayer) {

            if (transform.isIdentity()) {
                canvas.drawBitmap(bmp, 0, 0, null);
            } else {
                canvas.drawBitmap(bmp, 0, 0, p);
            }

        } else {

            // An empty r skips rebuilding but layerBitmap is still drawn.
            if (!r.isEmpty()) {

                paint.setAlpha(layerAlpha);
                paint.setXfermode(srcOverMode);
                clearRect(layerCanvas, r);
                layerCanvas.save();
                layerCanvas.clipRect(r);
                layerCanvas.drawBitmap(bmp, 0, 0, null);
                layerCanvas.drawBitmap(strokeBitmap, 0, 0, paint);
                layerCanvas.restore();
            }

            canvas.save();


            if (transform.isIdentity()) {
                canvas.drawBitmap(layerBitmap, 0, 0, null);
            } else {
                canvas.drawBitmap(layerBitmap, 0, 0, p);
            }
            canvas.restore();
            clearRect(layerCanvas, r);
        }
    }

    /**
     * Overwrites layerBitmap with baseBitmap using SRC; any failure is silently ignored.
     */
    public void resetLayer() {
        try {
            Paint p = new Paint();
            p.setXfermode(srcMode);
            if (layerCanvas != null) {
                layerCanvas.drawBitmap(baseBitmap, 0, 0, p);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * The background bitmap is drawn when one is set; otherwise canvasRect is filled with
     * backgroundColor. Errors are logged, not thrown.
     */
    public void drawBackground(Canvas c) {
        try {
            Paint p = new Paint();
            p.setFilterBitmap(true);
            if (hasBackground) {
                c.drawBitmap(backgroundBitmap, 0, 0, p);
            } else {
                bgPaint.setColor(backgroundColor);
                c.drawRect(canvasRect, bgPaint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a stroke at (x, y): discards redo history, builds a brush from the current settings,
     * appends a new Stroker to strokes and starts it. The returned rectangle is the shared
     * dirtyRect, emptied before return. With the null brush (type 16) nothing starts and pending
     * is not set.
     */
    public Rect startStroke(float x, float y) {
        Rect pr = dirtyRect;
        if (brushType != 16) { //nullbrush
            pending = true;
            clearRedo();
            startPoint.x = x;
            startPoint.y = y;
            currentBrush = Brush.createBrush(brushType, palette);
            currentBrush.curveFlattener = curveFlattener;
            currentBrush.setPatternManager(patternLoader);
            currentBrush.strokes = strokes;
            currentBrush.scale = density;

            // The dark palette is used only when the background color is white; every other
            // background gets the bright palette.
            if (backgroundColor == Color.WHITE) {
                currentBrush.palette = darkColor;
            } else {
                currentBrush.palette = brightColor;
            }
            // Individual settings are applied first so that palette.apply below can override them.
            currentBrush.setColor(brushColor);
            currentBrush.setAlpha(brushAlpha);
            currentBrush.setWidth(brushWidth);
            currentBrush.setMode(brushMode);
            currentBrush.flow = brushFlow;
            currentBrush.setSymmetry(mirrorMode, canvasWidth, canvasHeight);

            if (palette != null) {
                palette.apply(currentBrush);
            }

            if (lockedBrush) {
                currentBrush.startTime = 1;
            }

            // Type 112 with a background image gets colour 0, which is fully transparent in
            // Android ARGB.
            if (brushType == 112 && backgroundBitmap != null) {
                currentBrush.setColor(0);
            }

            // applyBrush sets the compositing mode render uses while this stroke is open.
            applyBrush(currentBrush);

            currentStroke = new Stroker();
            strokes.add(currentStroke);
            currentStroke.brush = currentBrush;
            currentStroke.beginStroke(new StrokePoint(x, y), false);

            dirtyRect.setEmpty();
        } else {
            Log.e(logTag, "null brush");
            dirtyRect.setEmpty();
        }
        return pr;
    }

    /**
     * Adds a point to the open stroke through drawSegment, drawing onto strokeBitmap, or onto
     * baseCanvas for type 112, and returns the canvas-clipped area changed.
     */
    public Rect moveStroke(float x, float y) {
        if (!pending) {
            return null;
        }
        return renderSegment(baseCanvas, currentStroke, currentBrush, new StrokePoint(x, y), false, true);
    }

    /**
     * Redraws a recorded stroke onto canvas with a brush rebuilt from its brushState and returns
     * the area touched. The brush gets previousStrokes as its stroke list and the replay Stroker
     * is appended to it, which is why undo, redo and commitOldestStroke pass a snapshotStrokes
     * copy.
     */
    public Rect replayStroke(Canvas canvas, Stroker s, ArrayList<Stroker> previousStrokes) {
        Rect pr = new Rect();
        Brush b = Brush.createBrush(s.brushState.type, palette);
        b.setPatternManager(patternLoader);
        b.curveFlattener = curveFlattener;
        b.scale = density;
        if (palette != null) {
            palette.apply(b);
        }
        s.brushState.applyTo(b);
        b.strokes = previousStrokes;
        b.setSymmetry(s.brushState.mirrorMode, canvasWidth, canvasHeight);

        Rect r;
        // Types 53, 96 and 51 are drawn as one smoothed path; all other types are redrawn segment
        // by segment as in live drawing, ending with drawStroke into canvas.
        if (!(s.brushState.type == 53 || s.brushState.type == 96 || s.brushState.type == 51)) {
            Stroker current = new Stroker();
            current.brush = b;
            b.strokes.add(current);
            current.beginStroke(s.points.get(0), true);
            b.onReset();
            applyBrush(b);
            for (int j = 1; j < s.points.size(); j++) {
                StrokePoint p = s.points.get(j);
                b.restoreParams(p.params);

                // finished is true for every replayed segment; the last point uses drawPoint (poly
                // false), the rest drawSegment.
                r = renderSegment(canvas, current, b, p, true, j < s.points.size() - 1);

                tmpRect.set(r);
                tmpRect.intersect(canvasRect);
                pr.union(tmpRect);
                if (j == s.points.size() - 1) {
                    drawStroke(canvas, current);
                    clearRect(strokeCanvas, current.dirtyRect);
                }
            }
            resetBlend();
        } else {
            if (b.type >= 512) {
                Log.e(s.name, "strokeAllPoints for pattern brush");
            }
            // A path needs two points; with fewer, the stroke's tempRect is returned and nothing
            // is drawn.
            if (s.points.size() <= 1) {
                return s.tempRect;
            }
            // Each inner point adds a quadratic curve controlled by the previous point and ending
            // at the midpoint between them; the final curve ends on the last point. For points A,
            // B, C: moveTo A, quadTo(A, mid(A,B)), then quadTo(B, C).
            Path path = new Path();
            StrokePoint lp = s.points.get(0);
            int i = 0;
            float lx = lp.x;
            float ly = lp.y;
            path.moveTo(lx, ly);
            for (i = 1; i < s.points.size() - 1; i++) {
                StrokePoint p = s.points.get(i);
                path.quadTo(lx, ly, (p.x + lx) / 2.0f, (p.y + ly) / 2.0f);
                lx = p.x;
                ly = p.y;
            }
            lp = s.points.get(i);
            path.quadTo(lx, ly, lp.x, lp.y);
            // The last point's parameters and onEnd set up the brush before the single drawPath
            // call.
            b.restoreParams(lp.params);
            b.onEnd();
            r = b.drawPath(canvas, path);
            return r;
        }
        return pr;
    }

    /**
     * Finishes the open stroke: draws the last point, composites strokeBitmap into baseBitmap,
     * records an undo snapshot and returns the canvas-clipped area of the final segment. Returns
     * null for the null brush or when no stroke is open.
     */
    public Rect endStroke(float x, float y) {
        if (brushType == 16) { //null brush
            return null;
        }
        if (!pending) {
            return null;
        }
        lastPoint.x = x;
        lastPoint.y = y;
        // When StrokePoint.equals reports the end equal to the start, as for a tap, the end is
        // moved half a pixel so the final segment has length.
        if (lastPoint.equals(startPoint)) {
            x += 0.5f;
            y += 0.5f;
        }
        Rect pr = renderSegment(baseCanvas, currentStroke, currentBrush, new StrokePoint(x, y), false, false);
        drawStroke(baseCanvas, currentStroke);
        clearRect(strokeCanvas, currentStroke.dirtyRect);
        resetBlend();
        strokeIndex++;
        saved = false;
        lastSaveSucceeded = false;

        // bounds is the whole stroke's area, and strokes is the previous snapshot's list plus this
        // stroke. If building the snapshot fails with out-of-memory, an illegal argument or a null
        // pointer, the stroke stays drawn and in strokes but gets no undo entry.
        Snapshot s;
        try {
            s = new Snapshot();
            s.stroke = currentStroke;
            s.bounds = new Rect(currentStroke.dirtyRect);
            s.bounds.intersect(canvasRect);
            s.bitmap = undoBitmap;
            if (undoStack.size() == 0) {
                s.strokes = new ArrayList();
                s.strokes.add(currentStroke);
            } else {
                ArrayList<Stroker> sl = undoStack.get(undoStack.size() - 1).strokes;
                ArrayList<Stroker> snl = new ArrayList();
                for (int i = 0; i < sl.size(); i++) {
                    snl.add(sl.get(i));
                }
                snl.add(currentStroke);
                s.strokes = snl;
            }
            undoStack.add(s);
            undoCount = 0;
            // Example with maxUndo 10: the eleventh entry makes commitOldestStroke move the oldest
            // stroke into undoBitmap, leaving 10.
            if (undoStack.size() > maxUndo) {
                commitOldestStroke();
            }
        } catch (OutOfMemoryError outOfMemoryError) {
            s = null;
        } catch (IllegalArgumentException e) {
            s = null;
        } catch (NullPointerException e) {
            s = null;
        }

        currentStroke.release();
        if (pr != null) {
            dirtyRect.set(pr);
        }

        pending = false;
        return pr;
    }

    /**
     * Each snapshot's references are dropped before the stack is emptied; clearRedo below does the
     * same for redoSnapshots.
     */
    public void clearUndo() {
        int i = 0;
        while (i < undoStack.size()) {
            undoStack.get(i).recycle();
            i++;
        }
        undoStack.clear();
    }

    public void clearRedo() {
        int i = 0;
        while (i < redoSnapshots.size()) {
            redoSnapshots.get(i).recycle();
            i++;
        }
        redoSnapshots.clear();
    }

    /**
     * New list holding the same Stroker references as committedStrokes, so replays can append to
     * it without changing the original.
     */
    public ArrayList<Stroker> snapshotStrokes() {
        ArrayList<Stroker> snl = new ArrayList();
        for (int i = 0; i < committedStrokes.size(); i++) {
            snl.add(committedStrokes.get(i));
        }
        return snl;
    }

    /**
     * Moves the oldest undoable stroke into the undo baseline: replays it onto undoCanvas, records
     * it in committedStrokes, removes it from the head of every newer snapshot's list and discards
     * its snapshot. Requires a non-empty undoStack.
     */
    public void commitOldestStroke() {
        Snapshot so = undoStack.get(0);
        ArrayList<Stroker> snl = snapshotStrokes();

        replayStroke(undoCanvas, so.stroke, snl);

        // Only the 25 most recently committed strokes are kept.
        committedStrokes.add(so.stroke);
        if (committedStrokes.size() > 25) {
            committedStrokes.remove(0);
        }
        // Every newer list starts with this stroke, so index 0 is dropped; the loop starts at 1
        // because snapshot 0 itself is discarded next.
        for (int i = 1; i < undoStack.size(); i++) {
            Snapshot s = undoStack.get(i);
            s.strokes.remove(0);
        }
        undoStack.get(0).recycle();
        undoStack.remove(0);
    }

    /**
     * Reverts the newest stroke within its bounds only: that area is reset from undoBitmap and the
     * snapshot's earlier strokes replayed over it, clipped so the rest of baseBitmap is untouched.
     * The snapshot moves to the redo stack and its bounds are returned; null when nothing can be
     * undone.
     */
    public Rect undo() {
        // Strokes were emptied while snapshots remained, so the stale stack is dropped without
        // recycling.
        if (strokes.size() == 0 && undoStack.size() > 0) {
            undoStack.clear();
            undoCount = 0;
        }

        if (undoStack.size() == 0) {
            undoCount--;
            if (undoCount == -1) {
                Toast.makeText(context, app.resource.StringIds.no_undo, Toast.LENGTH_SHORT).show();
            }
            return null;
        }


        Snapshot so = undoStack.get(undoStack.size() - 1);

        undoStack.remove(undoStack.size() - 1);
        baseCanvas.save();
        baseCanvas.clipRect(so.bounds);
        Paint copyPaint = new Paint();
        copyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        baseCanvas.drawBitmap(so.bitmap, 0, 0, copyPaint);
        ArrayList<Stroker> snl = snapshotStrokes();
        int i;
        // The last entry is the stroke being undone and is left out of the replay.
        for (i = 0; i < so.strokes.size() - 1; i++) {
            Stroker s = so.strokes.get(i);
            replayStroke(baseCanvas, s, snl);
        }
        baseCanvas.restore();

        // The undone stroke is taken to be the last entry of strokes.
        strokes.remove(strokes.size() - 1);
        strokeIndex--;
        redoSnapshots.push(so);
        redoCount = 0;
        saved = false;
        lastSaveSucceeded = false;
        return so.bounds;
    }

    /**
     * Re-applies the last undone stroke as undo reverts one, but replays the snapshot's whole list
     * including that stroke, then puts the snapshot back on undoStack and returns its bounds; null
     * when the redo stack is empty.
     */
    public Rect redo() {
        if (redoSnapshots.isEmpty()) {
            redoCount--;
            if (redoCount == -1) {
                Toast.makeText(context, app.resource.StringIds.no_redo, Toast.LENGTH_SHORT).show();
            }
            return null;
        }
        Snapshot s = redoSnapshots.pop();
        strokes.add(s.stroke);
        strokeIndex++;
        baseCanvas.save();
        baseCanvas.clipRect(s.bounds);
        Paint srcPaint = new Paint();
        srcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        baseCanvas.drawBitmap(s.bitmap, 0, 0, srcPaint);
        ArrayList<Stroker> snl = snapshotStrokes();
        for (int i = 0; i < s.strokes.size(); i++) {
            Stroker stk = s.strokes.get(i);
            replayStroke(baseCanvas, stk, snl);
        }
        baseCanvas.restore();
        undoStack.add(s);
        undoCount = 0;
        return s.bounds;
    }

    /**
     * Draws background and baseBitmap onto canvas, then drops the open stroke: its area is erased
     * from strokeBitmap, blending reset, the Stroker released and the last entry of strokes
     * removed. Needs a non-null currentStroke.
     */
    public void drawFinal(Canvas canvas) {
        drawBackground(canvas);
        Paint p = new Paint();
        p.setFilterBitmap(true);
        canvas.drawBitmap(baseBitmap, 0, 0, p);
        clearRect(strokeCanvas, currentStroke.dirtyRect);
        resetBlend();
        currentStroke.release();
        strokes.remove(strokes.size() - 1);
    }

    /**
     * Feeds one point to the stroke's brush through addPoint and returns s.tempRect clipped to the
     * canvas. A null pointer while adding empties and returns the stroke's dirtyRect; one
     * elsewhere empties and returns the shared dirtyRect.
     */
    public Rect renderSegment(Canvas canvas, Stroker s, Brush b, StrokePoint p) {
        if (b.type == 16) {
            return null; //for the null brush
        } else {
            try {
                s.dirtyRect.intersect(canvasRect);
                if (b.started && !s.dirtyRect.isEmpty()) {
                    clearRect(strokeCanvas, s.dirtyRect);
                }
                float px = p.x;
                float py = p.y;
                Rect pr;
                try {
                    s.brush.addPoint(px, py);
                    pr = s.tempRect;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    s.dirtyRect.setEmpty();
                    pr = s.dirtyRect;
                }
                if (pr == null) {
                    return null;
                }
                pr.intersect(canvasRect);
                return pr;
            } catch (NullPointerException e) {
                e.printStackTrace();
                dirtyRect.setEmpty();
                return dirtyRect;
            }
        }
    }

    /**
     * Draws one point into the stroke: drawSegment when poly, else drawPoint, with finished passed
     * through. Only type 112 draws on the given canvas; other types go to strokeBitmap and reach
     * their target through drawStroke. Once the brush has started, the stroke's area is erased
     * first, so that area afterwards holds only what this call paints. Returns the clipped area,
     * null for the null brush or a null Stroker result, or the emptied shared dirtyRect after a
     * null pointer.
     */
    public Rect renderSegment(Canvas canvas, Stroker s, Brush b, StrokePoint p, boolean finished, boolean poly) {
        if (b.type == 16) {
            return null; //for the null brush
        } else {
            int type = b.type;
            if (type != 112) {
                canvas = strokeCanvas;
            }
            try {
                s.dirtyRect.intersect(canvasRect);
                if (b.started && !s.dirtyRect.isEmpty()) {
                    clearRect(strokeCanvas, s.dirtyRect);
                }
                if(poly) {
                    Rect pr = s.drawSegment(canvas, p, finished);
                    if (pr == null) {
                        return null;
                    }
                    pr.intersect(canvasRect);
                    return pr;
                }
                else {
                    Rect pr = s.drawPoint(canvas, p, finished);
                    if (pr == null) {
                        return null;
                    }
                    pr.intersect(canvasRect);
                    return pr;
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                dirtyRect.setEmpty();
                return dirtyRect;
            }
        }
    }

    /**
     * Composites strokeBitmap into c with SRC_OVER, clipped to the stroke's area, at the brush
     * alpha when paused and opaque otherwise; an empty area draws nothing.
     */
    public void drawStroke(Canvas c, Stroker s) {
        if (!s.dirtyRect.isEmpty()) {
            Brush b = s.brush;
            if (b != null && b.paused) {
                paint.setAlpha(b.alpha);
            } else {
                paint.setAlpha(255);
            }
            paint.setXfermode(srcOverMode);
            c.save();
            c.clipRect(s.dirtyRect);
            c.drawBitmap(strokeBitmap, 0, 0, paint);
            c.restore();
        }
    }

    /**
     * Erases every bitmap and forgets all strokes and history. Without a background image,
     * baseBitmap and undoBitmap are then filled with backgroundColor together, keeping the undo
     * baseline equal to the base.
     */
    public void clearCanvas() {
        try {
            clearRect(strokeCanvas, canvasRect);
            clearRect(baseCanvas, canvasRect);
            clearRect(undoCanvas, canvasRect);
            clearRect(layerCanvas, canvasRect);
            strokes.clear();
            committedStrokes.clear();
            clearUndo();
            clearRedo();
            this.strokeIndex = -1;
            if (backgroundBitmap == null) {
                bgPaint.setColor(backgroundColor);

                baseCanvas.drawRect(canvasRect, bgPaint);
                undoCanvas.drawRect(canvasRect, bgPaint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes r fully transparent on c, since the CLEAR mode ignores the paint colour. A null canvas
     * or rect raises a null pointer that is swallowed, so clearing before setSize does nothing.
     */
    public void clearRect(Canvas c, Rect r) {
        try {
            pathPaint.setColor(16777215);
            pathPaint.setStyle(Paint.Style.FILL);
            pathPaint.setXfermode(clearMode);
            pathRectF.set(r);
            path.reset();
            path.addRect(pathRectF, Path.Direction.CW);
            c.drawPath(path, pathPaint);
        } catch (NullPointerException e) {
        }
    }

    /**
     * Recycles the previous background bitmap unless already recycled, then installs bg; null
     * removes the background image.
     */
    public void setBackground(Bitmap bg) {
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        backgroundBitmap = bg;
        hasBackground = bg != null;
    }

    /**
     * True when there are no live strokes, including after destroy has set strokes to null.
     */
    public boolean isEmpty() {
        if (strokes == null || strokes.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Flattens background and baseBitmap into previewBitmap and returns that same bitmap, so a
     * later replay or export overwrites it; null on failure.
     */
    public Bitmap exportBitmap() {
        try {
            previewCanvas.save();
            previewCanvas.clipRect(canvasRect);
            drawBackground(previewCanvas);
            previewCanvas.drawBitmap(baseBitmap, 0, 0, null);
            previewCanvas.restore();
            return previewBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Releases everything: lists and history are cleared, the pattern manager released, and each
     * bitmap recycled unless already recycled. Canvases and lists are null afterwards, so the
     * object cannot draw again.
     */
    public void destroy() {
        try {
            Log.i(logTag, "deini");
            strokes.clear();
            strokes = null;
            currentStroke = null;
            committedStrokes.clear();
            committedStrokes = null;
            clearUndo();
            clearRedo();

            patternLoader.release();
            patternLoader = null;

            if (backgroundBitmap != null) {
                if (!backgroundBitmap.isRecycled()) {
                    backgroundBitmap.recycle();
                    backgroundBitmap = null;
                }
            }

            context = null;
            baseCanvas = null;
            if (baseBitmap != null) {
                if (!baseBitmap.isRecycled()) {
                    baseBitmap.recycle();
                    baseBitmap = null;
                }
            }
            previewCanvas = null;
            if (previewBitmap != null) {
                if (!previewBitmap.isRecycled()) {
                    previewBitmap.recycle();
                    previewBitmap = null;
                }
            }

            if (undoBitmap != null) {
                if (!undoBitmap.isRecycled()) {
                    undoBitmap.recycle();
                    undoBitmap = null;
                }
            }
            undoCanvas = null;
            if (layerBitmap != null) {
                if (!layerBitmap.isRecycled()) {
                    layerBitmap.recycle();
                    layerBitmap = null;
                }
            }
            layerCanvas = null;
            if (strokeBitmap != null) {
                if (!strokeBitmap.isRecycled()) {
                    strokeBitmap.recycle();
                    strokeBitmap = null;
                }
            }
            strokeCanvas = null;
            paint = null;
            currentBrush = null;
            renderThread = null;
            brightColor = null;
            darkColor = null;
            curveFlattener.segments = null;
            curveFlattener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts or resumes the replay: nothing happens while running (1), a paused task (2) is only
     * switched back to running, and any other state starts a new RenderTask thread on h.
     */
    public void startRenderThread(SurfaceHolder h) {
        int previousState = threadState;
        if (previousState == 1) {
            return;
        }
        threadState = 1;
        if (previousState == 2) {
            return;
        }
        renderThread = new Thread(new RenderTask(h));
        renderThread.start();
    }

    /**
     * Grows r by i on every side; (10, 10, 20, 20) with i = 3 becomes (7, 7, 23, 23).
     */
    public void inflateRect(Rect r, int i) {
        r.left -= i;
        r.right += i;
        r.top -= i;
        r.bottom += i;
    }

    /**
     * Recreates all five canvas-sized ARGB_8888 bitmaps, each cleared to transparent, and updates
     * the size fields. At 4 bytes per pixel a 1080×1920 canvas needs about 8.3 MB per bitmap,
     * about 41 MB in all. Returns false if allocation fails, which can leave some bitmaps new and
     * others missing; recorded strokes and history are kept.
     */
    public boolean setSize(int w, int h) {
        try {
            canvasWidth = w;
            canvasHeight = h;
            canvasRect = new Rect(0, 0, w, h);
            // The whole new canvas is marked dirty.
            dirtyRect.set(canvasRect);

            if (baseBitmap != null) {
                baseBitmap.recycle();
                baseBitmap = null;
            }
            baseBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            baseCanvas = new Canvas(baseBitmap);
            clearRect(baseCanvas, canvasRect);

            if (strokeBitmap != null) {
                strokeBitmap.recycle();
                strokeBitmap = null;
            }
            strokeBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            strokeCanvas = new Canvas(strokeBitmap);
            clearRect(strokeCanvas, canvasRect);

            if (layerBitmap != null) {
                layerBitmap.recycle();
                layerBitmap = null;
            }
            layerBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            layerCanvas = new Canvas(layerBitmap);
            clearRect(layerCanvas, canvasRect);

            if (previewBitmap != null) {
                previewBitmap.recycle();
                previewBitmap = null;
            }
            previewBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            previewCanvas = new Canvas(previewBitmap);
            clearRect(previewCanvas, canvasRect);

            if (undoBitmap != null) {
                undoBitmap.recycle();
                undoBitmap = null;
            }
            undoBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            undoCanvas = new Canvas(undoBitmap);
            clearRect(undoCanvas, canvasRect);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
