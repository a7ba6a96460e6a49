package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad request. It carries nothing.
 */
public class AdRequest {

	/** Stand-in for the request builder. */
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
