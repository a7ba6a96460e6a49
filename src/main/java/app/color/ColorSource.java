/*
 * Builds a random HSV colour on each call, with a random hue and saturation from 0.6 to 1. It then
 * squeezes the value into the range its mode allows.
 */
package app.color;

import android.graphics.Color;

import java.util.Random;

/**
 * Random colours for the brushes' random-colour modes: dark ones that show on a white background,
 * bright ones for any other background.
 */
public class ColorSource {

    public enum ColorMode {BRIGHT_COLOR, DARK_COLOR}

    public ColorMode colorMode;
    public Random random = new Random();

    public ColorSource(ColorMode mode) {
        colorMode = mode;
    }

    // Any hue; dark colours keep the value between 0.3 and 0.6, bright ones between 0.8 and 1.
    public int nextColor() {
        float[] hsv = {random.nextFloat() * 360, 0.6f + 0.4f * random.nextFloat(), random.nextFloat()};
        // A raw value of 0.5 becomes 0.45 in dark mode and 0.9 in bright mode.
        hsv[2] = colorMode == ColorMode.DARK_COLOR ? 0.3f + 0.3f * hsv[2] : 0.8f + 0.2f * hsv[2];
        // HSVToColor gives a fully opaque colour.
        return Color.HSVToColor(hsv);
    }
}
