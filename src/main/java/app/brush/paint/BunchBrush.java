/*
 * Replaces the sketch segment with parallel copies of it, one for each x,y pair in offsets, and
 * turns the overlay off.
 */
package app.brush.paint;

import android.graphics.Canvas;

/**
 * Bunch (270): a bunch of lines that follow the stroke side by side, each at its own offset, the
 * offsets drawn at random within four widths when the stroke starts.
 */
public class BunchBrush extends BaseBrush {

	// x and y offset of each line
	public float[] offsets;

	@Override
	public void setup(int mode) {
		super.setup(mode);
		// BaseBrush's constructor calls this override, so the type is already 270 once
		// construction ends.
		type = 270;
	}

	@Override
	public void initParticles(float x, float y) {
		offsets = new float[16];
		for (int i = 0; i < offsets.length; i++) {
			// Each offset lies in [-4w, 4w): width 5 gives -20 to 20. The offsets are drawn once
			// per stroke, so every segment of that stroke keeps them.
			offsets[i] = (random.nextFloat() * 2 - 1) * 4 * width;
		}
	}

	@Override
	public void drawCircle(Canvas c, float x, float y) {
		// bounds is emptied first because each copy only adds to it.
		bounds.setEmpty();
		for (int i = 0; i < offsets.length; i += 2) {
			scratchPath.reset();
			scratchPath.moveTo(anchorPoint.x + offsets[i], anchorPoint.y + offsets[i + 1]);
			scratchPath.lineTo(x + offsets[i], y + offsets[i + 1]);
			c.drawPath(scratchPath, paint);
			expandBounds(scratchPath);
		}
	}

	@Override
	public void drawOverlay(Canvas c, float x, float y) {
	}
}
