/*
 * Shows one sprite at a position and fades its alpha linearly from 1 to 0 over 2000 units of the
 * screen clock. restart reuses the same instance at a new position, and isFinished turns true once
 * the sprite is fully faded.
 */
package com.peldalor.games.scene;

import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.games.balance.TileActor;
import com.peldalor.games.gameplay.GameScreen;

import javax.microedition.khronos.opengles.GL10;

public class FadeSprite extends TileActor {
	private Effect sprite;
	private boolean fading;
	private long startTime;
	private GameScreen clock;
	
	private float fadeDuration = 2000.0f;
	private float opacity;
	
	public FadeSprite(GameContext engine, GameScreen clock, float x, float y) {
		this.clock = clock;
		sprite = engine.getSprite(131082);
		sprite.setAnchor(0.5f, 0.5f);
		fading = true;
		
	    this.posX = x;
	    this.posY = y;
	    
		startTime = clock.getTime();
		opacity = 1f;
	}
	
	@Override
	public final void update() {
		if (fading)
		{
			long time = clock.getTime();
			// For example, 500 units after the start gives 1 - 500 / 2000 = 0.75; once it reaches
			// zero, drawing stops.
			opacity = 1.0f - ((time - startTime) / fadeDuration);
			if (opacity <= 0.0f)
			{
				opacity = 0.0f;
				fading = false;
			}
		}
	}
	
	public final void restart(float x, float y) { 
		this.posX = x;
		this.posY = y;
		
		startTime = clock.getTime();
		fading = true;
		opacity = 1f;
	}
	
	@Override
	protected final void onDraw(GL10 gl) {
		if (fading)
		{
			sprite.alpha = opacity;
			sprite.draw(gl);
		}
	}
	
	public final boolean isFinished() {
		return !fading;
	}

	
}
