/*
 * A ClickEvent whose size is set directly and whose onDraw is empty, so only its touch area
 * matters.
 */
package com.peldalor.game.button;

import javax.microedition.khronos.opengles.GL10;

/**
 * An invisible rectangular button: it takes touches and draws nothing.
 */
public class AreaButton extends ClickEvent {
	public AreaButton(float width, float height, int id) {
		super(id);
		this.width = width;
		this.height = height;
	}

	@Override
	protected void onDraw(GL10 gl) {
	}
}
