/*
 * A time source in milliseconds, which scenes implement.
 */
package com.peldalor.game.time;

/**
 * A millisecond clock. Every scene is one: animations and timers read it, so a paused scene freezes
 * them.
 */
public interface GameClock {
	long getTime();
}
