package app.brush.paint;

/**
 * Snapshot of a brush's scalar settings only; paint, path, bitmap and symmetry matrices are not
 * copied.
 */
public class BrushState {

	public BrushState(Brush drawPath) {
		type = drawPath.type;
		width = drawPath.width;
		color = drawPath.color;
		alpha = drawPath.alpha;
		blur = drawPath.blur;
		shadow = drawPath.shadow;

		fill = drawPath.fill;
		startTime = drawPath.startTime;
		samples = drawPath.samples;
		count = drawPath.count;

		segments = drawPath.segments;
		mirrorCount = drawPath.mirrorCount;

	}
	public boolean fill;
	
	public long startTime;
	
	public boolean blur;
	public int samples;
	
	public BrushState() {

	}

	public float width;

	public int type;
	public int color;
	public int alpha = 255;
	
	public boolean shadow;

	/**
	 * Restores mirrorCount but does not rebuild mirrorMatrices, and width is not re-clamped to the
	 * brush's range.
	 */
	public void applyTo(Brush drawPath) {
		drawPath.type = type;
		drawPath.width = width;
		drawPath.color = color;
		drawPath.alpha = alpha;
		drawPath.blur = blur;
		drawPath.shadow = shadow;

		drawPath.fill = fill;
		drawPath.startTime = startTime;

		drawPath.samples = samples;
		drawPath.count = count;

		drawPath.segments = segments;
		drawPath.mirrorCount = mirrorCount;

	}

	public int count;
	public int segments;
	public int mirrorCount;

}
