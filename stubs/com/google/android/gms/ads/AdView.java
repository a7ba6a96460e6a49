package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import b.c.b.a.a.b_2;
import b.c.b.a.a.d;

/**
 * Stand-in for the ads SDK's banner view. It is inflated from layouts like the real one, takes
 * up no space and never loads an ad.
 */
public class AdView extends View {
	public b_2 listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(b_2 listener) {
		this.listener = listener;
	}

	/** Requests an ad; the stand-in never loads one. */
	public void a(d request) {
	}

	/** Destroys the banner. */
	public void a() {
	}

	/** Pauses the banner. */
	public void b() {
	}
}
