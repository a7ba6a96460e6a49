/*
 * Draws each stamp as a closed four-corner path around the segment from the inherited center to
 * the given point, then passes that path to expandDirtyRect. setup assigns type after the parent's
 * setup, so this class's code is the one kept.
 */
package app.brush.paint;

import android.graphics.Canvas;
import android.graphics.Path;

public class DiamondBrush extends CircleBrush {

    public DiamondBrush() {
        setup(1);
    }

    @Override
    public void drawCircle(Canvas c, float x, float y) {

        // Calculate rotated diamond corners
        float dx = x - center.x;
        float dy = y - center.y;

        // This is a quarter turn with cos≈0 and sin=1, so rotatedX≈-dy and rotatedY≈dx. For
        // example, center (0,0) and point (10,0) give (0,10), so the corners are (0,-10), (0,10),
        // (10,10) and (10,-10).
        float angle = (float)Math.PI / 2f;
        float rotatedX = (float) (dx * Math.cos(angle) - dy * Math.sin(angle));
        float rotatedY = (float) (dx * Math.sin(angle) + dy * Math.cos(angle));

        // Offset both ends by the vector rotated 90° to form the diamond outline
        outline.reset();
        outline.moveTo(center.x - rotatedX, center.y - rotatedY);
        outline.lineTo(center.x + rotatedX, center.y + rotatedY);
        outline.lineTo(x + rotatedX, y + rotatedY);
        outline.lineTo(x - rotatedX, y - rotatedY);
        outline.lineTo(center.x - rotatedX, center.y - rotatedY);
        outline.close();
        c.drawPath(outline, paint);

        expandDirtyRect(outline);
    }

    @Override
    public void setup(int mode) {
        super.setup(mode);
        type = 261;
    }

}
