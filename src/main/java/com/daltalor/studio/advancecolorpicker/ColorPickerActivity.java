/*
 * Full-screen activity for choosing a color, either for a brush or for the background depending on
 * the for_brush extra. The working color lives in hsvColor. Touches on the hue, saturation, value
 * and combined views write into it, and updateColorFromHsv turns it into currentColor and pushes
 * it to every view; history swatch taps replace it directly instead. Each mode keeps its own list
 * of recent colors in a private file, loaded in onCreate and rewritten when a new color is
 * confirmed. Confirming returns color, alpha and, in brush mode, the random toggle state;
 * cancelling returns RESULT_CANCELED.
 */
package com.daltalor.studio.advancecolorpicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.colorpicker.LayoutIds;
import app.colorpicker.SwatchBounds;
import app.colorpicker.StringIds;
import app.colorpicker.ViewIds;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

public class ColorPickerActivity extends Activity implements View.OnClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener {
    public Button cancelButton;
    public HueView hueView;
    /**
     * Read from the current-alpha extra. Nothing in this class changes it afterwards, so it is
     * returned exactly as received.
     */
    public int currentAlpha = 255;
    public int currentColor;
    /**
     * Working color as hue in degrees and saturation and value from 0 to 1. The channel views
     * write into it directly, and currentColor is always recomputed from it.
     */
    public float[] hsvColor = new float[3];
    public HistoryColorView historyColorView;
    public View colorPanelLayout;
    public SatView satView;
    public SatLumView satLumView;
    public LumView lumView;
    public OldNewColorView oldNewColorView;
    public float scaleDensity;
    public Button okButton;
    public ToggleButton randomColorToggle;
    public boolean randomColorEnabled = false;
    /**
     * Recent colors for each mode, kept newest first. The preset list holds only black and white
     * and is never saved to a file.
     */
    public ArrayList<SwatchBounds> brushColors = new ArrayList<SwatchBounds>();
    public ArrayList<SwatchBounds> backgroundColors = new ArrayList<SwatchBounds>();
    public ArrayList<SwatchBounds> presetColors = new ArrayList<SwatchBounds>();
    public boolean forBrush;
    public String title = "Advance Color Picker";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(LayoutIds.advance_color_picker);

        colorPanelLayout = findViewById(ViewIds.color_panel_layout);

        this.hueView = (HueView) findViewById(ViewIds.colorPanelHueView1);
        this.lumView = (LumView) findViewById(ViewIds.colorPanelLumView1);
        this.satView = (SatView) findViewById(ViewIds.colorPanelSatView1);
        this.satLumView = (SatLumView) findViewById(ViewIds.colorPanelSatLumView1);
        this.historyColorView = (HistoryColorView) findViewById(ViewIds.colorPanelHistoryColorView1);
        this.oldNewColorView = (OldNewColorView) findViewById(ViewIds.colorPanelOldNewColorView1);

        // These views clip their drawing to paths, which hardware acceleration did not support on
        // older Android versions, so each one renders to a software layer.
        this.hueView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.lumView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.satView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.satLumView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.historyColorView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.oldNewColorView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        randomColorToggle = (ToggleButton) findViewById(ViewIds.randomColorToggleButton1);
        randomColorToggle.setOnCheckedChangeListener(this);
        randomColorToggle.setChecked(false);

        randomColorEnabled = false;

        this.hueView.setOnClickListener(this);
        this.lumView.setOnClickListener(this);
        this.satView.setOnClickListener(this);
        this.historyColorView.setOnClickListener(this);
        this.oldNewColorView.setOnClickListener(this);
        this.satLumView.setOnClickListener(this);

        // The old/new view gets no touch listener. The other views have every event consumed by
        // onTouch, which returns true, so their click listeners are not reached.
        this.hueView.setOnTouchListener(this);
        this.lumView.setOnTouchListener(this);
        this.satView.setOnTouchListener(this);
        this.historyColorView.setOnTouchListener(this);
        this.satLumView.setOnTouchListener(this);


        final DisplayMetrics screen = new DisplayMetrics();

        this.getWindowManager().getDefaultDisplay().getMetrics(screen);

        // The combined saturation/value view receives the full screen height in pixels.
        this.satLumView.screenHeight = screen.heightPixels;

        okButton = (Button) findViewById(ViewIds.color_picker_ok_button);
        cancelButton = (Button) findViewById(ViewIds.color_picker_cancel_button);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkPressed(ColorPickerActivity.this);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                setResult(RESULT_CANCELED, result);
                finish();
            }
        });

        final Intent intent = getIntent();

        // The extra keys are spelled differently, current_color and current-alpha, so callers must
        // use these exact strings.
        this.currentColor = intent.getIntExtra("current_color", Color.BLACK);
        this.currentAlpha = intent.getIntExtra("current-alpha", 255);

        // This HSV value is only provisional: it is replaced near the end of onCreate by the
        // newest saved swatch.
        Color.colorToHSV(this.currentColor, this.hsvColor);

        // When the extra is missing, the activity defaults to brush mode.
        this.forBrush = intent.getBooleanExtra("for_brush", true);

        final TextView titleTextView = (TextView) findViewById(ViewIds.color_pick_title);
        titleTextView.setText(this.forBrush ? StringIds.brush_color_title : StringIds.bg_color_title);


        this.presetColors.add(new SwatchBounds(Color.BLACK));
        this.presetColors.add(new SwatchBounds(Color.WHITE));


        // Both lists are loaded whatever the mode. A missing or unreadable file gives fifteen
        // random colors instead.
        this.loadColorList(this.brushColors, "brushcolor.txt");
        this.loadColorList(this.backgroundColors, "backgroundcolor.txt");

        DisplayMetrics metrics = new DisplayMetrics();

        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.scaleDensity = metrics.scaledDensity;

        this.satLumView.setScaleDensity(this.scaleDensity);

        this.hueView.setScaleDensity(this.scaleDensity);
        // These setColor calls use the incoming color, but the final updateColorFromHsv call in
        // onCreate repaints every view with the newest saved swatch.
        this.hueView.setColor(this.currentColor);
        this.hueView.invalidate();


        this.satView.setScaleDensity(this.scaleDensity);
        this.satView.setColor(this.currentColor);

        this.lumView.setScaleDensity(this.scaleDensity);
        this.lumView.setColor(this.currentColor);

        this.oldNewColorView.setScaleDensity(this.scaleDensity);
        this.oldNewColorView.setAlpha(this.currentAlpha);
        this.oldNewColorView.setColor(this.currentColor);

        this.historyColorView.setScaleDensity(this.scaleDensity);

        if (this.forBrush) {
            this.historyColorView.presetColors = this.presetColors;
            this.historyColorView.userColors = this.brushColors;
            this.historyColorView.invalidate();
            // The newest saved brush color becomes the "old" color shown for comparison. This
            // requires the brush list to be non-empty.
            this.oldNewColorView.originalColor = this.brushColors.get(0).color;
        } else {
            this.historyColorView.presetColors = this.presetColors;
            this.historyColorView.userColors = this.backgroundColors;
            this.historyColorView.invalidate();
            this.oldNewColorView.originalColor = this.backgroundColors.get(0).color;

            // The random-color row exists only for brushes. INVISIBLE hides it but keeps its space
            // in the layout.
            findViewById(ViewIds.randomColorLinearLayout1).setVisibility(View.INVISIBLE);
        }

        if (Intent.ACTION_PICK.equals(getIntent().getAction())) {
        }

        // The picker starts from the newest saved swatch rather than from current_color, and
        // updateColorFromHsv overwrites currentColor with it.
        Color.colorToHSV(this.oldNewColorView.originalColor, this.hsvColor);
        this.updateColorFromHsv();
    }

    @Override
    public void onDestroy() {
        // Bitmaps are recycled first, then references are dropped. history.presetColors is the
        // same list as this.presetColors, so clearing it empties both.
        this.hueView.releaseResources();
        this.satView.releaseResources();
        this.oldNewColorView.paint = null;
        this.lumView.releaseResources();

        final HistoryColorView history = this.historyColorView;
        history.paint = null;
        history.presetColors.clear();
        history.userColors = null;
        history.presetColors.clear();
        history.presetColors = null;
        history.paint = null;

        this.oldNewColorView.paint = null;

        // Detaching the listener keeps onCheckedChanged from reaching oldNewColorView after that
        // field is set to null below.
        this.randomColorToggle.setOnCheckedChangeListener(null);

        this.presetColors.clear();
        this.presetColors = null;

        this.backgroundColors.clear();
        this.backgroundColors = null;

        this.brushColors.clear();
        this.brushColors = null;

        this.hueView = null;
        this.satView = null;
        this.lumView = null;
        this.historyColorView = null;
        this.oldNewColorView = null;
        this.oldNewColorView = null;
        this.okButton = null;
        this.cancelButton = null;
        this.hsvColor = null;
        super.onDestroy();
        System.gc();
    }


    /**
     * Called by the OK button and has the same effect as tapping the old/new view.
     */
    public static void onOkPressed(ColorPickerActivity colorPickerActivity) {
        colorPickerActivity.finishWithColor();
    }

    /**
     * Stores a new color at the front of the current mode's history, then returns the color
     * through the result intent and finishes.
     */
    public final void finishWithColor() {
        int color = this.currentColor;

        try {
            if (this.forBrush) {
                // A color already in the user list, or equal to black or white, is not added.
                // Otherwise, with 15 saved colors, add makes 16 and removing the last brings the
                // count back to 15 before the file is rewritten.
                if (!containsColor(this.brushColors, color) && !containsColor(this.presetColors, this.currentColor)) {
                    this.brushColors.add(0, new SwatchBounds(this.currentColor));
                    this.brushColors.remove(this.brushColors.size() - 1);
                    this.saveColorList(this.brushColors, "brushcolor.txt");
                }
            } else {
                if (!containsColor(this.backgroundColors, color) && !containsColor(this.presetColors, this.currentColor)) {
                    this.backgroundColors.add(0, new SwatchBounds(this.currentColor));
                    this.backgroundColors.remove(this.backgroundColors.size() - 1);

                    this.saveColorList(this.backgroundColors, "backgroundcolor.txt");
                }
            }
        } catch (Exception e) {
            // Save problems are only printed; the result is returned either way.
            e.printStackTrace();
        }

        Intent result = new Intent();
        result.putExtra("color-selected", this.currentColor);
        result.putExtra("alpha-selected", this.currentAlpha);
        if (forBrush) {
            // The random flag is sent only in brush mode.
            result.putExtra("Brush Kid Mode", randomColorEnabled);
        }

        setResult(RESULT_OK, result);

        finish();
    }

    /**
     * When the toggle was on, setChecked(false) also fires onCheckedChanged, which repeats the
     * oldNewColorView update using hsvColor.
     */
    public void resetRandomColor() {
        this.randomColorEnabled = false;

        this.oldNewColorView.setRandomColor(this.randomColorEnabled);
        this.randomColorToggle.setChecked(this.randomColorEnabled);
    }

    /**
     * Reads the format written by saveColorList: an int count followed by that many ARGB ints,
     * appended to userColors.
     */
    public final void loadColorList(ArrayList<SwatchBounds> userColors, String fileName) {
        try (InputStream is = this.openFileInput(fileName);
             DataInputStream stream = new DataInputStream(is)) {

            int count = stream.readInt();

            for (int i = 0; i < count; i++) {
                userColors.add(new SwatchBounds(stream.readInt()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // no saved list yet: fill with random colors
            Random rand = new Random();
            // Fifteen opaque colors are generated. If a read fails partway, the colors already
            // read stay in the list, so it can end up longer than fifteen.
            for (int i = 0; i < 15; i++) {
                final int color = Color.argb(255, rand.nextInt(255), rand.nextInt(255), rand.nextInt(255));
                userColors.add(new SwatchBounds(color));
            }
        }
    }

    /**
     * Compares whole ARGB ints, so colors that differ only in alpha count as different. A null
     * list throws inside the try and yields false.
     */
    public final boolean containsColor(ArrayList<SwatchBounds> list, int color) {
        try {
            for (SwatchBounds swatch : list) {
                if (swatch.color == color) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes the count and then each color in list order. MODE_PRIVATE replaces any previous file
     * of that name.
     */
    public final void saveColorList(ArrayList<SwatchBounds> userColors, String fileName) {
        try (OutputStream outputStream = this.openFileOutput(fileName, Context.MODE_PRIVATE);
             DataOutputStream stream = new DataOutputStream(outputStream)) {

            stream.writeInt(userColors.size());

            for (int i = 0; i < userColors.size(); i++) {
                stream.writeInt(userColors.get(i).color);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void updateColorFromHsv() {
        // HSVToColor gives an opaque color, so currentColor always has alpha 255 here; alpha
        // travels separately in currentAlpha.
        this.currentColor = Color.HSVToColor(this.hsvColor);

        this.hueView.setColor(this.hsvColor);
        this.satView.setColor(this.hsvColor);
        this.lumView.setColor(this.hsvColor);
        this.satLumView.setColor(this.hsvColor);
        this.oldNewColorView.setColor(this.hsvColor);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.randomColorEnabled = isChecked;

        this.oldNewColorView.setRandomColor(this.randomColorEnabled);
        // Setting the color again makes the old/new view redraw under the new random setting.
        this.oldNewColorView.setColor(this.hsvColor);
    }


    @Override
    public void onClick(final View v) //user click on old/new view will quit
    {
        // Only the old/new view reaches this handler. Tapping it confirms the color, just like OK.
        if (v.getId() == ViewIds.colorPanelOldNewColorView1) {
            this.finishWithColor();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            // Runs for the down event and for every move, so dragging keeps updating the color.
            // Returning true keeps the rest of the gesture coming to this listener.
            final int id = v.getId();

            final float touchX = event.getX();
            final float touchY = event.getY();

            if (id == ViewIds.colorPanelHueView1) {
                // Touching the hue view or the combined view switches random mode off; the
                // saturation and value views leave it unchanged.
                this.hueView.updateChannel(touchX, touchY, this.hsvColor);
                this.resetRandomColor();
            } else if (id == ViewIds.colorPanelSatView1) {
                this.satView.updateChannel(touchX, touchY, this.hsvColor);
            } else if (id == ViewIds.colorPanelLumView1) {
                this.lumView.updateChannel(touchX, touchY, this.hsvColor);
            } else if (id == ViewIds.colorPanelSatLumView1) {
                this.resetRandomColor();
                this.satLumView.updateChannel(touchX, touchY, this.hsvColor);
            } else if (id == ViewIds.colorPanelHistoryColorView1) {
                int color = this.historyColorView.colorAt(touchX, touchY);

                // A tap between swatches changes nothing but is still consumed.
                if (color == 1) {
                    return true;
                } else {
                    this.resetRandomColor();
                    this.currentColor = color;
                }

                // The swatch color sets currentColor directly and hsvColor is derived from it, so
                // the update below recomputes the same color with full alpha.
                Color.colorToHSV(this.currentColor, this.hsvColor);
            } else {
                // Touches on any other view are consumed without effect.
                return true;
            }

            this.updateColorFromHsv();

        } catch (NullPointerException e) {
            e.printStackTrace();
            // A NullPointerException is printed, and the touch is still consumed.
            return true;
        }
        return true;
    }
}
