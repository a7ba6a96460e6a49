/*
 * Copies a brush's type, width, colour, alpha, effect flags, timing, samples, flow, segments and
 * mirrorMode into a plain object, and applyTo writes those same fields back to any brush; paint,
 * path, mode and the width range are not carried.
 */
package app.brush.paint;

public class BrushState {

	public BrushState(Brush brush) {
		type = brush.type;
		width = brush.width;
		color = brush.color;
		alpha = brush.alpha;
		blur = brush.blur;
		shadow = brush.shadow;

		fill = brush.fill;
		startTime = brush.startTime;
		samples = brush.samples;
		flow = brush.flow;

		segments = brush.segments;
		mirrorMode = brush.mirrorMode;

	}
	public boolean fill;
	
	public long startTime;
	
	public boolean blur;
	public int samples;
	
	/**
	 * Leaves alpha at 255 and every other field zero or false.
	 */
	public BrushState() {

	}

	public float width;

	public int type;
	public int color;
	public int alpha = 255;
	
	public boolean shadow;

	/**
	 * Restores mirrorMode but does not rebuild mirrorMatrices, and width is not re-clamped to the
	 * brush's range.
	 */
	public void applyTo(Brush brush) {
		brush.type = type;
		brush.width = width;
		brush.color = color;
		brush.alpha = alpha;
		brush.blur = blur;
		brush.shadow = shadow;

		brush.fill = fill;
		brush.startTime = startTime;

		brush.samples = samples;
		brush.flow = flow;

		brush.segments = segments;
		brush.mirrorMode = mirrorMode;

	}

	public int flow;
	public int segments;
	public int mirrorMode;

}
