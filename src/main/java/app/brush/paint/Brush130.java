/*
 * Passes brushMode to GlowStrokeBrush, then changes the type to 130.
 */
package app.brush.paint;

/**
 * Brush 130: the glow stroke of GlowStrokeBrush under its own type.
 */
public class Brush130 extends GlowStrokeBrush {

	public Brush130(int brushMode) {
		super(brushMode);
		type = 130;
	}
}
