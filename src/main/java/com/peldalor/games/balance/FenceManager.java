/*
 * Creates a SlotSprite for every fence tile in the current level's tile data and updates each of
 * them every frame. spawnFences must be called before updateFences does anything. It also passes
 * the new list to the StageController through insertActorList.
 */
package com.peldalor.games.balance;

import com.peldalor.game.engine.EffectQueue;
import com.peldalor.game.engine.GameContext;
import com.peldalor.games.level.LevelInfo;
import com.peldalor.games.level.MapObjectType;
import com.peldalor.games.scene.SlotSprite;
import com.peldalor.games.gameplay.GameScreen;

import java.util.ArrayList;

/**
 * 棚架管理器
 */
public final class FenceManager {
	
	private CellGrid stage;
	private GameScreen resources;
	private StageController listener;
	private com.peldalor.games.level.StageController factory;
	private GameContext scene;
	private ArrayList fences = new ArrayList();
	private LevelInfo[] cellTypes;
	
	/**
	 * 构造一个 FenceManager 对象。
	 * @param tResource 当前场景的 GameScreen 对象。
	 * @param tScene 当前场景的 GameContext 对象。
	 * @param tStage 场景中的 CellGrid 对象。
	 * @param tListener 接收物体列表的 StageController 对象。
	 * @param tFactory 提供关卡数据的 LevelFactory 对象。
	 */
	public FenceManager(GameScreen tResource, GameContext tScene
			, CellGrid tStage, StageController tListener, com.peldalor.games.level.StageController tFactory) {
		resources = tResource;
		scene = tScene;
		stage = tStage;
		listener = tListener;
		factory = tFactory;
	}
	
	public final void updateFences() {
		for(int i = 0; i < fences.size(); i++) {
			SlotSprite fence = (SlotSprite)fences.get(i);
			fence.update();
		}
	}
	
	public final void spawnFences(EffectQueue queue) {
		cellTypes = factory.getDirector().getTiles();
		// Clearing first makes every spawn a full rebuild, so calling it again never duplicates
		// fences.
		fences.clear();
		
		LevelInfo[] dt = cellTypes;
		for(int i = 0; i < cellTypes.length; i++) {
			if(cellTypes[i].type == MapObjectType.Fence) {
				fences.add(new SlotSprite(stage, scene, dt[i]));
				// queue.load(53) runs once for each fence created.
				queue.load(53);
			}
		}
		listener.insertActorList(fences);
	}
	
	public final void respawnFences(EffectQueue queue) {
		// Re-reads the tile data and rebuilds the whole list; the existing fence sprites are
		// replaced, not reused.
		spawnFences(queue);
	}
	
}
