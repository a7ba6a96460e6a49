/*
 * Holds the shared state and drawing steps for every brush kind; createBrush turns a numeric id
 * into a concrete subclass and lets the palette size it. A stroke begins with startStroke, then
 * addPoint or drawSegment feed points that become quadratic curves ending at midpoints between
 * inputs. drawStroke hands the shared path to drawPath, or to the subclass's drawShape for shape
 * types. drawPath repeats the path through the matrices that setSymmetry builds and reports the
 * touched area in the reused bounds Rect.
 */
package app.brush.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import app.brush.context.PatternManager;
import app.brush.curve.CurveFlattener;
import app.brush.geometry.StrokePoint;
import app.brush.geometry.Stroker;
import app.brush.palette.PaletteState;
import app.color.ColorSource;

import java.util.ArrayList;
import java.util.Random;

public abstract class Brush {

	public PatternManager patternManager;

	public CurveFlattener curveFlattener;

	public ArrayList<Stroker> strokes;

	public ColorSource palette;

	public float width;

	public int color = -1;

	public int type;

	public int alpha = 255;

	public int maxAlpha = 255;

	public long startTime;

	/**
	 * Dirty rectangle that drawing calls fill and return; callers always get this same object
	 * back, so they must read it before the next draw.
	 */
	public Rect bounds;

	public boolean paused = false;

	public boolean visible = true;

	public boolean fill = false;

	public boolean shadow = false;

	public boolean blur = false;

	public int samples = 5;
	
	public float minWidth;

	public float maxWidth;

	public Paint paint;
	
	public int pixelWidth;
	
	public int pixelHeight;

	public Random random = new Random();

	public int flow;
	
	public int tailLength = 0;

	/**
	 * Bit flags read by setMode; assigning this field directly leaves randomColor and jittered
	 * unchanged.
	 */
	public int mode = 1;
	
	public boolean jittered;

	public boolean randomColor;

	public boolean started = false;

	public float scale = 1;

	public int repeat = 0;

	public Path path;

	/**
	 * Extra transforms for symmetric copies, built by setSymmetry and its radial helpers; the
	 * original draw is not among them.
	 */
	public Matrix[] mirrorMatrices;

	/**
	 * Optional mask bitmap that setColor recolours in place.
	 */
	public Bitmap bitmap;
	public int mirrorMode = 2;
	public int segments = 1;

	/**
	 * pathBounds, strokeBounds, mappedRect, rect2 and combinedBounds are scratch objects for the
	 * bounds methods, so their contents last only until the next such call.
	 */
	public RectF pathBounds;

	public RectF strokeBounds;

	public RectF mappedRect;

	public Rect rect2;

	public Rect combinedBounds;
	public Matrix transform;

	/**
	 * Returns null when the id matches no case or default range, and then skips applyBrushSize;
	 * e.g. 1050 gives a TileTextureBrush built with 1050, while 1200 gives null.
	 */
	public static Brush createBrush(int id, PaletteState palette) {
		Brush brush = null;
		switch (id) {
		case 50:
			brush = new SolidBrush();
			break;
		case 51:
			brush = new FillBrush(6);
			break;
		case 53:
			brush = new GlowStrokeBrush(6);
			break;
		case 55:
			brush = new FadeBrush(1);
			break;
		case 64:
			brush = new ScribbleBrush(6);
			break;
		case 80:
			brush = new BlurBrush();
			break;
		case 81:
			brush = new JitterBrush();
			break;
		case 96:
			brush = new SolidStrokeBrush();
			break;
		case 112:
			brush = new EraserBrush();
			break;
		case 129:
			brush = new NeonNecklaceBrush(6);
			break;
		case 130:
			brush = new Brush130(6);
			break;
		case 131:
			brush = new TileTextureBrush(id, null);
			break;
		case 132:
			brush = new TileTextureBrush(id, null);
			break;
		case 144:
			brush = new Brush144();
			break;
		case 256:
			brush = new BaseBrush();
			break;
		case 257:
			brush = new ShortFurBrush();
			break;
		case 259:
			brush = new WebBrush();
			break;
		case 260:
			brush = new CircleBrush();
			break;
		case 261:
			brush = new DiamondBrush();
			break;
		case 262:
			brush = new CircleFlowerBrush();
			break;
		case 263:
			brush = new ShadowBrush();
			break;
		case 264:
			brush = new PenBrush();
			break;
		case 265:
			brush = new ThinLineBrush();
			break;
		case 266:
			brush = new ParticleBrush();
			break;
		case 267:
			brush = new ColoredParticleBrush();
			break;
		case 268:
			brush = new FilledCircleBrush();
			break;
		case 269:
			brush = new FilledDiamondBrush();
			break;
		case 270:
			brush = new BunchBrush();
			break;
		case 271:
			brush = new GridBunchBrush();
			break;
		case 272:
			brush = new SingleLineBrush();
			break;
		// Every id in this group builds a ShapeBrush with the id passed on, so that class is what
		// tells them apart.
		case 512:
		case 528:
		case 544:
		case 560:
		case 576:
		case 592:
		case 608:
		case 624:
		case 656:
		case 768:
		case 640:
		case 641:
		case 642:
		case 784:
			brush = new ShapeBrush(id, null);
			break;
		case 785:
			brush = new XfermodeBrush(id, null);
			break;
		case 258:
			brush = new FurBrush();
			break;
		case 41:
			brush = new Brush41();
			break;
		case 40:
			brush = new SweepBrush();
			break;
		case 39:
			brush = new Brush39();
			break;
		default:
			// Both ranges are inclusive, so 1024, 1104, 2000 and 3000 all match.
			if (id >= 1024 && id <= 1104) {
				brush = new TileTextureBrush(id, null);
			} else if (id >= 2000 && id <= 3000) {
				brush = new TileTextureBrush(id, null);
			} else if (id == 1105) {
				brush = new TileTextureBrush(id, null);
			} else if (id == 1361) {
				brush = new TileTextureBrush(id, null);
			}
			break;
		}
		// Without a palette the brush keeps the width values its own constructor set.
		if (brush != null && palette != null) {
			palette.applyBrushSize(brush);
		}
		return brush;
	}

	/**
	 * Pins newWidth to minWidth..maxWidth: with range 1 to 4, 7 gives 4 and 0.5 gives 1; if
	 * minWidth exceeds maxWidth the result is always minWidth.
	 */
	public float clampWidth(float newWidth) {

		return Math.max(minWidth, Math.min(maxWidth, newWidth));
	}

	/**
	 * Allocates the reusable points, path, paint and rects once so drawing calls can mutate them;
	 * maxAlpha copies alpha, which its initializer has already set to 255.
	 */
	public Brush() {

		maxAlpha = alpha;
		path = new Path();
		startPoint = new StrokePoint();
		lastPoint = new StrokePoint();
		currentPoint = new StrokePoint();
		bounds = new Rect();
		paint = new Paint();
		transform = new Matrix();

		pathBounds = new RectF();
		strokeBounds = new RectF();
		mappedRect = new RectF();

		rect2 = new Rect();
		combinedBounds = new Rect();
	}

	/**
	 * Replaces bounds with the path's bounds grown by the stroke width, truncated to int, with
	 * left and top clamped at 0; bounds 10..50 by 5..20 at width 8 give left 2, top 0 (from -3),
	 * right 58, bottom 28.
	 */
	public void expandDirtyRect(Path path) {
		path.computeBounds(pathBounds, false);

		float left = pathBounds.left - paint.getStrokeWidth();
		float right = pathBounds.right + paint.getStrokeWidth();
		float top = pathBounds.top - paint.getStrokeWidth();
		float bottom = pathBounds.bottom + paint.getStrokeWidth();

		int leftBound = Math.max((int) left, 0);
		int topBound = Math.max((int) top, 0);
		bounds.set(leftBound, topBound, (int) right, (int) bottom);
	}

	/**
	 * Cursor shared by addPoint, drawSegment and drawStroke: startPoint begins the current curve
	 * piece, lastPoint is the latest raw input used as control point, currentPoint is the end of
	 * the piece.
	 */
	public StrokePoint startPoint;
	public StrokePoint lastPoint;
	public StrokePoint currentPoint;
	
	public abstract void prepare();

	/**
	 * Mode 6 sets both flags below and mode 1 sets neither.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		// Bit 2 enables random colours and bit 4 enables width jitter; other bits are not read here.
		randomColor = (mode & 2) == 2;
		jittered = (this.mode & 4) == 4;
	}
	/**
	 * Appends a curve controlled by the previous raw point and ending at the midpoint toward the
	 * new one, so pieces join smoothly, without drawing; lastPoint (0,0) and input (10,4) end the
	 * curve at (5,2).
	 */
	public void addPoint(float x, float y) {
		currentPoint.x = (lastPoint.x + x) / 2;
		currentPoint.y = (lastPoint.y + y) / 2;
		path.quadTo(lastPoint.x, lastPoint.y, currentPoint.x, currentPoint.y);
		startPoint.set(currentPoint);
		lastPoint.x = x;
		lastPoint.y = y;
	}

	/**
	 * Casts each edge toward zero rather than rounding outward, so 3.9 becomes 3.
	 */
	public void copyRect(RectF f, Rect rect) {
		rect.left = (int) f.left;
		rect.right = (int) f.right;
		rect.bottom = (int) f.bottom;
		rect.top = (int) f.top;
	}

	/**
	 * Only currentPoint moves, so the drawn curve still uses the old lastPoint as control and the
	 * cursor does not advance.
	 */
	public Rect drawAt(Canvas c, float x, float y) {
		currentPoint.x = x;
		currentPoint.y = y;
		Rect r = drawStroke(c);
		return r;
	}

	/**
	 * Draws the path once and records its dirty rect, then, unless mirrorMode is 1, draws one more
	 * copy per mirror matrix and widens bounds to cover all of them.
	 */
	public Rect drawPath(Canvas c, Path toDraw) {
		try {
			c.drawPath(toDraw, paint);
			expandDirtyRect(toDraw);
			// A mirrorMode of 1 means no mirrored copies are drawn.
			if (mirrorMode == 1){
				
				return bounds;
			}
			
			for (int i = 0; i < mirrorMatrices.length; i++) {
				// save and restore keep each mirror transform from stacking onto the next copy.
				c.save();
				c.concat(mirrorMatrices[i]);
				c.drawPath(toDraw, paint);
				c.restore();
			}
			updateBounds();
			return bounds;
		} catch (NullPointerException e) {
			bounds.setEmpty();
		} catch (java.lang.Error e) {
			bounds.setEmpty();
		}
		
		return bounds;
	}

	/**
	 * Returns null here, so drawStroke yields no dirty rect for shape types unless a subclass
	 * overrides this.
	 */
	public Rect drawShape(Canvas canvas, StrokePoint previous,
			StrokePoint current, StrokePoint target) {
		return null;
	}

	/**
	 * While started is false the path is reset to begin at startPoint on each call, so only the
	 * latest piece is drawn; otherwise pieces build up in path.
	 */
	public Rect drawStroke(Canvas c) {

		if (started == false) {
			
			path.reset();
			path.moveTo(startPoint.x, startPoint.y);
		}

		path.quadTo(lastPoint.x, lastPoint.y, currentPoint.x, currentPoint.y);

		// shape brushes (ids from 0x200, plus 0x81, 0x83 and 0x84) draw through drawShape
		if (this.type < 0x200 && this.type != 0x81 && this.type != 0x83
				&& this.type != 0x84) {
			return drawPath(c, path);
		}

		return drawShape(c, startPoint, lastPoint, currentPoint);
	}

	public abstract float[] getParams();
	

	/**
	 * Drawing methods dereference bounds and paint, so those fields must be set again before this
	 * brush draws after release.
	 */
	public void release() {
		bitmap = null;
		bounds = null;

		paint = null;
		palette = null;

		patternManager = null;
		curveFlattener = null;
		strokes = null;

	}

	/**
	 * Returns the shared combinedBounds, which the next mapRect or updateBounds call overwrites.
	 */
	public Rect mapRect(Rect rect) {
		mappedRect.set(rect);
		transform.mapRect(mappedRect);
		copyRect(mappedRect, combinedBounds);
		return combinedBounds;
	}

	/**
	 * Same midpoint scheme as addPoint but drawn at once: startPoint (0,0), lastPoint (4,0) and
	 * input (8,4) draw to (6,2), then startPoint becomes (6,2) and lastPoint (8,4).
	 */
	public Rect drawSegment(Canvas canvas, float x, float y) {
		currentPoint.x = (lastPoint.x + x) / 2;
		currentPoint.y = (lastPoint.y + y) / 2;
		Rect rect = drawStroke(canvas);
		startPoint.set(currentPoint);
		lastPoint.x = x;
		lastPoint.y = y;
		return rect;
	}

	/**
	 * Unions bounds with its image under each mirror matrix; mirroring left-right on a 100-wide
	 * canvas maps x to 99 - x, so 10..20 becomes 79..89 and the result spans 10..89.
	 */
	public void updateBounds() {
		combinedBounds.set(bounds);
		for (int i = 0; i < mirrorMatrices.length; i++) {
			mappedRect.set(bounds);

			mirrorMatrices[i].mapRect(mappedRect);
			copyRect(mappedRect, rect2);
			combinedBounds.union(rect2);
		}
		bounds.set(combinedBounds);

	}
	/**
	 * onReset, onEnd, onBegin and onUpdate do nothing here; subclasses override the ones they use.
	 */
	public void onReset() {
	}

	public void onEnd() {
	}

	public void onBegin() {
	}

	public void onUpdate() {
	}

	/**
	 * Stores alpha only; paint and maxAlpha are untouched.
	 */
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	/**
	 * With a bitmap, each pixel keeps its alpha and takes the new RGB, dropping the colour's own
	 * alpha: colour 0xFF336699 turns pixel 0x80000000 into 0x80336699; setPixel throws on an
	 * immutable bitmap.
	 */
	public void setColor(int newColor) {

		color = newColor;
		if (bitmap == null) {
			return;
		}

		// keep each pixel's alpha, replace its RGB with the new color
		for (int y = 0; y < bitmap.getHeight(); ++y) {
			for (int x = 0; x < bitmap.getWidth(); ++x) {
				bitmap.setPixel(
						x,
						y,
						(newColor & 0xFFFFFF)
								| (bitmap.getPixel(x, y) & 0xFF000000));

			}
		}
	}

	public void setPatternManager(PatternManager patternManager) {
		this.patternManager = patternManager;

	}

	public void setWidth(float newWidth) {
		width = clampWidth(newWidth);

	}

	/**
	 * Re-clamps the current width, so narrowing the range to 1..2 turns width 5 into 2.
	 */
	public void setWidthRange(float minWidth, float maxWidth) {
		this.maxWidth = maxWidth;
		this.minWidth = minWidth;

		width = clampWidth(width);

	}
	
	/**
	 * Moves startPoint and lastPoint to (x, y) and restarts the path there, so the next
	 * drawSegment curves from this point.
	 */
	public void startStroke(float x, float y) {
		startPoint.x = x;
		startPoint.y = y;
		lastPoint.x = x;
		lastPoint.y = y;
		path.reset();
		path.moveTo(x, y);
	}

	/**
	 * nextInt(range) yields 0 to range - 1, so range 1 to 4 gives width 1, 2 or 3 and never
	 * maxWidth; a span that truncates to 0 leaves width alone, and maxWidth must not be below
	 * minWidth, since nextInt rejects a negative bound.
	 */
	public void applyJitter(){
		 if (jittered){
			 int range = (int)(maxWidth - minWidth);
			 
			 if (range != 0){
				 width = minWidth + random.nextInt(range);
			 }
		 }
	}

/**
 * Unlike expandDirtyRect, this unions into bounds instead of replacing it, so several outlines
 * drawn in one step build up one dirty rect.
 */
public void expandBounds(Path outlinePath) {
		
		outlinePath.computeBounds(strokeBounds, false);

		// Expand bounds to account for pen stroke width
		float left = strokeBounds.left - paint.getStrokeWidth();
		float right = strokeBounds.right + paint.getStrokeWidth();
		float top = strokeBounds.top - paint.getStrokeWidth();
		float bottom = strokeBounds.bottom + paint.getStrokeWidth();

		// Find the tightest integer bounds
		int leftBound = Math.max((int) left, 0);
		int topBound = Math.max((int) top, 0);

		// Grow the dirty bounds
		bounds.union(leftBound, topBound, (int) right,
				(int) bottom);
	}

/**
 * Builds rotations - 1 matrices that rotate about the canvas centre by steps of 360 / rotations,
 * the unrotated draw being the original; 6 gives 60, 120, 180, 240 and 300 degrees, 7 truncates to
 * 51-degree steps, and 0 divides by zero.
 */
public final void setRadialSymmetry(int rotations, int canvasWidth, int canvasHeight) {

	int degrees = 360 / (rotations);
	mirrorMatrices = new Matrix[rotations - 1];
	for (int i = 0; i < rotations - 1; i++) {
		mirrorMatrices[i] = new Matrix();
		mirrorMatrices[i].reset();
		mirrorMatrices[i].setTranslate(-canvasWidth / 2, -canvasHeight / 2);
		mirrorMatrices[i].postRotate((i + 1) * degrees);
		mirrorMatrices[i].postTranslate(canvasWidth / 2, canvasHeight / 2);

	}

}

/**
 * Even indexes also flip x about the centre, and index i turns by ((i + 1) / 2) * degrees;
 * rotations 3 gives flip at 0, turn 120, flip at 120, turn 240 and flip at 240.
 */
public final void setDoubleRadialSymmetry(int rotations, int canvasWidth, int canvasHeight){
	rotations *= 2;
	int degrees = 720 / (rotations);
	mirrorMatrices = new Matrix[rotations - 1];
	for (int i = 0; i < rotations - 1; i++) {
		mirrorMatrices[i] = new Matrix();
		mirrorMatrices[i].reset();
		mirrorMatrices[i].setTranslate(-canvasWidth / 2, -canvasHeight / 2);
		if (i%2 == 0){
			mirrorMatrices[i].postScale(-1, 1);
		}
		mirrorMatrices[i].postRotate(((i + 1) / 2) * degrees);
		mirrorMatrices[i].postTranslate(canvasWidth / 2, canvasHeight / 2);
	}

}

/**
 * Like expandDirtyRect but pads by the given amount instead of the stroke width.
 */
public void setBoundsFromPath(Path path, float padding) {
	path.computeBounds(pathBounds, false);
	float left = pathBounds.left - padding;
	float right = pathBounds.right + padding;
	float top = pathBounds.top - padding;
	float bottom = pathBounds.bottom + padding;
	left = Math.max((int) left, 0);
	top = Math.max((int) top, 0);
	bounds.set((int) left, (int) top, (int) right, (int) bottom);
}
public abstract void restoreParams(float[] tempPoints);

/**
 * mirrorMode stores the mode code itself. Codes not listed, including 1, leave mirrorMatrices
 * unchanged.
 */
public void setSymmetry(int mode, int canvasWidth, int canvasHeight) {
	
	mirrorMode = mode;

	// Mode 2 maps x to canvasWidth - 1 - x, so on a 100-wide canvas x 10 is also drawn at 89.
	if (mode == 2){
		this.mirrorMatrices = new Matrix[1];
		
		this.mirrorMatrices[0] = new Matrix();
		this.mirrorMatrices[0].reset();
		this.mirrorMatrices[0].setScale(-1, 1);
		this.mirrorMatrices[0].postTranslate(canvasWidth - 1, 0);
	} else if (mode == 3){
		this.mirrorMatrices = new Matrix[1];
		
		this.mirrorMatrices[0] = new Matrix();
		this.mirrorMatrices[0].reset();
		this.mirrorMatrices[0].setScale(1, -1);
		this.mirrorMatrices[0].postTranslate(0, canvasHeight - 1);
	} else if (mode == 4){
		this.mirrorMatrices = new Matrix[3];

		this.mirrorMatrices[0] = new Matrix();
		this.mirrorMatrices[0].reset();
		this.mirrorMatrices[0].setScale(-1, 1);
		this.mirrorMatrices[0].postTranslate(canvasWidth - 1, 0);
		
		this.mirrorMatrices[1] = new Matrix();
		this.mirrorMatrices[1].reset();
		this.mirrorMatrices[1].setScale(1, -1);
		this.mirrorMatrices[1].postTranslate(0, canvasHeight - 1);
		
		
		this.mirrorMatrices[2] = new Matrix();
		this.mirrorMatrices[2].reset();
		this.mirrorMatrices[2].setScale(-1, -1);
		this.mirrorMatrices[2].postTranslate(canvasWidth - 1, canvasHeight - 1);
	} else if (mode == 0x11){
		setRadialSymmetry(5, canvasWidth, canvasHeight);
	} else if (mode == 0x12){
		setRadialSymmetry(6, canvasWidth, canvasHeight);
	} else if (mode == 0x13){
		setRadialSymmetry(8, canvasWidth, canvasHeight);
	} else if (mode == 0x19){//double radial
		setDoubleRadialSymmetry(3, canvasWidth, canvasHeight);
	} else if (mode == 0x20){
		setDoubleRadialSymmetry(4, canvasWidth, canvasHeight);
	}
	else if (mode == 0x21){
		setDoubleRadialSymmetry(5, canvasWidth, canvasHeight);
	}else if (mode == 0x22){
		setDoubleRadialSymmetry(6, canvasWidth, canvasHeight);
	}else if (mode == 0x24){
		setDoubleRadialSymmetry(8, canvasWidth, canvasHeight);
	}else if (mode == 0x25){
		setDoubleRadialSymmetry(9, canvasWidth, canvasHeight);
	}else if (mode == 0x26){
		setDoubleRadialSymmetry(10, canvasWidth, canvasHeight);
	}
	
}

}
