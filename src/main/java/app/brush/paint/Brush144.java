/*
 * Keeps every SolidStrokeBrush setting and only changes the type to 144.
 */
package app.brush.paint;

/**
 * Brush 144: the stroke of SolidStrokeBrush, composited with no stroke layer.
 */
public class Brush144 extends SolidStrokeBrush {

	public Brush144() {
		type = 144;
	}
}
