package b.c.b.a.c;

import android.os.IBinder;

/**
 * Stand-in for an ads SDK internal binder wrapper (obfuscated name), as app.util.ParcelUtils
 * reads it from a parcel.
 */
public class a_2 {
	public final IBinder binder;

	public a_2(IBinder binder) {
		this.binder = binder;
	}

	/** Stand-in for the wrapper's stub: wraps a binder, or gives null for none. */
	public static class a_3 {
		public static a_2 a(IBinder binder) {
			return binder == null ? null : new a_2(binder);
		}
	}
}
