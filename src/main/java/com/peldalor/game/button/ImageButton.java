/*
 * Takes its size from the normal sprite and draws one of two sprites according to the pressed
 * flag.
 */
package com.peldalor.game.button;

import com.peldalor.game.graphics.sprite.Effect;

import javax.microedition.khronos.opengles.GL10;

/**
 * A button drawn with one sprite, and with another while it is pressed.
 */
public class ImageButton extends ClickEvent {
	private final Effect normal;
	private final Effect pressedSprite;

	public ImageButton(Effect normal, Effect pressedSprite, int id) {
		super(id);
		this.normal = normal;
		this.pressedSprite = pressedSprite;
		this.width = normal.getWidth();
		this.height = normal.getHeight();
		// The size comes from the normal sprite alone; both sprites get the same zeroed position,
		// so each draws in the same place relative to the button.
		normal.setPosition(0f, 0f, 0f, 0f);
		pressedSprite.setPosition(0f, 0f, 0f, 0f);
	}

	@Override
	protected void onDraw(GL10 gl) {
		(pressed ? pressedSprite : normal).draw(gl);
	}
}
