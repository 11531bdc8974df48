/*
 * Creates a LevelManager wired to the game's asset manager and pools, and exposes it for level and
 * mode changes. setLevel and setMode pass their arguments straight to the manager, so all loading
 * state lives there.
 */
package com.peldalor.games.level;

import android.content.res.AssetManager;

import com.peldalor.game.engine.GameContext;
import com.peldalor.games.balance.CellGrid;
import com.peldalor.games.gameplay.GameScreen;

public final class StageController {
	private AssetManager assets;
	private LevelManager director;
	private JsonAssetReader reader;
	
	public StageController(GameScreen game, GameContext context, CellGrid config, AnimalPool animalPool, ProjectilePool projectilePool) {
		this.reader = new JsonAssetReader();
		// The asset manager comes from the Android context held by GameContext.
		this.assets = context.getContext().getAssets();
		this.director = new LevelManager(game, context, config, reader, assets, animalPool, projectilePool);
	}
	
	public LevelManager getDirector() {
		return director;
	}
	
	public void setLevel(int level, LevelType lvType) {
		director.loadLevel(level, lvType);
	}
	
	public void setMode(LevelType lvType, boolean special) {
		director.reloadMap(lvType, special);
	}
}
