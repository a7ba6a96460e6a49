/*
 * Same outline as the parent, but filled: prepare and onEnd switch the paint to FILL after the
 * parent's settings, and setup overrides type after the parent sets it.
 */
package app.brush.paint;

import android.graphics.Paint;

public class FilledDiamondBrush extends DiamondBrush {

    public FilledDiamondBrush() {
        setup(1);
    }

    @Override
    public void prepare() {
        super.prepare();
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setup(int mode) {
        super.setup(mode);
        type = 269;
    }

    @Override
    public void onEnd() {
        super.onEnd();
        paint.setStyle(Paint.Style.FILL);
    }


}
