package b.c.b.a.a;

/**
 * Stand-in for the ads SDK's ad listener (obfuscated name). The stand-in SDK never loads an ad,
 * so it never calls these callbacks; subclasses override the ones they handle.
 */
public class b_2 {
	/** The ad was closed. */
	public void a() {
	}

	/** The ad failed to load with the given error code. */
	public void a(int errorCode) {
	}

	/** The ad was clicked. */
	public void e() {
	}
}
