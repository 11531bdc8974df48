/*
 * Opens the world map from the cover with the maps button. It checks the map's scroll over eight
 * maps, the back key, the refused unlock of map 1 on a new install, and the buttons of the coin
 * offer. SaveData's prefs are cleared before and after each test, so every test starts with 0
 * coins and only map 0 open. The offer helper reads the message of whatever alert dialog was made
 * last.
 */
package com.peldalor.games.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.peldalor.game.scroll.Scroller;
import com.peldalor.games.GameHost;
import com.peldalor.games.model.SaveData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The world map (scene 8): its eight maps, the unlock of a locked one and the coin offer. */
@RunWith(RobolectricTestRunner.class)
public class WorldMapTest {
	/**
	 * View centres in pixels of the 800x480 surface, y down.
	 */
	static final float[] MAPS_BUTTON = { 266, 228 };
	static final float[] COIN_BUTTON = { 336, 54 };
	static final float[] MAP_1 = { 308, 240 };

	@Before
	@After
	public void freshInstall() {
		ReflectionHelpers.setStaticField(SaveData.class, "prefs", null);
	}

	static GameHost openMap() {
		GameHost host = GameHost.start();
		host.waitFor(1000);
		host.tap(MAPS_BUTTON[0], MAPS_BUTTON[1]);
		host.waitFor(2000);
		assertEquals(8, host.activeScene().getId());
		return host;
	}

	/**
	 * The latest dialog may come from any earlier step of the test. The helper asserts it is still
	 * showing, so a closed dialog fails here, and when none was made the call on null throws.
	 */
	static String offer() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void theMapScrollsOverItsEightMapsAndBackReturnsToTheCover() {
		GameHost host = openMap();
		// One panel is both the scroll source with eight items and the owner of the Scroller whose
		// offset the drag moves.
		Object farm = ReflectionHelpers.getField(host.activeScene(), "inventoryPanel");
		Scroller scroller = ReflectionHelpers.getField(farm, "motionController");
		assertEquals(8, ((com.peldalor.game.scroll.ScrollSource) farm).getItemCount());

		host.drag(700, 240, 100, 240);
		host.waitFor(1000);
		// A 600-pixel leftward drag settles past -500, as it does on the achievement board.
		assertTrue(scroller.getOffset() < -500);

		host.back();
		host.waitFor(2000);
		assertEquals(1, host.activeScene().getId());
	}

	@Test
	public void aLockedMapWithoutTheCoinsShowsTheCoinOfferAndStaysLocked() {
		GameHost host = openMap();
		host.tap(MAP_1[0], MAP_1[1]);
		host.waitFor(500);
		assertEquals("Bạn không đủ xu. Mua thêm xu?", offer());
		assertTrue(SaveData.isLevelPackLocked(host.engine(), 1));
		// A new install has 0 coins, so the locked map cannot be paid for, stays locked, and the
		// map stays the active scene.
		assertEquals(0, SaveData.getTotalCoins(host.engine()));
		assertEquals(8, host.activeScene().getId());
	}

	@Test
	public void theCoinButtonShowsTheCoinOfferWhichBringsNoCoinsWithoutAPayment() {
		GameHost host = openMap();
		host.tap(COIN_BUTTON[0], COIN_BUTTON[1]);
		host.waitFor(500);
		// The coin button's offer carries a shorter message than the one shown after a refused
		// unlock.
		assertEquals("Mua thêm xu?", offer());

		// "Mua" (buy): no payment can be made, so no coins arrive
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.waitFor(500);
		assertEquals(0, SaveData.getTotalCoins(host.engine()));

		// the ad button: the full-screen ad loads nothing
		host.tap(COIN_BUTTON[0], COIN_BUTTON[1]);
		host.waitFor(500);
		// getLatestAlertDialog now returns the dialog of the second tap; its neutral button leaves
		// the coins at 0 and the map active.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		host.waitFor(500);
		assertEquals(0, SaveData.getTotalCoins(host.engine()));
		assertEquals(8, host.activeScene().getId());
	}
}
