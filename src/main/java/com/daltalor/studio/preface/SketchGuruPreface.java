/*
 * Start screen routing to the editor and the gallery. A blank canvas waits behind an interstitial
 * when one is ready and opens from the ad listener once it closes, or opens at once otherwise;
 * opening with a Uri and picking from the gallery start their activities directly.
 */
package com.daltalor.studio.preface;

import android.content.Intent;
import android.net.Uri;

import app.ads.AdTimer;
import app.preface.PrefaceAdListener;
import app.ui.preface.PrefaceActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.daltalor.studio.gallery.SketchThumbnailActivity;
import com.daltalor.studio.prirafen.SketchPrirafen;

public class SketchGuruPreface extends PrefaceActivity {

	public InterstitialAd interstitialAd;

	public int adCloseCount;

	@Override
	public void setupExtras() {
		// The interstitial shown before a blank canvas; PrefaceAdListener opens the canvas when it
		// closes.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(AdTimer.adUnitId);
		interstitialAd.setAdListener(new PrefaceAdListener(this));
		interstitialAd.loadAd(new AdRequest.Builder().build());
		// The same ad object is also handed to the superclass through adManager.
		adManager = interstitialAd;
	}

	@Override
	public void openEditor(String intentAction) {
		// intentAction is not used; both paths lead to the same blank-canvas action.
		if (isInterstitialReady()) {
			interstitialAd.show();
		} else {
			openBlankCanvas();
		}
	}

	public void openBlankCanvas() {
		Intent prirafen = new Intent("New Blank Canvas");
		prirafen.setClass(this, SketchPrirafen.class);
		startActivity(prirafen);
	}

	@Override
	public void openEditorWithUri(String intentAction, Uri uri) {
		Intent prirafen = new Intent(intentAction, uri);
		prirafen.setClass(this, SketchPrirafen.class);
		startActivity(prirafen);
	}

	@Override
	public void openGallery() {
		Intent gallery = new Intent(Intent.ACTION_PICK);
		gallery.setClass(this, SketchThumbnailActivity.class);
		// The gallery's result comes back to onActivityResult with request code 2.
		startActivityForResult(gallery, 2);
	}
}
