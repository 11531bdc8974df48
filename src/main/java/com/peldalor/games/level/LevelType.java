/*
 * Selects how level data is read; BoxLoader reads per-box arrays only for OpenBox.
 */
package com.peldalor.games.level;

public enum LevelType {
	Level,
	OpenBox,
	SpecialDefense,
	SpecialDefenseMap,
	SpecialHard,
	RushEndLess,
	DefenseEndLess
};
