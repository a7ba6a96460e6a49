/*
 * Launches the start screen the way the launcher does and checks where its buttons lead, when the
 * rate button and rate prompt appear, and how Back asks to quit. Each helper performs a click or
 * key press and then drains the main looper, so started activities and dialogs exist before an
 * assertion reads them. The static PrirafenActivity.totalSessionTime drives the rate checks and
 * must be set before launch. The preferences "israted" and "ask-rate-time" carry over between
 * launches within one test.
 */
package com.daltalor.studio.preface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import app.prirafen.ui.PrirafenActivity;
import app.resource.IdRes;
import app.ui.preface.PrefaceActivity;

import com.daltalor.studio.gallery.SketchThumbnailActivity;
import com.daltalor.studio.prirafen.SketchPrirafen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SketchGuruPrefaceTest {

	/**
	 * totalSessionTime is static, so a value one test sets would still be there at the next test's
	 * launch; putting it back to 0 leaves the rate button hidden by default.
	 */
	@After
	public void resetSessionTime() {
		PrirafenActivity.totalSessionTime = 0;
	}

	/** Starts the launcher the manifest names, with the intent Android sends. */
	public static PrefaceActivity launch() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		// The intent comes from the package manager, so the class started is whichever one the
		// manifest marks as launcher; with none declared this is null and the next line throws.
		Intent launch = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() takes the activity through create, start, resume and first layout; the cast
		// fails unless the launcher extends PrefaceActivity.
		return (PrefaceActivity) Robolectric.buildActivity(launcher, launch).setup().get();
	}

	static void click(PrefaceActivity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog pressBack(PrefaceActivity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The looper is not idled here, so this relies on onKeyDown showing the dialog at once;
		// the cast assumes the latest dialog is an AlertDialog.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent nextStarted() {
		// Takes the oldest start not yet read from the application's queue, so repeated calls step
		// through the starts and give null once they run out.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void launchShowsButtonsAndHidesRateAndAds() throws Exception {
		PrefaceActivity a = launch();
		assertTrue(a instanceof SketchGuruPreface);
		for (int id : new int[] { IdRes.preface_button_doodle_on_canvas,
				IdRes.preface_button_doodle_on_photo, IdRes.preface_button_gallery }) {
			assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
		}
		assertEquals(View.GONE, a.findViewById(IdRes.preface_button_rate).getVisibility());
		assertEquals(View.GONE, a.adGrid.getVisibility());
		assertEquals(a.adAdapter, a.adGrid.getAdapter());
		assertTrue(a.adAdapter.getItem(a.adAdapter.getCount() - 1) instanceof Integer);
	}

	@Test
	public void canvasButtonOpensBlankCanvas() throws Exception {
		PrefaceActivity a = launch();
		click(a, IdRes.preface_button_doodle_on_canvas);
		Intent editor = shadowOf(a).getNextStartedActivity();
		assertEquals(SketchPrirafen.class.getName(), editor.getComponent().getClassName());
		assertEquals("New Blank Canvas", editor.getAction());
	}

	@Test
	public void photoButtonPicksImageForEditor() throws Exception {
		PrefaceActivity a = launch();
		ShadowActivity shadow = shadowOf(a);
		click(a, IdRes.preface_button_doodle_on_photo);
		ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
		assertEquals(400, chooser.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());

		// A cancelled pick starts the same chooser again, exactly once: the next start equals the
		// chooser intent and nothing follows it.
		shadow.receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
		assertEquals(chooser.intent, shadow.getNextStartedActivity());
		assertNull(shadow.getNextStartedActivity());

		click(a, IdRes.preface_button_doodle_on_photo);
		Uri image = Uri.parse("content://media/external/images/media/7");
		// The second click's chooser is read with getNextStartedActivity; an OK result carrying
		// the image Uri must reach the editor as its data, with the action "Doodle On Photo".
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(image));
		Intent editor = shadow.getNextStartedActivity();
		assertEquals(SketchPrirafen.class.getName(), editor.getComponent().getClassName());
		assertEquals("Doodle On Photo", editor.getAction());
		assertEquals(image, editor.getData());
	}

	@Test
	public void galleryButtonOpensThumbnails() throws Exception {
		PrefaceActivity a = launch();
		click(a, IdRes.preface_button_gallery);
		Intent gallery = shadowOf(a).getNextStartedActivity();
		assertEquals(SketchThumbnailActivity.class.getName(), gallery.getComponent().getClassName());
	}

	@Test
	public void rateButtonShowsWhenDueAndRateOpensStore() throws Exception {
		// 16 minutes in milliseconds, 960000; it is set before launch because the rate button's
		// visibility is checked straight after launch.
		PrirafenActivity.totalSessionTime = 16 * 60 * 1000L;
		PrefaceActivity a = launch();
		assertEquals(View.VISIBLE, a.findViewById(IdRes.preface_button_rate).getVisibility());

		click(a, IdRes.preface_button_rate);
		// Positive starts nothing and writes no "israted" key, so the button stays and can be
		// pressed again; only Neutral opens the store and stores israted as true.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertNull(nextStarted());
		assertFalse(a.getPreferences(Context.MODE_PRIVATE).contains("israted"));

		click(a, IdRes.preface_button_rate);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
		Intent store = nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().startsWith("market://details?id=" + a.getPackageName()));
		assertTrue(a.getPreferences(Context.MODE_PRIVATE).getBoolean("israted", false));

		// A fresh launch reads "israted" and hides the button, although totalSessionTime is still
		// 16 minutes.
		assertEquals(View.GONE, launch().findViewById(IdRes.preface_button_rate).getVisibility());
	}

	@Test
	public void backAsksToQuit() throws Exception {
		PrefaceActivity a = launch();
		press(pressBack(a), DialogInterface.BUTTON_NEUTRAL);
		assertFalse(a.isFinishing());
		press(pressBack(a), DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}

	@Test
	public void backWhenRateDueAsksToRateOnceInTenMinutes() throws Exception {
		PrirafenActivity.totalSessionTime = 16 * 60 * 1000L;
		PrefaceActivity a = launch();
		AlertDialog prompt = pressBack(a);
		// When a rate is due, the Back prompt has all three buttons, and Negative does not quit.
		assertEquals(3, countButtons(prompt));
		press(prompt, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(a.isFinishing());

		// within ten minutes of the prompt Back shows the plain quit dialog
		assertEquals(2, countButtons(pressBack(a)));

		// Writing 0 as "ask-rate-time" makes the last prompt look older than ten minutes, so Back
		// shows the three-button rate prompt again; its Positive opens the store and finishes.
		a.getPreferences(Context.MODE_PRIVATE).edit().putLong("ask-rate-time", 0L).commit();
		press(pressBack(a), DialogInterface.BUTTON_POSITIVE);
		assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
		assertTrue(a.isFinishing());
	}

	/**
	 * AlertDialog hides a button it was built without rather than leaving it out, so counting the
	 * visible ones gives how many were set.
	 */
	static int countButtons(AlertDialog d) {
		int n = 0;
		for (int b : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
				DialogInterface.BUTTON_NEUTRAL }) {
			if (d.getButton(b).getVisibility() == View.VISIBLE)
				n++;
		}
		return n;
	}
}
