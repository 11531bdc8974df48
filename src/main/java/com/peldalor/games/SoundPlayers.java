/*
 * Loads every sound into one shared SoundPool on the first enabled create and returns that same
 * instance until releaseAll drops it. Disabled callers get a player whose null pool turns every
 * call into a no-op.
 */
package com.peldalor.games;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.peldalor.game.audio.SoundPlayer;

/**
 * The sound effects: one SoundPool holding every raw sound, sound n being the raw resource
 * 0x7f030000 + n (res/values/public.xml keeps those ids). It is loaded once and handed out again on
 * each create; a player created disabled is a silent one.
 */
final class SoundPlayers implements SoundPlayer {
	/** The raw id of sound 0. */
	static final int FIRST_SOUND = 0x7f030000;
	private static final int SOUND_COUNT = 26;
	private static final int MAX_STREAMS = 8;

	private static final SoundPlayers SILENT = new SoundPlayers(null, null);
	private static SoundPlayers loaded;

	private final SoundPool pool;
	private final int[] soundIds;
	private float volume = 1f;

	private SoundPlayers(SoundPool pool, int[] soundIds) {
		this.pool = pool;
		this.soundIds = soundIds;
	}

	static SoundPlayer create(Context context, boolean enabled) {
		if (!enabled) {
			return SILENT;
		}
		// Loading happens once; later enabled calls reuse it, so only the first call's context is
		// ever loaded from.
		if (loaded == null) {
			SoundPool pool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
			int[] soundIds = new int[SOUND_COUNT];
			for (int n = 0; n < SOUND_COUNT; n++) {
				// soundIds keeps the pool's ids in index order, so play(n) on the loaded player
				// plays raw FIRST_SOUND + n; an n outside 0 to 25 throws.
				soundIds[n] = pool.load(context, FIRST_SOUND + n, 1);
			}
			loaded = new SoundPlayers(pool, soundIds);
		}
		return loaded;
	}

	static void releaseAll() {
		if (loaded != null) {
			loaded.pool.release();
			loaded = null;
		}
	}

	@Override
	public void setVolume(float volume) {
		this.volume = volume;
	}

	@Override
	public void pause() {
		if (pool != null) {
			pool.autoPause();
		}
	}

	@Override
	public void resume() {
		if (pool != null) {
			pool.autoResume();
		}
	}

	@Override
	public void play(int soundIndex) {
		if (pool != null) {
			// Both channels use the stored volume, with priority 1, no loop and normal rate.
			pool.play(soundIds[soundIndex], volume, volume, 1, 0, 1f);
		}
	}
}
