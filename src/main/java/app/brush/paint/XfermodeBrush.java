/*
 * A ShapeBrush built from the given id and pattern manager whose xfermode is PorterDuff SRC_OVER
 * compositing.
 */
package app.brush.paint;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import app.brush.context.PatternManager;

public class XfermodeBrush extends ShapeBrush {
    public XfermodeBrush(int brushId, PatternManager patternManager) {
        super(brushId, patternManager);
        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
    }
}
