/*
 * Keeps the list of hen houses for the current stage and answers the stage controller's questions
 * about them: feeding, moving, killing, reviving and adding hens, counting live and dead hens for
 * stats, and drawing house layers. The house list comes from the level director in loadGroups or
 * restoreGroups, so one of those must run before any other call touches it. Hens are handed to the
 * owning StageController's shared actor list for sorted drawing, while houses draw their own
 * layers. Dead-hen state is written to the save data as flat group/hen entries and rebuilt from
 * them.
 */
package com.peldalor.games.balance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import com.peldalor.game.engine.EffectQueue;
import com.peldalor.game.engine.GameContext;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.model.AnimalState;
import com.peldalor.games.model.BattleStats;
import com.peldalor.games.model.ObjectType;
import com.peldalor.games.model.PieceState;
import com.peldalor.games.model.SaveData;
import com.peldalor.games.enemy.Critter;
import com.peldalor.games.scene.HenHouse;

public final class CellManager {
	private GameScreen activity;
	/**
	 * Houses in list order. Save entries use the list position, while most lookups match each
	 * house's own index field, so the two need not agree.
	 */
	private ArrayList groups;
	private Random rng;
	/**
	 * Scratch list reused by pickActiveGroup so each call does not allocate a new one.
	 */
	ArrayList activeIndices;
	private com.peldalor.games.level.StageController stageSource;
	private GameContext saveData;
	private StageController owner;
	/**
	 * Scratch list of house positions reused by pushDeathCell.
	 */
	ArrayList shuffleOrder;

	public CellManager(GameScreen activity, GameContext saveData, StageController owner, com.peldalor.games.level.StageController stageSource) {
		this.groups = new ArrayList();
		this.rng = new Random();
		this.activeIndices = new ArrayList();
		this.shuffleOrder = new ArrayList();
		this.activity = activity;
		this.saveData = saveData;
		this.stageSource = stageSource;
		this.owner = owner;
	}

	/**
	 * Returns what feeding this type to the first house whose index equals groupId gives, or -1
	 * when no house matches.
	 */
	public final int resultOf(ObjectType type, int groupId) {
		for (int i = 0; i < this.groups.size(); ++i) {
			if (((HenHouse) this.groups.get(i)).index == groupId) {
				return ((HenHouse) this.groups.get(i)).feedHen(type);
			}
		}

		return -1;
	}

	public final void updateGroups() {
		int i;
		for (i = 0; i < this.groups.size(); ++i) {
			((HenHouse) this.groups.get(i)).update();
		}

		// The four listed modes never end the game this way; in every other mode, once no house
		// reports a fed hen the game is over.
		if (this.activity.getStage() != LevelType.OpenBox && this.activity.getStage() != LevelType.SpecialDefenseMap
				&& this.activity.getStage() != LevelType.SpecialDefense && this.activity.getStage() != LevelType.RushEndLess) {
			int fed = 0;

			for (i = 0; i < this.groups.size(); ++i) {
				fed += ((HenHouse) this.groups.get(i)).countFed();
			}

			if (fed == 0) {
				this.activity.setGameState(GameState.GameOver, false);
			}
		}
	}

	// Revives a dead hen in a random house; otherwise adds a hen to a house with room left.
	public final void pushDeathCell(float x, float y) {
		this.shuffleOrder.clear();

		int i;
		for (i = 0; i < this.groups.size(); ++i) {
			this.shuffleOrder.add(i);
		}

		// Shuffling positions gives every house an equal chance of being visited first in both
		// passes below.
		Collections.shuffle(this.shuffleOrder);

		for (i = 0; i < this.shuffleOrder.size(); ++i) {
			int groupId = (Integer) this.shuffleOrder.get(i);
			ArrayList items = ((HenHouse) this.groups.get(groupId)).getHens();

			for (int j = 0; j < items.size(); ++j) {
				Critter actor = (Critter) items.get(j);
				if (actor.state == AnimalState.Death) {
					actor.startHog(x, y);
					return;
				}
			}
		}

		// Reached only when no dead hen exists. The new hen takes the next free slot, so a shuffle
		// of [1, 0] over houses holding 5 and 3 hens adds slot 3 to house 1; if every house
		// already has 5 hens, nothing happens.
		for (i = 0; i < this.shuffleOrder.size(); ++i) {
			int groupId = (Integer) this.shuffleOrder.get(i);
			HenHouse house = (HenHouse) this.groups.get(groupId);
			ArrayList items = house.getHens();
			if (items.size() < 5) {
				house.addHen(this.owner, x, y, items.size());
				return;
			}
		}
	}

	/**
	 * Only the first house whose index matches is touched; an unmatched id is ignored.
	 */
	public final void moveGroupCell(float x, float y, int groupId, int cellIndex) {
		int i = 0;

		while (i < this.groups.size()) {
			if (((HenHouse) this.groups.get(i)).index == groupId) {
				((HenHouse) this.groups.get(i)).moveHen(x, y, cellIndex);
				return;
			}

			++i;
		}

	}

	public final void setGroupCell(int groupId, int cellIndex) {
		int i = 0;

		while (i < this.groups.size()) {
			if (((HenHouse) this.groups.get(i)).index == groupId) {
				((HenHouse) this.groups.get(i)).killHen(cellIndex);
				return;
			}

			++i;
		}

	}

	/**
	 * Replaces the house list with the director's. Outside the special defense map the hens join
	 * the owner's sorted actor list; on that map the houses themselves are appended unsorted, and
	 * each branch loads the effect queue with its own value.
	 */
	public final void loadGroups(EffectQueue queue, LevelType mode) {
		this.groups = this.stageSource.getDirector().getGroups();
		if (mode != LevelType.SpecialDefenseMap) {
			for (int i = 0; i < this.groups.size(); ++i) {
				ArrayList items = ((HenHouse) this.groups.get(i)).getHens();
				this.owner.enqueueActorList(items);
			}

			queue.load(10);
			return;
		}

		this.owner.extendActorList(this.groups);
		queue.load(23);
	}

	public final void fillInput(BattleStats stats) {
		int i;
		// In the special defense modes the stats get one live chicken per camera index instead of
		// a per-hen count.
		if (this.activity.getStage() == LevelType.SpecialDefense || this.activity.getStage() == LevelType.SpecialDefenseMap) {
			for (i = 0; i < this.activity.getCameraIndex(); ++i) {
				stats.recordCount(ObjectType.Chicken, true);
			}
			return;
		}

		for (i = 0; i < this.groups.size(); ++i) {
			ArrayList items = ((HenHouse) this.groups.get(i)).getHens();

			for (int j = 0; j < items.size(); ++j) {
				if (((Critter) items.get(j)).state == AnimalState.Death) {
					stats.recordCount(ObjectType.Chicken, false);
				} else {
					stats.recordCount(ObjectType.Chicken, true);
				}
			}
		}

	}

	/**
	 * Each draw method renders one layer of only the houses in the Normal piece state;
	 * StageController.draw decides the layer order.
	 */
	public final void drawNormalGroups(GL10 gl) {
		for (int i = 0; i < this.groups.size(); ++i) {
			if (((HenHouse) this.groups.get(i)).state == PieceState.Normal) {
				((HenHouse) this.groups.get(i)).draw(gl);
			}
		}

	}

	/**
	 * With true the current hens are re-queued as they are; with false the house list is fetched
	 * again and dead hens are rebuilt from the saved entries first.
	 */
	public final void restoreGroups(boolean state) {
		int i;
		ArrayList items;
		int j;
		if (state) {
			for (i = 0; i < this.groups.size(); ++i) {
				items = ((HenHouse) this.groups.get(i)).getHens();
				this.owner.enqueueActorList(items);
			}
		} else {
			i = SaveData.getDefenseLifeNum(this.saveData);
			this.groups = this.stageSource.getDirector().getGroups();
			items = new ArrayList();

			// saved entries look like "group&hen#state"
			String info;
			for (j = 0; j < i; ++j) {
				info = SaveData.getDefenseLifeInfo(this.saveData, j);
				// For "1&3#Death" this yields house position 1, hen 3 and state Death; any state
				// text other than Death becomes InCell.
				int param1 = Integer.valueOf(info.substring(0, info.indexOf("&"))).intValue();
				int param2 = Integer.valueOf(info.substring(info.indexOf("&") + 1, info.indexOf("#"))).intValue();
				info = info.substring(info.indexOf("#") + 1, info.length());
				items.add(new GridPlacement(param1, param2, info.equals("Death") ? AnimalState.Death : AnimalState.InCell));
			}

			j = 0;

			// Only Death entries are applied, by list position rather than house index, so other
			// hens keep whatever state the director's houses already hold.
			while (j < items.size()) {
				GridPlacement data = (GridPlacement) items.get(j);
				if (data.kind == AnimalState.Death) {
					HenHouse house = (HenHouse) this.groups.get(data.column);
					ArrayList sprites = house.getHens();
					((Critter) sprites.get(data.row)).state = AnimalState.Death;
				}

				++j;
			}

			for (j = 0; j < this.groups.size(); ++j) {
				items = ((HenHouse) this.groups.get(j)).getHens();
				this.owner.enqueueActorList(items);
			}
		}

	}

	/**
	 * True when any house with this index holds at least one InCell hen; unlike hasInCellInGroup
	 * it checks every matching house, not just the first.
	 */
	public final boolean hasInCellIn(int cellIndex) {
		boolean result = false;
		int count = 0;

		int i;
		for (i = 0; i < this.groups.size(); ++i) {
			HenHouse house = (HenHouse) this.groups.get(i);
			if (house.index == cellIndex) {
				ArrayList items = house.getHens();

				for (int j = 0; j < items.size(); ++j) {
					if (((Critter) items.get(j)).state == AnimalState.InCell) {
						++count;
					}
				}
			}
		}

		if (count > 0) {
			result = true;
		}

		return result;
	}

	/**
	 * Returns a house index, not a list position. Each house with at least one InCell hen is
	 * collected once, thanks to the break, and one of them is drawn at random; if none qualify,
	 * any house is drawn. Random.nextInt rejects a zero bound, so at least one house is required.
	 */
	public final int pickActiveGroup() {
		this.activeIndices.clear();

		int i;
		for (i = 0; i < this.groups.size(); ++i) {
			ArrayList items = ((HenHouse) this.groups.get(i)).getHens();

			for (int j = 0; j < items.size(); ++j) {
				if (((Critter) items.get(j)).state == AnimalState.InCell) {
					this.activeIndices.add(i);
					break;
				}
			}
		}

		i = this.activeIndices.size();
		if (i == 0) {
			i = this.rng.nextInt(this.groups.size());
		} else {
			i = (Integer) this.activeIndices.get(this.rng.nextInt(i));
		}

		return ((HenHouse) this.groups.get(i)).index;
	}

	public final void drawNormalGroupsTop(GL10 gl) {
		for (int i = 0; i < this.groups.size(); ++i) {
			if (((HenHouse) this.groups.get(i)).state == PieceState.Normal) {
				((HenHouse) this.groups.get(i)).drawHens(gl);
			}
		}

	}

	public final boolean hasInCellInGroup(int groupId) {
		ArrayList items = null;
		int i = 0;

		while (i < this.groups.size()) {
			if (((HenHouse) this.groups.get(i)).index == groupId) {
				items = ((HenHouse) this.groups.get(i)).getHens();
				break;
			}

			++i;
		}

		if (items != null) {
			for (i = 0; i < items.size(); ++i) {
				if (((Critter) items.get(i)).state == AnimalState.InCell) {
					return true;
				}
			}
		}

		return false;
	}

	public final void tickGroups() {
		for (int i = 0; i < this.groups.size(); ++i) {
			((HenHouse) this.groups.get(i)).cleanup();
		}

	}

	public final void drawSpecialGroups(GL10 gl) {
		for (int i = 0; i < this.groups.size(); ++i) {
			if (((HenHouse) this.groups.get(i)).state == PieceState.Normal) {
				((HenHouse) this.groups.get(i)).drawRoof(gl);
			}
		}

	}

	/**
	 * True only when every house holds at least 5 hens and none is dead; an empty house list also
	 * yields true.
	 */
	public final boolean isAllGroupsFull() {
		boolean hasResult = false;

		for (int i = 0; i < this.groups.size(); ++i) {
			ArrayList items = ((HenHouse) this.groups.get(i)).getHens();
			if (items.size() < 5) {
				return hasResult;
			}

			int deathCount = 0;

			for (int j = 0; j < items.size(); ++j) {
				if (((Critter) items.get(j)).state == AnimalState.Death) {
					++deathCount;
				}
			}

			if (deathCount > 0) {
				return hasResult;
			}
		}

		hasResult = true;
		return hasResult;
	}

	public final void drawLateGroups(GL10 gl) {
		for (int i = 0; i < this.groups.size(); ++i) {
			if (((HenHouse) this.groups.get(i)).state == PieceState.Normal) {
				((HenHouse) this.groups.get(i)).drawFront(gl);
			}
		}

	}

	// Picks a random house holding a dead hen and resets one of its dead hens.
	public final void spawnRandomDeath() {
		boolean hasDeath = false;
		// Needs a dead hen in some house: when the drawn house has none, the method calls itself
		// to draw again.
		int groupIndex = this.rng.nextInt(this.groups.size());
		HenHouse house = (HenHouse) this.groups.get(groupIndex);
		ArrayList items = house.getHens();

		int i;
		for (i = 0; i < items.size(); ++i) {
			if (((Critter) items.get(i)).state == AnimalState.Death) {
				hasDeath = true;
				break;
			}
		}

		if (!hasDeath) {
			this.spawnRandomDeath();
			return;
		}

		// Starting at a random slot and wrapping forward finds a dead hen without bias toward slot
		// 0; with 5 hens, a start of 3 and the dead hen at 1, the scan visits 3, 4, 0, 1.
		i = this.rng.nextInt(items.size());

		while (((Critter) items.get(i)).state != AnimalState.Death) {
			++i;
			if (i >= items.size()) {
				i = 0;
			}
		}

		Critter target = (Critter) items.get(i);
		target.resetPosition();
	}

	/**
	 * Writes one entry per hen with its house position, slot and a running flat index; every hen
	 * that is not dead is saved as InCell.
	 */
	public final void saveGroups() {
		SaveData.clearDefenseLifeInfo(this.saveData);
		int index = -1;

		for (int i = 0; i < this.groups.size(); ++i) {
			ArrayList items = ((HenHouse) this.groups.get(i)).getHens();

			for (int j = 0; j < items.size(); ++j) {
				++index;
				if (((Critter) items.get(j)).state == AnimalState.Death) {
					SaveData.setDefenseLifeInfo(this.saveData, i, j, index, AnimalState.Death);
				} else {
					SaveData.setDefenseLifeInfo(this.saveData, i, j, index, AnimalState.InCell);
				}
			}
		}

		// index ends at the last flat position, so index + 1 is the hen total: houses of 5 and 3
		// hens give 8, and no hens give 0.
		SaveData.setDefenseLifeNum(this.saveData, index + 1);
	}
}
