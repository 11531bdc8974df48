/*
 * Implementations choose what each index plays and how pause and resume act.
 */
package com.peldalor.game.audio;

/**
 * Plays the short sound effects by index.
 */
public interface SoundPlayer {
	void setVolume(float volume);

	void pause();

	void resume();

	void play(int soundIndex);
}
