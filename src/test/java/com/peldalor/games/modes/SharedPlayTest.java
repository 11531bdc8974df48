/*
 * Plays the first story level through the same tap path as the weapon board tests. It checks the
 * pause panel, a tool dragged while a gun is in hand, the shell cases, and the field left under
 * the result of a cleared level. Game state is read through GameScreen getters and through private
 * fields by reflection. Two helpers drive play: hunt taps live animals as a player would, and
 * killTheHens ends a Defense game through each HenHouse. The paid-continue test seeds 30
 * three-star levels and 1000 coins to open Defense, then checks what each game over banks.
 */
package com.peldalor.games.modes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.games.GameHost;
import com.peldalor.games.balance.GameState;
import com.peldalor.games.balance.TileActor;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.hud.Meter;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.model.Item;
import com.peldalor.games.model.SaveData;
import com.peldalor.games.scene.Animal;
import com.peldalor.games.scene.HenHouse;
import com.peldalor.games.scene.MovingSprite;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The pieces the modes share with the story game, played on the first story level since the
 * modes themselves stay locked for a new player: the pause panel of the game screen, and the field
 * that stays under the dialog when a level ends (the endless modes save it from there). The
 * endless modes' paid continue is played in Defense, opened by stars given through the save.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedPlayTest {
	@Before
	public void freshInstall() {
		// SaveData keeps the preferences of the first context it saw, which outlives one test
		ReflectionHelpers.setStaticField(SaveData.class, "prefs", null);
	}

	/** Cover, world map, first level, its board, play, and the level card closed. */
	private static GameScreen playFirstLevel(GameHost host) {
		// Two seconds for the cover, then the maps button and the first map, which lands on the
		// level select, scene 2.
		host.waitFor(2000);
		host.tap(266, 228);
		host.waitFor(2000);
		host.tap(110, 240);
		host.waitFor(2000);
		return playFirstLevelFromTheLevelSelect(host);
	}

	/**
	 * Starts from the level select: the first level, PLAY on its board, then the tap that closes
	 * the level card, leaving the game as scene 0.
	 */
	private static GameScreen playFirstLevelFromTheLevelSelect(GameHost host) {
		assertEquals(2, host.activeScene().getId());
		host.tap(144, 58);
		host.waitFor(2000);
		host.tap(645, 43);
		host.waitFor(3000);
		host.tap(400, 360);
		host.waitFor(1000);
		assertEquals(0, host.activeScene().getId());
		return (GameScreen) host.engine().getScreen(0);
	}

	/** Taps the animals on screen, one at a time, as a player would. */
	private static void hunt(GameHost host, GameScreen game, int rounds) {
		Object rules = ReflectionHelpers.getField(game, "rules");
		List<?> actors = ReflectionHelpers.getField(rules, "actors");
		// Stops after the given number of rounds, or as soon as the active scene is no longer 0,
		// for example once the result appears.
		for (int r = 0; r < rounds && host.activeScene().getId() == 0; r++) {
			Widget target = null;
			for (Object actor : new ArrayList<Object>(actors)) {
				Widget w = (Widget) actor;
				// The same target rule as the weapon board's play: the first animal whose x lies
				// inside GameHost.WIDTH.
				if (actor instanceof Animal && ((TileActor) actor).isDead() && w.posX > 0 && w.posX < GameHost.WIDTH) {
					target = w;
					break;
				}
			}
			if (target == null) {
				host.waitFor(500);
				continue;
			}
			// HEIGHT minus posY turns the game's upward y into the view's downward y.
			host.tap(target.posX, GameHost.HEIGHT - target.posY);
			host.waitFor(300);
		}
	}

	@Test
	public void thePauseButtonAndTheBackKeyOpenThePausePanel() {
		GameHost host = GameHost.start();
		GameScreen game = playFirstLevel(host);
		// the first game's hint is over after five seconds
		host.waitFor(6000);

		// 768,36 is the HUD pause button; 1.5 s lets the panel slide in before the state is read.
		host.tap(768, 36);
		host.waitFor(1500);
		assertEquals(GameState.Pause, game.getState());
		// Game time is frozen while paused: a second later getTime still returns the same value.
		long pausedAt = game.getTime();
		host.waitFor(1000);
		assertEquals(pausedAt, game.getTime());
		// the panel's first button leaves for the level select
		host.tap(240, 360);
		host.waitFor(2000);
		assertEquals(2, host.activeScene().getId());

		// a level without a hint pauses on the back key; the panel's middle button plays on
		game = playFirstLevelFromTheLevelSelect(host);
		// A replay from the level select has no hint, so the back key pauses at once.
		host.back();
		host.waitFor(1000);
		assertEquals(GameState.Pause, game.getState());
		assertTrue(game.isPaused());
		// 400,360 is the panel's middle button; after it both getState and isPaused show play
		// running again.
		host.tap(400, 360);
		host.waitFor(1500);
		assertEquals(0, host.activeScene().getId());
		assertEquals(GameState.Normal, game.getState());
		assertFalse(game.isPaused());
	}

	@Test
	public void theLeftCountOfEachTaskRowEndsBeforeItsLockIcon() {
		GameHost host = GameHost.start();
		GameScreen game = playFirstLevel(host);
		host.waitFor(6000);
		host.tap(768, 36);
		host.waitFor(1500);
		// The panel is read from sceneLayer's resultPanel field; leftCounts and lockIcons are
		// indexed by row, and three rows are checked.
		Object panel = ReflectionHelpers.getField(ReflectionHelpers.getField(game, "sceneLayer"), "resultPanel");
		Widget[] counts = ReflectionHelpers.getField(panel, "leftCounts");
		Widget[] locks = ReflectionHelpers.getField(panel, "lockIcons");
		for (int row = 0; row < 3; row++) {
			// A count's right edge, its left plus its scaled width, may touch its lock icon's left
			// edge but not pass it.
			assertTrue(counts[row].getLeft() + counts[row].getScaledWidth() <= locks[row].getLeft());
		}
	}

	@Test
	public void aToolDraggedFromTheBarIsNotShotAtByTheGunInHand() {
		GameHost host = GameHost.start();
		GameScreen game = playFirstLevel(host);
		host.waitFor(6000);
		// what an eagle drops: a machine gun, picked up with a tap, and a bomb, which flies to the bar
		game.placeItem(Item.MachineGun, 400, 240);
		game.placeItem(Item.Bomb, 300, 240);
		host.waitFor(3000);
		List<?> guns = ReflectionHelpers.getField(game, "enemies");
		// The last entry of the enemies list is taken as the machine gun placed above. The tap 10
		// pixels right of and 10 pixels above its position picks it up, and player.current then
		// holds it.
		MovingSprite gun = (MovingSprite) guns.get(guns.size() - 1);
		host.tap(gun.posX + 10, GameHost.HEIGHT - gun.posY - 10);
		host.waitFor(500);
		assertEquals(gun, ReflectionHelpers.getField(ReflectionHelpers.getField(game, "player"), "current"));
		// hp is read before the drag and compared after it, so any shot at the dragged bomb would
		// lower it.
		int shots = gun.hp;

		Meter bar = ReflectionHelpers.getField(ReflectionHelpers.getField(game, "sceneLayer"), "meter");
		// The drag starts at the bar's point for the bomb, with getItemLevel giving x and
		// getProgress giving the game y flipped into view y, and ends over the field at 500,200.
		host.drag(bar.getItemLevel(Item.Bomb), GameHost.HEIGHT - bar.getProgress(), 500, 200);
		host.waitFor(500);
		assertEquals(shots, gun.hp);
	}

	@Test
	public void theBackKeyPausesAFirstPlayOnceItsHintHasEnded() {
		GameHost host = GameHost.start();
		GameScreen game = playFirstLevel(host);
		// not under the first game's hint, which shows for five seconds
		host.back();
		host.waitFor(1000);
		assertEquals(GameState.Normal, game.getState());
		// Five more seconds end the hint, and the second back key then pauses.
		host.waitFor(5000);
		host.back();
		host.waitFor(1000);
		assertEquals(GameState.Pause, game.getState());
	}

	@Test
	public void aPausePanelLeftWhileItSlidesInLeavesTheHudPauseWorking() {
		GameHost host = GameHost.start();
		GameScreen game = playFirstLevel(host);
		// the panel's first button right after the pause, before its slide has ended
		host.tap(768, 36);
		host.tap(240, 360);
		host.waitFor(2000);
		assertEquals(2, host.activeScene().getId());

		// After that early leave, the HUD pause must still work in a new play of the level.
		game = playFirstLevelFromTheLevelSelect(host);
		host.tap(768, 36);
		host.waitFor(1500);
		assertEquals(GameState.Pause, game.getState());
	}

	@Test
	public void aClearedLevelStaysAsItEndedUnderItsResult() {
		GameHost host = GameHost.start();
		GameScreen game = playFirstLevel(host);

		// Up to 80 rounds; hunt returns early once the result replaces scene 0.
		hunt(host, game, 80);
		host.waitFor(1000);

		assertEquals(5, host.activeScene().getId());
		// not loaded again behind the result: the level keeps its end and the coins it paid
		assertEquals(GameState.Finish, game.getState());
		assertTrue(game.getCoins() > 0);
		// The saved total holds at least the coins this level paid, since they are banked when the
		// level ends.
		assertTrue(SaveData.getTotalCoins(host.engine()) >= game.getCoins());
	}

	@Test
	public void theCasesAGunThrowsOutFadeAndAreGone() {
		GameHost host = GameHost.start();
		GameScreen game = playFirstLevel(host);
		// a hand gun's shot throws out its case, as its drag does
		game.setHudVisible(false, 400, 240);
		List<?> cases = ReflectionHelpers.getField(ReflectionHelpers.getField(game, "fxLayer"), "effects");
		// Right after the call exactly one case is in fxLayer's effects, and three seconds later
		// the list is empty.
		assertEquals(1, cases.size());
		host.waitFor(3000);
		assertTrue(cases.isEmpty());
	}

	/** Every hen of the farm killed, as the animals do: the Defense game is over. */
	private static void killTheHens(GameHost host, GameScreen game) {
		// The hen houses are the groups of rules.cells; each hen is killed by its index.
		Object cells = ReflectionHelpers.getField(ReflectionHelpers.getField(game, "rules"), "cells");
		for (Object house : (List<?>) ReflectionHelpers.getField(cells, "groups")) {
			for (int hen = 0; hen < ((HenHouse) house).getHens().size(); hen++) {
				((HenHouse) house).killHen(hen);
			}
		}
		// Three seconds let the game-over scene, 4, appear.
		host.waitFor(3000);
		assertEquals(4, host.activeScene().getId());
	}

	@Test
	public void aPaidContinueBanksOnlyTheCoinsPickedUpAfterIt() {
		GameHost host = GameHost.start();
		// 30 levels of 3 stars give 90, the stars Defense asks for; the 1000 coins pay for the
		// continues.
		for (int level = 0; level < 30; level++) {
			SaveData.setLevelStar(host.engine(), level, 3);
		}
		SaveData.setTotalCoins(host.engine(), 1000);
		host.waitFor(2000);
		// cover, mode select, the Defense card, its board, play, and the level card closed
		for (float[] at : new float[][] { { 257, 313 }, { 400, 278 }, { 645, 43 }, { 400, 360 } }) {
			host.tap(at[0], at[1]);
			host.waitFor(2000);
		}
		GameScreen game = (GameScreen) host.engine().getScreen(0);
		assertEquals(LevelType.DefenseEndLess, game.getStage());

		game.addCoins(54);
		killTheHens(host, game);
		// The first game over banks the 54 added: 1000 + 54 = 1054.
		assertEquals(1054, SaveData.getTotalCoins(host.engine()));
		// the continue for 100 coins, once its panel has faded in
		host.tap(296, 336);
		host.waitFor(2000);
		assertEquals(0, host.activeScene().getId());
		// The continue takes 100 coins, 1054 - 100 = 954, and play resumes as scene 0.
		assertEquals(954, SaveData.getTotalCoins(host.engine()));

		game.addCoins(12);
		killTheHens(host, game);
		// Only the 12 coins added after the continue are banked: 954 + 12 = 966, not 954 + 66.
		assertEquals(966, SaveData.getTotalCoins(host.engine()));
	}
}
