package com.peldalor.game.engine;

/**
 * What the engine asks of the activity that hosts it.
 */
public interface EngineCallback {
	/**
	 * Given the id of the scene the engine means to start with, returns the id to start with.
	 */
	int checkFirstPlay(int key);
}
