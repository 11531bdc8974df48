/*
 * Holds one level's settings as public fields that the constructor sets once, with no logic of its
 * own.
 */
package com.peldalor.games.level;

import java.util.ArrayList;

public final class LevelConfig {
	/**
	 * Several arguments land in differently named fields, e.g. maxSceneElements goes to spawnRate,
	 * totalEnemies to xPositions, initialDelay to yPositions and midwayWaves to counts.
	 */
	public LevelConfig(LevelType type, MapObjectType layout,
			int width, int height, ArrayList floors, ArrayList tools,
			int duration, int interval,
			int maxSceneElements, int maxEnemies,
			int[] totalEnemies, int[] initialDelay, int[] midwayWaves) {
		this.layout = layout;
		this.width = height;
		this.height = width;
		this.spawnGroups = floors;
		this.spawnList = tools;
		this.duration = duration;
		this.interval = interval;
		this.spawnRate = maxSceneElements;
		this.maxCount = maxEnemies;
		this.mapType = type;
		this.xPositions = totalEnemies;
		this.yPositions = initialDelay;
		this.counts = midwayWaves;
	}
	
	public MapObjectType layout;
	public int width;
	public int height;
	public ArrayList spawnGroups;
	public ArrayList spawnList;
	public int duration;
	public int interval;
	public int spawnRate;

	public int maxCount;
	public LevelType mapType;
	public int[] xPositions;
	public int[] yPositions;
	
	public int[] counts;
}
