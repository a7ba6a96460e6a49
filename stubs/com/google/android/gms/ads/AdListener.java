package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad listener. The stand-in SDK never loads an ad, so it never calls
 * these callbacks; subclasses override the ones they handle.
 */
public class AdListener {
	/** The ad was closed. */
	public void onAdClosed() {
	}

	/** The ad failed to load with the given error code. */
	public void onAdFailedToLoad(int errorCode) {
	}

	/** The ad was clicked. */
	public void onAdClicked() {
	}
}
