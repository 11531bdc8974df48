/*
 * One shared started flag: init clears it, start sets it, and GameContext.update runs scenes only
 * while it is set.
 */
package com.peldalor.game;

/**
 * The process-wide run state: frames update the scenes only once it is started.
 */
public final class GameRuntime {
	public static final GameRuntime state = new GameRuntime();

	private boolean started;

	private GameRuntime() {
	}

	public void init() {
		started = false;
	}

	public void start() {
		started = true;
	}

	public boolean isStarted() {
		return started;
	}
}
