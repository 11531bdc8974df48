/*
 * Each test starts the game with GameHost and waits about a second for the cover, then taps one
 * button at its view coordinates. The outcome is checked through SaveData, activity fields read by
 * reflection, and Robolectric shadows of started intents, dialogs, the music player and the sound
 * pool. SaveData's static prefs are cleared before and after every test. Within one test, though,
 * a second GameHost.start reads what the first one saved.
 */
package com.peldalor.games.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;

import com.bestsgames.nongtraivuive.R;

import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.game.scroll.Scroller;
import com.peldalor.games.GameHost;
import com.peldalor.games.model.SaveData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The cover (scene 1): its sound, store, achievement and ad buttons and the back key. */
@RunWith(RobolectricTestRunner.class)
public class CoverTest {
	/**
	 * Button centres as x then y in view pixels of the 800x480 surface, measured from the top
	 * left, the frame GameHost.tap takes.
	 */
	static final float[] SOUND = { 760, 38 };
	static final float[] STORE = { 680, 38 };
	static final float[] ACHIEVEMENTS = { 80, 192 };
	static final float[] AD = { 275, 398 };

	/** SaveData keeps the preferences of the first game it saw: each test starts a fresh install. */
	@Before
	@After
	public void freshInstall() {
		ReflectionHelpers.setStaticField(SaveData.class, "prefs", null);
	}

	/**
	 * Reads a float field of the activity by name, unboxed from the reflected value; callers pass
	 * "musicVolume" or "effectVolume".
	 */
	static float volume(GameHost host, String which) {
		return ReflectionHelpers.getField(host.activity, which);
	}

	@Test
	public void theSoundButtonTurnsSoundOffAndOnAndTheGameRemembersIt() {
		GameHost host = GameHost.start();
		host.waitFor(1000);
		assertTrue(SaveData.isSoundOn(host.engine()));

		host.tap(SOUND[0], SOUND[1]);
		assertFalse(SaveData.isSoundOn(host.engine()));
		assertEquals(0f, volume(host, "musicVolume"), 0f);
		assertEquals(0f, volume(host, "effectVolume"), 0f);

		// the next start of the game is silent
		GameHost again = GameHost.start();
		again.waitFor(1000);
		assertEquals(0f, volume(again, "musicVolume"), 0f);

		again.tap(SOUND[0], SOUND[1]);
		assertTrue(SaveData.isSoundOn(again.engine()));
		assertEquals(1f, volume(again, "musicVolume"), 0f);
		assertEquals(1f, volume(again, "effectVolume"), 0f);
	}

	@Test
	public void musicAndSoundEffectsTakeTheirOwnVolumes() {
		GameHost host = GameHost.start();
		// music off, effects on
		host.activity.setVolumes(0f, 10f);
		assertEquals(0f, shadowOf(host.music()).getLeftVolume(), 0f);
		host.activity.setSoundLevel(R.raw.landmine);
		// The pool is two reflective steps deep, the activity's soundPlayer and then its pool, so
		// the shadow can list playbacks per resource id; get(0) is the first landmine play.
		SoundPool pool = ReflectionHelpers.getField(ReflectionHelpers.getField(host.activity, "soundPlayer"), "pool");
		assertEquals(1f, shadowOf(pool).getResourcePlaybacks(R.raw.landmine).get(0).leftVolume, 0f);
	}

	@Test
	public void theCoverTrackPlaysFromTheStart() {
		GameHost host = GameHost.start();
		// the track made ready when the game was created, out of play: the cover's
		assertFalse(ReflectionHelpers.<Boolean>getField(host.activity, "inGame"));
		assertTrue(host.music().isPlaying());
	}

	@Test
	public void theStoreButtonOpensTheGamesPageInTheMarket() {
		GameHost host = GameHost.start();
		host.waitFor(1000);
		host.tap(STORE[0], STORE[1]);
		// getNextStartedActivity returns the intent the store tap launched; the scene check after
		// it shows the cover stays active.
		Intent intent = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=" + host.activity.getPackageName(), intent.getDataString());
		assertEquals(1, host.activeScene().getId());
	}

	@Test
	public void theCloseButtonSlidesInTheAchievementBoardWhoseGaugeFollowsItsScroll() {
		GameHost host = GameHost.start();
		host.waitFor(1000);
		host.tap(ACHIEVEMENTS[0], ACHIEVEMENTS[1]);
		host.waitFor(2000);
		assertEquals(11, host.activeScene().getId());

		// The board, its scroller and its gauge's cap are reached by field name, so a renamed
		// field makes this test fail at run time rather than at compile time.
		Object board = ReflectionHelpers.getField(host.activeScene(), "board");
		Scroller scroller = ReflectionHelpers.getField(board, "touchController");
		Widget cap = ReflectionHelpers.getField(ReflectionHelpers.getField(board, "progressBar"), "cap");
		assertEquals(24, ((com.peldalor.game.scroll.ScrollSource) board).getItemCount());
		float capAtStart = cap.posX;

		// A 600-pixel leftward drag across the middle of the screen: once it settles, the offset
		// must be below -500 and the cap's x must have grown past its starting value.
		host.drag(700, 240, 100, 240);
		host.waitFor(1000);
		assertTrue(scroller.getOffset() < -500);
		assertTrue(cap.posX > capAtStart);

		// Back on the board returns to the cover, scene 1, after the two-second slide.
		host.back();
		host.waitFor(2000);
		assertEquals(1, host.activeScene().getId());
	}

	@Test
	public void theAdButtonLoadsNoAdAndLeavesTheCoverAsItWas() {
		GameHost host = GameHost.start();
		host.waitFor(1000);
		host.tap(AD[0], AD[1]);
		host.waitFor(1000);
		assertEquals(1, host.activeScene().getId());
		assertNull(shadowOf(host.activity).getNextStartedActivity());
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(host.activity.isFinishing());
	}

	@Test
	public void theBackKeyOnTheCoverLeavesTheGame() {
		GameHost host = GameHost.start();
		host.waitFor(1000);
		host.back();
		// Back on the cover sets isFinishing at once, so no wait is taken before the check.
		assertTrue(host.activity.isFinishing());
	}
}
