/*
 * Plays story mode end to end through a GameHost that taps view pixels and lets game time pass,
 * checking the active scene's id after each step and the SaveData record afterwards. The
 * navigation helpers chain: openLevelSelect starts a fresh host, startFirstLevel adds the first
 * slot's tap, and playFromBoard passes the weapon board and the briefing card, so every test
 * begins with one of them. During play the helpers read the game's private rules and spawner
 * fields by reflection to find animals on the field and hens by state, then tap or wait. Every
 * loop has a round limit, so a level that never ends fails on a scene assertion instead of running
 * on.
 */
package com.peldalor.games.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.games.GameHost;
import com.peldalor.games.animal.HedgepigEnemy;
import com.peldalor.games.balance.GameState;
import com.peldalor.games.enemy.Critter;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.level.GameObject;
import com.peldalor.games.level.LevelManager;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.model.AnimalState;
import com.peldalor.games.model.ObjectType;
import com.peldalor.games.model.SaveData;
import com.peldalor.games.scene.Animal;
import com.peldalor.games.scene.HenHouse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Story mode played like a player: from the cover through the world map, a map, a level slot, the
 * weapon board and the briefing card into a level, then the level's end and what follows it.
 * Places are view pixels of the 800x480 surface.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryModeTest {
	/**
	 * Set only in openLevelSelect, so each test creates its host there before any other helper
	 * uses it.
	 */
	private GameHost host;

	/** Robolectric gives each test fresh preferences; SaveData keeps the first ones it opened. */
	@Before
	public void forgetTheSaveOfAnEarlierTest() {
		// Clearing the static field makes SaveData open this test's preferences again, so stars,
		// coins and unlocks from an earlier test cannot carry over.
		ReflectionHelpers.setStaticField(SaveData.class, "prefs", null);
	}

	/**
	 * The wait after each tap lets the transition it starts finish before the next assertion reads
	 * the scene.
	 */
	private void tap(float x, float y, long ms) {
		host.tap(x, y);
		host.waitFor(ms);
	}

	private GameScreen game() {
		// Screen 0 is read even while another scene is shown over it, such as the briefing card or
		// the result, which is how the tests inspect the level under them.
		return (GameScreen) host.engine().getScreen(0);
	}

	private int scene() {
		return host.activeScene().getId();
	}

	/** Cover, world map, the first map: the level select of map 1. */
	private void openLevelSelect() {
		host = GameHost.start();
		host.waitFor(2000);
		// Each two-second wait lets one screen change finish before the next tap lands; scene 2 is
		// the level select.
		tap(266, 228, 2000);
		tap(110, 240, 2000);
		assertEquals(2, scene());
	}

	/** The weapon board's play button, then the briefing card's start button. */
	private void playFromBoard() {
		assertEquals(7, scene());
		// The three-second wait covers the way from the board to the briefing card (scene 13),
		// which then takes the start tap.
		tap(645, 43, 3000);
		tap(400, 360, 1000);
		assertEquals(0, scene());
	}

	/** The pause panel's first button, then the first level again. */
	private void playTheFirstLevelAgain() {
		tap(768, 36, 1500);
		// From the pause panel the game returns to the level select, so (144, 58) is the same
		// first-slot tap that startFirstLevel uses.
		tap(240, 360, 2000);
		tap(144, 58, 2000);
		playFromBoard();
	}

	/** Level select to the first level of map 1 in play. */
	private void startFirstLevel() {
		openLevelSelect();
		tap(144, 58, 2000);
		playFromBoard();
	}

	/** The animals on the field that are still about: a player sees them and may tap them. */
	private List<Animal> animalsOnField() {
		// Both the rule object and its actor list are private fields, read by name through
		// reflection.
		Object rules = ReflectionHelpers.getField(game(), "rules");
		List<?> actors = ReflectionHelpers.getField(rules, "actors");
		List<Animal> found = new ArrayList<Animal>();
		// Walks a copy, so a change to the live list during the walk cannot throw
		// ConcurrentModificationException.
		for (Object actor : new ArrayList<Object>(actors)) {
			// Animal.isDead() is true while the animal has not finished (killed or gone)
			if (actor instanceof Animal && ((Animal) actor).isDead()) {
				Widget w = (Widget) actor;
				// Only animals strictly inside the 800x480 surface count; one at or past an edge
				// is skipped, so a tap never lands outside the view.
				if (w.posX > 0 && w.posX < GameHost.WIDTH && w.posY > 0 && w.posY < GameHost.HEIGHT) {
					found.add((Animal) actor);
				}
			}
		}
		return found;
	}

	/** The first animal of this kind to come onto the field, looked for every half second for 20 s. */
	private <T extends Animal> T firstOnField(Class<T> kind) {
		// Forty checks half a second apart give the 20 seconds; if no such animal appears the
		// result is null.
		for (int i = 0; i < 40; i++) {
			host.waitFor(500);
			for (Animal animal : animalsOnField()) {
				if (kind.isInstance(animal)) {
					return kind.cast(animal);
				}
			}
		}
		return null;
	}

	private void hit(Widget animal) {
		// posY is counted up from the bottom while taps are view pixels counted down from the top,
		// so y is flipped against HEIGHT: posY 100 is tapped at y 380.
		tap(animal.posX, GameHost.HEIGHT - animal.posY, 150);
	}

	/** The animal nearest to the two hen houses of the first map, which stand about (245, 267) and (495, 267). */
	private static Animal nearestToTheHens(List<Animal> animals) {
		Animal nearest = null;
		float best = Float.MAX_VALUE;
		for (Animal animal : animals) {
			// The flipped y is measured from the houses' row at 267; an animal at posY 200 has
			// view y 280, so dy is 13.
			float dy = GameHost.HEIGHT - animal.posY - 267;
			// Horizontal distance to the closer house plus vertical distance: at posX 300 that is
			// min(55, 195) + 13 = 68.
			float d = Math.min(Math.abs(animal.posX - 245), Math.abs(animal.posX - 495)) + Math.abs(dy);
			if (d < best) {
				best = d;
				nearest = animal;
			}
		}
		return nearest;
	}

	/** Taps the animals with the stick until the level ends, won or lost. */
	private void hunt() {
		// At most 800 rounds; the loop also ends as soon as the scene is no longer 0, which is how
		// a win or a loss stops it.
		for (int round = 0; round < 800 && scene() == 0; round++) {
			List<Animal> animals = animalsOnField();
			if (game().getState() == GameState.Pause) {
				// a tap near the top right corner took the pause button: the panel resumes
				tap(400, 360, 500);
			} else if (animals.isEmpty()) {
				host.waitFor(500);
			} else {
				// The animal nearest a hen house is hit first, before the others.
				hit(nearestToTheHens(animals));
			}
		}
		// The last three seconds let the result or game-over screen finish appearing before
		// callers check the scene.
		host.waitFor(3000);
	}

	/** Clears the level: its result shows (scene 5). */
	private void clearLevel() {
		hunt();
		// The message carries the stage and level, so a failure names the level that was not
		// cleared.
		assertEquals(game().getStage() + " " + game().getLevelValue(), 5, scene());
	}

	/** Clears the level, playing it again from the game-over screen when the hens were lost. */
	private void clearLevelRetrying() {
		hunt();
		// Scene 4 is the game-over screen; up to three retries go through its button at (480, 288)
		// and the weapon board.
		for (int attempt = 0; attempt < 3 && scene() == 4; attempt++) {
			tap(480, 288, 3000);
			playFromBoard();
			hunt();
		}
		assertEquals(game().getStage() + " " + game().getLevelValue(), 5, scene());
	}

	private int tasksDone(int slot) {
		int done = 0;
		// The loop checks tasks 0 to 2, so the result runs from 0 to 3.
		for (int task = 0; task < 3; task++) {
			if (SaveData.isTaskDone(host.engine(), slot, task)) {
				done++;
			}
		}
		return done;
	}

	private void next() {
		// The three-second wait covers the move to the weapon board or, after a map's last slot,
		// to the world map.
		tap(540, 348, 3000);
	}

	@Test
	public void theBriefingCardStartsTheChosenLevel() {
		openLevelSelect();
		tap(144, 58, 2000);
		assertEquals(7, scene());
		tap(645, 43, 3000);
		// the game under the briefing card, which waits for its start button
		assertEquals(13, scene());
		assertTrue(host.engine().getScreen(12).isActive());
		assertTrue(game().isPaused());
		tap(400, 360, 1000);
		assertEquals(0, scene());
		// Once start is tapped, screen 12 is no longer active and the game runs slot 0 as an
		// ordinary Level in state Normal.
		assertFalse(host.engine().getScreen(12).isActive());
		assertEquals(LevelType.Level, game().getStage());
		assertEquals(0, game().getLevelValue());
		assertEquals(GameState.Normal, game().getState());
		assertFalse(game().isPaused());
		// the level's file is loaded: its waves and its three tasks
		assertTrue(game().getLevelDuration() > 0);
		assertEquals(3, game().getStageMaps().length);
	}

	@Test
	public void theBriefingCardStaysSilentWhenTheGameComesBackAndStartPlaysTheGameTrack() {
		openLevelSelect();
		// The player that runs on the level select is kept to check that leaving and coming back
		// does not restart it.
		MediaPlayer cover = host.music();
		tap(144, 58, 2000);
		tap(645, 43, 3000);
		assertEquals(13, scene());
		// The app is taken away and brought back while the card is up; the same player must come
		// back and stay stopped.
		host.leaveAndReturn();
		assertSame(cover, host.music());
		assertFalse(cover.isPlaying());
		tap(400, 360, 1000);
		assertEquals(0, scene());
		// the game's track, a new player
		assertNotSame(cover, host.music());
		assertTrue(host.music().isPlaying());
	}

	@Test
	public void clearingTheLevelSavesItsStarsAndRewardsAndUnlocksTheNextSlot() {
		startFirstLevel();
		// Slot 1 is locked before play, so its unlock below comes from this clear.
		assertTrue(SaveData.isLevelLocked(host.engine(), 1));
		clearLevel();
		assertTrue(host.engine().getScreen(6).isActive());
		// the field under the result is the level just played, not a new one: its kills count
		GameObject[] tasks = game().getStageMaps();
		assertEquals(3, tasks.length);
		for (GameObject task : tasks) {
			// type and keep pick the statistic each task counts, and the message names the task
			// that fell short.
			assertTrue(task.type + " " + task.target, game().getStats().getCount(task.type, task.keep) >= task.target);
		}
		assertEquals(3, SaveData.getLevelStar(host.engine(), 0));
		assertEquals(3, tasksDone(0));
		// Each done task is worth 100 coins on top of those picked up in play: three tasks and 12
		// coins give 312.
		assertEquals(3 * 100 + game().getCoins(), SaveData.getTotalCoins(host.engine()));
		assertFalse(SaveData.isLevelLocked(host.engine(), 1));
		// Only the next slot unlocks; slot 2 stays locked.
		assertTrue(SaveData.isLevelLocked(host.engine(), 2));
	}

	@Test
	public void nextRetryAndMenuLeaveTheResult() {
		startFirstLevel();
		clearLevel();
		next();
		assertEquals(7, scene());
		playFromBoard();
		assertEquals(LevelType.Level, game().getStage());
		assertEquals(1, game().getLevelValue());
		clearLevel();
		// The total before the replay, to measure what the second clear adds.
		int coins = SaveData.getTotalCoins(host.engine());

		// Retry: the same level again, from the weapon board
		tap(400, 360, 3000);
		assertEquals(7, scene());
		playFromBoard();
		assertEquals(1, game().getLevelValue());
		assertEquals(GameState.Normal, game().getState());
		// A replay starts with no coins picked up.
		assertEquals(0, game().getCoins());
		clearLevel();
		// the tasks were done before: only the coins picked up in play are added
		assertEquals(coins + game().getCoins(), SaveData.getTotalCoins(host.engine()));
		assertEquals(3, SaveData.getLevelStar(host.engine(), 1));

		// Menu: back to the level select
		tap(260, 348, 2000);
		assertEquals(2, scene());
	}

	@Test
	public void slots3_7And11LeadIntoTheSpecialLevelsOfTheMap() {
		startFirstLevel();
		// The expected stage per slot 0 to 14: special levels at indexes 4, 9 and 14, the rest
		// ordinary.
		LevelType[] modes = { LevelType.Level, LevelType.Level, LevelType.Level, LevelType.Level,
				LevelType.SpecialDefense, LevelType.Level, LevelType.Level, LevelType.Level, LevelType.Level,
				LevelType.SpecialDefenseMap, LevelType.Level, LevelType.Level, LevelType.Level, LevelType.Level,
				LevelType.SpecialHard };
		for (int slot = 0; slot < 15; slot++) {
			if (slot > 0) {
				next();
				playFromBoard();
			}
			assertEquals("slot " + slot, modes[slot], game().getStage());
			assertEquals(slot, game().getLevelValue());
			// Special levels can be lost, so this path retries from the game-over screen instead
			// of failing at once.
			clearLevelRetrying();
			assertTrue("slot " + slot, SaveData.getLevelStar(host.engine(), slot) > 0);
			// Every clear must unlock the slot after it, up to slot 15 after the last.
			assertFalse(SaveData.isLevelLocked(host.engine(), slot + 1));
		}
		// after the map's last slot, Next goes back to the world map
		next();
		assertEquals(8, scene());

		// the special slots of the level select start their own levels
		tap(110, 240, 2000);
		assertEquals(2, scene());
		// This slot starts level 9, the SpecialDefenseMap level, as the next assertions check.
		tap(656, 194, 2000);
		playFromBoard();
		assertEquals(LevelType.SpecialDefenseMap, game().getStage());
		assertEquals(9, game().getLevelValue());
		// Pause, then the panel's button back to the level select (scene 2).
		tap(768, 36, 1000);
		tap(240, 360, 2000);
		assertEquals(2, scene());
		// This slot starts level 14, the SpecialHard level.
		tap(656, 330, 2000);
		playFromBoard();
		assertEquals(LevelType.SpecialHard, game().getStage());
		assertEquals(14, game().getLevelValue());
	}

	@Test
	public void aSpecialDefenseLevelIsLostWhenItsHensAreOverrunAndCanBeRetried() {
		startFirstLevel();
		// Clears slots 0 to 3, so that Next then leads into slot 4, the SpecialDefense level.
		for (int slot = 0; slot < 4; slot++) {
			if (slot > 0) {
				next();
				playFromBoard();
			}
			clearLevel();
		}
		next();
		playFromBoard();
		assertEquals(LevelType.SpecialDefense, game().getStage());
		// no one defends the hens
		host.waitFor(40000);
		// Forty seconds untouched end on the game-over screen (scene 4) with no star saved and
		// slot 5 still locked.
		assertEquals(4, scene());
		assertEquals(GameState.GameOver, game().getState());
		assertEquals(0, SaveData.getLevelStar(host.engine(), 4));
		assertTrue(SaveData.isLevelLocked(host.engine(), 5));

		// the game-over screen's retry
		tap(480, 288, 3000);
		playFromBoard();
		assertEquals(LevelType.SpecialDefense, game().getStage());
		assertEquals(GameState.Normal, game().getState());
		clearLevel();
		// Only the clear after the retry unlocks slot 5.
		assertFalse(SaveData.isLevelLocked(host.engine(), 5));
	}

	private LevelManager levels() {
		// The game's private spawner field is read as a StageController, whose director holds the
		// level's hen houses and animals.
		com.peldalor.games.level.StageController stages = ReflectionHelpers.getField(game(), "spawner");
		return stages.getDirector();
	}

	private int hensIn(AnimalState state) {
		int n = 0;
		// Counts hens across every house; each group is cast to HenHouse and each hen to Critter,
		// whose state is compared with the enum value.
		for (Object house : levels().getGroups()) {
			for (Object hen : ((HenHouse) house).getHens()) {
				n += ((Critter) hen).state == state ? 1 : 0;
			}
		}
		return n;
	}

	private static boolean launched(Object hedgehog) {
		// Reads the private launched flag, which the tests below use to tell a hedgehog that has
		// set off with a hen.
		return ReflectionHelpers.<Boolean>getField(hedgehog, "launched");
	}

	@Test
	public void aHedgehogThatTakesAHenLeavesTheFieldAndTheHenIsLostForGood() {
		startFirstLevel();
		Animal gone = null;
		// Checked once a second for up to 120 seconds; the last launched HedgepigEnemy whose
		// isDead() is false in that check is kept.
		for (int i = 0; i < 120 && gone == null; i++) {
			host.waitFor(1000);
			for (Object animal : levels().getAnimals()) {
				if (animal instanceof HedgepigEnemy && launched(animal) && !((Animal) animal).isDead()) {
					gone = (Animal) animal;
				}
			}
		}
		// it has flown off the field, and the hen it took is dead
		assertNotNull(gone);
		assertTrue(gone.posX < 0 || gone.posX > GameHost.WIDTH || gone.posY < 0 || gone.posY > GameHost.HEIGHT);
		assertTrue(hensIn(AnimalState.Death) > 0);
	}

	@Test
	public void theHedgehogsOfALevelPlayedAgainComeOnFoot() {
		startFirstLevel();
		// until a hedgehog has taken a hen and flies with it
		for (int i = 0; i < 90 && hensIn(AnimalState.Lost) == 0; i++) {
			host.waitFor(1000);
		}
		assertTrue(hensIn(AnimalState.Lost) > 0);
		// Playing again builds the level's animals anew: none of its hedgehogs may start launched.
		playTheFirstLevelAgain();
		for (Object animal : levels().getAnimals()) {
			if (animal instanceof HedgepigEnemy) {
				assertFalse(launched(animal));
			}
		}
		// Ten seconds into the replay, no hen has been lost for good.
		host.waitFor(10000);
		assertEquals(0, hensIn(AnimalState.Death));
	}

	@Test
	public void aHedgehogKilledInAnEarlierPlayComesBackWithoutItsPetals() {
		startFirstLevel();
		// The first hedgehog on the field is hit up to 20 times, until it is killed.
		HedgepigEnemy hedgehog = firstOnField(HedgepigEnemy.class);
		for (int i = 0; i < 20 && !hedgehog.isKilled(); i++) {
			hit(hedgehog);
		}
		host.waitFor(500);
		// Half a second after its death the killed hedgehog holds seven children; the replay's
		// hedgehogs must hold none.
		assertEquals(7, hedgehog.children.size());
		playTheFirstLevelAgain();
		for (Object animal : levels().getAnimals()) {
			if (animal instanceof HedgepigEnemy) {
				assertTrue(((HedgepigEnemy) animal).children.isEmpty());
			}
		}
	}

	@Test
	public void theStickKillsAnAnimalAndEatenHensCountAgainstTheKeepAliveTask() {
		startFirstLevel();
		// Any kind of animal will do: the first one onto the field.
		Animal target = firstOnField(Animal.class);
		for (int i = 0; i < 20 && !target.isKilled(); i++) {
			hit(target);
		}
		assertTrue(target.isKilled());

		// the other animals are left to the hens until one is carried off for good
		for (int i = 0; i < 180 && hensIn(AnimalState.Death) == 0; i++) {
			host.waitFor(1000);
		}
		clearLevel();
		// Task 0 of slot 0 is the keep-alive hens task: type Chicken with keep set.
		GameObject hens = game().getStageMaps()[0];
		assertEquals(ObjectType.Chicken, hens.type);
		assertTrue(hens.keep);
		int alive = game().getStats().getCount(ObjectType.Chicken, true);
		// The live hen count must fall below 8, and the saved state of task 0 must agree with
		// whether the count still meets its target.
		assertTrue("hens alive " + alive, alive < 8);
		assertEquals(alive >= hens.target, SaveData.isTaskDone(host.engine(), 0, 0));
		// Stars saved equal the number of tasks done.
		assertEquals(tasksDone(0), SaveData.getLevelStar(host.engine(), 0));
	}

	@Test
	public void anAnimalThatEatsAgainWalksOnFromTheHenHouse() {
		startFirstLevel();
		// the hens are left to the animals until one has eaten twice and walked on for two seconds
		Map<Animal, float[]> seen = new HashMap<Animal, float[]>();
		int framesWalkedOn = 0;
		// Runs frame by frame for up to 4500 frames, stopping once 60 walked-on frames are seen or
		// the level ends.
		for (int f = 0; f < 4500 && framesWalkedOn < 60 && scene() == 0; f++) {
			host.frame();
			for (Object actor : levels().getAnimals()) {
				Animal animal = (Animal) actor;
				boolean eating = ReflectionHelpers.getField(animal, "eating");
				// x, y, meals begun and whether it ate in the frame before
				float[] was = seen.get(animal);
				if (was == null) {
					was = new float[] { animal.posX, animal.posY, 0, 0 };
					seen.put(animal, was);
				}
				// A meal counts when eating turns on, so a meal that lasts many frames counts
				// once.
				if (eating && was[3] == 0) {
					was[2]++;
				}
				// Only an animal that has begun two meals, is not eating now and is still about is
				// checked.
				if (was[2] >= 2 && !eating && animal.isDead()) {
					// a frame's walk is a few pixels, far less than a cell of 50 by 40
					assertTrue(Math.abs(animal.posX - was[0]) + Math.abs(animal.posY - was[1]) < 25);
					framesWalkedOn++;
				}
				// This frame's place and eating flag become the baseline for the next frame.
				was[0] = animal.posX;
				was[1] = animal.posY;
				was[3] = eating ? 1 : 0;
			}
		}
		assertEquals(60, framesWalkedOn);
	}

	@Test
	public void anAnimalHitTwiceInOneStepWalksOnFromBothPausesAlike() {
		startFirstLevel();
		Animal animal = firstOnField(Animal.class);
		// two stick hits in the step it starts next
		int step = animal.stepCount + 1;
		for (int f = 0; f < 100 && animal.stepCount < step; f++) {
			host.frame();
		}
		float[] walkOn = new float[2];
		for (int hit = 0; hit < 2; hit++) {
			// A direct tap without the helper's wait, so the pause it causes can be watched frame
			// by frame.
			host.tap(animal.posX, GameHost.HEIGHT - animal.posY);
			float x = animal.posX;
			float y = animal.posY;
			// it stands while the hit pauses it, then walks on
			for (int f = 0; f < 10 && animal.posX == x && animal.posY == y; f++) {
				host.frame();
			}
			// How far the animal moved in the first frame in which it walked on; both hits must
			// give the same distance.
			walkOn[hit] = Math.abs(animal.posX - x) + Math.abs(animal.posY - y);
			// The 200 ms let the first hit's pause end before the second hit.
			host.waitFor(200);
		}
		// The step count has not changed, so both hits fell in the same step.
		assertEquals(step, animal.stepCount);
		assertEquals(walkOn[0], walkOn[1], 0.01f);
	}

	@Test
	public void aLockedSlotCannotBeStarted() {
		openLevelSelect();
		assertTrue(SaveData.isLevelLocked(host.engine(), 1));
		// A tap on locked slot 1 leaves the level select showing and loads no stage.
		tap(272, 58, 2000);
		assertEquals(2, scene());
		assertNull(game().getStage());
		// the unlocked first slot leads on to the weapon board
		tap(144, 58, 2000);
		assertEquals(7, scene());
	}
}
