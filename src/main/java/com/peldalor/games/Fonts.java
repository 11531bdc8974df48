/*
 * Static holder for the font key, the current scene size and a precomputed list of grid cell
 * indices.
 */
package com.peldalor.games;

/**
 * Globals of the game: the key of the one registered font, the scene size that GameScreen keeps up
 * to date, and the cells that a wandering animal may pick as its next target.
 */
public final class Fonts {
	/** The key that the activity registers fonts/arial.ttf under. */
	public static final String FontStyle = "arial";

	public static float screenWidth = 800f;
	public static float screenHeight = 480f;

	/**
	 * The visible field, columns 4 to 19 of rows 4 to 15 of the 24-column grid: the same cells that
	 * Animal places a new animal on.
	 */
	public static final int[] spawnTargets = new int[12 * 16];

	static {
		for (int row = 0; row < 12; row++) {
			for (int col = 0; col < 16; col++) {
				// A cell index is the row times 24 plus the column: the first entry is 4 * 24 + 4
				// = 100 and the last is 15 * 24 + 19 = 379.
				spawnTargets[row * 16 + col] = (row + 4) * 24 + col + 4;
			}
		}
	}

	private Fonts() {
	}
}
