/*
 * Coordinates one stage by owning a set of sub-managers (cells, stage timeline, rewards, farm
 * objects, fences, scene objects, crystals) and forwarding each frame's update, input stats, item
 * effects, drawing, stage setup and saving to them. The managers share a single actor list that
 * they fill through the add methods, and it is kept sorted with DrawOrderComparator so actors draw
 * in comparator order. setMode builds a stage, startStage restarts or resumes one, and reset runs
 * each manager's own clearing step between attempts. checkClear and the bomb and hen queries let
 * the game screen decide when a stage ends.
 */
package com.peldalor.games.balance;

import java.util.ArrayList;
import java.util.Collections;

import javax.microedition.khronos.opengles.GL10;

import com.peldalor.game.engine.EffectQueue;
import com.peldalor.game.engine.GameContext;
import com.peldalor.games.animal.HitEffect;
import com.peldalor.games.enemy.Critter;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.level.AnimalPool;
import com.peldalor.games.level.EnemyPool;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.level.ProjectilePool;
import com.peldalor.games.model.BattleStats;
import com.peldalor.games.model.DrawOrderComparator;
import com.peldalor.games.model.Item;
import com.peldalor.games.model.ObjectType;

public final class StageController {
	private EnemyPool rules;
	private EffectQueue loader;
	private SparkManager config;
	private LevelType mode;
	private ArrayList actors;
	private EnemyPlacer spawner;
	private WaveSpawner clock;
	private GameScreen activity;
	private DrawOrderComparator sorter;
	private StageManager timeline;
	private ActorList rewards;
	private CellManager cells;
	private FarmObjectManager patrol;
	private FenceManager bonus;
	/**
	 * Latch for checkClear: true until the first moment the counted actors reach zero, when
	 * idleStartTime is stamped; startStage and reset set it again.
	 */
	private boolean checkPending;
	private long idleStartTime;
	private SceneObjectManager bombs;
	private CrystalManager hazards;
	private SpriteList effectPool;

	public StageController(GameScreen activity, GameContext context, CellGrid cellGrid, com.peldalor.games.level.StageController levelController, EnemyPool rules,
			SparkManager config, AnimalPool animalPool, ProjectilePool projectilePool, EffectQueue effects) {
		this.actors = new ArrayList();
		this.checkPending = true;
		this.activity = activity;
		this.rules = rules;
		this.config = config;
		this.sorter = new DrawOrderComparator();
		this.loader = effects;
		// The wave spawner is shared with the stage manager, and getElapsedTime reads its time
		// limit.
		this.clock = new WaveSpawner(animalPool, this.rules, effects, context);
		this.spawner = new EnemyPlacer(projectilePool, config, effects);
		// Passing this lets the cell manager add hens and houses to the shared actor list.
		this.cells = new CellManager(activity, context, this, levelController);
		this.patrol = new FarmObjectManager(activity, context, cellGrid, this, levelController, this.rules);
		this.bonus = new FenceManager(activity, context, cellGrid, this, levelController);
		this.timeline = new StageManager(this, levelController, animalPool, this.clock);
		this.effectPool = new SpriteList();
		this.rewards = new ActorList(levelController, projectilePool, this.spawner);
		this.bombs = new SceneObjectManager(activity, context, cellGrid, this, levelController, this.rules);
		this.hazards = new CrystalManager(activity, context, cellGrid, this, levelController);
	}

	public final int countChickens(ObjectType type, int groupId) {
		return cells.resultOf(type, groupId);
	}

	/**
	 * Managers advance first so the sort sees their latest state; a failed sort is only logged,
	 * and the frame goes on.
	 */
	public final void update() {
		this.cells.updateGroups();
		this.timeline.update();
		this.rewards.update();
		this.patrol.updateAll();
		this.bonus.updateFences();
		this.bombs.updateAll();
		this.hazards.updateCrystals();

		try {
			Collections.sort(this.actors, this.sorter);
		} catch (Exception e) {
			int i = 0;

			while (i < this.actors.size()) {
				this.actors.get(i);
				++i;
			}

			e.printStackTrace();
		}

		// The landing sound and weapon explosion fire only while attacking and when the five
		// manager counts sum to zero, and never in box mode.
		boolean flag = this.activity.isAttacking()
				&& this.timeline.countFinished() + this.rewards.countReloading() + this.patrol.countReady() + this.bombs.countFinished() + this.hazards.countVisible() == 0;
		if (flag && this.activity.getStage() != LevelType.OpenBox) {
			this.activity.playLandingSound();
			this.activity.showExplosionAtWeapon();
		}
	}

	public final void onPress(float x, float y) {
		this.cells.pushDeathCell(x, y);
	}


	public final void onDrag(float x, float y, int groupId, int cellIndex) {
		this.cells.moveGroupCell(x, y, groupId, cellIndex);
	}

	public final void setCellState(int groupId, int cellIndex) {
		this.cells.setGroupCell(groupId, cellIndex);
	}

	public final void addEffect(HitEffect effect) {
		this.effectPool.add(effect);
	}

	/**
	 * Every list add method except extendActorList re-sorts the whole list, so draw order holds
	 * right away.
	 */
	public final void addActor(Critter actor) {
		this.actors.add(actor);
		Collections.sort(this.actors, this.sorter);
	}

	/**
	 * The actor list is emptied first, then each manager loads its part using the shared effect
	 * queue.
	 */
	public final void setMode(LevelType mode) {
		this.actors.clear();
		this.mode = mode;
		this.cells.loadGroups(this.loader, mode);
		this.patrol.spawnFarm(mode, this.loader);
		this.bonus.spawnFences(this.loader);
		this.timeline.load(mode, this.loader);
		this.rewards.collectFlyers(this.loader);
		this.bombs.spawnObjects(this.loader);
		this.hazards.spawnCrystals(this.loader);
	}

	public final void onInput(BattleStats stats) {
		this.cells.fillInput(stats);
		this.timeline.recordStats(stats);
		this.rewards.recordStats(stats);
		this.patrol.drawIcons(stats);
		this.bombs.drawAll(stats);
		this.hazards.drawAll(stats);
	}

	/**
	 * With state true only the timeline and rewards take the item; the farm, scene object and
	 * crystal managers are skipped.
	 */
	public final void updatePositions(Item item, float x, float y, boolean state) {
		this.timeline.applyEffect(item, x, y);
		this.rewards.applyEffect(item, x, y);
		if (!state) {
			this.patrol.drawAll(item, x, y);
			this.bombs.drawLayer(item, x, y);
			this.hazards.drawLayer(item, x, y);
		}

	}

	public final void addActorList(ArrayList list) {
		this.actors.addAll(list);
		Collections.sort(this.actors, this.sorter);
	}

	/**
	 * Layer order: effect pool, house bodies (roofs on the special defense map), sorted actors,
	 * house fronts on that map, rewards, then hens on top of everything.
	 */
	public final void draw(GL10 gl10) {
		this.effectPool.draw(gl10);
		if (this.mode == LevelType.SpecialDefenseMap) {
			this.cells.drawSpecialGroups(gl10);
		} else {
			this.cells.drawNormalGroups(gl10);
		}

		int i = 0;

		// Every entry must be a TileActor, since this cast applies to whatever the managers added.
		while (i < this.actors.size()) {
			((TileActor) this.actors.get(i)).draw(gl10);

			++i;
		}

		if (this.mode == LevelType.SpecialDefenseMap) {
			this.cells.drawLateGroups(gl10);
		}

		this.rewards.draw(gl10);
		this.cells.drawNormalGroupsTop(gl10);
	}

	public final boolean isCellActive(int cellIndex) {
		return this.cells.hasInCellIn(cellIndex);
	}

	public final int pickRandomCell() {
		return this.cells.pickActiveGroup();
	}

	public final boolean hasInCell(int groupId) {
		return this.cells.hasInCellInGroup(groupId);
	}

	/**
	 * Only endless defense rebuilds fences and hens: restart true re-queues the current hens,
	 * while false reloads dead hens from save data. Other modes go straight to the farm, timeline
	 * and rewards.
	 */
	public final void startStage(LevelType mode, int index, boolean restart) {
		this.actors.clear();
		this.mode = mode;
		this.effectPool.clear();
		if (mode == LevelType.DefenseEndLess) {
			this.bonus.respawnFences(this.loader);
			this.cells.restoreGroups(restart);
			this.loader.load(10);
		}

		this.patrol.respawnFarm(mode, restart, this.loader);
		this.timeline.setLevel(mode, index);
		this.rewards.reload(mode, index);
		this.timeline.reset(mode);
		this.rewards.clear();
		this.checkPending = true;
	}

	public final void reset(LevelType mode) {
		this.cells.tickGroups();
		this.patrol.processAll();
		this.timeline.reset(mode);
		this.rewards.clear();
		this.bombs.releaseAll();
		this.hazards.resetCrystals();
		this.checkPending = true;
	}

	public final void tickEffects() {
		this.effectPool.clear();
	}

	public final void insertActorList(ArrayList list) {
		this.actors.addAll(list);
		Collections.sort(this.actors, this.sorter);
	}

	public final boolean checkClear(LevelType mode) {
		if (mode == LevelType.OpenBox) {
			return false;
		} else {
			int actorCount = 0;

			int i;
			for (i = 0; i < this.actors.size(); ++i) {
				if (((TileActor) this.actors.get(i)).isDead()) {
					++actorCount;
				}
			}

			i = this.rewards.countDead();
			// The count is actors reporting isDead plus the rewards' countDead. The timer starts
			// the first time it hits zero after checkPending was set and is not restarted if it
			// rises again; with zero first seen at 10000, the stage clears once getTime passes
			// 12000 in Normal state.
			if (actorCount + i == 0 && this.checkPending) {
				this.idleStartTime = this.activity.getTime();
				this.checkPending = false;
			}

			// cleared once nothing is left for more than two seconds of normal play
			return actorCount + i == 0 && GameState.Normal == this.activity.getState()
					&& this.activity.getTime() - this.idleStartTime > 2000L;
		}
	}

	public final void fireBombs() {
		this.bombs.skipToReady();
	}

	public final void enqueueActorList(ArrayList list) {
		this.actors.addAll(list);
		Collections.sort(this.actors, this.sorter);
	}

	/**
	 * True only when every hen house is full and holds no dead hen.
	 */
	public final boolean isStageCleared() {
		return this.cells.isAllGroupsFull();
	}

	public final void pushActorList(ArrayList list) {
		this.actors.addAll(list);
		Collections.sort(this.actors, this.sorter);
	}

	public final boolean isBombReady() {
		return this.bombs.isAllStopped();
	}

	public final void mergeActorList(ArrayList list) {
		this.actors.addAll(list);
		Collections.sort(this.actors, this.sorter);
	}

	public final boolean isRushing() {
		return this.bombs.isAllQuiet();
	}

	/**
	 * Unlike the other add methods this skips sorting; CellManager uses it for whole houses on the
	 * special defense map, and the sort in update puts them in place on the next frame.
	 */
	public final void extendActorList(ArrayList list) {
		this.actors.addAll(list);
	}

	/**
	 * Needs a dead hen in at least one house, since the cell manager keeps drawing houses until it
	 * finds one.
	 */
	public final void spawnChicken() {
		this.cells.spawnRandomDeath();
	}

	public final long getElapsedTime() {
		return this.clock.getTimeLimit();
	}

	/**
	 * Only hen house state is saved here; no other manager writes anything.
	 */
	public final void saveState() {
		this.cells.saveGroups();
	}

	public final void appendActorList(ArrayList list) {
		this.actors.addAll(list);
		Collections.sort(this.actors, this.sorter);
	}
}
