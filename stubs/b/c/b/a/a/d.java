package b.c.b.a.a;

/**
 * Stand-in for the ads SDK's ad request (obfuscated name). It carries nothing.
 */
public class d {

	/** Stand-in for the request builder. */
	public static class a_2 {
		public d a() {
			return new d();
		}
	}
}
