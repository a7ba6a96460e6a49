/*
 * Configures a brush that paints filled shapes, with zero width and opaque red as its starting
 * color. prepare may first draw a new color from the palette, then onEnd applies fill style, color
 * and alpha to the paint; it saves no parameters to restore.
 */
package app.brush.paint;

import android.graphics.Paint;
import android.util.Log;

public class FillBrush extends Brush {

    public String tag = "ShapeBrush";

    public FillBrush(int mode) {
        super();
        this.type = 51;
        setMode(mode);
        maxWidth = 0;
        minWidth = 0;
        width = 0;
        started = true;
        color = 0xffff0000;
    }

    @Override
    public void restoreParams(float[] points) {

    }

    @Override
    public float[] getParams() {
        return null;
    }

    @Override
    public void prepare() {
        if (randomColor) {
            if (palette != null) {
                color = palette.nextColor();
            } else {
                // Without a palette the previous color is kept and only an error is logged.
                Log.e(tag, "no random color picker");
            }
        }
        onEnd();
    }

    @Override
    public void onEnd() {
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setAlpha(alpha);
    }


}
