/*
 * Builds one CrystalSprite for every crystal tile of the current level, then relays per-frame work
 * to them: updates, hits, counts and stat reports. spawnCrystals must run first; until then the
 * list is empty, so every other method does nothing or returns zero. The built list is also passed
 * to the StageController through mergeActorList.
 */
package com.peldalor.games.balance;

import com.peldalor.game.engine.EffectQueue;
import com.peldalor.game.engine.GameContext;
import com.peldalor.games.model.BattleStats;
import com.peldalor.games.model.Item;
import com.peldalor.games.level.LevelInfo;
import com.peldalor.games.level.MapObjectType;
import com.peldalor.games.scene.CrystalSprite;
import com.peldalor.games.gameplay.GameScreen;

import java.util.ArrayList;

/**
 * 水晶宝石管理器
 */
public final class CrystalManager {
	
	private CellGrid stage;
	private GameScreen resources;
	private StageController listener;
	private com.peldalor.games.level.StageController dataSource;
	private GameContext scene;
	private ArrayList crystals = new ArrayList();
	private LevelInfo[] cellTypes;
	
	public CrystalManager(GameScreen tResource, GameContext tScene
			, CellGrid tStage, StageController tListener
			, com.peldalor.games.level.StageController tFactory) {
		resources = tResource;
		stage = tStage;
		scene = tScene;
		listener = tListener;
		dataSource = tFactory;
	}
	
	public final void updateCrystals() {
		for(int i = 0; i < crystals.size(); i++) {
			CrystalSprite cry = (CrystalSprite)crystals.get(i);
			cry.update();
		}
	}
	
	public final void spawnCrystals(EffectQueue queue) {
		cellTypes = dataSource.getDirector().getTiles();
		// Rebuilding from scratch means a second call drops the earlier sprites instead of adding
		// duplicates.
		crystals.clear();
		
		LevelInfo[] dt = cellTypes;
		for(int i = 0; i < cellTypes.length; i++) {
			if(cellTypes[i].type == MapObjectType.Crystal) {
				crystals.add(new CrystalSprite(resources, stage, scene, dt[i]));
				// queue.load(13) is called once per crystal built; with three crystal tiles it
				// runs three times.
				queue.load(13);
			}
		}
		listener.mergeActorList(crystals);
	}
	
	public final void drawAll(BattleStats stVal) {
		for(int i = 0; i < crystals.size(); i++) {
			CrystalSprite obj = (CrystalSprite)crystals.get(i);
			// Draws nothing: each crystal reports its kind and whether it is still unfinished to
			// the stats.
			stVal.recordCount(obj.kind, !obj.isFinished());
		}
	}
	
	public final void drawLayer(Item mCode, float mX, float mY) {
		for(int i = 0; i < crystals.size(); i++) {
			CrystalSprite obj = (CrystalSprite)crystals.get(i);
			obj.onHit(mCode, mX, mY);
		}
	}
	
	public final int countVisible() {
		int count = 0;
		for(int i = 0; i < crystals.size(); i++) {
			CrystalSprite obj = (CrystalSprite)crystals.get(i);
			// Adds one for each crystal whose hit flag is set; an empty list yields 0.
			count = obj.hit ? ++count : count;
		}
		return count;
	}
	
	public final void resetCrystals() {
		for(int i = 0; i < crystals.size(); i++) {
			CrystalSprite obj = (CrystalSprite)crystals.get(i);
			obj.reset();
		}
	}
}
