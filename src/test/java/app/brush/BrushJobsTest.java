/*
 * Robolectric tests that drive PaintCanvas the way the editor does. painting() sizes and clears a
 * canvas, choose() sets the brush fields, stroke() feeds down, move and up events, and pixels() or
 * shown() read the outcome. The checks cover a distinct mark for each offered brush, the eraser
 * restoring background or photo, mirror copies in the right corners, light or dark random colours,
 * and saved or replayed paintings matching pixel for pixel.
 */
package app.brush;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import app.core.paint.palette.ColorPalette;
import app.paint.file.PaintingStore;
import app.painting.PaintCanvas;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The brushes as the editor draws with them: through its PaintCanvas, set as its onResume sets it. */
@RunWith(RobolectricTestRunner.class)
public class BrushJobsTest {

	/**
	 * INK is opaque, so a pixel painted solidly with it compares equal to INK exactly.
	 */
	static final int W = 160, H = 160, INK = 0xFF1A0BEB;
	/** The brushes the picker offers, in its order. */
	static final int[] OFFERED = {112, 272, 256, 257, 258, 259, 263, 266, 265, 55, 270, 271, 262, 260, 268, 261, 269, 80, 81};
	/** A zigzag across the canvas, points 10 px apart along x. */
	static final float[] ZIGZAG = new float[28];
	static {
		// Example: point 0 is (15, 60), point 1 (25, 90), point 13 (145, 90), so the stroke spans
		// x 15 to 145.
		for (int i = 0; i < 14; i++) {
			ZIGZAG[2 * i] = 15 + 10 * i;
			ZIGZAG[2 * i + 1] = i % 2 == 0 ? 60 : 90;
		}
	}

	/** A painting as the editor sizes and clears it. */
	static PaintCanvas painting(int background, Bitmap photo) {
		PaintCanvas pc = new PaintCanvas(RuntimeEnvironment.getApplication());
		assertTrue(pc.setSize(W, H));
		pc.palette = new ColorPalette();
		pc.backgroundColor = background;
		pc.setBackground(photo);
		pc.clearCanvas();
		return pc;
	}

	/** The brush the picker returned, handed on as PrirafenActivity.onResume does (mirror mode aside). */
	static void choose(PaintCanvas pc, int style, float size, int mirror) {
		pc.brushType = style;
		// 112 paints with the background colour, every other type with INK; brushMode 1 is plain
		// colour.
		pc.brushColor = style == 112 ? pc.backgroundColor : INK;
		pc.brushWidth = size;
		pc.brushMode = 1;
		pc.brushAlpha = 255;
		pc.brushFlow = 255;
		pc.mirrorMode = mirror;
	}

	/** Touch down, moves and up, as PaintView passes them on. */
	static void stroke(PaintCanvas pc, float... xy) {
		pc.startStroke(xy[0], xy[1]);
		// Every pair but the first and last is a move, so three pairs give one move; a single pair
		// is passed to both start and end.
		for (int i = 2; i < xy.length - 2; i += 2)
			pc.moveStroke(xy[i], xy[i + 1]);
		pc.endStroke(xy[xy.length - 2], xy[xy.length - 1]);
	}

	static int[] pixels(Bitmap b) {
		int[] p = new int[W * H];
		// Row-major with stride W, so pixel (x, y) sits at p[y * W + x].
		b.getPixels(p, 0, W, 0, 0, W, H);
		return p;
	}

	/** The painting as shown: its background under its strokes. */
	static Bitmap shown(PaintCanvas pc) {
		Bitmap b = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		// baseBitmap holds only the strokes, so the background or photo goes down first and the
		// strokes are drawn over it.
		pc.drawBackground(c);
		c.drawBitmap(pc.baseBitmap, 0, 0, null);
		return b;
	}

	@Test
	public void everyOfferedBrushDrawsAStrokeOfItsOwn() {
		ArrayList<int[]> drawn = new ArrayList<int[]>();
		for (int style : OFFERED) {
			PaintCanvas pc = painting(Color.WHITE, null);
			if (style == 112) {
				// ink for the eraser to take away
				choose(pc, 272, 4, 1);
				stroke(pc, ZIGZAG);
			}
			int[] before = pixels(pc.baseBitmap);
			// before is taken after the ink stroke, so for 112 the difference is what the eraser
			// removed.
			choose(pc, style, 6, 1);
			stroke(pc, ZIGZAG);
			int[] after = pixels(pc.baseBitmap);
			assertFalse("brush " + style + " drew nothing", Arrays.equals(before, after));
			// Checked against every earlier brush, so two brushes drawing the same pixels fail
			// with both types named.
			for (int i = 0; i < drawn.size(); i++)
				assertFalse("brush " + style + " draws as " + OFFERED[i], Arrays.equals(after, drawn.get(i)));
			drawn.add(after);
		}
	}

	@Test
	public void brushesThePickerDoesNotOfferKeepTheChosenColourAndFinishTheirStrokes() {
		// the scribble (64) draws in the chosen colour
		PaintCanvas pc = painting(Color.WHITE, null);
		choose(pc, 64, 6, 1);
		stroke(pc, ZIGZAG);
		int darkest = Color.WHITE;
		// Finds the opaque pixel with the smallest red plus green, starting from white.
		for (int p : pixels(pc.baseBitmap))
			if (Color.alpha(p) == 255 && Color.red(p) + Color.green(p) < Color.red(darkest) + Color.green(darkest))
				darkest = p;
		// INK's blue 235 exceeds its red 26 by 209, so a margin over 100 shows the chosen colour
		// survived.
		assertTrue(Integer.toHexString(darkest), Color.blue(darkest) > Color.red(darkest) + 100);
		// a tile texture (131) with no texture here still starts and ends its stroke
		pc = painting(Color.WHITE, null);
		choose(pc, 131, 60, 1);
		stroke(pc, ZIGZAG);
		stroke(pc, ZIGZAG);
		// Both strokes must be recorded.
		assertEquals(2, pc.strokes.size());
	}

	@Test
	public void undoRedrawsTheEarlierStrokesWhileTheNullBrushIsChosen() {
		PaintCanvas pc = painting(Color.WHITE, null);
		choose(pc, 272, 4, 1);
		// A horizontal and a vertical line crossing at (80, 80).
		stroke(pc, 20, 80, 80, 80, 140, 80);
		stroke(pc, 80, 20, 80, 80, 80, 140);
		// no brush (16), as the picker returns without a style
		choose(pc, 16, 4, 1);
		// Undo drops the vertical stroke and redraws the horizontal one, so (80, 80) stays ink
		// while (80, 30), on the vertical line only, loses it.
		pc.undo();
		assertEquals(1, pc.strokes.size());
		assertEquals(INK, pc.baseBitmap.getPixel(80, 80));
		assertNotEquals(INK, pc.baseBitmap.getPixel(80, 30));
	}

	@Test
	public void eraserPaintsTheBackgroundColourAndUncoversThePhoto() {
		PaintCanvas pc = painting(Color.YELLOW, null);
		choose(pc, 272, 4, 1);
		stroke(pc, 20, 80, 80, 80, 140, 80);
		assertEquals(INK, pc.baseBitmap.getPixel(80, 80));
		choose(pc, 112, 12, 1);
		stroke(pc, 80, 20, 80, 80, 80, 140);
		// The eraser meets the ink only at (80, 80); (30, 80) on the horizontal line keeps INK.
		assertEquals(Color.YELLOW, pc.baseBitmap.getPixel(80, 80));
		assertEquals(INK, pc.baseBitmap.getPixel(30, 80));

		Bitmap photo = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.GREEN);
		pc = painting(Color.WHITE, photo);
		choose(pc, 272, 4, 1);
		stroke(pc, 20, 80, 80, 80, 140, 80);
		assertEquals(INK, shown(pc).getPixel(80, 80));
		choose(pc, 112, 12, 1);
		stroke(pc, 80, 20, 80, 80, 80, 140);
		// With a photo, erased pixels in baseBitmap become fully transparent, so shown() reveals
		// the green photo beneath.
		assertEquals(0, pc.baseBitmap.getPixel(80, 80));
		assertEquals(Color.GREEN, shown(pc).getPixel(80, 80));
		assertEquals(INK, shown(pc).getPixel(30, 80));
	}

	@Test
	public void mirroredModesDrawTheMirroredCopies() {
		// 2 mirrors left and right, 3 top and bottom, 4 both; 1 draws the stroke alone
		int[][] inked = {{1, 0, 0, 0}, {1, 1, 0, 0}, {1, 0, 1, 0}, {1, 1, 1, 1}};
		int[] modes = {1, 2, 3, 4};
		for (int m = 0; m < modes.length; m++) {
			PaintCanvas pc = painting(Color.WHITE, null);
			choose(pc, 81, 6, modes[m]);
			stroke(pc, 20, 30, 30, 30, 40, 30);
			int[] corners = {pc.baseBitmap.getPixel(30, 30), pc.baseBitmap.getPixel(W - 31, 30),
					pc.baseBitmap.getPixel(30, H - 31), pc.baseBitmap.getPixel(W - 31, H - 31)};
			for (int i = 0; i < 4; i++)
				assertEquals("mode " + modes[m] + " copy " + i, inked[m][i] == 1, corners[i] == INK);
		}
	}

	@Test
	public void randomColourModeTakesDarkColoursOnWhiteAndBrightOnesOnOtherBackgrounds() {
		for (int background : new int[] {Color.WHITE, Color.BLACK}) {
			PaintCanvas pc = painting(background, null);
			choose(pc, 272, 4, 1);
			// the mode the colour picker's random toggle sets
			pc.brushMode = 2;
			stroke(pc, 20, 80, 80, 80, 140, 80);
			int colour = pc.baseBitmap.getPixel(80, 80);
			float[] hsv = new float[3];
			Color.colorToHSV(colour, hsv);
			assertNotEquals(INK, colour);
			// A value under 0.7 counts as dark: required on white, ruled out on black.
			assertEquals(background == Color.WHITE, hsv[2] < 0.7f);
		}
	}

	/** Strokes of brushes with random effects, particles, the eraser and a mirrored line. */
	static PaintCanvas mixedPainting(Bitmap photo) {
		PaintCanvas pc = painting(Color.WHITE, photo);
		int[] styles = {256, 256, 266, 270, 258, 81, 112};
		for (int i = 0; i < styles.length; i++) {
			// Only the 81 stroke mirrors, in mode 2; each stroke sits 8 px lower than the one
			// before, so they partly overlap.
			choose(pc, styles[i], 6, styles[i] == 81 ? 2 : 1);
			float[] xy = ZIGZAG.clone();
			for (int j = 1; j < xy.length; j += 2)
				xy[j] += 8 * i;
			stroke(pc, xy);
		}
		return pc;
	}

	@Test
	public void savedStrokesAreDrawnAgainWhenThePaintingIsReopened() throws Exception {
		Bitmap photo = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.GREEN);
		for (Bitmap background : new Bitmap[] {null, photo}) {
			PaintCanvas pc = mixedPainting(background);
			PaintingStore store = new PaintingStore(RuntimeEnvironment.getApplication());
			store.painting = pc;
			store.saveToName("brushes");
			PaintCanvas reopened = new PaintCanvas(RuntimeEnvironment.getApplication());
			reopened.palette = new ColorPalette();
			// the editor's own brush is set before it loads a painting
			choose(reopened, 256, 6, 1);
			assertTrue(store.loadPainting(reopened, "brushes"));
			// The exact match also covers the random-effect brushes, so reopening must reproduce
			// their random choices as first drawn.
			assertEquals(7, reopened.strokes.size());
			assertArrayEquals(pixels(pc.baseBitmap), pixels(reopened.baseBitmap));
		}
	}

	@Test
	public void theMovieReplaysTheStrokes() throws Exception {
		PaintCanvas pc = mixedPainting(null);
		int[] painted = pixels(shown(pc));
		pc.handler = new Handler(Looper.getMainLooper());
		// with the last brush chosen, then with none (16)
		for (int chosen : new int[] {pc.brushType, 16}) {
			pc.brushType = chosen;
			// The preview is cleared each pass so the second replay cannot pass on the first one's
			// pixels.
			pc.clearRect(pc.previewCanvas, pc.canvasRect);
			pc.startRenderThread(new SurfaceView(RuntimeEnvironment.getApplication()).getHolder());
			pc.renderThread.join(20000);
			assertEquals(4, pc.threadState);
			// The replay into previewBitmap must equal shown(), background included, both with the
			// last style chosen and with 16.
			assertArrayEquals(painted, pixels(pc.previewBitmap));
		}
	}
}
