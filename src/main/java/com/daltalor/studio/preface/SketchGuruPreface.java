package com.daltalor.studio.preface;

import android.content.Intent;
import android.net.Uri;

import app.ads.AdTimer;
import app.preface.PrefaceAdListener;
import app.ui.preface.PrefaceActivity;

import b.c.b.a.a.d;
import b.c.b.a.a.i;

import com.daltalor.studio.gallery.SketchThumbnailActivity;
import com.daltalor.studio.prirafen.SketchPrirafen;

public class SketchGuruPreface extends PrefaceActivity {

	public i interstitialAd;

	public int adCloseCount;

	@Override
	public void setupExtras() {
		// The interstitial shown before a blank canvas; PrefaceAdListener opens the canvas when it
		// closes.
		interstitialAd = new i(this);
		interstitialAd.a(AdTimer.tag);
		interstitialAd.a(new PrefaceAdListener(this));
		interstitialAd.a(new d.a_2().a());
		adManager = interstitialAd;
	}

	@Override
	public void openEditor(String intentAction) {
		if (isInterstitialReady()) {
			interstitialAd.b();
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
		startActivityForResult(gallery, 2);
	}
}
