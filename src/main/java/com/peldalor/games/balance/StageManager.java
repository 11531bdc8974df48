/*
 * Keeps the stage's animals and drives them each frame. load adopts the level manager's animal
 * list, and setLevel returns the old animals to the pool and gets new ones from WaveSpawner. Both
 * register the list with the stage controller. In the two endless modes animals are only reset.
 * Otherwise assignPositions walks the level's animal entries in order, handing routes to
 * consecutive animals through the running index field, so entry counts must match the order of the
 * animal list. Stats, item effects and countFinished work over the same list.
 */
package com.peldalor.games.balance;

import com.peldalor.game.engine.EffectQueue;
import com.peldalor.games.model.BattleStats;
import com.peldalor.games.model.Item;
import com.peldalor.games.model.ObjectType;
import com.peldalor.games.level.AnimalEntry;
import com.peldalor.games.level.AnimalPool;
import com.peldalor.games.level.LevelManager;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.scene.Animal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public final class StageManager {
	private ArrayList animals = new ArrayList();
	private ArrayList entries = new ArrayList();
	private Random random = new Random();
	/**
	 * This is the level-package StageController, used to reach the level manager, while
	 * stageController is this package's own class.
	 */
	private com.peldalor.games.level.StageController director;
	/**
	 * Running position in animals, advanced once per routed animal; it must be reset to -1 before
	 * each assignPositions pass.
	 */
	private int index = -1;
	/**
	 * Scratch pool of start indexes, refilled for every count group.
	 */
	private ArrayList indexPool = new ArrayList();
	private StageController stageController;
	private AnimalPool animalPool;
	private WaveSpawner spawner;

	public StageManager(final StageController stageController,
			com.peldalor.games.level.StageController director,
			AnimalPool animalPool, WaveSpawner spawner) {
		this.director = director;
		this.stageController = stageController;
		this.animalPool = animalPool;
		this.spawner = spawner;
	}

	/**
	 * Maps each ground animal kind to its own load number, and unlisted kinds queue nothing.
	 */
	private static void queueTypeEffect(final ObjectType type, EffectQueue queue) {
		switch (type) {
		case Hedgepig:
			queue.load(21);
			break;
		case Bear:
			queue.load(4);
			break;
		case Pig:
			queue.load(30);
			break;
		case Wolf:
			queue.load(51);
			break;
		case Fox:
			queue.load(17);
			break;
		case ShrewMouse:
			queue.load(24);
			break;
		case Mouse:
			queue.load(26);
			break;
		case Gorilla:
			queue.load(52);
			break;
		default:
			break;
		}
	}

	// Gives each ground animal a route; flyers are skipped.
	private void assignPositions(LevelType levelType) {
		for (int i = 0; i < entries.size(); i += 1) {
			int[] indexes = ((AnimalEntry) entries.get(i)).indexes;
			int[] counts = ((AnimalEntry) entries.get(i)).counts;
			ObjectType type = ((AnimalEntry) entries.get(i)).animal;
			// Flyer entries do not advance index, so their animals take no slot here.
			if (type != ObjectType.Bat && type != ObjectType.Eagle) {
				for (int j = 0; j < counts.length; j += 1) {
					int count = counts[j];
					indexPool.clear();
					int[] trackersTracker = new int[count];
					int k;
					// ShrewMouse entries, and every entry on SpecialDefenseMap, start all their
					// animals at indexes[0].
					if (type == ObjectType.ShrewMouse
							|| levelType == LevelType.SpecialDefenseMap) {
						trackersTracker = indexes;
					} else {
						for (k = 0; k < indexes.length; k += 1) {
							indexPool.add(Integer.valueOf(indexes[k]));
						}

						Collections.shuffle(indexPool);
						// k cycles 0, 1, 2, 0, … so within each run of three animals the start
						// points differ.
						k = -1;

						for (int trackrsIndex = 0; trackrsIndex < count; trackrsIndex += 1) {
							k += 1;
							if (k > 2) {
								k = 0;
							}

							// The bound leaves out the last k slots, which hold the picks just
							// made. Traced: k=0 draws from all, k=1 excludes the previous pick,
							// k=2 excludes the last two. nextInt throws when the bound is not
							// positive, so a pool with fewer entries than needed fails.
							int index = random.nextInt(indexPool.size() - k);
							int trackrsVal = Integer.valueOf(
									((Integer) indexPool.get(index)).intValue())
									.intValue();
							// Moving the pick to slot size-(k+1) parks it where the next draw in
							// the cycle cannot reach.
							Collections.swap(indexPool, index,
									indexPool.size() - (k + 1));
							trackersTracker[trackrsIndex] = trackrsVal;
						}
					}

					for (k = 0; k < counts[j]; k += 1) {
						// index keeps climbing across entries and groups, so animals are taken in
						// list order.
						index += 1;
						if (type != ObjectType.ShrewMouse
								&& levelType != LevelType.SpecialDefenseMap) {
							((Animal) animals.get(index)).setRoute(indexes,
									trackersTracker[k]);
						} else {
							((Animal) animals.get(index)).setRoute(indexes,
									indexes[0]);
						}
					}
				}
			}
		}
	}

	public final void update() {
		for (int i = 0; i < animals.size(); i += 1) {
			((Animal) animals.get(i)).update();
		}
	}

	public final void reset(LevelType levelType) {
		// Non-endless levels get fresh routes, while endless modes only reset each animal in
		// place.
		if (levelType != LevelType.DefenseEndLess
				&& levelType != LevelType.RushEndLess) {
			index = -1;
			assignPositions(levelType);
		} else {
			for (int i = 0; i < animals.size(); i += 1) {
				((Animal) animals.get(i)).reset();
			}
		}

	}

	public final void setLevel(LevelType levelType, int diff) {
		// The old animals go back to the pool before the list is cleared and replaced.
		animalPool.release(this.animals);
		animals.clear();
		spawner.reset(diff);
		animals = spawner.generateSpawns(levelType, diff);
		// The new list has to be registered again, since the stage controller would otherwise keep
		// the old one.
		stageController.addActorList(animals);
	}

	public final void load(LevelType levelType, EffectQueue queue) {
		LevelManager director = this.director.getDirector();
		animals = director.getAnimals();
		// Endless modes skip route assignment and just reset and queue loads.
		if (levelType == LevelType.DefenseEndLess
				|| levelType == LevelType.RushEndLess) {
			for (int i = 0; i < animals.size(); i += 1) {
				Animal animal = (Animal) animals.get(i);
				animal.reset();
				queueTypeEffect(animal.kind, queue);
			}

			stageController.addActorList(animals);
			return;
		}
		// The entries supply the index and count data that assignPositions reads for the adopted
		// animals.
		entries = director.getLevelAnimals();
		index = -1;
		assignPositions(levelType);

		for (int i = 0; i < animals.size(); i += 1) {
			queueTypeEffect(((Animal) animals.get(i)).kind, queue);
		}

		stageController.addActorList(animals);
	}

	public final void recordStats(BattleStats stats) {
		Animal animal;
		for (int i = 0; i < animals.size(); i += 1) {
			animal = (Animal) animals.get(i);
			// Passes true for animals that have not been killed.
			stats.recordCount(animal.kind, !animal.isKilled());
		}
	}

	public final void applyEffect(Item item, float duration, float strength) {
		for (int i = 0; i < animals.size(); i += 1) {
			((Animal) animals.get(i)).applyItem(item, duration, strength);
		}
	}

	public final int countFinished() {
		int counter = 0;

		Animal animal;
		for (int i = 0; i < animals.size(); i += 1) {
			animal = (Animal) animals.get(i);
			// Counts animals whose hitActive flag is set, and an empty list gives 0.
			counter = animal.hitActive ? counter + 1 : counter;
		}

		return counter;
	}
}
