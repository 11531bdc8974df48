/*
 * Draws one texture region as a quad of the widget's size, using the alpha handed down by its
 * parents and, when enabled, additive blending. onDraw sets the colour and blend mode, draws, then
 * puts both back.
 */
package com.peldalor.game.graphics.sprite;

import com.peldalor.game.graphics.TextureRegion;
import com.peldalor.game.graphics.widget.Widget;

import javax.microedition.khronos.opengles.GL10;

/**
 * One region of a sprite sheet drawn as a textured quad, stretched to the widget's size (the
 * region's own size unless setSize changes it). A negative scale mirrors it.
 */
public class Effect extends Widget {
	private final TextureRegion region;
	private boolean additive;

	public Effect(TextureRegion region) {
		this.region = region;
		this.width = region.width;
		this.height = region.height;
	}

	public TextureRegion getTexture() {
		return region;
	}

	/** Draws the effect adding its light to what lies below, as a flash does. */
	public void enableBlending() {
		additive = true;
	}

	@Override
	protected void onDraw(GL10 gl) {
		boolean tinted = applyDrawAlpha(gl);
		if (additive) {
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		}
		region.draw(gl, width, height);
		if (additive) {
			// Restores the ordinary alpha blend, so widgets drawn after this one are not blended
			// additively too.
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
		if (tinted) {
			gl.glColor4f(1f, 1f, 1f, 1f);
		}
	}
}
