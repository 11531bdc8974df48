/*
 * Only passes the region to Effect; all drawing and sizing come from Effect.
 */
package com.peldalor.game.graphics.sprite;

import com.peldalor.game.graphics.TextureRegion;

/**
 * A region stretched over whatever size it is given, such as a full-screen layer.
 */
public class Body extends Effect {
	public Body(TextureRegion region) {
		super(region);
	}
}
