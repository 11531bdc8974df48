/*
 * Static helper, never instantiated, that makes an activity's hardware volume keys adjust the
 * music stream.
 */
package com.peldalor.games;

import android.app.Activity;
import android.media.AudioManager;

/**
 * Binds the activity's volume keys to the stream that the game's music and sounds play on.
 */
final class ActivityBinder {

	private ActivityBinder() {
	}

	static void bind(Activity activity) {
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
}
