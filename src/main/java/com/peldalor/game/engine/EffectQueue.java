/*
 * Keeps parallel arrays of sheets and pending requests. load and unload only mark a slot; process,
 * on the GL thread, acts on each mark and clears it. reloadAll, after a lost context, marks loaded
 * sheets for a fresh load. Every method locks the queue, so game-thread requests and GL-thread
 * processing never interleave.
 */
package com.peldalor.game.engine;

import javax.microedition.khronos.opengles.GL10;

/**
 * Holds the sprite sheets, one a slot, and queues their texture loads and unloads by sheet id; the
 * GL thread carries them out in process. For each sheet the last request counts.
 */
public class EffectQueue {
	private static final byte NONE = 0;
	private static final byte LOAD = 1;
	private static final byte UNLOAD = 2;

	private SpriteSheet[] sheets = new SpriteSheet[0];
	private byte[] pending = new byte[0];

	public synchronized void setSpriteSheets(SpriteSheet[] sheets) {
		this.sheets = sheets;
		// Replacing the sheets drops every pending request, since the new array starts all NONE.
		this.pending = new byte[sheets.length];
	}

	public synchronized SpriteSheet getSheet(int id) {
		return sheets[id];
	}

	public synchronized void load(int sheetId) {
		pending[sheetId] = LOAD;
	}

	public synchronized void unload(int sheetId) {
		pending[sheetId] = UNLOAD;
	}

	/** Carries out the queued requests; runs on the GL thread. */
	public synchronized void process(GL10 gl) {
		for (int i = 0; i < sheets.length; i++) {
			// A LOAD on a loaded sheet or an UNLOAD on an unloaded one does nothing, so repeated
			// requests cost nothing.
			if (pending[i] == LOAD && !sheets[i].isLoaded()) {
				sheets[i].load(gl);
			} else if (pending[i] == UNLOAD && sheets[i].isLoaded()) {
				sheets[i].unload(gl);
			}
			pending[i] = NONE;
		}
	}

	/** After the GL context was lost: every loaded sheet is loaded again at the next process. */
	public synchronized void reloadAll() {
		for (int i = 0; i < sheets.length; i++) {
			if (sheets[i].isLoaded()) {
				sheets[i].invalidate();
				// An UNLOAD already queued is kept, so that sheet stays unloaded rather than being
				// reloaded.
				if (pending[i] == NONE) {
					pending[i] = LOAD;
				}
			}
		}
	}
}
