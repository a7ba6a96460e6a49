/*
 * Saves three small paintings, opens the thumbnail grid from the start screen's gallery button,
 * then opens the full gallery from a grid tap. It checks ordering, layout, fling navigation, the
 * bars, and the delete, share, replay and edit menu actions. Each screen is built from the intent
 * the previous one actually started, so the extras the app passes are exercised. The class's idle
 * moves the clock before running the looper. menu only runs the looper, so two menu taps in a row
 * happen at the same clock time, as the share test needs.
 */
package com.daltalor.studio.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.paint.file.PaintingStore;
import app.painting.PaintCanvas;
import app.resource.IdRes;
import app.ui.preface.PrefaceActivity;

import com.daltalor.studio.preface.SketchGuruPrefaceTest;
import com.daltalor.studio.prirafen.SketchPrirafen;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class GalleriesTest {

	/**
	 * Painting pi is filled with COLOURS[i], so a pixel read from any thumbnail, gallery view or
	 * shared image tells which painting it is.
	 */
	static final int[] COLOURS = { Color.RED, Color.GREEN, Color.BLUE };

	/** Saves p0, p1, p2 as the editor does, p2 newest, so the galleries list p2, p1, p0. */
	static PaintingStore savePaintings() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		PaintingStore store = new PaintingStore(c);
		for (int i = 0; i < COLOURS.length; i++) {
			PaintCanvas pc = new PaintCanvas(c);
			// A 40 × 40 canvas with only a background colour, so pixels (1, 1) and (20, 20) both
			// read that colour.
			pc.setSize(40, 40);
			pc.backgroundColor = COLOURS[i];
			store.painting = pc;
			store.saveToName("p" + i);
			// Modification times of 1,000,000 ms × (i + 1) make p0 the oldest and p2 the newest,
			// whatever the real save times were.
			new File(store.paintingDir + "p" + i + ".stk").setLastModified(1000000L * (i + 1));
		}
		return store;
	}

	/** Gallery scrolls re-post at the same time, so the clock moves past a scroll first. */
	static void idle() {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The start screen's gallery button, then the thumbnails it starts. */
	static SketchThumbnailActivity openThumbnails() throws Exception {
		PrefaceActivity preface = SketchGuruPrefaceTest.launch();
		preface.findViewById(IdRes.preface_button_gallery).performClick();
		idle();
		Intent intent = shadowOf(preface).getNextStartedActivity();
		return Robolectric.buildActivity(SketchThumbnailActivity.class, intent).setup().get();
	}

	/** A tap on thumbnail index, then the painting gallery it starts. */
	static SketchGalleryActivity openGallery(int index) throws Exception {
		SketchThumbnailActivity thumbs = openThumbnails();
		// The grid position is passed on as the "paint_index" extra, which the gallery uses to
		// pick its first painting.
		thumbs.albumGrid.performItemClick(null, index, index);
		Intent intent = shadowOf(thumbs).getNextStartedActivity();
		assertEquals(index, intent.getIntExtra("paint_index", -1));
		SketchGalleryActivity g = Robolectric.buildActivity(SketchGalleryActivity.class, intent).setup().get();
		idle();
		return g;
	}

	static String indicator(SketchGalleryActivity g) {
		return ((TextView) g.findViewById(IdRes.gallery_view_title)).getText().toString();
	}

	static int shownColour(SketchGalleryActivity g) {
		ImageView v = (ImageView) g.gallery.getSelectedView();
		// Pixel (20, 20) is the centre of a 40 × 40 painting.
		return ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(20, 20);
	}

	static void menu(SketchGalleryActivity g, int item) {
		// Menu positions used here: 0 delete, 1 share, 2 replay, 3 edit.
		g.menuButtons.performItemClick(null, item, item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void thumbnailsShowSavedPaintingsAndTapOpensGallery() throws Exception {
		savePaintings();
		SketchThumbnailActivity thumbs = openThumbnails();
		assertEquals("3 Painting", thumbs.titleView.getText().toString());
		assertEquals(View.GONE, thumbs.noImagesView.getVisibility());
		assertEquals(3, thumbs.albumGrid.getAdapter().getCount());
		ImageView first = (ImageView) thumbs.albumGrid.getAdapter().getView(0, null, thumbs.albumGrid);
		// The first thumbnail is p2 in COLOURS[2], since the grid lists newest first.
		assertEquals(COLOURS[2], ((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(1, 1));
		assertEquals(thumbs.adsContainer, thumbs.adView.getParent());
		assertEquals(IdRes.gallery_ads_container, thumbs.adsContainer.getId());
		// the thumbnails of a row fit side by side in the grid
		assertEquals(thumbs.thumbWidth, thumbs.albumGrid.getChildAt(1).getWidth());
		assertTrue(3 * thumbs.thumbWidth <= thumbs.albumGrid.getWidth());
		for (int i = 0; i < 2; i++) {
			thumbs.albumGrid.performItemClick(null, i, i);
			assertEquals(i, shadowOf(thumbs).getNextStartedActivity().getIntExtra("paint_index", -1));
		}
		assertEquals(3, openGallery(2).paintings.size());
	}

	@Test
	public void thumbnailsWithNoPaintingShowEmptyView() throws Exception {
		SketchThumbnailActivity thumbs = openThumbnails();
		assertEquals("0 Painting", thumbs.titleView.getText().toString());
		assertEquals(View.VISIBLE, thumbs.noImagesView.getVisibility());
	}

	@Test
	public void galleryShowsPaintingFlingsAndTapTogglesMenu() throws Exception {
		savePaintings();
		SketchGalleryActivity g = openGallery(1);
		// The title shows the position plus one over the count, so index 1 of 3 reads "2/3".
		assertEquals("2/3", indicator(g));
		assertEquals(COLOURS[1], shownColour(g));

		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0);
		MotionEvent left = MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 20, 100, 0);
		g.gallery.onFling(down, left, -5000, 0);
		idle();
		assertEquals(2, g.gallery.getSelectedItemPosition());
		assertEquals(View.INVISIBLE, g.menuBar.getVisibility());
		assertEquals(View.INVISIBLE, g.topBar.getVisibility());
		g.gallery.onFling(left, down, 5000, 0);
		idle();
		assertEquals(1, g.gallery.getSelectedItemPosition());

		// A tap on the shown painting toggles the bars: the first tap shows them and the second
		// hides them again.
		g.gallery.performItemClick(g.gallery.getSelectedView(), 1, 1);
		assertEquals(View.VISIBLE, g.menuBar.getVisibility());
		assertEquals("2/3", indicator(g));
		g.gallery.performItemClick(g.gallery.getSelectedView(), 1, 1);
		assertEquals(View.INVISIBLE, g.topBar.getVisibility());
	}

	@Test
	public void deleteAsksAndRemovesPainting() throws Exception {
		PaintingStore store = savePaintings();
		SketchGalleryActivity g = openGallery(2);
		menu(g, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(3, g.paintings.size());

		menu(g, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// the last in the list (p0) is gone and the gallery steps back to the new last one
		assertEquals(2, g.paintings.size());
		assertEquals("p1", g.paintings.get(1).name);
		assertFalse(new File(store.paintingDir + "p0.stk").exists());
		// Deleting removes both the painting's .stk file and its .png image, while the other
		// paintings' files stay in place.
		assertFalse(new File(store.imageDir + "p0.png").exists());
		assertTrue(new File(store.paintingDir + "p1.stk").exists());
		assertEquals("2/2", indicator(g));
	}

	@Test
	public void shareSendsPaintingImageOnceInFiveSeconds() throws Exception {
		savePaintings();
		// Gallery index 0 is p2, so the shared PNG must carry COLOURS[2].
		SketchGalleryActivity g = openGallery(0);
		menu(g, 1);
		Intent chooser = shadowOf(g).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals("Shared from Sketcher", send.getStringExtra(Intent.EXTRA_TEXT));
		// The stream is a content URI, so the send intent must grant read permission for the
		// receiving app to open it.
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", uri.getScheme());
		try (InputStream png = g.getContentResolver().openInputStream(uri)) {
			assertEquals(COLOURS[2], BitmapFactory.decodeStream(png).getPixel(20, 20));
		}

		menu(g, 1);
		// A second share within five seconds starts nothing.
		assertNull(shadowOf(g).getNextStartedActivity());
	}

	@Test
	public void replayAndEditOpenEditorAndCloseGallery() throws Exception {
		savePaintings();
		String[] actions = { "Movie Paint", "Edit Paint" };
		for (int i = 0; i < 2; i++) {
			SketchGalleryActivity g = openGallery(1);
			// Menu position 2 starts the editor with "Movie Paint" and position 3 with "Edit
			// Paint". Both name the shown painting, p1, and close the gallery.
			menu(g, 2 + i);
			Intent editor = shadowOf(g).getNextStartedActivity();
			assertEquals(SketchPrirafen.class.getName(), editor.getComponent().getClassName());
			assertEquals(actions[i], editor.getAction());
			assertEquals("p1", editor.getStringExtra("paint_name"));
			assertTrue(g.isFinishing());
		}
	}
}
