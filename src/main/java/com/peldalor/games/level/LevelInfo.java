/*
 * Carries one map cell's data as public fields, filled once by the constructor and never changed
 * here.
 */
package com.peldalor.games.level;

/**
 * One tile of the 24 by 20 map: what stands on the cell, whether its picture is mirrored, and
 * which picture of its kind it shows (a fence piece, a road piece).
 */
public final class LevelInfo {
	/** Null for a map object of an unknown kind. */
	public MapObjectType type;
	public boolean mirrored;
	public int variant;
	public int index;

	public LevelInfo(MapObjectType type, boolean mirrored, int variant, int index) {
		this.type = type;
		this.mirrored = mirrored;
		this.variant = variant;
		this.index = index;
	}
}
