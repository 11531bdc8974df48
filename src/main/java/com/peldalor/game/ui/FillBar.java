/*
 * Progress bar widget: it draws the background region at full size, then the fill region up to the
 * progress fraction, both with the alpha handed down by its parents.
 */
package com.peldalor.game.ui;

import com.peldalor.game.graphics.TextureRegion;
import com.peldalor.game.graphics.widget.Widget;

import javax.microedition.khronos.opengles.GL10;

/**
 * A horizontal bar of fixed width: the background region, and over it the fill region cut off at
 * the progress fraction, as a health bar.
 */
public class FillBar extends Widget {
	private final TextureRegion fill;
	private final TextureRegion background;
	private float progress = 1f;

	public FillBar(TextureRegion fill, TextureRegion background, float width) {
		this.fill = fill;
		this.background = background;
		this.width = width;
		this.height = background.height;
	}

	public void setProgress(float fraction) {
		// Clamped to 0..1, so 1.3 draws a full bar and -0.2 an empty one.
		progress = Math.max(0f, Math.min(1f, fraction));
	}

	@Override
	protected void onDraw(GL10 gl) {
		boolean tinted = applyDrawAlpha(gl);
		background.draw(gl, width, height);
		fill.drawPart(gl, 0f, progress, width, height);
		if (tinted) {
			gl.glColor4f(1f, 1f, 1f, 1f);
		}
	}
}
