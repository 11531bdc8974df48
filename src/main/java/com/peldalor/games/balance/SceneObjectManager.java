/*
 * Builds the level's haystack, wooden box and treasure chest objects from the level's box configs
 * and hands them to the StageController. It then relays updates, item effects, resets and state
 * queries to each object. spawnObjects must run first. Before that, or in a level without boxes,
 * the list is empty: the counts are 0 and both isAll checks return true.
 */
package com.peldalor.games.balance;

import com.peldalor.game.engine.EffectQueue;
import com.peldalor.game.engine.GameContext;
import com.peldalor.games.model.BattleStats;
import com.peldalor.games.model.Item;
import com.peldalor.games.level.EnemyPool;
import com.peldalor.games.level.LevelConfig;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.scene.Turret;
import com.peldalor.games.breakable.HaystackItem;
import com.peldalor.games.breakable.TreasureChestItem;
import com.peldalor.games.breakable.WoodenBoxItem;
import com.peldalor.games.gameplay.GameScreen;

import java.util.ArrayList;
import java.util.Random;

/**
 * 场景物体管理器
 */
public final class SceneObjectManager {
	
	private CellGrid environment;
	private GameContext scene;
	private GameScreen resources;
	private ArrayList objects = new ArrayList();
	private EnemyPool tileFactory;
	private StageController layout;
	private com.peldalor.games.level.StageController dataSource;
	private Random random = new Random();
	private ArrayList sourceItems; 
	
	public SceneObjectManager(GameScreen tResource, GameContext tScene
			, CellGrid tStage, StageController tListener, com.peldalor.games.level.StageController tFactory
			, EnemyPool tTileFactory) {
		environment = tStage;
		resources = tResource;
		scene = tScene;
		tileFactory = tTileFactory;
		layout = tListener;
		dataSource = tFactory;
	}
	
	public final void updateAll() {
		for(int i = 0; i < objects.size(); i++) {
			Turret obj = (Turret)objects.get(i);
			obj.update();
		}
	}
	
	public final void spawnObjects(EffectQueue queue) {
		// sourceItems must be non-null and hold LevelConfig entries; the layout of each entry
		// decides which object is built.
		sourceItems = dataSource.getDirector().getBoxes();
		objects.clear();
		
		for(int i = 0; i < sourceItems.size(); i++) {
			Turret act = null;
			LevelConfig config = (LevelConfig)sourceItems.get(i);
			switch(config.layout) {
				case Haystack:
					act = new HaystackItem(resources, environment, scene, config.width, tileFactory
							, config.maxCount, config.interval, config.duration
							, config.spawnRate);
					queue.load(9);
					break;
					
				case WoodenBox:
					act = new WoodenBoxItem(resources, environment, scene, config.width, tileFactory
							, config.maxCount, config.interval, config.duration
							, config.spawnRate);
					queue.load(27);
					break;
				
				case TreasureChest:
					// cd, mType and pMin start at 0, so any value not chosen below reaches the
					// chest as 0.
					int cd = 0, mType = 0, pMin = 0;
					if(config.mapType == LevelType.OpenBox) {
						if(config.height == 1) {
							// nextInt(6) gives 0 to 5. Five times in six mType is taken from
							// yPositions; once in six pMin is taken from counts. In both cases cd
							// stays 0.
							int prob = random.nextInt(6);
							if(prob > 0) {
								mType = config.yPositions[random.nextInt(config.yPositions.length)];
							}
							else {
								pMin = config.counts[random.nextInt(config.counts.length)];
							}
						}
						else {
							// When height is not 1, only cd is set, from xPositions. Each array
							// used here must be non-empty, or nextInt(0) throws
							// IllegalArgumentException.
							cd = config.xPositions[random.nextInt(config.xPositions.length)];
						}
					}
					else {
						// Outside OpenBox levels, the config's interval, duration and spawnRate
						// are passed through unchanged as mType, cd and pMin.
						mType = config.interval;
						cd = config.duration;
						pMin = config.spawnRate;
					}
					act = new TreasureChestItem(resources, environment, scene, config.width
							, config.height, tileFactory
							, config.maxCount, mType, cd, pMin);
					queue.load(3);
					break;
			}
			
			// A layout not matched above leaves act null and is skipped, so the list can be
			// shorter than sourceItems.
			if(act != null) {
				objects.add(act);
			}
		}
		
		layout.pushActorList(objects);
	}
	
	public final void drawAll(BattleStats stVal) {
		for(int i = 0; i < objects.size(); i++) {
			Turret obj = (Turret)objects.get(i);
			// Draws nothing: each object reports its kind and whether it is not paused to the
			// stats.
			stVal.recordCount(obj.kind, !obj.paused);
		}
	}
	
	public final void drawLayer(Item mCode, float mX, float mY) {
		for(int i = 0; i < objects.size(); i++) {
			Turret obj = (Turret)objects.get(i);
			obj.onEffect(mCode, mX, mY);
		}
	}
	
	public final void releaseAll() {
		for(int i = 0; i < objects.size(); i++) {
			Turret obj = (Turret)objects.get(i);
			obj.reset();
		}
	}
	
	/**
	 * 返回 inRange 为 true 的物体数量。
	 */
	public final int countFinished() {
		int count = 0;
		for(int i = 0; i < objects.size(); i++) {
			Turret obj = (Turret)objects.get(i);
			count = obj.inRange ? ++count : count;
		}
		return count;
	}
	
	/**
	 * 依次调用每个物体的 canFire()，直到有一个返回 true。
	 */
	public final void skipToReady() {
		for(int i = 0; i < objects.size(); i++) {
			Turret obj = (Turret)objects.get(i);
			if(obj.canFire()) {
				// Objects after the first ready one are not called; if none is ready, every object
				// is called once.
				break;
			}
		}
	}
	
	/**
	 * 判断是否所有物体的 locked 均为 true。
	 */
	public final boolean isAllStopped() {
		int count = 0;
		for(int i = 0; i < objects.size(); i++) {
			Turret obj = (Turret)objects.get(i);
			count = !obj.locked ? ++count : count;
		}
		// Counts the objects that are not locked; a single one makes the result false.
		return count <= 0;
	}
	
	/**
	 * 判断是否没有任何物体的 disabled 为 true。
	 */
	public final boolean isAllQuiet() {
		int count = 0;
		for(int i = 0; i < objects.size(); i++) {
			Turret obj = (Turret)objects.get(i);
			count = obj.disabled ? ++count : count;
		}
		return count <= 0;
	}
}
