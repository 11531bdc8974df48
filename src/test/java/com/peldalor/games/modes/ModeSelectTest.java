/*
 * Reaches the mode select, scene 9 drawn by an UpgradeScreen, by tapping the cover at 257,313, and
 * checks its three cards, its coin button and its two ways back. Before each test SaveData's prefs
 * and the shadow's dialog record are reset, so each test starts with no stars, no coins and no
 * earlier dialog. The box test seeds stars and coins through SaveData before opening the screen.
 * That test also tracks coins in two places: the total in SaveData, and the game screen's own
 * count, which reaches the total once the box is left through its panel.
 */
package com.peldalor.games.modes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.peldalor.game.graphics.number.Counter;
import com.peldalor.games.GameHost;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.gameplay.UpgradeScreen;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.model.SaveData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The mode select, reached from the cover's second button, for a player who has not yet won the
 * stars the modes ask for (60 for Rush, 90 for Defense, 100 and 700 coins for the box). Winning
 * those stars takes twenty or more story levels, too long for a test: the one test that plays an
 * unlocked card gives the stars through the game's own save call.
 */
@RunWith(RobolectricTestRunner.class)
public class ModeSelectTest {
	// view centres of the mode select's buttons on the 800x480 surface
	private static final float[] RUSH = { 136, 278 };
	private static final float[] DEFENSE = { 400, 278 };
	private static final float[] BOX = { 668, 278 };
	private static final float[] COINS = { 336, 54 };
	private static final float[] BACK = { 80, 30 };

	@Before
	public void freshInstall() {
		// SaveData keeps the preferences of the first context it saw, which outlives one test
		ReflectionHelpers.setStaticField(SaveData.class, "prefs", null);
		// Reset so that getLatestAlertDialog returns null unless this test made a dialog, which
		// the locked-cards test relies on.
		ShadowAlertDialog.reset();
	}

	private static GameHost openModeSelect() {
		return openModeSelect(GameHost.start());
	}

	/**
	 * Takes a host already started, so a test can seed saves first. It waits two seconds for the
	 * cover, taps the cover's second button, and checks for scene 9 and the UpgradeScreen class.
	 */
	private static GameHost openModeSelect(GameHost host) {
		host.waitFor(2000);
		host.tap(257, 313);
		host.waitFor(2000);
		assertEquals(9, host.activeScene().getId());
		assertTrue(host.activeScene() instanceof UpgradeScreen);
		return host;
	}

	private static void tap(GameHost host, float[] button) {
		host.tap(button[0], button[1]);
		host.waitFor(1000);
	}

	@Test
	public void lockedCardsStartNoModeAndAskForNothing() {
		GameHost host = openModeSelect();
		GameScreen game = (GameScreen) host.engine().getScreen(0);

		tap(host, RUSH);
		tap(host, DEFENSE);
		tap(host, BOX);

		assertEquals(9, host.activeScene().getId());
		// A null stage shows that none of the three taps started a mode; in the box test the stage
		// becomes OpenBox once the price is met.
		assertNull(game.getStage());
		// the locked box neither takes coins nor offers them
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, SaveData.getTotalCoins(host.engine()));
	}

	@Test
	public void theBackKeyAndTheBackButtonReturnToTheCover() {
		GameHost host = openModeSelect();
		// The back key and the on-screen BACK button both lead to scene 1; the cover's second
		// button is tapped in between to come back.
		host.back();
		host.waitFor(2000);
		assertEquals(1, host.activeScene().getId());

		host.tap(257, 313);
		host.waitFor(2000);
		assertEquals(9, host.activeScene().getId());
		tap(host, BACK);
		// The helper already waited 1000 ms, so the slide back gets two seconds in all.
		host.waitFor(1000);
		assertEquals(1, host.activeScene().getId());
	}

	@Test
	public void theCoinOfferIsShownButNoPurchasePays() {
		GameHost host = openModeSelect();
		tap(host, COINS);

		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		assertEquals("Bạn không đủ xu. Mua thêm xu?", shadowOf(offer).getMessage().toString());

		// "Mua": billing is a stand-in that cannot pay
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the messages the click queued before the game wait, so the
		// dialog has closed by the time isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		host.waitFor(500);
		assertFalse(offer.isShowing());
		assertEquals(0, SaveData.getTotalCoins(host.engine()));
		assertEquals(9, host.activeScene().getId());
	}

	@Test
	public void leavingTheBoxThroughItsPanelShowsTheBankedCoins() {
		GameHost host = GameHost.start();
		// 34 levels of 3 stars give 102 stars, above the 100 the box asks for, and the 700 coins
		// meet its price exactly.
		for (int level = 0; level < 34; level++) {
			SaveData.setLevelStar(host.engine(), level, 3);
		}
		SaveData.setTotalCoins(host.engine(), 700);
		openModeSelect(host);
		tap(host, BOX);
		GameScreen game = (GameScreen) host.engine().getScreen(0);
		assertEquals(LevelType.OpenBox, game.getStage());
		// Opening the box takes the whole 700, leaving 0.
		assertEquals(0, SaveData.getTotalCoins(host.engine()));

		// the boxes paid 700; the panel's leave (back key, then its left button) banks them
		game.addCoins(700);
		// The back key brings up the panel; after 1.5 s the left button at 280,312 leaves it for
		// scene 9.
		host.back();
		host.waitFor(1500);
		host.tap(280, 312);
		host.waitFor(2000);
		assertEquals(9, host.activeScene().getId());
		assertEquals(700, SaveData.getTotalCoins(host.engine()));
		Object modeSelect = ReflectionHelpers.getField(host.activeScene(), "upgradePanel");
		// The counter holds a long, hence 700L; it shows the banked total once the mode select is
		// back.
		assertEquals(700L, ((Counter) ReflectionHelpers.getField(modeSelect, "coinCounter")).value);
		// and the box's price check counts them: it opens again
		tap(host, BOX);
		// With 700 banked again, the box opens: scene 0 is the game and the total drops back to 0.
		assertEquals(0, host.activeScene().getId());
		assertEquals(0, SaveData.getTotalCoins(host.engine()));
	}
}
