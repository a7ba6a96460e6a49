/*
 * Draws rounded color swatches, presets first and then recent user colors, and maps a touch point
 * back to the swatch color under it. Layout runs once, on the first draw with a nonzero width, and
 * writes each swatch's rectangle into its SwatchBounds; colorAt and drawSwatches both read those
 * stored rectangles. Because layout does not repeat, the activity must set scaleDensity and both
 * lists before the view is first drawn.
 */
package com.daltalor.studio.advancecolorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.colorpicker.SwatchBounds;

import java.util.ArrayList;

public class HistoryColorView extends View {
    public int columns;
    public int rows;
    public int viewWidth;
    public int viewHeight;
    /**
     * Width of each swatch in pixels, computed so that eight swatches and seven gaps fit across
     * the view.
     */
    public float swatchSize;
    public float swatchSpacing;
    public Paint paint = new Paint();
    public float scaleDensity;

    public ArrayList<SwatchBounds> presetColors;
    public ArrayList<SwatchBounds> userColors;
    public Path myPath = new Path();
    public float padding = 2;

    public HistoryColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // lay out the swatches once, on the first draw
        if (this.viewWidth == 0) {
            this.viewWidth = this.getWidth();
            this.viewHeight = this.getHeight();
            // The gap is 5 scaled pixels, truncated. With a density of 2 it is 10 pixels.
            this.swatchSpacing = (int) (5 * this.scaleDensity);

            this.columns = 8;
            this.rows = 2;

            // For example, width 400, padding 2 and spacing 10 give (400 - 4 - 70) / 8 = 40.75.
            this.swatchSize = ((this.viewWidth - (padding * 2) - (this.swatchSpacing * 7)) / 8);

            //if two rows don't fit, go to one row.
            if ((this.swatchSize * 2 + this.swatchSpacing + this.padding) > this.viewHeight) {
                this.rows = 1;
            } else {
                this.rows = 2;
            }

            // The truncated size is used for placement, so with the example above each swatch is
            // 40 pixels wide.
            int swatchSize = (int) this.swatchSize;

            final float spacing = this.swatchSpacing;

            float x = this.padding;
            float y = this.padding;

            int total = 0;

            if (this.presetColors != null) {
                for (final SwatchBounds swatch : this.presetColors) {
                    // A row wraps when the next swatch would pass the right edge. With size 40 and
                    // spacing 10, x runs 2, 52, ..., 352; the ninth swatch at 402 wraps to a new
                    // row.
                    if (x + swatchSize <= viewWidth) {
                    } else {
                        x = this.padding;
                        y += swatchSize + spacing;
                    }

                    swatch.bounds.set(x, y, x + swatchSize, y + swatchSize);

                    x += swatchSize + spacing;
                    total++;
                }
            }

            if (this.userColors != null) {
                for (final SwatchBounds swatch : this.userColors) {
                    // stop once the columns * rows grid is filled

                    if (x + swatchSize <= viewWidth) {
                    } else {
                        x = this.padding;
                        y += swatchSize + spacing;
                    }

                    swatch.bounds.set(x, y, x + swatchSize, y + swatchSize);

                    x += swatchSize + spacing;
                    total++;

                    // The total includes the presets. In one row with two presets, only six user
                    // colors get bounds.
                    if (total >= this.columns * this.rows) {
                        break;
                    }
                }
            }
        }

        this.drawSwatches(this.presetColors, canvas);
        this.drawSwatches(this.userColors, canvas);
    }

    // returns 1 when no swatch was hit
    public int colorAt(final float curX, final float curY) {
        // Presets are checked first, and the touch point is truncated to whole pixels before the
        // test.
        if (this.presetColors != null) {
            for (final SwatchBounds p : this.presetColors) {
                if (p.bounds.contains((int) curX, (int) curY)) {
                    return p.color;
                }
            }
        }

        if (this.userColors != null) {
            for (final SwatchBounds p : this.userColors) {
                if (p.bounds.contains((int) curX, (int) curY)) {
                    return p.color;
                }
            }
        }

        return 1;
    }

    /**
     * Each swatch is filled, then outlined in dark gray, using a rounded rectangle with a corner
     * radius of 4 scaled pixels.
     */
    public final void drawSwatches(ArrayList<SwatchBounds> swatches, Canvas canvas) {
        this.paint.reset();
        this.paint.setAntiAlias(true);

        if (swatches != null) {
            for (final SwatchBounds sb : swatches) {
                // Swatches are laid out in list order and layout can stop early, so the first
                // swatch with empty bounds marks where drawing ends.
                if (!sb.bounds.isEmpty()) {
                    canvas.save();

                    this.myPath.reset();
                    this.myPath.addRoundRect(sb.bounds, 4.0f * this.scaleDensity, 4.0f * this.scaleDensity, Path.Direction.CW);
                    // The clip is saved and restored for each swatch, so each one only clips its
                    // own drawing.
                    canvas.clipPath(this.myPath);

                    this.paint.setStyle(Paint.Style.FILL);
                    this.paint.setColor(sb.color);
                    canvas.drawPath(this.myPath, this.paint);

                    this.paint.setStyle(Paint.Style.STROKE);
                    this.paint.setColor(Color.DKGRAY);
                    this.paint.setStrokeWidth(1.0f * this.scaleDensity);
                    // The stroke is centred on the clipped path, so only its inner half shows.
                    canvas.drawPath(this.myPath, this.paint);

                    canvas.restore();
                } else {
                    break;
                }
            }
        }
    }

    /**
     * This must be set before the first draw, since layout spacing and corner radii are computed
     * from it only once.
     */
    public void setScaleDensity(float scaleDensity) {
        this.scaleDensity = scaleDensity;
    }
}
