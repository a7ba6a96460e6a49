package app.brush.paint;

/**
 * Brush 144: the stroke of Brush96, composited with no stroke layer.
 */
public class Brush144 extends Brush96 {

	public Brush144() {
		type = 144;
	}
}
