package app.brush.paint;

/**
 * Brush 41: the stroke of Brush96.
 */
public class Brush41 extends Brush96 {

	public Brush41() {
		type = 41;
	}
}
