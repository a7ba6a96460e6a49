/*
 * Draws exactly as PenBrush does; setup only changes the type to 272.
 */
package app.brush.paint;

/**
 * Single Line (272): the plain line of the stroke, with no sketch effect.
 */
public class SingleLineBrush extends PenBrush {

	@Override
	public void setup(int mode) {
		super.setup(mode);
		type = 272;
	}
}
