/*
 * Reaches the weapon board of level 1 by a fixed tap path from the cover, then plays that level by
 * tapping live animals until the result scene. The coins and kill counts therefore come from real
 * play rather than from seeded saves. The purchase test taps buy and upgrade buttons on the
 * board's three pages and checks each outcome in SaveData and in the latest alert dialog, which
 * takeOffer dismisses after reading. The achievement test reads the saved kill counts, then finds
 * them on the achievement board of a new start.
 */
package com.peldalor.games.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.game.text.label.TextLabel;
import com.peldalor.games.GameHost;
import com.peldalor.games.balance.TileActor;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.model.AchievementType;
import com.peldalor.games.model.SaveData;
import com.peldalor.games.scene.Animal;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The weapon board (scene 7) that comes before each level, with coins earned by playing level 1,
 * and the achievement progress that the kills of a level count.
 */
@RunWith(RobolectricTestRunner.class)
public class WeaponBoardTest {
	/**
	 * Button centres in view pixels on the 800x480 surface, y down; the upgrade buttons of the
	 * three pages share one row at y 446.
	 */
	static final float[] PLAY = { 645, 43 };
	static final float[] NEXT = { 540, 348 };
	static final float[] WEAPONS_PAGE = { 120, 110 };
	static final float[] TOOLS_PAGE = { 320, 110 };
	static final float[] GUNS_PAGE = { 520, 110 };
	static final float[] EQUIP_WEAPON_0 = { 80, 373 };
	static final float[] UPGRADE_WEAPON_0 = { 80, 446 };
	static final float[] BUY_WEAPON_1 = { 207, 446 };
	static final float[] UPGRADE_TOOL_0 = { 96, 446 };
	static final float[] UPGRADE_GUN_0 = { 112, 446 };

	@Before
	@After
	public void freshInstall() {
		ReflectionHelpers.setStaticField(SaveData.class, "prefs", null);
	}

	/** From the cover through the first map to the weapon board of level 1. */
	static GameHost boardOfLevel1() {
		GameHost host = GameHost.start();
		host.waitFor(1000);
		// The maps button on the cover, the first map at 110,240 (which opens the level select),
		// then the first level at 144,58, each followed by two seconds for the slide.
		host.tap(266, 228);
		host.waitFor(2000);
		host.tap(110, 240);
		host.waitFor(2000);
		host.tap(144, 58);
		host.waitFor(2000);
		assertEquals(7, host.activeScene().getId());
		return host;
	}

	/** Plays the level of the board shown: taps the animals on the field until the level ends. */
	static void playLevel(GameHost host) {
		// PLAY starts the level. After three seconds the tap at 400,360 closes the level card, and
		// only then is scene 0 the game.
		host.tap(PLAY[0], PLAY[1]);
		host.waitFor(3000);
		host.tap(400, 360);
		host.waitFor(1000);
		assertEquals(0, host.activeScene().getId());
		GameScreen game = (GameScreen) host.engine().getScreen(0);
		List<?> actors = ReflectionHelpers.getField(ReflectionHelpers.getField(game, "rules"), "actors");
		// At most 150 rounds of 300 or 500 ms each, so a level that never reaches the result scene
		// 5 stops after at most 75 s and fails the check below.
		for (int round = 0; round < 150 && host.activeScene().getId() != 5; round++) {
			Widget target = null;
			for (Object actor : new ArrayList<>(actors)) {
				Widget w = (Widget) actor;
				// TileActor.isDead() is true while the actor lives
				if (actor instanceof Animal && ((TileActor) actor).isDead() && w.posX > 0 && w.posX < 800) {
					target = w;
					break;
				}
			}
			if (target == null) {
				host.waitFor(500);
			} else {
				// Game y grows upward, so the view y is HEIGHT minus posY: with HEIGHT 480, an
				// animal at posY 100 is tapped at view y 380.
				host.tap(target.posX, GameHost.HEIGHT - target.posY);
				host.waitFor(300);
			}
		}
		assertEquals(5, host.activeScene().getId());
	}

	static void tap(GameHost host, float[] at) {
		host.tap(at[0], at[1]);
		host.waitFor(300);
	}

	static int coins(GameHost host) {
		return SaveData.getTotalCoins(host.engine());
	}

	/**
	 * Returns the latest alert dialog only while it is showing, and dismisses it. A dialog already
	 * read is therefore not seen again, so a later call returns null unless a new one opened; the
	 * tests read null as no coin offer.
	 */
	static AlertDialog takeOffer() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		dialog.dismiss();
		return dialog;
	}

	@Test
	public void theMiddleOfPlayStartsTheLevelsBriefing() {
		GameHost host = boardOfLevel1();
		// A tap at 720,45, inside PLAY's reach to the right of its centre, opens scene 13, the
		// briefing, without any coin offer.
		host.tap(720, 45);
		host.waitFor(3000);
		assertEquals(13, host.activeScene().getId());
		assertEquals(null, takeOffer());
	}

	@Test
	public void theBoardSpendsCoinsOnlyWhenThereAreEnoughAndSavesWhatTheyBuy() {
		GameHost host = boardOfLevel1();
		playLevel(host);
		tap(host, NEXT);
		host.waitFor(2000);
		assertEquals(7, host.activeScene().getId());
		int earned = coins(host);
		// One play of level 1 earns between 300 and 399 coins; the exact sum depends on the kills,
		// so only the range is fixed.
		assertTrue("coins earned " + earned, earned >= 300 && earned < 400);

		// a weapon of 6000 coins and an upgrade of 700: refused, the coin offer instead
		tap(host, BUY_WEAPON_1);
		assertEquals("Bạn không đủ xu. Mua thêm xu?", shadowOf(takeOffer()).getMessage().toString());
		tap(host, UPGRADE_WEAPON_0);
		assertEquals("Bạn không đủ xu. Mua thêm xu?", shadowOf(takeOffer()).getMessage().toString());
		// The two refused taps change no saved state: weapon 0 stays at level 0 and the total
		// equals what was earned.
		assertFalse(SaveData.isWeaponLocked(host.engine(), 1));
		assertEquals(0, SaveData.getWeaponLevel(host.engine(), 0));
		assertEquals(earned, coins(host));

		// the guns page: the first gun's upgrade costs 200
		tap(host, GUNS_PAGE);
		// With 300 to 399 coins, the 200-coin gun upgrade goes through without a dialog and leaves
		// 100 to 199.
		tap(host, UPGRADE_GUN_0);
		assertEquals(null, takeOffer());
		assertEquals(1, SaveData.getGunLevel(host.engine(), 0));
		assertEquals(earned - 200, coins(host));

		// the tools page: the first tool's upgrade costs 200 too, now more than is left
		tap(host, TOOLS_PAGE);
		// The 100 to 199 coins left are under the tool's 200, so this upgrade is refused.
		tap(host, UPGRADE_TOOL_0);
		assertEquals("Bạn không đủ xu. Mua thêm xu?", shadowOf(takeOffer()).getMessage().toString());
		assertEquals(0, SaveData.getToolLevel(host.engine(), 0));
		assertEquals(earned - 200, coins(host));

		// the weapons page again: the owned first weapon is equipped
		tap(host, WEAPONS_PAGE);
		// Equipping a weapon already owned costs nothing and shows no dialog.
		tap(host, EQUIP_WEAPON_0);
		assertEquals(null, takeOffer());
		assertEquals(0, SaveData.getEquipWeapon(host.engine()));
		assertEquals(earned - 200, coins(host));
	}

	@Test
	public void theKillsOfALevelCountTowardsTheirAchievementsWhichTheAchievementBoardShows() {
		GameHost host = boardOfLevel1();
		playLevel(host);
		// the count is saved when the next level loads
		tap(host, NEXT);
		host.waitFor(2000);
		// PLAY on the next level's board opens its briefing, scene 13; by then the kills of level
		// 1 are saved.
		tap(host, PLAY);
		host.waitFor(2000);
		assertEquals(13, host.activeScene().getId());
		int hedgepigs = SaveData.getAchievementNum(host.engine(), AchievementType.KillHedgepig);
		int pigs = SaveData.getAchievementNum(host.engine(), AchievementType.KillPig);
		assertTrue("hedgepigs " + hedgepigs, hedgepigs > 0);
		assertTrue("pigs " + pigs, pigs > 0);

		// the next start of the game: the cover's achievement board
		host = GameHost.start();
		host.waitFor(1000);
		host.tap(80, 192);
		host.waitFor(2000);
		assertEquals(11, host.activeScene().getId());
		// Slots 0 and 1 hold the hedgepig and pig tiles, whose labels read "count / target" with
		// targets 4000 and 1200.
		Object[] tiles = ReflectionHelpers.getField(ReflectionHelpers.getField(host.activeScene(), "board"), "slots");
		assertEquals(hedgepigs + " / 4000", ((TextLabel) ReflectionHelpers.getField(tiles[0], "countLabel")).getText());
		assertEquals(pigs + " / 1200", ((TextLabel) ReflectionHelpers.getField(tiles[1], "countLabel")).getText());
	}
}
