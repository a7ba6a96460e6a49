/*
 * Checks the editor's file work: saving through the save icon and dialogs, reopening a saved
 * painting to edit or replay, the recovery painting, auto-save throttling, the New and Share
 * flows, and loading a photo. Saves run off the main thread, so a test that presses a save button
 * calls awaitSave before it reads the store. Painting files stay on disk for the whole test, so a
 * later start can restore what an earlier one left.
 */
package com.daltalor.studio.prirafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import app.painting.Painting;
import app.prirafen.ui.PrirafenActivity;
import app.resource.DrawableRes;
import app.resource.IdRes;

import com.daltalor.studio.advancecolorpicker.ColorPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EditorFilesTest extends EditorHarness {

	/**
	 * Lists the paintings the file manager finds in its store; a fresh list is built on each call,
	 * so counts reflect the disk at that moment.
	 */
	ArrayList<Painting> saved() {
		ArrayList<Painting> list = new ArrayList<Painting>();
		a.fileManager.loadPaintings(list);
		return list;
	}

	String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	/** Draws a stroke and saves it with the save icon; returns the painting's name. */
	String saveStroke() throws Exception {
		// Draws from x 50 to 150 at y 100, saves with the save icon's Positive button and waits
		// for the save thread; with one painting stored, the first one listed is the one just
		// written.
		start("New Blank Canvas");
		stroke(50, 150, 100);
		tool(DrawableRes.btn_save);
		press(AlertDialog.BUTTON_POSITIVE);
		awaitSave();
		return saved().get(0).name;
	}

	@Test
	public void saveWritesThePaintingOnceWithinThreeSeconds() throws Exception {
		String name = saveStroke();
		assertFalse(a.busy);
		assertTrue(a.paintEngine.saved);
		assertEquals(1, saved().size());
		assertTrue(inked(a.fileManager.loadImage(name), 100, 100));
		assertNotNull(a.fileManager.loadThumbnail(name));
		AlertDialog first = dialog();
		// A second tap straight after the save opens no new dialog, so the latest dialog is still
		// the first one.
		tool(DrawableRes.btn_save);
		assertSame(first, dialog());
	}

	@Test
	public void editPaintOpensTheSavedPaintingToDrawAndUndo() throws Exception {
		String name = saveStroke();
		// Opening by name restores the single saved stroke; the undo then removes only the stroke
		// drawn after loading and leaves the loaded one at y 100.
		start(intent("Edit Paint").putExtra("paint_name", name), null);
		assertEquals(1, a.paintEngine.strokes.size());
		assertTrue(inked(100, 100));
		stroke(50, 150, 200);
		tool(DrawableRes.btn_undo);
		assertFalse(inked(100, 200));
		assertTrue(inked(100, 100));
	}

	@Test
	public void moviePaintReplaysAndStoppingClosesTheEditor() throws Exception {
		String name = saveStroke();
		start(intent("Movie Paint").putExtra("paint_name", name), null);
		assertTrue(a.isPlaying());
		a.paintEngine.renderThread.join(5000);
		click(IdRes.playback_stop);
		assertTrue(a.isFinishing());
	}

	@Test
	public void aPaintingThatCannotBeLoadedShowsFailLoadOverABlankCanvas() {
		// A name with no stored painting shows the load-failure message and leaves an empty
		// painting sized to the view.
		start(intent("Edit Paint").putExtra("paint_name", "missing"), null);
		assertEquals("Sorry, the painting could not be loaded.", message());
		assertTrue(a.paintEngine.isEmpty());
		assertEquals(a.paintView.getWidth(), a.paintEngine.canvasWidth);
	}

	@Test
	public void strokeFileRoundTripsThroughTheStore() throws Exception {
		start(photo(Color.BLUE), null);
		stroke(50, 150, 100);
		// The copy is taken before saving, so the comparison after loading is against the saved
		// state, not the state with the second stroke.
		Bitmap painted = a.paintEngine.baseBitmap.copy(Bitmap.Config.ARGB_8888, false);
		a.fileManager.saveToName("trip");
		stroke(50, 150, 200);
		// Loading replaces the second stroke with the saved one: one stroke, the same base bitmap,
		// and the blue photo still showing at (10, 10).
		assertTrue(a.fileManager.loadPainting(a.paintEngine, "trip"));
		assertEquals(1, a.paintEngine.strokes.size());
		assertTrue(painted.sameAs(a.paintEngine.baseBitmap));
		assertEquals(Color.BLUE, a.paintEngine.exportBitmap().getPixel(10, 10));
	}

	@Test
	public void exitSavesTheRecoveryThatANewBlankCanvasRestores() throws Exception {
		start(photo(Color.BLUE), null);
		back();
		assertEquals("Exit the editor?", message());
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
		// The blank canvas started after exit comes up with the blue photo from the recovery
		// painting.
		start("New Blank Canvas");
		assertEquals(Color.BLUE, a.paintEngine.exportBitmap().getPixel(10, 10));
		// recreated from saved state, whatever its intent
		start(intent("Edit Paint").putExtra("paint_name", "missing"), new Bundle());
		assertEquals(Color.BLUE, a.paintEngine.exportBitmap().getPixel(10, 10));
	}

	@Test
	public void autoSaveRunsAtMostEveryTwoMinutes() throws Exception {
		// lastAutoSaveTime is static; zero makes the first save-state call count as due, whatever
		// an earlier test left.
		PrirafenActivity.lastAutoSaveTime = 0;
		start("New Blank Canvas");
		stroke(50, 150, 100);
		c.saveInstanceState(new Bundle());
		assertEquals("auto saving...", ShadowToast.getTextOfLatestToast());
		// the recovery's thumbnail is the last file the save writes
		File recovery = new File(a.fileManager.paintingDir + "recovery_thumb.png");
		// The save writes on another thread; this polls up to 500 times at 10 ms, about 5 s, for
		// its last file.
		for (int i = 0; i < 500 && !recovery.exists(); i++)
			Thread.sleep(10);
		assertTrue(a.hasRecoveryFile());
		ShadowToast.reset();
		// A second save-state straight after the first shows no toast.
		c.saveInstanceState(new Bundle());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void recoveryIsSavedEveryThirtySecondsInFrontAndNotWhilePaused() throws Exception {
		start("New Blank Canvas");
		stroke(50, 150, 100);
		// Advancing the looper clock by 30 s lets the timed recovery save run while the editor is
		// in front.
		idle(30000);
		// onStop waits for the save's thread
		c.pause().stop();
		File recovery = new File(a.fileManager.paintingDir + "recovery.stk");
		// Setting the recovery file's time to 0 marks it, so any save while stopped would change
		// lastModified during the next 60 s.
		assertTrue(recovery.setLastModified(0));
		idle(60000);
		assertEquals(0, recovery.lastModified());
		start("New Blank Canvas");
		assertEquals(1, a.paintEngine.strokes.size());
		assertTrue(inked(100, 100));
	}

	@Test
	public void newIconOnAnEmptyPaintingTakesTheBackgroundFromThePicker() {
		start("New Blank Canvas");
		tool(DrawableRes.btn_new);
		ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
		// Request code 300 is the colour picker's; its "color-selected" extra becomes the new
		// background once the looper delivers the result.
		assertEquals(300, picker.requestCode);
		assertEquals(ColorPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
		shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("color-selected", Color.YELLOW));
		idle();
		assertEquals(Color.YELLOW, a.paintEngine.exportBitmap().getPixel(10, 10));
	}

	@Test
	public void newIconWithUnsavedStrokesOffersSaveNotSaveAndCancel() throws Exception {
		start("New Blank Canvas");
		stroke(50, 150, 100);
		tool(DrawableRes.btn_new);
		// Negative cancels without opening the picker, Neutral opens it without saving, and
		// Positive saves and then opens it.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertNull(shadowOf(a).getNextStartedActivityForResult());
		tool(DrawableRes.btn_new);
		press(AlertDialog.BUTTON_NEUTRAL);
		assertEquals(300, shadowOf(a).getNextStartedActivityForResult().requestCode);
		assertTrue(saved().isEmpty());
		tool(DrawableRes.btn_new);
		press(AlertDialog.BUTTON_POSITIVE);
		awaitSave();
		assertEquals(1, saved().size());
		assertEquals(300, shadowOf(a).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void shareSendsThePngOncePerTenSeconds() throws Exception {
		start("New Blank Canvas");
		stroke(50, 150, 100);
		// Menu item 50 is the share entry; after the dialog's Positive it starts a chooser around
		// an ACTION_SEND whose stream Uri, under the package's ".provider" authority, reads back
		// as the painted PNG.
		shadowOf(a).clickMenuItem(50);
		press(AlertDialog.BUTTON_POSITIVE);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Shared from Sketcher", send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(a.getPackageName() + ".provider", uri.getAuthority());
		assertTrue(inked(BitmapFactory.decodeStream(a.getContentResolver().openInputStream(uri)), 100, 100));
		// A second share straight after the first starts nothing.
		shadowOf(a).clickMenuItem(50);
		press(AlertDialog.BUTTON_POSITIVE);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void backWithUnsavedStrokesOffersSaveExitWithoutSavingAndCancel() throws Exception {
		// with every stroke undone, Save exits and saves nothing
		start("New Blank Canvas");
		// After the only stroke is undone, Save exits with nothing written, so the store stays
		// empty.
		stroke(50, 150, 100);
		tool(DrawableRes.btn_undo);
		back();
		press(AlertDialog.BUTTON_POSITIVE);
		awaitSave();
		assertTrue(a.isFinishing());
		assertTrue(saved().isEmpty());
		start("New Blank Canvas");
		stroke(50, 150, 100);
		back();
		assertEquals("The painting is not saved. Save it before you exit?", message());
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(a.isFinishing());
		back();
		press(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(a.isFinishing());
		assertTrue(saved().isEmpty());
		start("New Blank Canvas");
		stroke(50, 150, 100);
		back();
		press(AlertDialog.BUTTON_POSITIVE);
		awaitSave();
		assertEquals(1, saved().size());
		assertTrue(a.isFinishing());
		// after an earlier save, Save writes the painting again with the strokes drawn since
		// (the blank canvas restored the recovery painting's stroke)
		saveStroke();
		stroke(50, 150, 200);
		int strokes = a.paintEngine.strokes.size();
		back();
		press(AlertDialog.BUTTON_POSITIVE);
		awaitSave();
		assertTrue(a.isFinishing());
		assertEquals(3, saved().size());
		start(intent("Edit Paint").putExtra("paint_name", saved().get(0).name), null);
		assertEquals(strokes, a.paintEngine.strokes.size());
	}

	@Test
	public void backDuringAReplayStopsIt() throws Exception {
		start("New Blank Canvas");
		stroke(50, 150, 100);
		tool(DrawableRes.btn_movie);
		AlertDialog before = dialog();
		back();
		assertFalse(a.isPlaying());
		assertSame(before, dialog());
	}

	@Test
	public void photoIsTheBackgroundAtItsDecodedSizeOrFailLoad() throws Exception {
		start(photo(Color.BLUE), null);
		assertTrue(a.paintEngine.hasBackground);
		assertEquals(a.paintView.getWidth(), a.paintEngine.canvasWidth);
		// A file that does not exist gives the load-failure message and no background, with the
		// canvas still sized to the view.
		start(intent("Doodle On Photo").setData(Uri.fromFile(new File("/nonexistent.png"))), null);
		assertEquals("Sorry, the painting could not be loaded.", message());
		assertFalse(a.paintEngine.hasBackground);
		assertEquals(a.paintView.getWidth(), a.paintEngine.canvasWidth);
	}
}
