package app.colorpicker;

import android.graphics.RectF;

/**
 * Pairs a rectangle with a swatch color. The bounds start as an all-zero RectF.
 */
public class SwatchBounds {

    public RectF bounds;
    public int   color;

    public SwatchBounds(int color) {
        this.bounds = new RectF();
        this.color = color;
    }
}
