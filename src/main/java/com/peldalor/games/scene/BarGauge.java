/*
 * Draws a horizontal gauge made of six identical segment sprites spread across 30% of the screen
 * width, with a cap sprite that setLevel moves along the same scale. Segments are drawn first, so
 * the cap appears on top of them.
 */
package com.peldalor.games.scene;

import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.graphics.widget.Widget;

import javax.microedition.khronos.opengles.GL10;

/**
 * Dong trang thai.
 * 
 */
public final class BarGauge extends Widget
{
	private Effect[] segments;
	/** Nap. */
	private Effect cap;

	public BarGauge(GameContext engine)
	{
		width = engine.getWidth() * 0.3f;
		height = engine.getHeight() * 0.1f;
		segments = new Effect[6];

		for (int i = 0; i < segments.length; i++)
		{
			segments[i] = engine.getSprite(65542);
			segments[i].setAnchor(0.5f, 0.5f);
			// Segment i is placed at width*i/6, so the six segments start at 0 and end at 5/6 of
			// the width. No segment sits at the right edge.
			segments[i].setPosition(0.5f, 0.5f, 
								   width * ((i)/(float) segments.length), 
								   height * 0.5f);
		}
		cap = engine.getSprite(65543);
		cap.setAnchor(0.5f, 0.5f);
	}

	/**
	 * Dat cap do.
	 * 
	 * @param level Cap do.
	 */
	public final void setLevel(int level)
	{
		// The cap uses the same i/6 scale as the segments. Level 3 puts it at half the width, and
		// level 6 puts it at the full width, one step past the last segment.
		cap.setPosition(0.5f, 0.5f, 
        		         width * ((level)/(float) segments.length), 
        		         height * 0.5f);
	}

	@Override
	protected final void onDraw(GL10 gl10)
	{
		for (int i = 0; i < segments.length; i++)
		{
			segments[i].draw(gl10);
		}
		cap.draw(gl10);
	}
}
