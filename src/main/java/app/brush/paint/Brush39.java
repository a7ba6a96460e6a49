/*
 * Keeps SolidStrokeBrush's settings, but raises minWidth to 6 and sets type 39.
 */
package app.brush.paint;

/**
 * Brush 39: the stroke of SolidStrokeBrush, 6 to 14 wide.
 */
public class Brush39 extends SolidStrokeBrush {

	public Brush39() {
		type = 39;
		minWidth = 6;
	}
}
