/*
 * Abstract palette whose defaults describe a plain screen: brush mode 6, no pickers, no zoom,
 * brush style 53, and an apply hook that does nothing. Subclasses must supply brush sizing,
 * colour, background, and the pressure, mirror and kid-mode flags. colorCount is static, so every
 * instance shares one count.
 */
package app.brush.palette;

import java.util.Random;

import app.brush.paint.Brush;

/**
 * The palette of a painting screen: which pickers it opens, its brush mode and how it sizes the
 * brushes it creates. The painting hands it every brush it creates for a stroke.
 */
public abstract class PaletteState {
	/** New canvases given a background by the white/black/random cycle, across all screens. */
	public static int colorCount = 0;

	/** Screen density; brush sizes scale with it. */
	public float scale = 1;

	public Random random = new Random();

	public int defaultBrushMode() {
		// Mode 6 is the default; the sketch palette overrides it with 1.
		return 6;
	}

	public boolean usesColorPicker() {
		return false;
	}

	public boolean usesBrushPicker() {
		return false;
	}

	/** The brush style to paint with when the palette opens no brush picker. */
	public int currentBrushStyle() {
		// This applies only when usesBrushPicker returns false, which is the default here.
		return 53;
	}

	public boolean isZoomEnabled() {
		return false;
	}

	/** Called with every brush the painting creates for a stroke, after its settings are set. */
	public void apply(Brush brush) {
	}

	/** Sets the width range of a brush that Brush.createBrush creates. */
	public abstract void applyBrushSize(Brush brush);

	public abstract int getColor();

	public abstract int getBackgroundColor();

	public abstract boolean isPressureEnabled();

	public abstract boolean isMirrorEnabled();

	public abstract boolean isKidMode();
}
