package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK's interstitial ad. It never loads an ad: isLoaded() always answers
 * false and show() shows nothing, so the callers' "no ad" paths run.
 */
public class InterstitialAd {
	public String adUnitId;
	public AdListener listener;

	public InterstitialAd(Context context) {
	}

	/**
	 * A second call just overwrites the ID here, while the SDK throws IllegalStateException.
	 */
	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Requests an ad; the stand-in never loads one. */
	public void loadAd(AdRequest request) {
	}

	/** Whether an ad is loaded: never. */
	public boolean isLoaded() {
		return false;
	}

	/** Shows the loaded ad: there is none. */
	public void show() {
	}
}
