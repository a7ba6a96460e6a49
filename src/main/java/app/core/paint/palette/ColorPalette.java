/*
 * Fixes the sketch editor's palette choices: brush mode 1, both pickers on, zoom on, black on
 * white, and pressure, mirroring and kid mode off. Brush sizing comes unchanged from
 * SketchBrushPickerActivity.BrushSizing.
 */
package app.core.paint.palette;

import android.graphics.Color;

import com.daltalor.studio.brushpicker.SketchBrushPickerActivity;

/**
 * The sketch editor's palette: brushes come from the brush picker, colours and new backgrounds
 * from the colour picker, and the painting can be zoomed. Brushes are sized as the brush picker
 * sizes them, scaled by the palette's scale, so a size the picker returns is the width drawn.
 */
public class ColorPalette extends SketchBrushPickerActivity.BrushSizing {

	@Override
	public int defaultBrushMode() {
		// Mode 1 here, where PaletteState's default is 6.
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
	public int getColor() {
		// Fixed black, the same whatever the pickers choose.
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
