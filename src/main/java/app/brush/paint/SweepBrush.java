/*
 * Stroke brush painted with a sweep gradient around a random centre. prepare applies jitter, then
 * applySweepShader randomizes width, fills the colour ring and centre and installs the shader.
 * getParams packs these into one array for restoreParams, and onUpdate keeps randomizing width.
 */
package app.brush.paint;

import android.graphics.Paint;
import android.graphics.SweepGradient;

import java.util.Random;

public class SweepBrush extends ShaderBrush {

    public int[] colors;
    public int centerX, centerY;

    public SweepBrush() {
        maxWidth = 20;
        minWidth = 8;
        colors = new int[6];
        type = 40;
        repeat = 10;

    }

    @Override
    public int pickColor(Random random) {
        if(palette !=null){return this.palette.nextColor();}
        return -65536;
    }

    @Override
    public float[] getParams() {
        // The length comes from repeat. Slots 0-3 hold width, color, centerX and centerY, and
        // slots 4-9 hold the six ring colours, so repeat must be at least 4 + colors.length.
        float[] params = new float[repeat];
        params[0] = width;
        params[1] = color;
        params[2] = centerX;
        params[3] = centerY;
        for(int i=0; i< colors.length; i++){
            params[4+i]=colors[i];
        }
        return params;
    }

    @Override
    public void restoreParams(float[] params) {
        width = params[0];
        color = (int)params[1];
        centerX = (int)params[2];
        centerY = (int)params[3];
        for(int i=0; i< colors.length; i++){
            colors[i]= (int) params[4+i];
        }
        rebuildShader();
    }

    @Override
    public void onUpdate() {
        width = randomizeWidth(width, random);
        paint.setStrokeWidth(width);
    }


    @Override
    public void rebuildShader() {
        // A null positions array spaces the colours evenly around the circle.
        shader = new SweepGradient(centerX, centerY, colors, null);
        super.rebuildShader();
    }

    @Override
    public void onEnd() {
        shader = new SweepGradient(centerX, centerY, colors, null);
        super.rebuildShader();
    }


    @Override
    public void applySweepShader(Paint p, Random random) {

        width = randomizeWidth(width, random);
        // Fills all but the last slot. Copying colors[0] into the last slot closes the ring, so
        // there is no seam where 360° meets 0°.
        for(int i = 0; i < colors.length-1; i++ ){
            if(palette !=null){this.colors[i]= this.palette.nextColor();}
            else { this.colors[i] = -65536; }
        }
        colors[colors.length-1]= colors[0];
        centerX = this.random.nextInt(400);
        centerY = this.random.nextInt(800);
        shader = new SweepGradient(centerX, centerY, colors, null);
        p.setStrokeWidth(width);
        if (shader != null) {
            p.setShader(shader);
        }
    }

    @Override
    public void prepare() {
        applyJitter();
        applySweepShader(this.paint, this.random);
    }
}
