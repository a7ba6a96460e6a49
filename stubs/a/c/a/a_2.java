package a.c.a;

import android.util.Log;

/**
 * Stand-in for an ads SDK internal helper (obfuscated name) that app.util.ParcelUtils calls:
 * a null check and an error log.
 */
public class a_2 {
	/** Throws a NullPointerException with the message when the value is null. */
	public static void a(Object value, String message) {
		if (value == null)
			throw new NullPointerException(message);
	}

	/** Logs the message and its cause. */
	public static void c(String message, Throwable cause) {
		Log.e("Ads", message, cause);
	}
}
