/*
 * Shows a level's star rating as three sprites, each either filled or empty, and hides them when
 * the level is locked. The saved level index is stage*columns+column, with the stars read from
 * SaveData. setStage recomputes the hidden state from that index plus one. rebuild replaces both
 * the sprites and the hidden flag directly.
 */
package com.peldalor.games.scene;

import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.sprite.ColorRect;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.games.model.SaveData;

import javax.microedition.khronos.opengles.GL10;

/**
 * Hang sao cua man choi.
 * 
 */
public final class CropSprite extends Widget
{
	/** Ba ngoi sao. */
	private Effect[] parts;
	/** Vien. */
	private ColorRect outline;
	private GameContext engine;
	/** Cot. */
	private int column;
	/** So cot. */
	private int columns;
	/** An hinh. */
	private boolean hidden;
	private int stage;
	

	public CropSprite(GameContext engine, int column, int columns,
			                 float width, float height)
	{
		this.engine = engine;
		// The widget is 1.5 times the given width and 0.3 times the given height. These sizes set
		// both the star spacing and the outline rectangle.
		this.width = width * 1.5f;
		this.height = height * 0.3f;
				
		parts = new Effect[3];		
		this.column = column;
		this.columns = columns;
		
		// stage is still zero when this runs, so the star count is read for index column.
		buildParts(engine, SaveData.getLevelStar(engine,
							stage * this.columns + this.column));
		outline = new ColorRect(this.width, this.height);
		outline.setColors(new int[] {
			0x484498, 0x3086D3 
		});
	}
	
	/**
	 * Tao lai cac ngoi sao.
	 * 
	 * @param context Dinh dang.
	 * @param star Sao.
	 */
	private void buildParts(GameContext context, int star)
	{
		// A star count picks how many of the three slots, counting from the left, get the filled
		// sprite. For example, 2 gives filled, filled, empty.
		switch(star)
		{
			case 0:
				parts[0] = context.getSprite(720911);
				parts[1] = context.getSprite(720911);
				parts[2] = context.getSprite(720911);
				break;
			case 1:
				parts[0] = context.getSprite(720910);				
				parts[1] = context.getSprite(720911);
				parts[2] = context.getSprite(720911);				
				break;
			case 2:
				parts[0] = context.getSprite(720910);
				parts[1] = context.getSprite(720910);				
				parts[2] = context.getSprite(720911);
				break;
			case 3:
				parts[0] = context.getSprite(720910);
				parts[1] = context.getSprite(720910);				
				parts[2] = context.getSprite(720910);
				break;
			default:
				break;
		}
		
		// The stars sit at 32.5%, 50% and 67.5% of the width, which is evenly spaced around the
		// centre, with y at 0.
		parts[0].setPosition(0.5f, 0.5f, width * 0.325f, height * 0.0f);
		parts[1].setPosition(0.5f, 0.5f, width * 0.5f, height * 0.0f);
		parts[2].setPosition(0.5f, 0.5f, width * 0.675f, height * 0.0f);		
	}
	
	/**
	 * Chi so.
	 * 
	 * @param id Chi so.
	 */
	public final void setStage(int id)
	{
		stage = id;
		// The lock is checked for the level one past this widget's index. For example, with stage
		// 1, 15 columns and column 2, it checks level 18.
		hidden = SaveData.isLevelLocked(engine, stage * columns + column + 1);
	}
	
	public final void rebuild(GameContext engine, int star, boolean hidden)
	{
		buildParts(engine, star);
		// This sets the flag directly and skips the SaveData lock check that setStage makes.
		this.hidden = hidden;
	}

	@Override
	protected final void onDraw(GL10 gl10)
	{
		// Hidden suppresses only the star sprites. The outline is never drawn here in either
		// state.
		if (!hidden)
		{
			parts[0].draw(gl10);
			parts[1].draw(gl10);
			parts[2].draw(gl10);
		}
	}

}
