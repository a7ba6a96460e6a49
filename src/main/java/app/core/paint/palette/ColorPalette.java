package app.core.paint.palette;

import android.graphics.Color;

import app.brush.paint.Brush;
import app.brush.palette.PaletteState;

/**
 * The sketch editor's palette: brushes come from the brush picker, colours and new backgrounds
 * from the colour picker, and the painting can be zoomed.
 */
public class ColorPalette extends PaletteState {

	@Override
	public int defaultBrushMode() {
		return 1;
	}

	@Override
	public boolean usesColorPicker() {
		return true;
	}

	@Override
	public boolean usesBrushPicker() {
		return true;
	}

	@Override
	public boolean isZoomEnabled() {
		return true;
	}

	@Override
	public void applyBrushSize(Brush brush) {
	}

	@Override
	public int getColor() {
		return Color.BLACK;
	}

	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}

	@Override
	public boolean isPressureEnabled() {
		return false;
	}

	@Override
	public boolean isMirrorEnabled() {
		return false;
	}

	@Override
	public boolean isKidMode() {
		return false;
	}
}
