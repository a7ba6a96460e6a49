/*
 * Base for shader brushes. The constructor fixes the paint's stroke style once, and rebuildShader
 * copies the current width and the subclass's shader into the paint.
 */
package app.brush.paint;

import android.graphics.Paint;
import android.graphics.Shader;

import java.util.Random;

/**
 * A stroke brush whose paint draws with a shader that the subclass builds.
 */
public abstract class ShaderBrush extends Brush {

	public Shader shader;

	public ShaderBrush() {
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	public abstract int pickColor(Random random);

	// Moves the width by up to 1.2 either way, within the brush's range.
	public float randomizeWidth(float oldWidth, Random random) {
		// nextInt(5) - 2 is -2 to 2, so the step is -1.2, -0.6, 0, 0.6 or 1.2 before clampWidth.
		return clampWidth(oldWidth + (random.nextInt(5) - 2) * 0.6f);
	}

	public void rebuildShader() {
		paint.setStrokeWidth(width);
		paint.setShader(shader);
	}

	public abstract void applySweepShader(Paint p, Random random);
}
