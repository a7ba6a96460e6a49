/*
 * Reuses BunchBrush's drawing, but with fixed grid offsets instead of random ones.
 */
package app.brush.paint;

/**
 * Grid Bunch (271): a bunch of nine lines on a three by three grid, three widths apart.
 */
public class GridBunchBrush extends BunchBrush {

	@Override
	public void setup(int mode) {
		super.setup(mode);
		type = 271;
	}

	@Override
	public void initParticles(float x, float y) {
		offsets = new float[18];
		for (int i = 0; i < 9; i++) {
			// i % 3 and i / 3 give column and row -1, 0 or 1; with width 2 the offsets are -6, 0
			// or 6.
			offsets[2 * i] = (i % 3 - 1) * 3 * width;
			offsets[2 * i + 1] = (i / 3 - 1) * 3 * width;
		}
	}
}
