/*
 * Places a static two-layer decoration on one grid cell. Seven candidate images are loaded for
 * each layer, then the level's variant picks one for both layers, which may be mirrored, and the
 * cell is marked NO_WAY. The alternate layer is drawn first at half alpha, with the normal layer
 * on top.
 */
package com.peldalor.games.scene;

import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.graphics.sprite.Body;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.games.balance.CellGrid;
import com.peldalor.games.balance.TileActor;
import com.peldalor.games.level.LevelInfo;
import com.peldalor.games.model.CellKind;

import javax.microedition.khronos.opengles.GL10;

public final class SlotSprite extends TileActor {
	private int index;
	
	private Effect[] normalSprites, alternateSprites;
	
	private Body[] normalBodies, alternateBodies;
	
	private Effect currentSprite, currentBody;
	
	public boolean flipped = false;
	
	private boolean mirrored;
	
	public SlotSprite(CellGrid grid, GameContext engine, LevelInfo info) {
		normalSprites = new Effect[7];
		alternateSprites = new Effect[7];
		
		normalBodies = new Body[7];
		alternateBodies = new Body[7];
		
		// The 50 by 40 footprint matches the per-cell spacing used for posX and posY below.
		column = 1;
		height = 40f;
		width = 50f;
    	setAnchor(0.5f, 0.5f);
		index = info.index;
		
        normalSprites[0] = engine.getSprite(3473408);
        normalSprites[1] = engine.getSprite(3473409);
        normalSprites[2] = engine.getSprite(3473410);
        
        normalSprites[3] = engine.getSprite(3473414);
        normalSprites[4] = engine.getSprite(3473415);
        normalSprites[5] = engine.getSprite(3473416);
        normalSprites[6] = engine.getSprite(3473417);
        
        // Each Body wraps its sprite's texture at the sprite's size; the alternate bodies below
        // are made 3.9 narrower.
        for (int i=0; i<normalSprites.length; ++i) {
        	normalBodies[i] = new Body(normalSprites[i].getTexture());
        	normalBodies[i].setSize(normalSprites[i].getWidth(), normalSprites[i].getHeight());
        }
        
        alternateSprites[0] = engine.getSprite(3473411);
        alternateSprites[1] = engine.getSprite(3473412);
        alternateSprites[2] = engine.getSprite(3473413);
        
        alternateSprites[3] = engine.getSprite(3473418);
        alternateSprites[4] = engine.getSprite(3473419);
        alternateSprites[5] = engine.getSprite(3473420);
        alternateSprites[6] = engine.getSprite(3473421);
        
        for (int i=0; i<alternateSprites.length; ++i) {
        	alternateBodies[i] = new Body(alternateSprites[i].getTexture());
        	alternateBodies[i].setSize(alternateSprites[i].getWidth()-3.9f, alternateSprites[i].getHeight());
        }

    	// info.variant indexes both arrays, so it must be between 0 and 6.
    	currentSprite = normalBodies[info.variant];

        currentBody = alternateBodies[info.variant];
        
        currentSprite.setAnchor(0.5f, 0.5f);
        currentBody.setAnchor(0.5f, 0.5f);
        
        mirrored = info.mirrored;
        // Mirroring flips both layers by giving them a negative x scale.
        if (mirrored) {
        	currentSprite.setScale(-1.0f, 1.0f);
        	currentBody.setScale(-1.0f, 1.0f);
        }
    	// The index is read row by row on a grid 24 cells wide, offset by 4 cells: index 53 is
    	// column 5, row 2, giving posX = 50 and posY = -80.
    	posX = 50f * ((index % 24) - 4);
        posY = 40f * ((index / 24) - 4);
        	
        column = index;
        
    	//Set no way
    	grid.getCells()[index].kind = CellKind.NO_WAY;
    	
    	currentBody.alpha = 0.5f;
    	// Variant 1 is offset by 0.98 of the height, the others by 1.15.
    	if (info.variant == 1) {
    		currentSprite.translate(width, height * 0.98f);
    	} else {
    		currentSprite.translate(width, height * 1.15f);
    	}
    	// The alternate layer is aligned to the main layer at (0.5, 0.60) of its bounds, so it
    	// follows the offset applied just above.
    	DrawUtil.alignTo(currentBody, 0.5f, 0.5f, currentSprite, 0.5f, 0.60f);
	}

	@Override
	protected final void onDraw(GL10 gl) {
		currentBody.draw(gl);
		currentSprite.draw(gl);
	}
}
