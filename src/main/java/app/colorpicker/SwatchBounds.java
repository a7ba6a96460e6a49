package app.colorpicker;

import android.graphics.RectF;

/**
 * Pairs a rectangle with an index. The bounds start as an all-zero RectF.
 */
public class SwatchBounds {

    public RectF bounds;
    public int   index;

    public SwatchBounds(int index) {
        this.bounds = new RectF();
        this.index = index;
    }
}
