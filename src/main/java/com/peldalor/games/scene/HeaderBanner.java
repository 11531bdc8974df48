/*
 * Draws one full-screen background sprite, scaled from an 800 by 480 base and centred on the
 * screen. cycleSprite switches between three sprites chosen by r modulo 3 and queues the matching
 * resource group for each. resize re-centres the sprite but keeps its scale.
 */
package com.peldalor.games.scene;

import com.peldalor.game.engine.EffectQueue;
import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.graphics.widget.Widget;

import javax.microedition.khronos.opengles.GL10;

/**
 * Hinh nen toan man hinh.
 * 
 */
public final class HeaderBanner extends Widget
{
	private GameContext engine;
	private Effect sprite;
	
	public HeaderBanner(GameContext engine)
	{
		this.engine = engine;
		sprite = engine.getSprite(327680);

		// The scale is the screen-to-base ratio, enlarged by 5% horizontally and 7% vertically.
		// For example, a 1600 by 960 screen gives 2.1 by 2.14, so the sprite slightly overfills
		// the screen.
		sprite.setScale((engine.getWidth()/ 800.0f) * 1.05f,
		               	    (engine.getHeight()/480.0f) * 1.07f);
		sprite.setAnchor(0.5f, 0.5f);		
		sprite.setPosition(0.5f, 0.5f, 
        		         engine.getWidth() * 0.5f, 
        		         engine.getHeight() * 0.5f);
	}

	/**
	 * Doi hinh theo chi so (xoay vong 3 hinh).
	 */
	public final void cycleSprite(int r, EffectQueue queue)
	{
		// A negative r gives a negative remainder in Java, which falls to default and keeps the
		// current sprite. That sprite is still re-scaled and re-centred below.
		switch(r % 3)
		{
			case 0:
				sprite = engine.getSprite(327680);
				queue.load(5);
				break;
			case 1:
				sprite = engine.getSprite(393216);
				queue.load(6);				
				break;
			case 2:
				sprite = engine.getSprite(458752);
				queue.load(7);				
				break;
			default:
				break;
		}
		
		sprite.setScale((engine.getWidth()/ 800.0f) * 1.05f,
        	(engine.getHeight()/480.0f) * 1.07f);
		sprite.setAnchor(0.5f, 0.5f);		
		sprite.setPosition(0.5f, 0.5f, 
        		         engine.getWidth() * 0.5f, 
        		         engine.getHeight() * 0.5f);
	}
	
	/**
	 * Thay doi kich co.
	 */
	public final void resize(GameContext engine)
	{
		// Only the position is updated here. The scale keeps the value set for the screen size at
		// the time the sprite was last chosen.
		sprite.setPosition(0.5f, 0.5f, 
				engine.getWidth() * 0.5f, 
				engine.getHeight() * 0.5f);
	}

	@Override
	protected final void onDraw(GL10 gl10)
	{
		sprite.draw(gl10);
	}
}
