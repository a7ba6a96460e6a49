/*
 * Starts the editor under Robolectric, opens the colour picker it launches for a result, and
 * checks the picker's panels, touch handling, returned result and saved history. setUp writes a
 * 15-colour history into both history files and starts the editor. The openBrushPicker and
 * openStarted helpers store the launch in the shared fields started, controller and picker.
 * deliverResult then hands the finished picker's result back to the editor, so it must come after
 * OK, cancel or a tap on the old/new view. touch and idle flush main-looper work after each event,
 * so assertions see settled state.
 */
package com.daltalor.studio.advancecolorpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.colorpicker.StringIds;
import app.colorpicker.SwatchBounds;
import app.colorpicker.ViewIds;
import app.resource.DrawableRes;

import com.daltalor.studio.prirafen.SketchPrirafen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The colour picker as the editor starts it, and the rules of its panels and history. */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerTest {
	/**
	 * setUp fills entry i with rgb(10i, 100, 200 - i), so STORED[0] is rgb(0, 100, 200) and
	 * STORED[14] is rgb(140, 100, 186). Every entry is distinct, and since green is always 100,
	 * none equals the black or white presets; the duplicate test relies on this.
	 */
	static final int[] STORED = new int[15];

	Context context;
	SketchPrirafen editor;
	/**
	 * Set by openStarted; deliverResult reuses its intent as the request that the picker's result
	 * answers.
	 */
	IntentForResult started;
	/**
	 * Kept so deliverResult can take the finished picker through pause, stop and destroy before
	 * the next open builds a new one.
	 */
	ActivityController<ColorPickerActivity> controller;
	ColorPickerActivity picker;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		for (int i = 0; i < STORED.length; i++)
			STORED[i] = Color.rgb(10 * i, 100, 200 - i);
		// Both files are written before the editor is built, so every picker opened in a test
		// reads these same 15 colours unless the test rewrites or deletes a file.
		writeHistory("brushcolor.txt", STORED);
		writeHistory("backgroundcolor.txt", STORED);
		Intent intent = new Intent("New Blank Canvas").setClass(context, SketchPrirafen.class);
		editor = Robolectric.buildActivity(SketchPrirafen.class, intent).setup().get();
		// Running the looper for a simulated second lets delayed posts from the editor's startup
		// finish before any test clicks its toolbar.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Clicks the editor's colour icon and opens the picker with the intent it started. */
	ColorPickerActivity openBrushPicker() {
		// Walks the whole window tree for a view tagged btn_color that also has a click listener,
		// so a view with the same tag but no listener is passed over.
		View icon = findClickable(editor.getWindow().getDecorView(), DrawableRes.btn_color);
		icon.performClick();
		return openStarted(200);
	}

	ColorPickerActivity openStarted(int request) {
		// getNextStartedActivityForResult takes the oldest launch not yet taken, so each open
		// consumes exactly the launch its click caused.
		started = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(request, started.requestCode);
		assertEquals(ColorPickerActivity.class.getName(), started.intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(ColorPickerActivity.class, started.intent).setup();
		picker = controller.get();
		idle();
		// the swatches are laid out on the first draw
		View root = picker.getWindow().getDecorView();
		// Drawing the decor view into an off-screen bitmap of the window's size runs every view's
		// draw. Without it, swatch bounds stay unset and touches at swatch centres would hit
		// nothing.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		return picker;
	}

	void deliverResult() {
		// The picker's result code and intent are only final once it has called finish, which is
		// why this is asserted before they are read.
		assertTrue(picker.isFinishing());
		shadowOf(editor).receiveResult(started.intent, shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
		controller.pause().stop().destroy();
		idle();
	}

	@Test
	public void brushColourIconOpensThePicker() {
		editor.brushColor = Color.CYAN;
		openBrushPicker();
		// The extra keys mix an underscore ("current_color") and a hyphen ("current-alpha"), and
		// both sides must spell them exactly.
		assertTrue(started.intent.getBooleanExtra("for_brush", false));
		assertEquals(Color.CYAN, started.intent.getIntExtra("current_color", 0));
		assertEquals(editor.brushPressure, started.intent.getIntExtra("current-alpha", -1));
		assertEquals(context.getString(StringIds.brush_color_title),
				((TextView) picker.findViewById(ViewIds.color_pick_title)).getText().toString());
		// Each panel must be laid out with a non-zero size; otherwise touches placed at fractions
		// of its width would all land at 0.
		for (View v : new View[] { picker.hueView, picker.satView, picker.lumView, picker.satLumView,
				picker.historyColorView, picker.oldNewColorView, picker.randomColorToggle })
			assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
		// black and white first, then the stored colours; the picker opens on the newest one
		assertEquals(Color.BLACK, picker.presetColors.get(0).color);
		assertEquals(Color.WHITE, picker.presetColors.get(1).color);
		// The editor passed CYAN as current_color, yet the picker starts from the newest history
		// entry, STORED[0], not from the extra.
		assertEquals(STORED[0], picker.brushColors.get(0).color);
		assertEquals(STORED[0], picker.oldNewColorView.originalColor);
		assertEquals(STORED[0], picker.currentColor);
	}

	@Test
	public void touchesChangeTheNewColourAndHueTouchesEndRandom() {
		openBrushPicker();
		// slider touches keep random on; hue, panel and swatch touches turn it off
		View[] views = { picker.satView, picker.lumView, picker.hueView, picker.satLumView, picker.historyColorView };
		SwatchBounds black = picker.presetColors.get(0);
		for (View v : views) {
			// Random is switched back on before each view, so every view's effect is measured from
			// the same state rather than from the last view's outcome.
			picker.randomColorToggle.setChecked(true);
			assertTrue(picker.oldNewColorView.randomColor);
			int before = picker.oldNewColorView.fillColor;
			// The history view is hit at the centre of the black preset; every other view is
			// touched a quarter of the way along each axis.
			if (v == picker.historyColorView)
				touch(v, black.bounds.centerX(), black.bounds.centerY());
			else
				touch(v, v.getWidth() / 4f, v.getHeight() / 4f);
			assertNotEquals(before, picker.oldNewColorView.fillColor);
			assertEquals(picker.currentColor, picker.oldNewColorView.fillColor);
			boolean slider = v == picker.satView || v == picker.lumView;
			assertEquals(slider, picker.randomColorEnabled);
			assertEquals(slider, picker.randomColorToggle.isChecked());
			assertEquals(slider, picker.oldNewColorView.randomColor);
		}
		// The last view touched is the history view at the black swatch, so black is left as the
		// current colour.
		assertEquals(Color.BLACK, picker.currentColor);
	}

	@Test
	public void okReturnsTheColourAndRecordsItFirst() throws Exception {
		int alpha = editor.brushPressure;
		openBrushPicker();
		// The hue touch turns random off, so the click on the next line turns it back on; the
		// result then carries "Brush Kid Mode" as true.
		touch(picker.hueView, picker.hueView.getWidth() / 3f, 10);
		picker.randomColorToggle.performClick();
		int chosen = picker.currentColor;
		picker.okButton.performClick();
		idle();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals(alpha, result.getIntExtra("alpha-selected", -1));
		assertTrue(result.getBooleanExtra("Brush Kid Mode", false));
		deliverResult();
		assertEquals(chosen, editor.brushColor);
		assertEquals(chosen, editor.paintEngine.brushColor);
		// With random on, the editor ends in brush mode 2; in the tap test, where the panel touch
		// turned random off, it ends in mode 1.
		assertEquals(2, editor.brushMode);

		List<Integer> history = readHistory("brushcolor.txt");
		// The history stays at 15 entries: the chosen colour goes first and the old first entry
		// moves to index 1, so one stored entry has dropped off.
		assertEquals(15, history.size());
		assertEquals(chosen, (int) history.get(0));
		assertEquals(STORED[0], (int) history.get(1));
		openBrushPicker();
		// Reopening shows the colour just recorded as the original, which confirms the picker
		// reads the file written on OK.
		assertEquals(chosen, picker.oldNewColorView.originalColor);
	}

	@Test
	public void tapOnOldNewViewReturnsTheColour() {
		openBrushPicker();
		touch(picker.satLumView, 5, 5);
		int chosen = picker.currentColor;
		picker.oldNewColorView.performClick();
		deliverResult();
		assertEquals(chosen, editor.brushColor);
		assertEquals(1, editor.brushMode);
	}

	@Test
	public void cancelKeepsTheBrushColour() throws Exception {
		int before = editor.brushColor;
		openBrushPicker();
		// The hue touch changes the new colour. Cancel must then discard it, leaving both the
		// editor's brush colour and the history file unchanged.
		touch(picker.hueView, 10, 10);
		picker.cancelButton.performClick();
		idle();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
		deliverResult();
		assertEquals(before, editor.brushColor);
		assertEquals(STORED[0], (int) readHistory("brushcolor.txt").get(0));
	}

	@Test
	public void newCanvasPicksItsBackgroundColour() throws Exception {
		editor.onToolbarAction(DrawableRes.btn_new);
		// The new-canvas action launches the same picker with request code 300 and for_brush
		// false, which selects the background title and history.
		openStarted(300);
		assertFalse(started.intent.getBooleanExtra("for_brush", true));
		assertEquals(context.getString(StringIds.bg_color_title),
				((TextView) picker.findViewById(ViewIds.color_pick_title)).getText().toString());
		assertEquals(View.INVISIBLE, picker.findViewById(ViewIds.randomColorLinearLayout1).getVisibility());
		touch(picker.satLumView, picker.satLumView.getWidth() / 2f, picker.satLumView.getHeight() / 2f);
		int chosen = picker.currentColor;
		picker.okButton.performClick();
		idle();
		// For a background pick the extra is absent altogether, not merely false.
		assertFalse(shadowOf(picker).getResultIntent().hasExtra("Brush Kid Mode"));
		deliverResult();
		assertEquals(chosen, editor.backgroundColor);
		assertEquals(chosen, editor.paintEngine.backgroundColor);
		assertEquals(chosen, (int) readHistory("backgroundcolor.txt").get(0));
		// The background choice is written only to backgroundcolor.txt; brushcolor.txt still
		// begins with STORED[0].
		assertEquals(STORED[0], (int) readHistory("brushcolor.txt").get(0));
	}

	@Test
	public void historyKeepsItsLengthAndTakesNoDuplicates() throws Exception {
		// a stored colour and a preset are not recorded again
		for (int colour : new int[] { STORED[4], Color.WHITE }) {
			openBrushPicker();
			picker.currentColor = colour;
			// finishWithColor is called directly, bypassing the buttons. Neither a colour already
			// in the history nor a preset changes the file or the list length.
			picker.finishWithColor();
			assertEquals(STORED[0], (int) readHistory("brushcolor.txt").get(0));
			assertEquals(15, picker.brushColors.size());
		}
		// without a saved list the picker starts with 15 random colours
		context.deleteFile("brushcolor.txt");
		openBrushPicker();
		assertEquals(15, picker.brushColors.size());
	}

	@Test
	public void swatchHitTesting() {
		openBrushPicker();
		HistoryColorView history = picker.historyColorView;
		// The first user swatch is the third swatch on screen, after the black and white presets.
		SwatchBounds third = history.userColors.get(0);
		assertEquals(STORED[0], history.colorAt(third.bounds.centerX(), third.bounds.centerY()));
		// the gap between two swatches and below the grid hit nothing
		SwatchBounds white = history.presetColors.get(1);
		// colorAt returns 1 where no swatch lies. The probe point is midway between the white
		// preset's right edge and the first user swatch's left edge.
		assertEquals(1, history.colorAt((white.bounds.right + third.bounds.left) / 2, white.bounds.centerY()));
		assertEquals(1, history.colorAt(5, history.getHeight() + 50));
		// 2 rows of 8: the presets and 14 stored colours; the 15th gets no place
		assertEquals(2, history.rows);
		assertFalse(history.userColors.get(13).bounds.isEmpty());
		assertTrue(history.userColors.get(14).bounds.isEmpty());
		// a touch on a gap leaves the colour as it was
		int before = picker.currentColor;
		touch(history, (white.bounds.right + third.bounds.left) / 2, white.bounds.centerY());
		assertEquals(before, picker.currentColor);
	}

	@Test
	public void panelsClampTouchesOutsideThem() {
		openBrushPicker();
		SatLumView panel = picker.satLumView;
		// Saturation follows x from 0 to 1 and value follows y from 1 down to 0, both clamped. A
		// touch above and left of the panel therefore gives s 0, v 1.
		touch(panel, -20, -20);
		assertEquals(0f, picker.hsvColor[1], 0f);
		assertEquals(1f, picker.hsvColor[2], 0f);
		touch(panel, panel.getWidth() + 20, panel.getHeight() + 20);
		assertEquals(1f, picker.hsvColor[1], 0f);
		assertEquals(0f, picker.hsvColor[2], 0f);
		// Value 0 yields black whatever the hue and saturation.
		assertEquals(Color.BLACK, picker.currentColor);
		touch(panel, panel.getWidth() / 4f, panel.getHeight() / 4f);
		assertEquals(0.25f, picker.hsvColor[1], 0.01f);
		assertEquals(0.75f, picker.hsvColor[2], 0.01f);
		touch(picker.hueView, picker.hueView.getWidth() + 50, 0);
		// Hue clamps at 359, not 360, when touched past the right end.
		assertEquals(359f, picker.hsvColor[0], 0f);
		touch(picker.satView, -5, 0);
		assertEquals(0f, picker.hsvColor[1], 0f);
		touch(picker.lumView, picker.lumView.getWidth() + 5, 0);
		assertEquals(1f, picker.hsvColor[2], 0f);
	}

	void touch(View v, float x, float y) {
		// A single ACTION_DOWN without an UP is enough for the picker views to pick the colour.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View findClickable(View v, int tag) {
		// The search is depth-first in child order and returns the first match, or null when no
		// view in the tree matches.
		if (Integer.valueOf(tag).equals(v.getTag()) && v.hasOnClickListeners())
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findClickable(((ViewGroup) v).getChildAt(i), tag);
				if (found != null)
					return found;
			}
		return null;
	}

	void writeHistory(String name, int[] colours) throws Exception {
		// Mode 0 is MODE_PRIVATE, so the file is replaced. The layout is a big-endian int count
		// followed by that many ints, as readHistory expects.
		try (DataOutputStream out = new DataOutputStream(context.openFileOutput(name, 0))) {
			out.writeInt(colours.length);
			for (int c : colours)
				out.writeInt(c);
		}
	}

	List<Integer> readHistory(String name) throws Exception {
		List<Integer> list = new ArrayList<>();
		try (DataInputStream in = new DataInputStream(context.openFileInput(name))) {
			// Reads the count, then that many ints; a file shorter than its count makes readInt
			// throw EOFException, which fails the test.
			for (int n = in.readInt(); n > 0; n--)
				list.add(in.readInt());
		}
		return list;
	}
}
