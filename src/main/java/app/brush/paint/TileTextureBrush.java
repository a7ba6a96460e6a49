/*
 * Stamps a textured, pattern-masked square at points along a flattened quadratic curve. onEnd,
 * which prepare also runs, sizes everything from width: it sets the shader from the tile texture,
 * seeds random from startTime, sizes the shared tile bitmap and fetches the scaled mask pattern
 * through the PatternManager cache. drawShape composes each stamp on the tile canvas by clearing
 * it, filling it with the shader and masking it with the pattern. It then copies the stamp onto
 * the target canvas and returns the union of the stamp rectangles.
 */
package app.brush.paint;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;
import android.util.TypedValue;

import java.io.InputStream;

import app.brush.context.PatternManager;
import app.brush.curve.CurveFlattener;
import app.brush.geometry.StrokePoint;
import app.brush.res.BrushDrawableIds;

public class TileTextureBrush extends Brush {

    public String TAG = "Tile Texture Brush";
    public Path clearPath = new Path();
    public Paint clearPaint = new Paint();
    /**
     * CLEAR zeroes every covered pixel whatever the source colour, which empties the tile before
     * each stamp.
     */
    public PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    /**
     * DST_IN keeps the fill already drawn only where the pattern is opaque, scaled by the
     * pattern's alpha.
     */
    public PorterDuffXfermode maskMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    public Paint maskPaint = new Paint();

    //Used in drawShape():
    public PointF p0 = new PointF();
    public PointF p1 = new PointF();
    public PointF p2 = new PointF();
    public Rect tmpRect = new Rect();
    public Bitmap texture;

    // cached scaled texture tile bitmap
    public Bitmap patternScaled;

    // Shared static tile Bitmap and Canvas
    public static Bitmap tileBitmap;
    /**
     * Static, so every instance shares one tile. Each onEnd resizes it to that brush's width, and
     * drawShape relies on the last onEnd having used the same width.
     */
    public static Canvas tileCanvas;

    // Clears the given rect on the canvas
    public void clearArea(Canvas c, Rect rect) {
        // rect is in tile coordinates, because drawShape calls this before translating. A
        // NullPointerException is swallowed and leaves the area uncleared.
        try {
            // The colour has no effect under CLEAR; only the xfermode matters.
            clearPaint.setColor(0x00FFFFFF);  // Transparent color
            clearPaint.setStyle(Paint.Style.FILL);
            clearPaint.setXfermode(clearMode);

            // Create a rectangle
            clearBounds = new RectF();
            clearBounds.set(rect);
            clearPath.reset();

            // Add the rectangle as a path and clear it
            clearPath.addRect(clearBounds, Path.Direction.CW);
            c.drawPath(clearPath, clearPaint);
        } catch (
                NullPointerException e) {

        }
    }

    @Override
    public float[] getParams() {
        return null;
    }

    @Override
    public void restoreParams(float[] points) {

    }

    public RectF clearBounds = new RectF();

    @Override
    public void prepare() {
        onEnd();
    }


    @Override
    public void onBegin() {
        texture = null;
    }

    @Override
    public void onEnd() {
        // Truncating width keeps the tile, stamp size and cached pattern in agreement. For
        // example, 57.8 becomes 57, which gives samples 17 and 57×57 stamps.
        this.width = (int) this.width;
        this.samples = (int) (width * 0.3);
        this.pixelWidth = (int) width;
        this.pixelHeight = (int) width;
        // onBegin dropped the texture at the end of the last stroke, so it is loaded again. With
        // no texture the stamps are filled with the paint's colour.
        if (this.texture == null && this.patternManager != null) {
            this.texture = this.patternManager.loadTileBitmap(this.type);
        }
        if (this.texture != null) {
            // REPEAT on both axes lets the texture continue across neighbouring stamps.
            BitmapShader bmpShader = new BitmapShader(this.texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            this.paint.setShader(bmpShader);
        }
        // Reseeding restarts random at the same sequence every time onEnd runs.
        this.random.setSeed(this.startTime);

        int size = (int) width;

        // Recreate bitmap only if it's null, recycled, or size changed
        if (tileBitmap == null || tileBitmap.isRecycled() || tileBitmap.getWidth() != size) {
            // Only width is compared because the tile is always square.
            tileBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            tileCanvas = new Canvas(tileBitmap);
        }

        // Get PatternManager
        PatternManager pm = this.patternManager;
        int width = (int) this.width;
        // Every instance scales this same resource and only the size differs, which is why the
        // cache is keyed by width alone.
        int texNum = BrushDrawableIds.tile_pattern;

        Bitmap bmp = null;

        // The cached tile is reused only if it was scaled to the current width.
        if (pm.cachedTile != null && !pm.cachedTile.isRecycled() && width == pm.cachedTileWidth) {
            bmp = pm.cachedTile;
        } else {
            try {
                TypedValue tv = new TypedValue();
                InputStream is = pm.context.getResources().openRawResource(texNum, tv);
                if (is != null) {
                    Bitmap raw = BitmapFactory.decodeStream(is);
                    is.close();
                    // Filtered scaling to width×width; the result is stored on the manager for
                    // later calls with the same width.
                    bmp = Bitmap.createScaledBitmap(raw, width, width, true);
                    pm.cachedTile = bmp;
                    pm.cachedTileWidth = width;
                }
            } catch (Exception e) {
                // On any failure bmp stays null, so patternScaled becomes null.
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }

        // Assign to local brush's bitmap
        this.patternScaled = bmp;
    }


    /**
     * previous, current and target are the control points of a quadratic curve. Each flattened
     * point gets one stamp, and any exception or error returns null instead of bounds.
     */
    @Override
    public Rect drawShape(Canvas canvas, StrokePoint previous, StrokePoint current, StrokePoint target) {
        try {

            p0.set(previous.x, previous.y);
            p1.set(current.x, current.y);
            p2.set(target.x, target.y);

            if (curveFlattener == null) {
                Log.e(TAG, "no quad tool ");
                curveFlattener = new CurveFlattener();
            }

            // The tolerance is 30% of width; for example, width 50 gives 15.
            curveFlattener.tolerance = this.samples;
            curveFlattener.subdivide(p0, p1, p2);
            int pointCount = curveFlattener.pointCount;
            PointF[] points = curveFlattener.pointBuffer;

            bounds.setEmpty();
            for (int j = 0; j < pointCount; j++) {
                // Reset on each pass, because offsetTo below moves tmpRect to the stamp position.
                tmpRect.set(0, 0, pixelWidth, pixelHeight);

                // Top-left corner of a stamp centred on the point. For example, width 50 at
                // (100,200) gives x 75 and y 175, covering 75-125 by 175-225.
                int x = (int) (points[j].x - this.pixelWidth / 2);
                int y = (int) (points[j].y - this.pixelHeight / 2);
                int offsetX = -this.pixelWidth / 2;
                int offsetY = -this.pixelHeight / 2;

                tileCanvas.save();
                clearArea(tileCanvas, tmpRect);
                // After the translate, the canvas-space square at (x,y) lands at the tile origin.
                // The shader is then sampled in canvas coordinates, which keeps the texture
                // aligned across stamps.
                tileCanvas.translate(-x, -y);
                tmpRect.offsetTo(x, y);
                tileCanvas.drawRect(tmpRect, paint);

                maskPaint.setXfermode(maskMode);

                // Drawn at the same translated position, so the pattern masks exactly this stamp's
                // fill.
                tileCanvas.drawBitmap(this.patternScaled, x, y, maskPaint);
                tileCanvas.restore();
                canvas.save();
                canvas.drawBitmap(tileBitmap, x, y, null);
                canvas.restore();
                // tmpRect is now in canvas coordinates, so bounds grows by exactly this stamp.
                bounds.union(tmpRect);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (Error e) {
            e.printStackTrace();
            return null;
        }
        return bounds;
    }

    /**
     * brushId serves both as type and as the key for the tile bitmap. A null manager leaves
     * texture unset until setPatternManager.
     */
    public TileTextureBrush(int brushId, PatternManager patternManager) {
        super();
        type = brushId;

        this.patternManager= patternManager;
        width =50;
        started = false;
        paused = false;

        if (patternManager != null) {
            this.patternManager =patternManager;
            texture = patternManager.loadTileBitmap(brushId);
        }

        // startTime is fixed at construction and seeds random in every onEnd.
        startTime= System.currentTimeMillis();
        maxWidth = 100;
        minWidth = 60;
    }

    /**
     * A null manager keeps any existing texture rather than clearing it.
     */
    @Override
    public void setPatternManager(PatternManager pm) {

        this.patternManager =pm;

        if(patternManager !=null){ this.texture = pm.loadTileBitmap(this.type);}

    }

    /**
     * Ignored, so the range stays at the 60-100 set in the constructor.
     */
    @Override
    public void setWidthRange(float min, float max) {
        // do nothing
    }

}
