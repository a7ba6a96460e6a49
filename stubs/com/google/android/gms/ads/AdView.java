package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ads SDK's banner view. It is inflated from layouts like the real one, takes
 * up no space and never loads an ad.
 */
public class AdView extends View {
	public AdListener listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Requests an ad; the stand-in never loads one. */
	public void loadAd(AdRequest request) {
	}

	/**
	 * Releases nothing here, while the SDK's destroy frees the banner's resources.
	 */
	public void destroy() {
	}

	public void pause() {
	}
}
