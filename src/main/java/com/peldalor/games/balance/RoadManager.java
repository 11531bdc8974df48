/*
 * Builds and draws one decoration for each road tile of the current level. load reads the tile
 * array from the stage controller's director, replaces the decoration list and queues a sound load
 * for each road tile found. update and draw then walk that same list each frame, so nothing is
 * drawn until load has run.
 */
package com.peldalor.games.balance;

import com.peldalor.game.engine.EffectQueue;
import com.peldalor.game.engine.GameContext;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.level.LevelInfo;
import com.peldalor.games.level.MapObjectType;
import com.peldalor.games.level.StageController;
import com.peldalor.games.scene.MapDecoration;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class RoadManager {

	private LevelInfo[] tiles;
	private CellGrid stage;
	private EffectQueue sound;
	private StageController level;
	private GameScreen renderer;
	private GameContext effects;
	
	private ArrayList sprites;

	
	public RoadManager(GameScreen renderer, GameContext effects, CellGrid stage, StageController level, EffectQueue sound) {

		this.sprites = new ArrayList();

		this.renderer = renderer;
		this.effects = effects;
		
		this.stage = stage;
		this.level = level;
		this.sound = sound;
	}


	// Only touches each decoration; they have no per-frame update.
	public final void update() {
		
		for (int i = 0; i < sprites.size(); i++) {
			
			sprites.get(i);
		}
	}


	public final void draw( GL10 g ) {
		
		for (int i = 0; i < sprites.size(); i++) {
			
			((MapDecoration)sprites.get(i)).draw(g);
		}
	}


	public final void load() {
		
		tiles = level.getDirector().getTiles();

		sprites.clear();
		for (int i = 0; i < tiles.length; i++) {
			
			if (tiles[i].type == MapObjectType.Road) {
				
				// The tile's array index is passed along with its variant, so decorations keep
				// tile order. The sound load is requested once per road tile, not once per level.
				sprites.add(new MapDecoration(this.effects, i, tiles[i].variant));
				sound.load(32);
			}
		}
	}
}
