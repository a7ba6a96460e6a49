/*
 * Draws as PenBrush does under type 265, and forces the stroke width back to 1 after every onEnd.
 */
package app.brush.paint;

/**
 * Thin Line (265): the plain line of the stroke, one pixel wide whatever its size.
 */
public class ThinLineBrush extends PenBrush {

	@Override
	public void setup(int mode) {
		super.setup(mode);
		type = 265;
	}

	@Override
	public void onEnd() {
		super.onEnd();
		paint.setStrokeWidth(1);
	}
}
