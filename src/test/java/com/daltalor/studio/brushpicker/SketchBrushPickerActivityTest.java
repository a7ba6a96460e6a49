/*
 * Opens the editor, triggers its brush toolbar action, and builds the brush picker from the intent
 * the editor started with request 100. It then checks the brush list, the size and opacity bars,
 * the preview and what OK or cancel hand back. openPicker keeps one editor per test, so a second
 * picker sees the order and settings the first one saved, and request always holds the latest
 * launch that deliver answers. Preview changes are measured with ink, and the last tests compare a
 * picked size with the height of the stroke the editor then draws.
 */
package com.daltalor.studio.brushpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import app.res.IdRes;
import app.resource.DrawableRes;
import app.studio.paint.settings.BrushSettingsStore;

import com.daltalor.studio.prirafen.SketchPrirafen;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SketchBrushPickerActivityTest {

	ActivityController<SketchPrirafen> editorController;
	SketchPrirafen editor;
	ShadowActivity.IntentForResult request;

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the editor as the start screen does (once), taps its brush icon and starts the picker it asks for. */
	SketchBrushPickerActivity openPicker() {
		// Only the first call builds an editor; later calls reuse it, and
		// pickedSizeIsTheWidthTheEditorDraws sets it back to null to force a new one after a
		// density change.
		if (editor == null) {
			Intent intent = new Intent("New Blank Canvas");
			intent.setClass(RuntimeEnvironment.getApplication(), SketchPrirafen.class);
			editorController = Robolectric.buildActivity(SketchPrirafen.class, intent).setup();
			editor = editorController.get();
			idle();
		}
		editor.onToolbarAction(DrawableRes.btn_brush);
		idle();
		request = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(100, request.requestCode);
		SketchBrushPickerActivity picker = Robolectric.buildActivity(SketchBrushPickerActivity.class, request.intent)
				.setup().get();
		idle();
		return picker;
	}

	/** Hands the finished picker's result back to the editor. */
	void deliver(SketchBrushPickerActivity picker) {
		assertTrue(picker.isFinishing());
		shadowOf(editor).receiveResult(request.intent, shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
		idle();
	}

	static void tapBrush(SketchBrushPickerActivity picker, int style) {
		// The row position comes from the picker's current stored order, not the default order, so
		// after a reorder the same style maps to a different row; indexOf gives -1 if the style is
		// absent.
		int position = picker.brushSettings.order.indexOf(style);
		picker.brushList.performItemClick(null, position, position);
		idle();
	}

	/** Drags a bar with a finger to the given fraction of its track. */
	static void drag(SeekBar bar, float fraction) {
		// x is the left padding plus fraction times the track between the paddings. For example,
		// width 300 with 15 px padding on each side and fraction 0.5 gives 15 + 0.5 × 270 = 150.
		float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
		float y = bar.getHeight() / 2f;
		// A down and an up at the same point make the seek bar jump to that spot, firing its
		// change listener just as a real tap would.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** The preview as shown: the sum of its pixels' darkness. */
	static long ink(SketchBrushPickerActivity picker) {
		View view = picker.selectedBrushView;
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		long ink = 0;
		for (int y = 0; y < bitmap.getHeight(); y++)
			for (int x = 0; x < bitmap.getWidth(); x++)
				ink += 255 - Color.red(bitmap.getPixel(x, y));
		return ink;
	}

	@Test
	public void brushIconOpensPickerWithStoredListAndPreview() {
		SketchBrushPickerActivity picker = openPicker();
		int style = request.intent.getIntExtra("Brush Style", 0);
		assertEquals(editor.brushStyle, style);
		assertEquals(style, picker.brush.type);

		ListAdapter adapter = picker.brushList.getAdapter();
		// On a first open the list follows defaultOrder, and each row shows the name, icon and
		// demo drawable of the entry findEntry returns for that style.
		assertEquals(BrushSettingsStore.defaultOrder.length, adapter.getCount());
		for (int i = 0; i < adapter.getCount(); i++) {
			assertEquals(BrushSettingsStore.defaultOrder[i], adapter.getItem(i));
			SketchBrushPickerActivity.BrushEntry entry = SketchBrushPickerActivity.findEntry(picker,
					BrushSettingsStore.defaultOrder[i]);
			View row = adapter.getView(i, null, picker.brushList);
			assertEquals(picker.getString(entry.nameResId),
					((TextView) row.findViewById(IdRes.brush_name)).getText().toString());
			assertEquals(entry.iconResId, shadowOf(((ImageView) row.findViewById(IdRes.brush_icon))
					.getDrawable()).getCreatedFromResId());
			assertEquals(entry.demoResId, shadowOf(((ImageView) row.findViewById(IdRes.brush_demo))
					.getDrawable()).getCreatedFromResId());
		}
		assertTrue(ink(picker) > 0);
	}

	@Test
	public void tappingBrushSelectsItWithItsRangeAndPreview() {
		SketchBrushPickerActivity picker = openPicker();
		long before = ink(picker);
		tapBrush(picker, 259);

		assertEquals(259, picker.brush.type);
		// For style 259 the preview draws the picker's own webPoints list, the same object, not a
		// copy.
		assertSame(picker.webPoints, picker.selectedBrushView.strokePoints);
		assertNotEquals(before, ink(picker));
		// The size bar counts tenths of a width unit: max is 10 × (maxWidth − minWidth) and
		// progress is 10 × (width − minWidth), both truncated to int.
		assertEquals((int) (10 * (picker.brush.maxWidth - picker.brush.minWidth)), picker.sizeSeekBar.getMax());
		assertEquals((int) (10 * (picker.brush.width - picker.brush.minWidth)), picker.sizeSeekBar.getProgress());
		assertEquals(picker.brush.maxAlpha, picker.pressureSeekBar.getMax());
		assertEquals(picker.brushPressure, picker.pressureSeekBar.getProgress());
		// The opacity row is shown only for brushes whose visible flag is set; otherwise it is
		// made INVISIBLE.
		assertEquals(picker.brush.visible ? View.VISIBLE : View.INVISIBLE, picker.opacityLayout.getVisibility());
	}

	@Test
	public void movingBarsRedrawsPreviewWithNewSizeAndOpacity() {
		SketchBrushPickerActivity picker = openPicker();
		tapBrush(picker, 272);
		drag(picker.sizeSeekBar, 0f);
		long thin = ink(picker);
		drag(picker.sizeSeekBar, 1f);
		// At the bar's end, the picked size reaches the brush's maxWidth, and the brush's own
		// width follows it.
		assertEquals(picker.brush.maxWidth, picker.brushSize, 0.001f);
		assertEquals(picker.brushSize, picker.brush.width, 0f);
		long thick = ink(picker);
		assertTrue(thick > thin);

		// The opacity bar at 10% feeds both brushPressure and the brush's alpha, and the fainter
		// stroke gives less ink than the thick full-opacity one.
		drag(picker.pressureSeekBar, 0.1f);
		assertEquals(picker.pressureSeekBar.getProgress(), picker.brushPressure);
		assertEquals(picker.brushPressure, picker.brush.alpha);
		assertTrue(ink(picker) < thick);
	}

	@Test
	public void okSavesSettingsAndOrderAndEditorTakesBrush() {
		SketchBrushPickerActivity picker = openPicker();
		tapBrush(picker, 270);
		drag(picker.sizeSeekBar, 1f);
		drag(picker.pressureSeekBar, 0.5f);
		float size = picker.brushSize;
		int opacity = picker.brushPressure;
		picker.okButton.performClick();
		idle();

		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		BrushSettingsStore stored = new BrushSettingsStore(picker);
		// After OK the stored order keeps its length but moves the picked style 270 to second
		// place, behind 112 at the head.
		assertEquals(Integer.valueOf(112), stored.order.get(0));
		assertEquals(Integer.valueOf(270), stored.order.get(1));
		assertEquals(BrushSettingsStore.defaultOrder.length, stored.order.size());
		assertEquals(size, stored.findSettings(270).size, 0f);
		assertEquals(opacity, stored.findSettings(270).opacity);

		deliver(picker);
		assertEquals(270, editor.brushStyle);
		assertEquals(size, editor.brushSize, 0f);
		assertEquals(opacity, editor.brushPressure);
		// The paint engine's brush type is checked only after a pause and resume, once the editor
		// has handled the result.
		editorController.pause().resume();
		assertEquals(270, editor.paintEngine.brushType);
	}

	@Test
	public void cancelLeavesEditorBrushAndFilesAlone() {
		SketchBrushPickerActivity picker = openPicker();
		int style = editor.brushStyle;
		float size = editor.brushSize;
		tapBrush(picker, 266);
		drag(picker.sizeSeekBar, 1f);
		picker.cancelButton.performClick();
		idle();

		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
		deliver(picker);
		assertEquals(style, editor.brushStyle);
		assertEquals(size, editor.brushSize, 0f);
		// No order file is written on cancel, so the next picker still starts from the default
		// order.
		assertFalse(picker.getFileStreamPath("brushorder.xml").exists());
	}

	@Test
	public void reopenedPickerRestoresOrderAndEachBrushSettings() {
		SketchBrushPickerActivity picker = openPicker();
		tapBrush(picker, 259);
		drag(picker.sizeSeekBar, 1f);
		drag(picker.pressureSeekBar, 0.4f);
		float size = picker.brushSize;
		int opacity = picker.brushPressure;
		// A second tap moves the selection to 257, but the settings changed for 259 must still be
		// saved along with the reordered list.
		tapBrush(picker, 257);
		picker.okButton.performClick();
		idle();
		deliver(picker);

		picker = openPicker();
		assertEquals(Integer.valueOf(257), picker.brushSettings.order.get(1));
		assertEquals(257, picker.brush.type);
		tapBrush(picker, 259);
		assertEquals(size, picker.brushSize, 0f);
		assertEquals(opacity, picker.brushPressure);
		// The size was dragged to the bar's end, so the restored progress equals the bar's max.
		assertEquals(picker.sizeSeekBar.getMax(), picker.sizeSeekBar.getProgress());
		assertEquals(opacity, picker.pressureSeekBar.getProgress());
	}

	/** The eraser keeps its opacity and its first place; the editor keeps its colour, opacity and flow. */
	@Test
	public void eraserKeepsOpacityAndFirstPlace() {
		SketchBrushPickerActivity picker = openPicker();
		int color = editor.brushColor;
		int pressure = editor.brushPressure;
		int flow = editor.brushFlow;
		tapBrush(picker, 112);
		int alpha = picker.brush.alpha;
		drag(picker.pressureSeekBar, 0.2f);
		// For 112 the opacity drag leaves the brush's alpha unchanged.
		assertEquals(alpha, picker.brush.alpha);
		drag(picker.sizeSeekBar, 1f);
		// A tap on the preview finishes with OK just as the OK button does.
		picker.selectedBrushView.performClick();
		idle();

		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		BrushSettingsStore stored = new BrushSettingsStore(picker);
		for (int i = 0; i < stored.order.size(); i++)
			assertEquals(BrushSettingsStore.defaultOrder[i], stored.order.get(i).intValue());
		deliver(picker);
		assertEquals(112, editor.brushStyle);
		assertEquals(picker.brushSize, editor.brushSize, 0f);
		assertEquals(color, editor.brushColor);
		assertEquals(pressure, editor.brushPressure);
		assertEquals(flow, editor.brushFlow);
	}

	/** Picks Single Line with the size bar at fraction, then draws across the editor; returns the picked size. */
	float pickAndDraw(float fraction, float y) {
		SketchBrushPickerActivity picker = openPicker();
		tapBrush(picker, 272);
		drag(picker.sizeSeekBar, fraction);
		picker.okButton.performClick();
		idle();
		deliver(picker);
		// A pause and resume is needed before drawing, as in the OK test, so the engine takes the
		// brush just delivered.
		editorController.pause().resume();
		// the tips popup takes the editor's touches for its first 5 s
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		int w = editor.paintView.getWidth();
		// A horizontal stroke at height y from a quarter to three quarters of the width, so it
		// crosses the middle column that inkedRows scans.
		editor.paintView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w / 4, y, 0));
		editor.paintView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, w / 2, y, 0));
		editor.paintView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 3 * w / 4, y, 0));
		idle();
		return picker.brushSize;
	}

	/** Rows inked in the middle column of the editor's painting. */
	int inkedRows() {
		Bitmap painting = editor.paintEngine.baseBitmap;
		int rows = 0;
		for (int y = 0; y < painting.getHeight(); y++)
			if (painting.getPixel(painting.getWidth() / 2, y) != editor.paintEngine.backgroundColor)
				rows++;
		return rows;
	}

	@Test
	public void pickedSizeIsTheWidthTheEditorDraws() {
		for (String density : new String[] {"mdpi", "xhdpi"}) {
			// The density qualifier applies to activities built afterwards, so the editor is
			// cleared and rebuilt at each density.
			RuntimeEnvironment.setQualifiers(density);
			editor = null;
			float thin = pickAndDraw(0.1f, 100);
			int thinRows = inkedRows();
			// The second stroke is drawn at y 200 on the same painting, below the thin one at y
			// 100, so the two never overlap.
			float thick = pickAndDraw(1f, 200);
			assertTrue(density, thick > thin + 4);
			// The second count still includes the thin stroke, so subtracting 2 × thinRows leaves
			// thickRows − thinRows. This must match the picked sizes' difference within a pixel at
			// both densities.
			assertEquals(density, thick - thin, inkedRows() - 2 * thinRows, 1f);
		}
	}

	/** Size ranges scale with the screen density (2 here) over 1.33; the bar counts tenths. */
	@Test
	@Config(qualifiers = "xhdpi")
	public void sizeRangeDependsOnBrushAndDensity() {
		SketchBrushPickerActivity picker = openPicker();
		tapBrush(picker, 81);
		assertEquals(7f, picker.brush.minWidth, 0f);
		assertEquals(15f, picker.brush.maxWidth, 0f);
		// Width range 7 to 15 gives 10 × 8 = 80 tenths on the bar; for 256, 7 to 18 gives 110.
		assertEquals(80, picker.sizeSeekBar.getMax());
		tapBrush(picker, 256);
		assertEquals(7f, picker.brush.minWidth, 0f);
		assertEquals(18f, picker.brush.maxWidth, 0f);
		assertEquals(110, picker.sizeSeekBar.getMax());
		drag(picker.sizeSeekBar, 0.5f);
		// The picked size is minWidth plus progress in tenths; for example, progress 55 gives 7 +
		// 5.5 = 12.5.
		assertEquals(7f + picker.sizeSeekBar.getProgress() / 10f, picker.brushSize, 0.001f);
	}
}
