/*
 * Exercises the editor's drawing tools through real touches and toolbar taps: strokes, undo and
 * redo, the eyedropper, two-finger zoom and pan with the thumbtack bar, the menu toggle, movie
 * replay and its speed, and the photo layer. Each test starts a fresh blank canvas or photo
 * through the harness. It then reads the activity's fields and bitmaps to check the result.
 */
package com.daltalor.studio.prirafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import app.resource.DrawableRes;
import app.resource.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest extends EditorHarness {

	@Test
	public void opensWithToolbarAndPaintingAtViewSize() {
		start("New Blank Canvas");
		// A blank canvas has eight toolbar icons; a photo adds the layer icon, for nine.
		assertEquals(8, a.menuIconRow.getChildCount());
		assertEquals(View.VISIBLE, a.findViewById(IdRes.menu_turnon).getVisibility());
		assertEquals(View.GONE, a.playbackBar.getVisibility());
		assertEquals(View.GONE, a.thumbtackBar.getVisibility());
		assertTrue(a.paintView.getWidth() > 0);
		assertEquals(a.paintView.getWidth(), a.paintEngine.canvasWidth);
		assertEquals(a.paintView.getHeight(), a.paintEngine.canvasHeight);
	}

	@Test
	public void drawsStroke() {
		start("New Blank Canvas");
		assertFalse(inked(100, 100));
		stroke(50, 150, 100);
		assertEquals(1, a.paintEngine.strokes.size());
		assertTrue(inked(100, 100));
	}

	@Test
	public void undoAndRedoTheLastStroke() {
		start("New Blank Canvas");
		stroke(50, 150, 100);
		tool(DrawableRes.btn_undo);
		assertFalse(inked(100, 100));
		tool(DrawableRes.btn_redo);
		assertTrue(inked(100, 100));
		tool(DrawableRes.btn_redo);
		assertEquals("Nothing to redo", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void undoReachesBackTenStrokesAndToastsOnce() {
		start("New Blank Canvas");
		for (int i = 0; i < 11; i++)
			stroke(20, 60, 20 + 20 * i);
		for (int i = 0; i < 10; i++)
			tool(DrawableRes.btn_undo);
		assertTrue(inked(40, 20));
		assertFalse(inked(40, 40));
		tool(DrawableRes.btn_undo);
		assertEquals("Nothing to undo", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// Once "Nothing to undo" has shown, a further undo shows no toast.
		tool(DrawableRes.btn_undo);
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void eyedropperTakesTheColourUnderThePicker() {
		start("New Blank Canvas");
		stroke(50, 150, 100);
		int x = 50;
		// Steps right from x 50 to the first pixel that is both inked and not white, so the picked
		// colour is the stroke's own.
		while (!inked(x, 100) || a.paintEngine.baseBitmap.getPixel(x, 100) == Color.WHITE)
			x++;
		tool(DrawableRes.btn_eyedropper);
		// The touch is pickerOffset lower than the point read back, so the picker takes the pixel
		// at (x, 100).
		touch(MotionEvent.ACTION_MOVE, x, 100 + a.paintView.pickerOffset);
		touch(MotionEvent.ACTION_UP, x, 100 + a.paintView.pickerOffset);
		int picked = a.paintEngine.previewBitmap.getPixel(x, 100);
		assertTrue(picked != Color.WHITE);
		assertEquals(picked, a.brushColor);
		assertEquals(picked, a.paintEngine.brushColor);
		assertEquals(1, a.mode);
	}

	@Test
	public void twoFingersZoomPanAndThumbtackKeepsZoom() {
		start("New Blank Canvas");
		// the painting 40 px below the top of the screen, as under a status bar
		a.paintView.setTranslationY(40);
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(POINTER_1_DOWN, 100, 100, 120, 100);
		assertEquals(View.VISIBLE, a.thumbtackBar.getVisibility());
		assertEquals(View.GONE, a.paintMenuBar.getVisibility());
		// The fingers go from 20 px to 60 px apart, and the zoom level from 10 to 14.
		touch(MotionEvent.ACTION_MOVE, 80, 100, 140, 100);
		assertEquals(14, a.paintView.zoomLevel);
		touch(MotionEvent.ACTION_POINTER_UP, 80, 100, 140, 100);
		float[] before = values(a.paintView.viewMatrix);
		// The finger left down was at 140 and moves to 170, so the x translation (index 2) grows
		// by 30 while the y translation (index 5) stays.
		touch(MotionEvent.ACTION_MOVE, 170, 100);
		assertEquals(before[2] + 30, values(a.paintView.viewMatrix)[2], 0.01);
		assertEquals(before[5], values(a.paintView.viewMatrix)[5], 0.01);
		click(IdRes.icon_thumbtack);
		assertEquals(1, a.mode);
		assertEquals(View.GONE, a.thumbtackBar.getVisibility());
		assertEquals(14, a.paintView.zoomLevel);
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(POINTER_1_DOWN, 100, 100, 120, 100);
		click(IdRes.icon_zoom_original);
		assertEquals(10, a.paintView.zoomLevel);
		assertTrue(a.paintView.viewMatrix.isIdentity());
	}

	@Test
	public void zoomStaysWithinLevelsTenToSeventyAndNeedsASecondFingerWithinASecond() throws Exception {
		start("New Blank Canvas");
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		// The sleep lets more than a second pass before the second finger, which then starts no
		// zoom, so the mode stays 1.
		Thread.sleep(1001);
		touch(POINTER_1_DOWN, 100, 100, 120, 100);
		assertEquals(1, a.mode);
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(POINTER_1_DOWN, 100, 100, 120, 100);
		// Each step spreads the fingers 100 px further, up to 1520 px apart, and the level stops
		// at 70; moving back to 20 px apart brings it down to 10 with an identity matrix.
		for (int i = 1; i <= 15; i++)
			touch(MotionEvent.ACTION_MOVE, 100 - 50 * i, 100, 120 + 50 * i, 100);
		assertEquals(70, a.paintView.zoomLevel);
		for (int i = 14; i >= 0; i--)
			touch(MotionEvent.ACTION_MOVE, 100 - 50 * i, 100, 120 + 50 * i, 100);
		assertEquals(10, a.paintView.zoomLevel);
		assertTrue(a.paintView.viewMatrix.isIdentity());
	}

	@Test
	public void menuToggleHidesAndShowsTheBars() {
		start("New Blank Canvas");
		click(IdRes.menu_turnon);
		assertEquals(View.GONE, a.menuBars.getVisibility());
		click(IdRes.menu_turnon);
		assertEquals(View.VISIBLE, a.menuBars.getVisibility());
	}

	@Test
	public void movieReplaysTheStrokesUntilStopped() throws Exception {
		start("New Blank Canvas");
		stroke(50, 150, 100);
		tool(DrawableRes.btn_movie);
		assertEquals(View.VISIBLE, a.playbackBar.getVisibility());
		// Replay starts at speed x2.
		assertEquals("x2", a.movieSpeedText.getText().toString());
		a.paintEngine.renderThread.join(5000);
		idle();
		assertEquals(100, ((ProgressBar) a.findViewById(IdRes.playback_progressbar)).getProgress());
		assertTrue(inked(a.paintEngine.previewBitmap, 100, 100));
		click(IdRes.playback_stop);
		assertEquals(View.GONE, a.playbackBar.getVisibility());
		assertEquals(1, a.mode);
	}

	@Test
	public void playbackSpeedStaysWithinOneToTwelve() {
		start("New Blank Canvas");
		tool(DrawableRes.btn_movie);
		// From x2, three steps back stop at x1 and twenty steps forward stop at x12.
		for (int i = 0; i < 3; i++)
			click(IdRes.playback_fastbackward);
		assertEquals("x1", a.movieSpeedText.getText().toString());
		for (int i = 0; i < 20; i++)
			click(IdRes.playback_fastforward);
		assertEquals("x12", a.movieSpeedText.getText().toString());
	}

	@Test
	public void layerIconTogglesThePhotoBackground() throws Exception {
		start(photo(Color.BLUE), null);
		assertEquals(9, a.menuIconRow.getChildCount());
		assertEquals(Color.BLUE, a.paintEngine.exportBitmap().getPixel(10, 10));
		tool(DrawableRes.btn_layer);
		// Hiding the photo layer shows white at (10, 10); a second tap brings the blue back.
		assertEquals(Color.WHITE, a.paintEngine.exportBitmap().getPixel(10, 10));
		tool(DrawableRes.btn_layer);
		assertEquals(Color.BLUE, a.paintEngine.exportBitmap().getPixel(10, 10));
	}

	/**
	 * ACTION_POINTER_DOWN with pointer index 1 packed into the index bits: the second finger going
	 * down.
	 */
	static final int POINTER_1_DOWN = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

	/**
	 * getValues fills the 3 x 3 matrix row by row, so index 2 is the x translation and index 5 the
	 * y translation.
	 */
	static float[] values(Matrix m) {
		float[] v = new float[9];
		m.getValues(v);
		return v;
	}
}
