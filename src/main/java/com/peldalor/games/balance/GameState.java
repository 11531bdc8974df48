/*
 * Lists the overall play states that stage and screen logic switch between.
 */
package com.peldalor.games.balance;

public enum GameState {
	GameOver, Normal, Pause, Retry, Finish, Next;
}
