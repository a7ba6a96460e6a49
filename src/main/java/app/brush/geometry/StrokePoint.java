package app.brush.geometry;

public class StrokePoint {
	public float x;
	public float y;
	// brush state recorded for this point
	public float[] params;

	public StrokePoint() {
	}

	public StrokePoint(float x, float y) {
		super();
		this.x = x;
		this.y = y;
	}

	/**
	 * Copies only the position; the recorded params of this point are left as they were.
	 */
	public void set(StrokePoint p) {
		this.x = p.x;
		this.y = p.y;
	}

	@Override
	public boolean equals(Object other) {
		StrokePoint p = (StrokePoint) other;
		return p.x == this.x && p.y == this.y;
	}
}
