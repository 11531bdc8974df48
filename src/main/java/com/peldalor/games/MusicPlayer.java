/*
 * Wraps one MediaPlayer: setTrack replaces it with a prepared, looping player for an asset, and
 * play, pause and setVolume act on it when there is one. The volume is remembered, so a new track
 * starts at the last level set.
 */
package com.peldalor.games;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * The background music: one asset track at a time, looping. The track is made ready when it is
 * set, and plays from play until pause.
 */
final class MusicPlayer {
	private final Context context;
	private MediaPlayer player;
	private float volume = 1f;

	MusicPlayer(Context context) {
		this.context = context;
	}

	/** Stops the current track and makes the asset of that name the one that plays. */
	void setTrack(String assetFileName) {
		release();
		try {
			AssetFileDescriptor fd = context.getAssets().openFd(assetFileName);
			player = new MediaPlayer();
			player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
			player.setLooping(true);
			player.setVolume(volume, volume);
			player.prepare();
		} catch (IOException e) {
			// When the asset fails to open, the player is dropped, so play and pause do nothing
			// until another track is set.
			release();
		}
	}

	void setVolume(float volume) {
		this.volume = volume;
		if (player != null) {
			player.setVolume(volume, volume);
		}
	}

	void play() {
		if (player != null) {
			player.start();
		}
	}

	void pause() {
		// pause is called only while playing, so a prepared track that never started is left
		// alone.
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
