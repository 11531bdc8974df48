/*
 * Loads the shipped level files through the running game's own LevelManager under Robolectric and
 * checks what each level mode builds: tile counts, hen houses, walkers, flyers, treasure boxes and
 * the three tasks with their reward. GameHost.start boots the game, and levels() reaches through
 * GameScreen's private spawner field to the same LevelManager the game uses. Each loadLevel call
 * replaces what the previous one built, so the first test depends on its order of loads: later
 * modes check that the boxes, roads or walkers of the previous load are gone. The last test builds
 * every level file name, checks its four top-level JSON keys and then builds that level.
 */
package com.peldalor.games.units;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;

import com.peldalor.games.GameHost;
import com.peldalor.games.animal.GorillaEnemy;
import com.peldalor.games.animal.HedgepigEnemy;
import com.peldalor.games.animal.PigActor;
import com.peldalor.games.animal.WolfEnemy;
import com.peldalor.games.balance.CellGrid;
import com.peldalor.games.enemies.Bat;
import com.peldalor.games.enemies.Eagle;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.level.GameObject;
import com.peldalor.games.level.JsonAssetReader;
import com.peldalor.games.level.LevelConfig;
import com.peldalor.games.level.LevelInfo;
import com.peldalor.games.level.LevelManager;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.level.MapObjectType;
import com.peldalor.games.level.StageController;
import com.peldalor.games.model.CellKind;
import com.peldalor.games.model.ObjectType;
import com.peldalor.games.model.PathFinder;
import com.peldalor.games.scene.HenHouse;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The level files, read the way the game reads them: decrypted by NongTraiActivity, parsed by
 * JsonAssetReader and built into a level by the LevelManager of the running game's GameScreen.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelDataTest {
	/** The game screen's own level builder, as the running game made it. */
	private static LevelManager levels(GameHost host) {
		GameScreen game = (GameScreen) host.engine().getScreen(0);
		// spawner is private, hence reflection: renaming that field breaks these tests at run
		// time, not at compile time.
		StageController stages = ReflectionHelpers.getField(game, "spawner");
		return stages.getDirector();
	}

	/**
	 * Also checks that every tile's index equals its slot, so a shifted or misordered tile array
	 * fails here instead of giving a wrong count.
	 */
	private static int count(LevelInfo[] tiles, MapObjectType type) {
		int n = 0;
		for (int i = 0; i < tiles.length; i++) {
			assertEquals(i, tiles[i].index);
			if (tiles[i].type == type) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Counts with isInstance, so subclasses of kind count too.
	 */
	private static int count(List<?> list, Class<?> kind) {
		int n = 0;
		for (Object o : list) {
			if (kind.isInstance(o)) {
				n++;
			}
		}
		return n;
	}

	/**
	 * typeTargetKeep holds flat triples of type, target and keep for tasks 0 to 2, e.g. Chicken,
	 * 4, true for task 0; exactly nine values are read, fewer throw
	 * ArrayIndexOutOfBoundsException, and all three tasks must carry the same reward.
	 */
	private static void assertTasks(LevelManager levels, int reward, Object... typeTargetKeep) {
		GameObject[] tasks = levels.getTasks();
		for (int i = 0; i < 3; i++) {
			assertEquals(typeTargetKeep[3 * i], tasks[i].type);
			assertEquals(typeTargetKeep[3 * i + 1], tasks[i].target);
			assertEquals(typeTargetKeep[3 * i + 2], tasks[i].keep);
			assertEquals(reward, tasks[i].reward);
		}
	}

	private static int hens(LevelManager levels) {
		int n = 0;
		for (Object house : levels.getGroups()) {
			// Every group is cast to HenHouse, so a level holding any other kind of group fails
			// here; an empty house adds 0.
			n += ((HenHouse) house).getHens().size();
		}
		return n;
	}

	@Test
	public void eachModeBuildsWhatItNeeds() {
		GameHost host = GameHost.start();
		LevelManager levels = levels(host);
		// The screen's private tiles grid, read to check the cell kinds that loading a map sets.
		CellGrid grid = ReflectionHelpers.getField(host.engine().getScreen(0), "tiles");

		// level 1: a fenced farm, two hen houses of four hens, four hedgehogs and a pig
		levels.loadLevel(0, LevelType.Level);
		LevelInfo[] tiles = levels.getTiles();
		assertEquals(480, tiles.length);
		// 6 fences plus 474 land make all 480 tiles, so no other tile type may appear.
		assertEquals(6, count(tiles, MapObjectType.Fence));
		assertEquals(474, count(tiles, MapObjectType.Land));
		assertEquals(MapObjectType.Fence, tiles[294].type);
		assertEquals(2, levels.getGroups().size());
		assertEquals(8, hens(levels));
		assertEquals(4, count(levels.getAnimals(), HedgepigEnemy.class));
		assertEquals(1, count(levels.getAnimals(), PigActor.class));
		// 5 = 4 hedgehogs + 1 pig, so no other walker is built.
		assertEquals(5, levels.getAnimals().size());
		assertTrue(levels.getFlyers().isEmpty());
		assertTasks(levels, 100, ObjectType.Chicken, 4, true, ObjectType.Hedgepig, 4, false, ObjectType.Pig, 1, false);
		// the reward grows by 5 every four levels
		levels.loadLevel(4, LevelType.Level);
		// Index 4 is the fifth level, the first one past the first block of four: 100 + 5 = 105.
		assertEquals(105, levels.getTasks()[0].reward);

		// open box: four treasure chests with their per-box rewards, six eagles and no walkers
		levels.loadLevel(0, LevelType.OpenBox);
		assertEquals(4, levels.getBoxes().size());
		LevelConfig box = (LevelConfig) levels.getBoxes().get(0);
		assertEquals(MapObjectType.TreasureChest, box.layout);
		assertEquals(LevelType.OpenBox, box.mapType);
		assertEquals(198, box.width);
		assertArrayEquals(new int[] { 1, 2, 3 }, box.xPositions);
		assertArrayEquals(new int[] { 3, 5, 8 }, box.yPositions);
		assertEquals(6, count(levels.getFlyers(), Eagle.class));
		// The walkers of level 1 must be cleared, since this mode builds none.
		assertTrue(levels.getAnimals().isEmpty());
		assertEquals(1, levels.getGroups().size());
		assertTasks(levels, 0, ObjectType.TreasureChest, 4, false, ObjectType.Eagle, 2, false, ObjectType.Chicken, 1,
				true);

		// special defense: the boxes are gone; walkers and two bats
		levels.loadLevel(0, LevelType.SpecialDefense);
		// The chests from the open box load must not survive the switch of mode.
		assertTrue(levels.getBoxes().isEmpty());
		assertEquals(13, levels.getAnimals().size());
		assertEquals(2, count(levels.getFlyers(), Bat.class));
		assertEquals(1, levels.getGroups().size());
		assertTasks(levels, 125, ObjectType.Chicken, 3, true, ObjectType.Hedgepig, 9, false, ObjectType.Pig, 4, false);

		// special defense map: a road through ground that is all taken, to an empty hen house
		levels.loadLevel(0, LevelType.SpecialDefenseMap);
		tiles = levels.getTiles();
		assertEquals(13, count(tiles, MapObjectType.Road));
		assertEquals(0, count(tiles, MapObjectType.Land));
		// 464 occupied plus 13 road make 477 of 480 tiles; the other 3 are neither land, road nor
		// occupied.
		assertEquals(464, count(tiles, MapObjectType.Occupy));
		// Tiles 220 to 232 are the 13 roads counted above: each must have variant 1 and stay
		// walkable in the grid.
		for (int i = 220; i <= 232; i++) {
			assertEquals(MapObjectType.Road, tiles[i].type);
			assertEquals(1, tiles[i].variant);
			assertNotEquals(CellKind.NO_WAY, grid.getCells()[i].kind);
		}
		// Tile 0 is taken ground, so its cell is NO_WAY, while cell 233, just past the last road
		// tile, is marked HAS_FOOD.
		assertEquals(CellKind.NO_WAY, grid.getCells()[0].kind);
		assertEquals(CellKind.HAS_FOOD, grid.getCells()[233].kind);
		assertEquals(1, levels.getGroups().size());
		assertEquals(0, hens(levels));
		assertEquals(13, levels.getAnimals().size());
		assertTasks(levels, 130, ObjectType.Chicken, 3, true, ObjectType.Hedgepig, 9, false, ObjectType.Pig, 4, false);

		// special hard: the road map is gone; wolves and a gorilla come
		levels.loadLevel(0, LevelType.SpecialHard);
		tiles = levels.getTiles();
		assertEquals(0, count(tiles, MapObjectType.Road) + count(tiles, MapObjectType.Occupy));
		// Cell 0 is NORMAL again, so loading this mode resets the cells the road map set.
		assertEquals(CellKind.NORMAL, grid.getCells()[0].kind);
		assertEquals(4, count(levels.getAnimals(), WolfEnemy.class));
		assertTrue(count(levels.getAnimals(), GorillaEnemy.class) > 0);
		assertEquals(2, levels.getGroups().size());
		assertTasks(levels, 135, ObjectType.Chicken, 4, true, ObjectType.Wolf, 4, false, ObjectType.Gorilla, 1, false);

		// the endless modes: one file each, whatever the level, and no reward
		for (LevelType endless : new LevelType[] { LevelType.RushEndLess, LevelType.DefenseEndLess }) {
			// Index 7 is passed, but each endless mode has one file, so any index must give the
			// same content.
			levels.loadLevel(7, endless);
			assertEquals(13, levels.getAnimals().size());
			assertFalse(levels.getGroups().isEmpty());
			assertTrue(hens(levels) > 0);
			assertEquals(0, levels.getTasks()[0].reward);
		}
	}

	@Test
	public void theFieldsDecorMovesOffTheRoadsAndAnUnreachablePathIsEmpty() throws InterruptedException {
		GameHost host = GameHost.start();
		CellGrid grid = ReflectionHelpers.getField(host.engine().getScreen(0), "tiles");
		LevelInfo[] tiles = new LevelInfo[480];
		for (int i = 0; i < 480; i++) {
			// The first 15 tiles are land and the other 465 are road.
			tiles[i] = new LevelInfo(i < 15 ? MapObjectType.Land : MapObjectType.Road, false, 0, i);
		}
		// placeMines gets the hand-built tiles directly, with no level file loaded.
		grid.placeMines(tiles, LevelType.Level);
		for (int i = 15; i < 480; i++) {
			// No road cell may be left with a going-left or going-right flag.
			assertFalse(grid.getCells()[i].goingRight || grid.getCells()[i].goingLeft);
		}
		// a start on the field's border is never searched from, so no path reaches the goal
		int[][] path = new int[1][];
		// The search runs on a daemon thread joined for at most 10 seconds, so a search that never
		// ends fails the assertNotNull below instead of hanging the test run.
		Thread search = new Thread(() -> path[0] = new PathFinder(grid, 1, 100).findPath(1, 100));
		search.setDaemon(true);
		search.start();
		search.join(10000);
		assertNotNull(path[0]);
		// No path comes back as an empty array, not as null.
		assertEquals(0, path[0].length);
	}

	@Test
	public void everyReachableLevelFileDecryptsParsesAndBuilds() {
		GameHost host = GameHost.start();
		LevelManager levels = levels(host);
		AssetManager assets = host.activity.getAssets();
		// Each row is a level type, a file name prefix and a file count; 96 + 8 + 8 + 8 + 4 + 1 +
		// 1 = 126, the total checked at the end.
		Object[][] files = { { LevelType.Level, "data/leveldata/level_", 96 },
				{ LevelType.SpecialDefense, "data/specialdata/specialdefense_", 8 },
				{ LevelType.SpecialDefenseMap, "data/specialdata/specialdefensemap_", 8 },
				{ LevelType.SpecialHard, "data/specialdata/specialhard_", 8 },
				{ LevelType.OpenBox, "data/openboxdata/openbox_", 4 }, { LevelType.RushEndLess, "data/rush_endless", 1 },
				{ LevelType.DefenseEndLess, "data/defense_endless", 1 } };
		int built = 0;
		for (Object[] file : files) {
			LevelType type = (LevelType) file[0];
			int n = (Integer) file[2];
			for (int level = 0; level < n; level++) {
				// Numbered files get level + 1, e.g. level 0 of Level reads
				// data/leveldata/level_1.data; a single file gets no number, as in
				// data/rush_endless.data.
				String name = file[1] + (n > 1 ? String.valueOf(level + 1) : "") + ".data";
				JSONObject data = JsonAssetReader.loadJson(assets, name);
				for (String key : new String[] { "mapobj", "henhouse", "animal", "task" }) {
					assertTrue(name + " has " + key, data.has(key));
				}
				// Builds the level for the same index and type whose file was just parsed.
				levels.loadLevel(level, type);
				assertFalse(name, levels.getGroups().isEmpty());
				// At least one walker or flyer is needed; open box levels have flyers only.
				assertFalse(name, levels.getAnimals().isEmpty() && levels.getFlyers().isEmpty());
				for (GameObject task : levels.getTasks()) {
					assertNotNull(name, task);
					assertNotNull(name, task.type);
				}
				if (type == LevelType.OpenBox) {
					assertFalse(name, levels.getBoxes().isEmpty());
				}
				if (type == LevelType.SpecialDefenseMap) {
					assertTrue(name, count(levels.getTiles(), MapObjectType.Road) > 0);
				}
				built++;
			}
		}
		assertEquals(126, built);
	}
}
