package b.c.b.a.a;

import android.content.Context;

/**
 * Stand-in for the ads SDK's interstitial ad (obfuscated name). It never loads an ad: a() always
 * answers false and b() shows nothing, so the callers' "no ad" paths run.
 */
public class i {
	public String adUnitId;
	public b_2 listener;

	public i(Context context) {
	}

	/** Sets the ad unit id. */
	public void a(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** Sets the listener. */
	public void a(b_2 listener) {
		this.listener = listener;
	}

	/** Requests an ad; the stand-in never loads one. */
	public void a(d request) {
	}

	/** Whether an ad is loaded: never. */
	public boolean a() {
		return false;
	}

	/** Shows the loaded ad: there is none. */
	public void b() {
	}
}
