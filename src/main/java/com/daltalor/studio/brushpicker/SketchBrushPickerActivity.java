/*
 * Runs a full-screen brush picker. It reads the caller's brush from intent extras, builds a live
 * Brush through a BrushSizing palette, and shows a list ordered by BrushSettingsStore.order with
 * seek bars for opacity and size. selectBrush, updateSeekBars and the seek bar listeners all work
 * on the brush field and on the brushPressure, brushFlow and brushSize fields. saveBrushSettings
 * copies those fields into per-type settings before each switch, so every type keeps its own
 * values. Confirming moves the choice up the order, writes settings and order to private files and
 * returns the brush in extras. onCreate must set the views, palette scale and brushSettings before
 * its first selectBrush call.
 */
package com.daltalor.studio.brushpicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.color.ColorSource;
import app.painting.PaintCanvas;
import app.brush.paint.Brush;
import app.brush.palette.PaletteState;
import app.brush.context.PatternManager;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.brush.BrushSettings;
import app.studio.paint.settings.BrushSettingsStore;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Iterator;

/**
 * A dialog that lets the user pick a sketch brush and adjust its opacity and size.
 *
 * The initial brush is read from the intent extras "Brush Style", "Brush Color",
 * "Brush Size", "Brush Kid Mode", "Brush Pressure", "Brush Flow" and "Paint Scale".
 * On confirmation the selected brush is returned in the same extras with
 * Activity.RESULT_OK; the cancel button returns Activity.RESULT_CANCELED.
 */
public class SketchBrushPickerActivity extends Activity {
    /**
     * Tag for the log line written in onDestroy.
     */
    public String logTag = "BrushPickerActivity";

    // Chooses the size range of each brush
    public PaletteState palette = null;

    /**
     * Set to this activity in onCreate; saveBrushAndFinish opens its private output files through
     * it, and onDestroy clears it.
     */
    public Context context;
    public LayoutInflater layoutInflater;
    /**
     * Per-type settings plus the order list. The list rows, the click positions and the order
     * written on confirm all read this one list.
     */
    public BrushSettingsStore brushSettings;
    public Button okButton;
    public Button cancelButton;
    /**
     * Live preview. It is handed the current brush and stroke points after each change, and it
     * owns a renderer that onDestroy destroys.
     */
    public SelectedBrushView selectedBrushView;
    public ListView brushList;
    public SeekBar pressureSeekBar;
    public SeekBar sizeSeekBar;
    /**
     * Shown or hidden by selectBrush according to the new brush's visible flag.
     */
    public View opacityLayout;
    /**
     * Assigned as the palette of every brush that selectBrush creates.
     */
    public ColorSource darkColor;
    public PatternManager patternManager;
    /**
     * The brush being edited. selectBrush releases it and creates a new one on each switch, and
     * onDestroy releases the last one.
     */
    public Brush brush;

    /**
     * Rescaled once in onCreate. For example, with scaledDensity 2 it becomes 12 * 2 / 1.33 ≈
     * 18.05.
     */
    public float baseSize = 12f;
    public float scaledDensity = 1;

    /**
     * Working values of the chosen brush. They are seeded from intent extras, replaced by stored
     * settings in selectBrush, changed by the seek bars, and returned by saveBrushAndFinish;
     * brushPressure is the alpha value.
     */
    public int brushStyle;
    public int brushColor;
    public float brushSize;
    public boolean kidMode;
    public int brushPressure;
    public int brushFlow;
    /**
     * Only passed on to the preview's canvasScale; it is not written back into the result intent.
     */
    public float paintScale;

    /**
     * Off-screen canvas created with a null argument and a locked brush; onDestroy destroys it.
     */
    public PaintCanvas renderer;

    // Stuff to show in the list of brushes
    public class BrushEntry {
        /**
         * Brush type code. It is matched against the values in brushSettings.order, against
         * brush.type in selectBrush, and by findEntry.
         */
        public int id;
        public int nameResId;
        public int iconResId;
        public int demoResId;
        /**
         * Preview stroke passed to SelectedBrushView.setStrokePoints. It is null for the rubber,
         * spray and line entries, and several entries share the same array.
         */
        public float[] points;
        /**
         * Every entry in brushEntries is built with null here; destroyBitmaps recycles whatever is
         * non-null.
         */
        public Bitmap bitmap;

        public BrushEntry(int savedId, int nameId, int drawableId, int demoId, Bitmap image, float[] pts) {
            id = savedId;
            nameResId = nameId;
            iconResId = drawableId;
            bitmap = image;
            points = pts;
            demoResId = demoId;
        }
    }


    // Points of the demo strokes shown for each brush
    public final float[] sketchyPoints = {63, 68, 66, 68, 75, 68, 84, 66, 100, 57, 112, 44, 123, 31, 131, 22, 135, 27, 134, 40, 130, 58, 128, 66, 128, 69, 138, 64,
            148, 55, 160, 41, 168, 32, 172, 30, 176, 34, 179, 41, 180, 45, 181, 58, 184, 60, 194, 56, 204, 49, 217, 34, 224, 27, 231, 26, 234, 29, 235, 35,
            236, 44, 235, 55, 235, 58, 250, 51, 259, 43, 270, 31, 276, 27, 280, 26, 283, 31, 283, 40, 283, 46, 284, 49, 290, 51, 294, 49, 300, 45, 309, 36,
            313, 32, 317, 31, 322, 41, 324, 46, 325, 50, 328, 52, 332, 51, 343, 46, 351, 39, 359, 33, 367, 26, 371, 25, 374, 26};
    /**
     * The stroke arrays are passed by reference, so changing one changes the preview of every
     * entry that uses it.
     */
    public final float[] singleStrokePoints = {26, 73, 30, 73, 38, 72, 46, 68, 51, 63, 57, 55, 62, 49, 80, 36, 91, 27, 102, 20, 106, 18, 112, 19, 126, 22, 138, 27,
            150, 37, 156, 42, 163, 43, 168, 41, 172, 37, 181, 28, 188, 23, 198, 19, 204, 19, 213, 21, 219, 21, 225, 21, 235, 19, 243, 16, 255, 12, 262, 10,
            271, 12, 280, 16, 291, 18, 304, 20, 310, 18, 318, 14, 324, 13, 338, 12, 349, 13, 363, 13, 369, 17, 373, 20, 377, 22};
    /**
     * Used by both the fur and the long fur entries.
     */
    public final float[] furPoints = {40, 40, 43, 41, 52, 38, 60, 34, 82, 29, 109, 18, 138, 4, 148, 1, 151, 4, 149, 13, 134, 24, 124, 30, 119, 37, 129, 38, 143, 35,
            156, 30, 184, 24, 201, 24, 209, 25, 211, 29, 206, 33, 197, 36, 180, 35, 158, 30, 136, 25, 105, 14, 79, 12, 58, 17, 28, 27, 8, 38, 8, 46, 21, 50,
            40, 47, 74, 39, 123, 34, 156, 31, 206, 26, 235, 25, 256, 25, 282, 26, 297, 27, 306, 29, 299, 30, 274, 29, 258, 26, 222, 13, 212, -4, 206, -15, 223, -20,
            247, -20, 265, -19, 297, -12, 310, -5, 316, 0, 322, 4, 334, 8, 350, 8, 363, 10, 373, 11, 399, 13, 417, 14, 425, 14, 441, 14, 453, 16, 462, 19,
            460, 25, 448, 28, 429, 31, 413, 31, 369, 28, 336, 25, 313, 21, 281, 14, 192, 52, 209, 44, 246, 35, 298, 26, 322, 18, 351, 4, 355, 0, 341, 1,
            302, 8, 265, 14, 202, 17, 164, 17, 126, 14, 81, 12, 55, 17, 47, 19, 47, 19, 47, 19, 66, 70, 82, 67, 110, 65, 141, 69, 192, 74, 228, 74, 272, 70,
            303, 62, 324, 53, 324, 53, 324, 53};
    public final float[] webPoints = {19, 51, 22, 52, 26, 52, 36, 51, 46, 45, 68, 36, 96, 29, 107, 25, 120, 22, 138, 18, 145, 17, 149, 18, 149, 22, 141, 26, 129, 29,
            112, 35, 105, 39, 98, 42, 93, 46, 90, 50, 87, 53, 85, 58, 84, 61, 85, 64, 91, 65, 99, 63, 117, 55, 136, 48, 160, 38, 175, 34, 197, 29, 208, 25,
            219, 21, 235, 15, 246, 11, 251, 8, 254, 7, 257, 3, 260, -2, 264, -6, 269, -10, 273, -12, 278, -14, 283, -14, 289, -16, 296, -17, 299, -18, 302, -18, 301, -15,
            297, -10, 289, 2, 277, 13, 270, 19, 264, 23, 258, 27, 254, 30, 246, 34, 241, 36, 234, 39, 224, 44, 218, 47, 211, 52, 208, 55, 203, 60, 207, 61,
            220, 57, 237, 52, 257, 45, 288, 35, 317, 26, 333, 20, 347, 14, 362, 8, 368, 3, 376, -5, 381, -9, 384, -12, 387, -13, 390, -13, 390, -8, 390, 3, 389, 12,
            385, 23, 381, 29, 374, 37, 367, 44, 360, 51, 348, 60, 336, 66, 330, 69, 327, 70, 330, 66, 345, 55, 365, 41, 378, 35, 396, 30, 418, 24, 430, 20,
            443, 16, 459, 10, 468, 4, 473, 0, 477, -3, 470, -3, 458, -4, 447, -5, 434, -5, 411, -4, 391, -3, 362, 2, 342, 5, 316, 9, 303, 11, 293, 11, 284, 9,
            280, 7, 275, 5, 272, 5, 267, 5, 262, 5, 252, 7, 244, 7, 232, 7, 222, 8, 211, 8, 196, 9, 184, 9, 165, 8, 156, 8, 148, 8, 135, 9, 125, 9, 108, 11,
            95, 12, 87, 13, 76, 13, 59, 15, 51, 17, 39, 20, 33, 22, 26, 24, 23, 26, 19, 31, 18, 34, 20, 41, 21, 46, 24, 53, 26, 56, 32, 58, 37, 57, 49, 54, 60,
            51, 83, 46, 99, 43, 118, 41, 150, 37, 171, 36, 206, 34, 228, 33, 251, 32, 282, 32, 305, 32, 335, 31, 354, 31, 375, 32, 388, 33, 404, 34, 422, 35, 448,
            36, 468, 36, 484, 36, 493, 37, 495, 41, 496, 44, 494, 49, 492, 52, 487, 56, 477, 57, 462, 58, 450, 59, 440, 59, 429, 61, 423, 61, 410, 62, 396, 63,
            373, 65, 354, 67, 332, 68, 299, 70, 275, 69, 241, 71, 220, 71, 192, 71, 174, 70, 157, 69, 130, 68, 111, 69, 93, 71, 63, 75, 48, 78, 31, 81, 24, 83, 21, 83,
            18, 82, 18, 85, 20, 88, 22, 91, 25, 94, 31, 98, 38, 102, 43, 106, 48, 110, 55, 113, 59, 114, 69, 114, 80, 112, 92, 108, 111, 100, 124, 95, 143, 90,
            154, 89, 169, 90, 179, 91, 187, 91, 199, 90, 212, 87, 222, 86, 236, 85, 258, 82, 272, 81, 298, 81, 315, 82, 341, 82, 357, 83, 368, 84, 385, 84,
            400, 83, 416, 81, 425, 80, 441, 76, 454, 73, 466, 69, 479, 61, 485, 55, 492, 47, 494, 40, 494, 40, 494, 40};
    /**
     * Shared by eight entries: thin line, watercolor, bunch, grid bunch, circle, solid circle,
     * square and solid square.
     */
    public final float[] simpleStrokePoints = {45, 46, 49, 44, 64, 42, 84, 42, 104, 39, 142, 34, 177, 30, 201, 27, 224, 26, 247, 26, 275, 28, 305, 29, 320, 29};
    public final float[] circleFlowerPoints = {49, 51, 52, 51, 56, 51, 69, 51, 85, 51, 102, 46, 110, 43, 128, 41, 147, 38, 155, 37, 163, 35, 174, 35, 196, 35, 209, 34, 216, 32, 226, 31, 245, 31, 254, 30,
            263, 29, 268, 29, 280, 29, 293, 30, 304, 31, 312, 32, 317, 32, 326, 33, 338, 34, 358, 35};
    public final float[] shadowPoints = {31, 80, 34, 80, 47, 81, 56, 79, 75, 74, 93, 62, 112, 39, 130, 24, 136, 15, 132, 8, 113, 8, 98, 15, 66, 28, 56, 38, 54, 58, 59, 70,
            74, 78, 100, 82, 115, 80, 137, 76, 156, 67, 163, 63, 169, 65, 172, 70, 172, 70, 172, 70,
            48, 82, 43, 83, 31, 82, 24, 78, 32, 71, 45, 57, 75, 35, 107, 25, 126, 25, 138, 28, 142, 38, 133, 52, 111, 71, 100, 77, 91, 77, 89, 72, 97, 60, 119, 37, 140, 28,
            161, 25, 170, 29, 173, 42, 169, 58, 163, 70, 152, 78, 145, 78, 140, 71, 146, 55, 165, 33, 185, 24, 202, 20, 217, 24, 220, 29, 214, 43, 204, 56, 194, 63,
            187, 65, 190, 59, 209, 39, 226, 31, 253, 25, 262, 25, 266, 30, 263, 35, 250, 46, 238, 51, 229, 53, 226, 50, 231, 42, 252, 29, 266, 22, 283, 19,
            301, 22, 304, 26, 297, 33, 286, 38, 279, 40, 290, 32, 306, 26, 331, 18, 351, 19, 362, 23, 364, 30, 359, 35, 351, 39, 345, 40, 355, 33, 367, 27,
            384, 21, 412, 20, 421, 24, 424, 29, 422, 36, 419, 46, 414, 52, 403, 57, 383, 62, 370, 64, 354, 64, 324, 60, 304, 56, 293, 53, 287, 51, 314, 49, 341, 49, 366, 45,
            408, 37, 436, 30, 455, 27, 467, 25, 471, 23, 452, 20, 423, 17, 384, 15, 360, 15, 335, 14, 310, 17, 295, 20, 286, 25, 306, 29, 327, 31, 354, 32, 387, 34, 409, 34, 423, 34,
            426, 36, 424, 41, 420, 49, 400, 63, 380, 69, 361, 70, 327, 68, 310, 66, 290, 66, 284, 67, 323, 74, 353, 76, 375, 77, 402, 75, 407, 73, 396, 72,
            376, 73, 329, 75, 291, 74, 254, 73, 208, 71, 171, 68, 151, 66, 120, 66, 103, 66, 89, 67, 68, 67, 57, 66, 49, 65, 45, 63, 43, 60, 39, 56, 34, 51, 29, 47, 31, 42, 41, 37, 58, 30, 100, 21, 133, 12, 163, 4, 204, 2, 235, 8, 249, 10, 253, 12,
            249, 12, 223, 17, 179, 21, 153, 23, 125, 22, 118, 21, 142, 20, 187, 21, 214, 23, 257, 23, 287, 21};
    public final float[] ribbonPoints = {46, 73, 43, 75, 43, 71, 45, 67, 51, 61, 56, 56, 68, 45, 80, 36, 91, 28, 105, 20, 116, 16, 136, 11, 147, 10, 159, 11, 167, 14, 176, 19, 191, 31, 200, 40, 213, 52, 222, 57, 238, 63, 249, 66,
            262, 68, 271, 69, 282, 70, 299, 69, 309, 68, 324, 64, 336, 60, 354, 52, 364, 44, 373, 36, 386, 25, 392, 21, 403, 17, 408, 14, 413, 11, 416, 9, 420, 9, 423, 10};

    /**
     * Instance initializers run in textual order, so the stroke arrays above already exist when
     * these entries are built; declaring this table above them would leave every points field
     * null. Each id appears once, so findEntry has at most one match.
     */
    public BrushEntry[] brushEntries = {
            new BrushEntry(112, StringRes.brush_sketchrubber, DrawableRes.brush_demo_eraser, DrawableRes.brush_banner_eraser, null, null),
            new BrushEntry(272, StringRes.brush_sketchline, DrawableRes.brush_demo_sketch, DrawableRes.brush_banner_singlestroke, null, singleStrokePoints),
            new BrushEntry(256, StringRes.brush_sketch, DrawableRes.brush_demo_sketch, DrawableRes.brush_banner_sketchy, null, sketchyPoints),
            new BrushEntry(257, StringRes.brush_sketchfur, DrawableRes.brush_demo_sketch, DrawableRes.brush_banner_fur, null, furPoints),
            new BrushEntry(258, StringRes.brush_sketchlongfur, DrawableRes.brush_demo_sketch, DrawableRes.brush_banner_longfur, null, furPoints),
            new BrushEntry(259, StringRes.brush_sketchweb, DrawableRes.brush_demo_sketch, DrawableRes.brush_banner_web, null, webPoints),
            new BrushEntry(263, StringRes.brush_sketchshadow, DrawableRes.brush_demo_sketch, DrawableRes.brush_banner_shadow, null, shadowPoints),
            new BrushEntry(266, StringRes.brush_sketchribbon, DrawableRes.brush_demo_sketch, DrawableRes.brush_banner_ribbon, null, ribbonPoints),
            new BrushEntry(265, StringRes.brush_sketchthinline, DrawableRes.brush_demo_sketch, DrawableRes.brush_banner_line, null, simpleStrokePoints),

            new BrushEntry(55, StringRes.brush_watercolor, DrawableRes.brush_demo_sketch, DrawableRes.brush_banner_watercolor, null, simpleStrokePoints),

            new BrushEntry(270, StringRes.brush_sketchbunch, DrawableRes.brush_demo_sketch, DrawableRes.brush_banner_bunch, null, simpleStrokePoints),
            new BrushEntry(271, StringRes.brush_sketchgridbunch, DrawableRes.brush_demo_sketch, DrawableRes.brush_banner_gridbunch, null, simpleStrokePoints),
            new BrushEntry(262, StringRes.brush_circleflower, DrawableRes.brush_demo_sketch, DrawableRes.brush_banner_circleflower, null, circleFlowerPoints),
            new BrushEntry(260, StringRes.brush_sketchcircle, DrawableRes.brush_demo_sketch, DrawableRes.brush_banner_circle, null, simpleStrokePoints),
            new BrushEntry(268, StringRes.brush_sketchsolidcircle, DrawableRes.brush_demo_sketch, DrawableRes.brush_banner_solidcircle, null, simpleStrokePoints),
            new BrushEntry(261, StringRes.brush_sketchsquare, DrawableRes.brush_demo_sketch, DrawableRes.brush_banner_square, null, simpleStrokePoints),
            new BrushEntry(269, StringRes.brush_sketchsolidsquare, DrawableRes.brush_demo_sketch, DrawableRes.brush_banner_solidsqaure, null, simpleStrokePoints),

            new BrushEntry(80, StringRes.brush_spray, DrawableRes.brush_demo_sketch, DrawableRes.brush_banner_spray, null, null),
            new BrushEntry(81, StringRes.brush_line, DrawableRes.brush_demo_sketch, DrawableRes.brush_banner_sketchline, null, null),
    };

    // Destroy the bitmaps
    private void destroyBitmaps() {
        // Walks every entry and skips those without a bitmap.
        int listSize = brushEntries.length;
        for (int i = 0; i < listSize; i++) {
            if (brushEntries[i].bitmap == null)
                continue;
            // A bitmap that is already recycled is not recycled again, and its reference stays in
            // the entry.
            if (!brushEntries[i].bitmap.isRecycled()) {
                brushEntries[i].bitmap.recycle();
                brushEntries[i].bitmap = null;
            }
        }
    }

    // Sets the size range of each brush type, scaled by the screen density; the editor's palette
    // sizes its brushes with the same ranges
    public static class BrushSizing extends PaletteState {
        /**
         * The overrides below give the picker fixed answers: color 0, no pressure, no mirror, no
         * kid mode and background 0.
         */
        @Override
        public int getColor() {
            return 0;
        }

        @Override
        public void applyBrushSize(Brush brush) {
            // This sets flow to 255 whenever sizing is applied. selectBrush then assigns flow
            // from the stored or current flow once createBrush returns.
            brush.flow = 255;
            // Chooses a min and max width per type, starting from defaults of 20 and 14. Types 53
            // and 129 get 8 to 8, 39 gets 6 to 14, 40 gets 20 to 20, 81 gets 5 to 10, 96 gets 8 to
            // 14, and every other type gets 5 to 12.
            int type = brush.type;
            float minSize = 20f;
            float maxSize = 14f;
            if (type == 53 || type == 129) {
                minSize = 8f;
                maxSize = 8f;
            }
            else if (type == 39) {
                minSize = 6f;
            }
            else if (type == 40) {
                maxSize = 20f;
            }
            else if (type == 81) {
                minSize = 5f;
                maxSize = 10f;
            }
            else if (type == 96) {
                minSize = 8f;
            }
            else {
                minSize = 5f;
                maxSize = 12f;
            }
            float density = scale;
            // Both bounds are scaled by density, divided by 1.33 and truncated. For example, at
            // scale 3 type 81 gets (int) 11.28 = 11 to (int) 22.56 = 22. The size seek bar later
            // spans this range.
            brush.setWidthRange((int) (minSize * density / 1.33f), (int) (maxSize * density / 1.33f));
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

        @Override
        public int getBackgroundColor() {
            return 0;
        }
    }

    public class BrushListAdapter extends BaseAdapter {
        /**
         * Row ids are plain positions, which stay stable only while the order list is unchanged.
         */
        public long getItemId(int position) {
            return position;
        }

        public Object getItem(int position) {
            // Returns the brush type at that position, boxed as an Integer object.
            return brushSettings.order.get(position).intValue();
        }

        public int getCount() {
            // If reading order throws, for instance when it is null, the list shows no rows
            // instead of failing.
            try {
                return brushSettings.order.size();
            } catch (Exception e) {
                return 0;
            }
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a row only when none is recycled and caches its three child views in a
            // ViewHolder tag, so reused rows skip findViewById.
            if (convertView == null) {
                convertView = layoutInflater.inflate(LayoutRes.brush_picker_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.nameView = (TextView)convertView.findViewById(IdRes.brush_name);
                viewHolder.iconView = (ImageView)convertView.findViewById(IdRes.brush_icon);
                viewHolder.demoView = (ImageView)convertView.findViewById(IdRes.brush_demo);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder)convertView.getTag();
            }

            // Bind data to the item
            int id = brushSettings.order.get(position).intValue();

            // Maps the type from the order list to its table entry for the row's name text, icon
            // and banner; the onItemClick handler maps positions to types through the same list,
            // so rows and clicks agree.
            BrushEntry entry = findEntry(SketchBrushPickerActivity.this, id);

            viewHolder.nameView.setText(entry.nameResId);
            viewHolder.iconView.setImageResource(entry.iconResId);
            viewHolder.demoView.setImageResource(entry.demoResId);
            return convertView;
        }
    }

    public static class ViewHolder {
        public TextView nameView;
        public ImageView iconView;
        public ImageView demoView;
    }

    // Returns the list entry of the given brush type, or null
    public static BrushEntry findEntry(SketchBrushPickerActivity activity, int savedId) {
        // Linear scan that returns the first entry with a matching id, or null when the type has
        // no entry.
        BrushEntry entry = null;
        int size = activity.brushEntries.length;
        for (int i = 0; i < size; i++) {
            if (activity.brushEntries[i].id == savedId) {
                entry = activity.brushEntries[i];
                break;
            }
        }
        return entry;
    }

    // Saves the brush settings and order, and returns the selected brush
    public static void saveBrushAndFinish(SketchBrushPickerActivity activity) {
        // Stores the current seek bar values under the live brush's type before the order changes
        // and the files are written.
        activity.saveBrushSettings(activity.brush.type);

        // Move the selected brush to the second place of the brush order; the eraser is never moved
        BrushSettingsStore settings = activity.brushSettings;
        int style = activity.brushStyle;
        // The rubber (112) keeps its place. Any other chosen style is removed and reinserted at
        // index 1, right after the first element.
        if (style != 112) {
            Iterator<Integer> iterator = settings.order.iterator();
            while (iterator.hasNext()) {
                Integer item = iterator.next();
                // The loop breaks right after changing the list, so the iterator is never advanced
                // past the structural change.
                if (item.intValue() == style) {
                    settings.order.remove(item);
                    settings.order.add(1, Integer.valueOf(style));
                    break;
                }
            }
        }

        // Store the brush settings and the brush order in private files
        Context context = activity.context;
        // Settings and order go to two separate app-private files, each replaced whole. If a write
        // throws, the trace is printed, the other file is still attempted, and the result is still
        // returned.
        try {
            OutputStream stream = context.openFileOutput("brushsetting.xml", Context.MODE_PRIVATE);
            OutputStreamWriter writer = new OutputStreamWriter(stream);
            writer.write(settings.settingsToXml());
            writer.close();
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            OutputStream stream = context.openFileOutput("brushorder.xml", Context.MODE_PRIVATE);
            OutputStreamWriter writer = new OutputStreamWriter(stream);
            writer.write(settings.orderToXml());
            writer.close();
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The result carries style, color, size, kid mode, pressure and flow under the same keys
        // used on input, but not "Paint Scale".
        Intent intent = new Intent();
        intent.putExtra("Brush Style", activity.brushStyle);
        intent.putExtra("Brush Color", activity.brushColor);
        intent.putExtra("Brush Size", activity.brushSize);
        intent.putExtra("Brush Kid Mode", activity.kidMode);
        intent.putExtra("Brush Pressure", activity.brushPressure);
        intent.putExtra("Brush Flow", activity.brushFlow);
        // Set result Brush Style
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        // The field setup below has to finish before selectBrush(brushStyle) runs, because
        // selectBrush uses palette, darkColor, patternManager, brushSettings, selectedBrushView
        // and opacityLayout.
        super.onCreate(savedInstanceState);

        context = this;

        // Hide the title bar and go full screen
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Sets FLAG_FULLSCREEN as both the flag and the mask, so only that window flag changes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The content view is set after requestWindowFeature, because Android accepts window
        // features only before content is added.
        setContentView(LayoutRes.brush_picker);

        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        darkColor = new ColorSource(ColorSource.ColorMode.DARK_COLOR);
        // Created once and handed to every brush through setPatternManager; released in onDestroy.
        patternManager = new PatternManager(this);

        okButton = (Button)findViewById(IdRes.ok_button);
        cancelButton = (Button)findViewById(IdRes.cancel_button);
        selectedBrushView = (SelectedBrushView)findViewById(IdRes.brush_selected);
        pressureSeekBar = (SeekBar)findViewById(IdRes.pressure_picker);
        sizeSeekBar = (SeekBar)findViewById(IdRes.size_picker);
        brushList = (ListView)findViewById(IdRes.brush_list);

        opacityLayout = findViewById(IdRes.opacityLinearLayout);


        // palette is handed to every brush created in selectBrush and supplies its size
        // range.
        palette = new BrushSizing();


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // scaledDensity includes the user's font scale, so both baseSize and the brush width
        // ranges grow with larger text settings.
        scaledDensity = metrics.scaledDensity;
        // applyBrushSize reads scale, so scale must be set before the first selectBrush call
        // creates a brush through palette.
        palette.scale = scaledDensity;

        // With scaledDensity 2.0: 12 * 2 / 1.33 ≈ 18.05.
        baseSize = baseSize * scaledDensity / 1.33f;

        // Built before any selectBrush call, since selectBrush looks up stored settings in it.
        brushSettings = new BrushSettingsStore(this);

        // Get initial brush parameters and put them in the control variables
        Intent intent = getIntent();
        // Defaults when the caller omits an extra: style 16, red, size 10, no kid mode, pressure
        // and flow 255, scale 1.0.
        brushStyle = intent.getIntExtra("Brush Style", 16);
        brushColor = intent.getIntExtra("Brush Color", Color.RED);
        brushSize = intent.getFloatExtra("Brush Size", 10);
        kidMode = intent.getBooleanExtra("Brush Kid Mode", false);
        brushPressure = intent.getIntExtra("Brush Pressure", 255);
        brushFlow = intent.getIntExtra("Brush Flow", 255);
        paintScale = intent.getFloatExtra("Paint Scale", 1.0f);

        // This off-screen renderer is built with a fixed brush width of 12 and a locked brush.
        renderer = new PaintCanvas(null);
        renderer.lockedBrush = true;
        renderer.brushWidth = 12f;

        // Tapping the preview confirms the selection
        selectedBrushView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SketchBrushPickerActivity.saveBrushAndFinish(SketchBrushPickerActivity.this);
            }
        });

        // The preview draws at the caller's canvas scale, so strokes look as they would on the
        // painting.
        selectedBrushView.canvasScale = paintScale;

        // Same action as tapping the preview: save, reorder, write files and return RESULT_OK.
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SketchBrushPickerActivity.saveBrushAndFinish(SketchBrushPickerActivity.this);
            }
        });

        // Returns an empty intent. Nothing is saved, so seek bar changes made since the last brush
        // switch are dropped, and the files are left as they were.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
            }
        });

        // Load the initial brush style specified and update seekbars
        selectBrush(brushStyle);
        // selectBrush needs selectedBrushView, darkColor, patternManager, palette and brushSettings
        // already set, and updateSeekBars needs the brush it creates.
        updateSeekBars();

        pressureSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes made in code, such as updateSeekBars calling setProgress, are ignored so
                // they don't write back into brushPressure.
                if (!fromUser)
                    return;
                // The rubber's opacity stays as stored; moving the bar has no effect on it.
                if (brush.type == 112)
                    return;
                brushPressure = progress;
                // The progress is the alpha itself, because updateSeekBars sets the bar maximum to
                // brush.maxAlpha.
                brush.alpha = brushPressure;
                selectedBrushView.invalidate();
                selectedBrushView.setBrush(brush);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // As with the opacity bar, only user drags change the size.
                if (!fromUser)
                    return;

                // Brush type 51 keeps its size; it can't be changed
                if (brush.type == 51) {
                    // Type 51 ignores the bar and reapplies the stored brushSize, so its width
                    // never moves.
                    brush.setWidth(brushSize);
                }
                else {
                    // Progress is in tenths of a width unit above minWidth. For example, minWidth
                    // 7 and progress 35 give a width of 10.5.
                    brushSize = brush.minWidth + ((float)progress / 10);
                    brush.setWidth(brushSize);
                }

                selectedBrushView.setBrush(brush);

                // Redraw the preview
                selectedBrushView.invalidate();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        brushList.setBackgroundColor(Color.WHITE);
        brushList.setAdapter(new BrushListAdapter());
        // The current brush's values are stored under its own type first, so switching back later
        // restores them through selectBrush.
        brushList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Save the size, pressure and flow of the current brush
                saveBrushSettings(brush.type);

                // Select the new brush
                int style = brushSettings.order.get(position).intValue();

                // Looked up before selectBrush. After selecting, the preview gets this entry's
                // points for every type, including null for entries without a stroke.
                BrushEntry entry = findEntry(SketchBrushPickerActivity.this, style);

                selectBrush(style);
                updateSeekBars();
                selectedBrushView.setBrush(brush);
                selectedBrushView.setStrokePoints(entry.points);
                selectedBrushView.invalidate();
            }
        });

        // Resize interface layout
        DisplayMetrics metrics_ = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics_);

        // Define the needed screen area sizes
        float BRUSH_PICKER_WIDTH = 400.0f;
        // Uses 400 dp wide, falling back to 300 dp when 400 dp exceeds the screen width. For
        // example, density 2 on a 720 px screen needs 800 px, so the picker uses 600 px.
        if (((metrics_.density * BRUSH_PICKER_WIDTH) > metrics_.widthPixels)) {
            BRUSH_PICKER_WIDTH = 300.0f;
        }

        // Converts the chosen dp width into pixels.
        float PIXELS_WIDTH = BRUSH_PICKER_WIDTH * metrics_.density;

        float BRUSH_PICKER_HEIGHT = 600.0f;
        // Starts from 600 dp. If that is taller than the screen, it uses the screen height minus
        // 60 px; on screens taller than 740 dp it uses 685 dp. At density 2 and 1280 px high, 1200
        // px fits and 1480 px exceeds 1280, so it stays 1200 px.
        float PIXELS_HEIGHT = BRUSH_PICKER_HEIGHT * metrics_.density;
        // If the screen is not tall enough, use the screen height less a margin
        if (PIXELS_HEIGHT > metrics_.heightPixels) {
            int offset = 60;
            PIXELS_HEIGHT = metrics_.heightPixels - offset;
        }
        // On tall screens use a larger height
        else if ((740.0f * metrics_.density) < (float)metrics_.heightPixels)
            PIXELS_HEIGHT = 685 * metrics_.density;

        // The computed size is applied as FrameLayout params to the picker's root LinearLayout.
        LinearLayout brush_layout = (LinearLayout)findViewById(IdRes.brush_picker_view);
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams((int)PIXELS_WIDTH, (int)PIXELS_HEIGHT);
        brush_layout.setLayoutParams(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Logs at error level on every destroy.
        Log.e(logTag, "destroy");


        // Releases the shared pattern manager first, then the off-screen renderer.
        patternManager.release();
        patternManager = null;

        renderer.destroy();
        renderer = null;


        selectedBrushView.setOnClickListener(null);

        // The preview's own renderer is destroyed and its brush and points are dropped, so the
        // view keeps no references to them.
        selectedBrushView.renderer.destroy();
        selectedBrushView.renderer = null;
        selectedBrushView.brush = null;
        selectedBrushView.strokePoints = null;
        selectedBrushView = null;


        okButton.setOnClickListener(null);
        cancelButton.setOnClickListener(null);

        // Listeners and the adapter are detached before the views are nulled, so no callback
        // reaches the cleared fields.
        brushList.setAdapter(null);
        brushList.setOnItemClickListener(null);

        pressureSeekBar.setOnSeekBarChangeListener(null);
        sizeSeekBar.setOnSeekBarChangeListener(null);

        okButton = null;
        cancelButton = null;
        selectedBrushView = null;
        brushList = null;
        pressureSeekBar = null;
        sizeSeekBar = null;

        darkColor = null;

        // Null-checked because selectBrush may never have created a brush.
        if (brush != null) {
            brush.release();
            brush = null;
        }

        // Destroy the bitmap
        destroyBitmaps();

        // Empties and drops both settings collections. The adapter's getCount catches the
        // resulting exception if it is queried afterwards.
        brushSettings.settings.clear();
        brushSettings.settings = null;
        brushSettings.order.clear();
        brushSettings.order = null;

        context = null;

        // Ask the garbage collector to reclaim the released memory
        System.gc();
    }

    // Stores the opacity, flow and size of the given brush type
    public final void saveBrushSettings(int style) {
        // Each field is written through its own lookup, and each lookup adds an entry for the type
        // if none exists. On return the type always has a settings entry holding the current
        // opacity, flow and size.
        BrushSettings info = brushSettings.findSettings(style);
        if (info == null)
            info = brushSettings.addSettings(style);
        info.opacity = brushPressure;

        info = brushSettings.findSettings(style);
        if (info == null)
            info = brushSettings.addSettings(style);
        info.flow = brushFlow;

        info = brushSettings.findSettings(style);
        if (info == null)
            info = brushSettings.addSettings(style);
        info.size = brushSize;
    }

    public final void selectBrush(int style) {
        // Delete the current brush (if any) and select a new one
        if (brush != null) {
            // The old brush is released before the new one replaces it, so only one live brush
            // exists at a time.
            brush.release();
            brush = null;
        }

        brushStyle = style;
        // Creating the brush through palette applies BrushSizing, which sets the width range and
        // forces flow to 255. The flow is reassigned below from the stored or current value.
        brush = Brush.createBrush(style, palette);
        brush.palette = darkColor;
        brush.setPatternManager(patternManager);
        // Always use black color
        brush.setColor(Color.BLACK);

        // Reload the opacity and size for each type of brush
        BrushSettings info = brushSettings.findSettings(style);
        // A type with no stored settings inherits the values left by the previous brush, or the
        // intent values on first load, and saves them as its own.
        if (info == null) {
            brush.setAlpha(brushPressure);
            brush.flow = brushFlow;
            brush.setWidth(brushSize);

            // Create initial settings for the new brush type
            saveBrushSettings(style);
        }
        else {
            // Stored values replace the working fields, so the seek bars and the returned extras
            // show this type's last state.
            brushPressure = info.opacity;
            brushFlow = info.flow;
            brushSize = info.size;

            brush.setAlpha(brushPressure);
            brush.flow = info.flow;
            brush.setWidth(info.size);
        }

        brush.setMode(1);

        // The preview gets the new brush before the stroke points are set.
        selectedBrushView.setBrush(brush);

        // Only types 256 to 511 look up a stroke here; the list click handler sets points for the
        // other types.
        if (brush.type >= 256 && brush.type <= 511) {
            int length = brushEntries.length;
            int index = 0;
            // Find the entry of the selected brush
            while (index < length)
            {
                if (brushEntries[index].id == style)
                    break;
                else
                    ++index;
            }
            // index = -1 if the search didn't succeed
            if (index >= length)
                index = -1;
            selectedBrushView.setStrokePoints(brushEntries[index].points);
        }

        // Show the opacity controls only when the brush asks for them
        if (brush.visible == true) {
            // INVISIBLE rather than GONE keeps the space of the opacity controls, so the layout
            // does not shift between brushes.
            opacityLayout.setVisibility(View.VISIBLE);
        }
        else {
            opacityLayout.setVisibility(View.INVISIBLE);
        }
    }

    // Setup the opacity and size seekbars correctly
    public final void updateSeekBars() {
        // The opacity bar's range is the brush's maxAlpha, and its progress is the alpha directly.
        pressureSeekBar.setMax(brush.maxAlpha);
        pressureSeekBar.setProgress(brushPressure);
        // The size bar has ten steps per width unit, and the values are truncated. For example,
        // width range 7 to 18 gives a max of 110, and width 10.5 gives progress 35, the inverse of
        // the size listener.
        sizeSeekBar.setMax((int)(10 * (brush.maxWidth - brush.minWidth)));
        sizeSeekBar.setProgress((int)(10 * (brush.width - brush.minWidth)));
    }
}
