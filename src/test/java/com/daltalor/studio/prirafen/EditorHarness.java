/*
 * Builds the editor from an intent, as the start screen would, and drives it only through its
 * views, key events and dialogs. The fields a and c hold the current activity and its controller;
 * each start replaces both, so tests read a after starting. Every action drains the main looper so
 * that posted work has run before a check.
 */
package com.daltalor.studio.prirafen;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** Starts the editor as the start screen does and drives it through its views. */
abstract class EditorHarness {
	SketchPrirafen a;
	ActivityController<SketchPrirafen> c;

	static Intent intent(String action) {
		return new Intent(action).setClass(RuntimeEnvironment.getApplication(), SketchPrirafen.class);
	}

	SketchPrirafen start(Intent intent, Bundle saved) {
		c = Robolectric.buildActivity(SketchPrirafen.class, intent);
		// A non-null bundle reaches onCreate as saved state, as when the system recreates the
		// editor.
		a = (saved == null ? c.setup() : c.setup(saved)).get();
		// the painting is made once the view has a size; the tips popup goes after 5 s
		idle(5000);
		return a;
	}

	SketchPrirafen start(String action) {
		return start(intent(action), null);
	}

	/** The start screen's photo intent, with a 200 x 300 image of the colour. */
	static Intent photo(int color) throws IOException {
		// Every call writes the same cache file, so a later photo overwrites the earlier one.
		Bitmap image = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
		image.eraseColor(color);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return intent("Doodle On Photo").setData(Uri.fromFile(file));
	}

	static void idle(long ms) {
		// Advances the looper's clock by ms and runs every task that falls due within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the toolbar icon showing the drawable. */
	void tool(int drawable) {
		ViewGroup row = a.menuIconRow;
		for (int i = 0; i < row.getChildCount(); i++) {
			// Each toolbar entry is a group whose first child is the icon, tagged with its
			// drawable id; equals compares the tag with the boxed int.
			View icon = ((ViewGroup) row.getChildAt(i)).getChildAt(0);
			if (icon.getTag().equals(drawable)) {
				icon.performClick();
				idle();
				return;
			}
		}
		fail("no icon " + drawable);
	}

	void click(int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/** A touch event with one pointer per (x, y) pair in the view, as the window hands it on. */
	void touch(int action, float... xy) {
		int[] at = new int[2];
		a.paintView.getLocationOnScreen(at);
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			// Adds the view's screen position so the coordinates are raw screen ones. With the
			// view at (0, 40), a touch at (100, 100) becomes (100, 140) raw and returns to (100,
			// 100) after the offset below.
			coords[i].x = xy[2 * i] + at[0];
			coords[i].y = xy[2 * i + 1] + at[1];
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		// raw coordinates stay on the screen
		e.offsetLocation(-at[0], -at[1]);
		a.paintView.dispatchTouchEvent(e);
		idle();
	}

	/** A horizontal stroke from (x0, y) to (x1, y). */
	void stroke(float x0, float x1, float y) {
		touch(MotionEvent.ACTION_DOWN, x0, y);
		// One move every 10 px: 50 to 150 gives moves at 60 through 150, then the up at 150.
		for (float x = x0 + 10; x <= x1; x += 10)
			touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_UP, x1, y);
	}

	/** Whether the painting differs from its background colour near (x, y). */
	boolean inked(int x, int y) {
		return inked(a.paintEngine.baseBitmap, x, y);
	}

	boolean inked(Bitmap b, int x, int y) {
		// Checks the 7 x 7 square around the point, so a stroke a few pixels off still counts; a
		// point within 3 px of the edge makes getPixel throw.
		for (int i = -3; i <= 3; i++)
			for (int j = -3; j <= 3; j++)
				if (b.getPixel(x + i, y + j) != a.paintEngine.backgroundColor)
					return true;
		return false;
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	void back() {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** Waits for a save started from a dialog to report back. */
	void awaitSave() throws InterruptedException {
		// Stops once busy clears or after 500 tries of 10 ms, about 5 s; the caller's assertions
		// then check the outcome.
		for (int i = 0; i < 500 && a.busy; i++) {
			Thread.sleep(10);
			idle();
		}
	}
}
