/*
 * Keeps every SolidStrokeBrush setting and only changes the type to 41.
 */
package app.brush.paint;

/**
 * Brush 41: the stroke of SolidStrokeBrush.
 */
public class Brush41 extends SolidStrokeBrush {

	public Brush41() {
		type = 41;
	}
}
