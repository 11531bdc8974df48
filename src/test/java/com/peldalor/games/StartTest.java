/*
 * Starts the game, lets half a second of game time pass, then asserts that the active scene has id
 * 1 and is a PauseScreen instance.
 */
package com.peldalor.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peldalor.games.gameplay.PauseScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void theGameStartsOnTheCover() {
		GameHost host = GameHost.start();
		host.waitFor(500);
		assertEquals(1, host.activeScene().getId());
		assertTrue(host.activeScene() instanceof PauseScreen);
	}
}
