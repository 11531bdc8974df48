/*
 * Holds one animal group from level data as public fields: the level type, the animal kind, grid
 * indexes, counts, cumulative times, one spaceTime value, and the king and road index arrays.
 */
package com.peldalor.games.level;

import com.peldalor.games.model.ObjectType;

/**
 * An animal read from level data.
 *
 */
public final class AnimalEntry {
	/**
	 * Stores the given arrays themselves, not copies. The parameters land in differently named
	 * fields: road goes to roadIndexes, events to times, hukongcishu to spaceTime and wawabiaoshi
	 * to kingIndexes.
	 */
	public AnimalEntry(LevelType type, int[] road, ObjectType animalCls, int[] gridIndex, int[] num,
			int[] events, int hukongcishu, int[] wawabiaoshi) {
		this.roadIndexes = road;
		this.mapType = type;
		this.animal = animalCls;
		this.indexes = gridIndex;
		this.counts = num;
		this.times = events;
		this.spaceTime = hukongcishu;
		this.kingIndexes = wawabiaoshi;
	}
	public LevelType mapType;
	public ObjectType animal;
	public int[] indexes;
	public int[] counts;
	public int[] times;
	public int spaceTime;
	public int[] kingIndexes;
	public int[] roadIndexes;
}
