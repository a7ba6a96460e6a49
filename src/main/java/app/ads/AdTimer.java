package app.ads;

import android.util.Log;

/**
 * Shared static state, so every caller sees the same show time.
 */
public class AdTimer {
	public static long loadTime = 0;
	public static long intervalMillis = 5 * 60 * 1000;
	public static long lastShownTime = 0;
	public static String adUnitId;
	/**
	 * The first call never shows and backdates lastShownTime by intervalMillis (300000 ms). One
	 * millisecond later the strict > test passes. Only markShown moves the time forward.
	 */
	public static boolean shouldShow(){
				// If never been shown
				if(lastShownTime==0){
				    // set as the current time - intervalMillis so that the next check will show
					lastShownTime = System.currentTimeMillis() - intervalMillis;
					Log.i("Ads", "ins - f");
					return false;
				}
				else{
					long currTime = System.currentTimeMillis();
					if(currTime - lastShownTime > intervalMillis){
						Log.i("Ads", "ins - t");
						return true;
					}
					else{
						Log.i("Ads", "ins - f");
						return false;
					}
				}
	}
	
	public static void markShown(){
		Log.i("Ads", "ins - show");
		lastShownTime = System.currentTimeMillis();
	}

}
