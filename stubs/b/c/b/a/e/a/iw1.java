package b.c.b.a.e.a;

/**
 * Stand-in for an ads SDK internal type (obfuscated name) that app.util.ParcelUtils stores in a
 * map. It holds nothing.
 */
public class iw1 {
}
