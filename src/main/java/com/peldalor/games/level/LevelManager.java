/*
 * Reads one level's JSON asset and turns it into the objects gameplay reads through the getters: a
 * 480-cell tile map, hen houses, boxes, ground animals, flyers, weapons, tools and up to three
 * tasks. loadLevel first returns the previous level's pooled animals and flyers and clears the
 * lists. It then reads the sections "mapobj", "box", "henhouse", "animal", "carrykey", "weapon",
 * "tools" and "task" in that order, each parsed through MapDataLoader. The CellGrid passed to the
 * constructor is shared with that loader and is reset and re-marked while the map loads. reloadMap
 * rebuilds only the map and hen houses.
 */
package com.peldalor.games.level;

import android.content.res.AssetManager;

import com.peldalor.game.engine.GameContext;
import com.peldalor.games.balance.CellGrid;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.model.CellKind;
import com.peldalor.games.model.Item;
import com.peldalor.games.model.ObjectType;
import com.peldalor.games.scene.Animal;
import com.peldalor.games.scene.HenHouse;
import com.peldalor.games.scene.MovingSprite;
import com.peldalor.games.scene.Unit;
import com.peldalor.games.scene.Missile;
import com.peldalor.games.animal.BearActor;
import com.peldalor.games.animal.FoxActor;
import com.peldalor.games.animal.GorillaEnemy;
import com.peldalor.games.animal.HedgepigEnemy;
import com.peldalor.games.animal.MouseActor;
import com.peldalor.games.animal.PigActor;
import com.peldalor.games.animal.ShrewMouseEnemy;
import com.peldalor.games.animal.WolfEnemy;
import com.peldalor.games.enemies.Bat;
import com.peldalor.games.enemies.Eagle;
import com.peldalor.games.item.BombItem;
import com.peldalor.games.item.IceItem;
import com.peldalor.games.item.LandMineItem;
import com.peldalor.games.item.ShoujiaItem;
import com.peldalor.games.item.ZhayaotongItem;
import com.peldalor.games.weapons.CannonWeapon;
import com.peldalor.games.weapons.HandGunWeapon;
import com.peldalor.games.weapons.MachineGunWeapon;
import com.peldalor.games.weapons.RifleWeapon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LevelManager {
	private ProjectilePool actorFactory;
	private AssetManager assets;
	private ArrayList boxes = new ArrayList();
	private GameContext engine;
	private ArrayList flyers = new ArrayList();
	private CellGrid grid;
	private ArrayList henHouses = new ArrayList();
	private JsonAssetReader jsonLoader;
	/**
	 * Parsed AnimalEntry list of the last level that had an "animal" section; it is only
	 * reassigned when that section exists, otherwise the earlier list stays.
	 */
	private ArrayList levelAnimals;
	private MapDataLoader levelParser;
	/**
	 * Scratch list of road indexes, refilled and shuffled for each animal group in loadLevel.
	 */
	private ArrayList pool = new ArrayList();
	private AnimalPool objectFactory;
	private Random random = new Random();
	/**
	 * Running number of eagles created during one loadLevel, matched against the "carrykey"
	 * numbers; set back to 0 when loadLevel ends.
	 */
	private int rifleCount;
	/**
	 * Three task slots filled from "task_0", "task_1" and so on; a slot stays null when the level
	 * defines fewer tasks or its entry fails to parse.
	 */
	private GameObject[] tasks;
	/**
	 * One LevelInfo per map cell, indexed like the grid's cells; loadMap fills every slot.
	 */
	private LevelInfo[] tiles;
	private ArrayList tools = new ArrayList();
	private ArrayList weapons = new ArrayList();
	private ArrayList animals = new ArrayList();
	private GameScreen gameScreen;

	public LevelManager(GameScreen gameScreen, GameContext gameContext, CellGrid cellGrid,
			JsonAssetReader jsonLoader, AssetManager am,
			AnimalPool objectFactory, ProjectilePool actorFactory2) {
		this.gameScreen = gameScreen;
		this.engine = gameContext;
		this.grid = cellGrid;
		this.jsonLoader = jsonLoader;
		this.assets = am;
		this.objectFactory = objectFactory;
		this.actorFactory = actorFactory2;
		// The parser shares the same screen, context and grid, so its output and this manager's
		// map marking act on one grid.
		this.levelParser = new MapDataLoader(gameScreen, gameContext, cellGrid);
	}

	/**
	 * Picks the pooled class for a ground animal type and passes a start time of
	 * startTimes[counter] * 1000 + index, where index is the caller's in-group offset; e.g.
	 * startTimes[1] = 3 and offset 1000 give 4000. Types without a case here, such as Chicken or
	 * Bat, return null and the caller drops them.
	 */
	private Animal createAnimal(LevelType levelType, int[] roadPatterns, ObjectType object, int counter,
			int[] roadGroups, int group, int[] startTimes, int index, boolean flag) {
		Animal hedPig = null;
		switch (object) {
			case Hedgepig:
				hedPig = objectFactory.obtain(HedgepigEnemy.class, levelType,
						roadPatterns, roadGroups, group, startTimes[counter]
								* 1000 + index, flag);
				break;
			case Bear:
				hedPig = objectFactory.obtain(BearActor.class, levelType,
						roadPatterns, roadGroups, group, startTimes[counter]
								* 1000 + index, flag);
				break;
			case Pig:
				hedPig = objectFactory.obtain(PigActor.class, levelType,
						roadPatterns, roadGroups, group, startTimes[counter]
								* 1000 + index, flag);
				break;
			case Wolf:
				hedPig = objectFactory.obtain(WolfEnemy.class, levelType,
						roadPatterns, roadGroups, group, startTimes[counter]
								* 1000 + index, flag);
				break;
			case Fox:
				hedPig = objectFactory.obtain(FoxActor.class, levelType,
						roadPatterns, roadGroups, group, startTimes[counter]
								* 1000 + index, flag);
				break;
			case ShrewMouse:
				hedPig = objectFactory.obtain(ShrewMouseEnemy.class, levelType,
						roadPatterns, roadGroups, group, startTimes[counter]
								* 1000 + index, flag);
				break;
			case Mouse:
				hedPig = objectFactory.obtain(MouseActor.class, levelType,
						roadPatterns, roadGroups, group, startTimes[counter]
								* 1000 + index, flag);
				break;
			case Gorilla:
				hedPig = objectFactory.obtain(GorillaEnemy.class, levelType,
											roadPatterns, roadGroups, group, startTimes[counter]
													* 1000 + index, flag);
									break;
		}
		return hedPig;
	}

	/**
	 * Maps a task "target" string to its ObjectType; a string not listed here yields null.
	 */
	private static ObjectType parseAnimalType(String type) {
		ObjectType objectType = null;
		if (type.equals("chicken")) {
			objectType = ObjectType.Chicken;
		} else if (type.equals("bigtree")) {
			objectType = ObjectType.BigTree;
		} else if (type.equals("hedgepig")) {
			objectType = ObjectType.Hedgepig;
		} else if (type.equals("bear")) {
			objectType = ObjectType.Bear;
		} else if (type.equals("fox")) {
			objectType = ObjectType.Fox;
		} else if (type.equals("gorilla")) {
			objectType = ObjectType.Gorilla;
		} else if (type.equals("mouse")) {
			objectType = ObjectType.Mouse;
		} else if (type.equals("pig")) {
			objectType = ObjectType.Pig;
		} else if (type.equals("wolf")) {
			objectType = ObjectType.Wolf;
		} else if (type.equals("bat")) {
			objectType = ObjectType.Bat;
		} else if (type.equals("eagle")) {
			objectType = ObjectType.Eagle;
		} else if (type.equals("shrewmouse")) {
			objectType = ObjectType.ShrewMouse;
		} else if (type.equals("crystal")) {
			objectType = ObjectType.Crystal;
		} else if (type.equals("muxiang")) {
			objectType = ObjectType.WoodenBox;
		} else if (type.equals("gancaoduo")) {
			objectType = ObjectType.Haystack;
		} else if (type.equals("baoxiang")) {
			objectType = ObjectType.TreasureChest;
		} else if (type.equals("bomb")) {
			objectType = ObjectType.Bomb;
		} else if (type.equals("landmine")) {
			objectType = ObjectType.Landmine;
		} else if (type.equals("shoujia")) {
			objectType = ObjectType.Shoujia;
		} else if (type.equals("zhayaotong")) {
			objectType = ObjectType.Zhayaotong;
		} else if (type.equals("ice")) {
			objectType = ObjectType.Ice;
		} else if (type.equals("cannon")) {
			objectType = ObjectType.Cannon;
		} else if (type.equals("handgun")) {
			objectType = ObjectType.Handgun;
		} else if (type.equals("machinegun")) {
			objectType = ObjectType.Machinegun;
		} else if (type.equals("rifle")) {
			objectType = ObjectType.Rifle;
		}
		return objectType;
	}

	/**
	 * Builds the asset path from the level type; level is zero-based, so level 0 reads
	 * level_1.data. The two endless types read a single file and ignore level.
	 */
	private static JSONObject loadLevelData(int level, LevelType levelType,
			AssetManager am) {
		String result = null;
		switch (levelType) {
			case Level:
				result = "data/leveldata/level_" + (level + 1) + ".data";
				break;
			case OpenBox:
				result = "data/openboxdata/openbox_" + (level + 1) + ".data";
				break;
			case SpecialDefense:
				result = "data/specialdata/specialdefense_" + (level + 1)
						+ ".data";
				break;
			case SpecialHard:
				result = "data/specialdata/specialhard_" + (level + 1) + ".data";
				break;
			case SpecialDefenseMap:
				result = "data/specialdata/specialdefensemap_" + (level + 1)
					+ ".data";
				break;
			case RushEndLess:
				result = "data/rush_endless.data";
				break;
			case DefenseEndLess:
				result = "data/defense_endless.data";
				break;
		}
		return JsonAssetReader.loadJson(am, result);
	}

	/**
	 * Wraps each parsed HenHouseData into a HenHouse built with its index and chickenNum. It
	 * appends, so both callers clear henHouses first.
	 */
	private void loadHenHouses(LevelType levelType, GameScreen gameScreen2,
			CellGrid grid, GameContext engine2, JSONObject json,
			MapDataLoader parser) {
		JSONObject jsonObject = null;
		try {
			jsonObject = json.getJSONObject("henhouse");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ArrayList henHouses = parser.loadHenHouses(jsonObject);
		for (int i = 0; i < henHouses.size(); i++) {
			this.henHouses.add(new HenHouse(levelType, gameScreen2, grid,
					engine2, ((HenHouseData) henHouses.get(i)).index,
					((HenHouseData) henHouses.get(i)).chickenNum));
		}
	}

	/**
	 * Builds tiles from "mapobj": parsed entries with a null type become Land, and any cell not
	 * listed also becomes Land. After resetAll, Shadow cells are marked NO_WAY on the grid. On
	 * SpecialDefenseMap levels, "road" gives cell indexes and "road_map" gives image ids paired by
	 * position. The road cells are written before Land is turned into Occupy, so road cells keep
	 * their Road type.
	 */
	private void loadMap(LevelType levelType, JSONObject json, MapDataLoader parser) {
		int[] imageIds = null;
		int[] indeses = null;
		boolean isSpecial = levelType == LevelType.SpecialDefenseMap;
		JSONObject mapObj = null;
		try {
			mapObj = json.getJSONObject("mapobj");
			if (isSpecial) {
				JSONArray indexArray = json.getJSONArray("road");
				indeses = toIntArray(indexArray);
				JSONArray imageIdArray = json.getJSONArray("road_map");
				imageIds = toIntArray(imageIdArray);
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		// mapobj is read before road, so a failed mapobj lookup also leaves indeses null and
		// nothing is built.
		if (mapObj != null || indeses != null) {
			ArrayList mapData = parser.loadMapObjects(mapObj);
			int i = 0;
			while (i < mapData.size()) {
				LevelInfo level = (LevelInfo) mapData.get(i);
				if (level.type == null) {
					this.tiles[level.index] = new LevelInfo(MapObjectType.Land,
							false, 0, level.index);
				} else {
					this.tiles[level.index] = level;
				}
				i++;
			}
			for (i = 0; i < this.tiles.length; i++) {
				if (this.tiles[i] == null) {
					this.tiles[i] = new LevelInfo(MapObjectType.Land, false, 0,
							i);
				}
			}
			// Clears marks from the previous map before Shadow and Occupy cells are marked, so old
			// blocked cells don't carry over.
			this.grid.resetAll();
			for (i = 0; i < this.tiles.length; i++) {
				if (this.tiles[i].type == MapObjectType.Shadow) {
					this.grid.getCells()[i].kind = CellKind.NO_WAY;
				}
			}
			if (isSpecial) {
				for (i = 0; i < indeses.length; i++) {
					this.tiles[indeses[i]] = new LevelInfo(MapObjectType.Road,
							false, imageIds[i], indeses[i]);
				}
				// Everything off the road is blocked on special defense maps
				for (i = 0; i < this.tiles.length; i++) {
					if (this.tiles[i].type == MapObjectType.Land) {
						this.tiles[i] = new LevelInfo(MapObjectType.Occupy,
								false, 0, i);
						this.grid.getCells()[i].kind = CellKind.NO_WAY;
					}
				}
			}
		}
	}

	/**
	 * An element that fails to read as an int is printed and left as 0 in the result.
	 */
	private static int[] toIntArray(JSONArray indexArray) {
		int[] indeses = new int[indexArray.length()];
		for (int i = 0; i < indexArray.length(); i++) {
			try {
				indeses[i] = indexArray.getInt(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return indeses;
	}

	/**
	 * Releasing the pooled animals and flyers must come before the lists are cleared, or the pools
	 * would lose those objects.
	 */
	public final void loadLevel(int level, LevelType levelType) {
		this.objectFactory.release(this.animals);
		this.actorFactory.release(this.flyers);
		this.levelParser.clear();
		// Fresh arrays replace the old tiles and tasks, so references taken from getTiles or
		// getTasks before this call keep the previous level.
		this.tiles = new LevelInfo[480];
		this.tasks = new GameObject[3];
		this.boxes.clear();
		this.animals.clear();
		this.flyers.clear();
		this.tools.clear();
		this.weapons.clear();
		this.henHouses.clear();
		JSONObject levelData = loadLevelData(level, levelType, this.assets);
		loadMap(levelType, levelData, levelParser);
		JSONObject boxesData = null;
		try {
			boxesData = levelData.getJSONObject("box");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (boxesData != null) {
			this.boxes = this.levelParser.loadBoxes(levelType, boxesData);
		}
		loadHenHouses(levelType, this.gameScreen, this.grid, this.engine,
				levelData, this.levelParser);
		JSONObject animalData = null;
		// Starts empty so eagle key checks find no match when "carrykey" is missing; if "animal"
		// itself is missing, carrykey is never read.
		int[] carryKeys = new int[0];
		try {
			animalData = levelData.getJSONObject("animal");
			JSONArray carryKeyArray = levelData.getJSONArray("carrykey");
			carryKeys = new int[carryKeyArray.length()];
			for (int i = 0; i < carryKeyArray.length(); i++) {
				carryKeys[i] = carryKeyArray.getInt(i);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (animalData != null) {
			this.levelAnimals = this.levelParser.loadLevel(levelType,
					animalData);
			for (int i = 0; i < this.levelAnimals.size(); i++) {
				AnimalEntry sprite = (AnimalEntry) this.levelAnimals.get(i);
				ObjectType type = sprite.animal;
				int[] roadPatterns = sprite.roadIndexes;
				int[] roads = sprite.indexes;
				int[] numbers = sprite.counts;
				int[] startTimes = sprite.times;
				int spaceTime = sprite.spaceTime;
				int[] kings = sprite.kingIndexes;
				// Flyers are numbered from 1 across all groups of this entry, and a flyer is king
				// when its number is in kingIndexes. Each one starts at spaceTime * j +
				// startTimes[group] * 1000.
				if (type == ObjectType.Bat || type == ObjectType.Eagle) {
					int counter = 0;
					for (int i2 = 0; i2 < numbers.length; i2++) {
						for (int j = 0; j < numbers[i2]; j++) {
							boolean isKing = false;
							counter++;
							for (int k = 0; k < kings.length; k++) {
								if (kings[k] == counter) {
									isKing = true;
								}
							}
							Missile entity = null;
							// Example: startTimes[0] = 2, spaceTime = 800 and j = 3 give 2000 +
							// 2400 = 4400.
							int index = spaceTime * j + startTimes[i2] * 1000;
							switch (type) {
								case Bat:
									entity = this.actorFactory.obtain(
											Bat.class, levelType, roads, index,
											false, isKing);
									break;
								case Eagle:
									// Eagles are numbered across the level; listed numbers carry a key
									boolean carryKey = false;
									// The count runs across every eagle entry of the level, so
									// carrykey numbers refer to level-wide eagle order, not to
									// positions within this entry.
									this.rifleCount++;
									for (int k = 0; k < carryKeys.length; k++) {
										if (this.rifleCount == carryKeys[k]) {
											carryKey = true;
										}
									}
									entity = this.actorFactory.obtain(
											Eagle.class, levelType, roads,
											index, carryKey, isKing);
									break;
							}
							if (entity != null) {
								this.flyers.add(entity);
							}
						}
					}
				} else {
					// Ground animals are numbered for kings the same way as flyers, but each group
					// first picks a road for every animal.
					int[] groupPatternArray;
					int counter = 0;
					for (int i2 = 0; i2 < numbers.length; i2++) {
						int lenb = numbers[i2];
						this.pool.clear();
						int[] groupPatternArray2 = new int[lenb];
						// Shrew mice and every animal on SpecialDefenseMap levels skip the road
						// draw and later spawn with roads[0] as their group.
						if (type == ObjectType.ShrewMouse || levelType == LevelType.SpecialDefenseMap) {
							groupPatternArray = roads;
						} else {
							for (int j = 0; j < roads.length; j++) {
								this.pool.add(Integer.valueOf(roads[j]));
							}
							Collections.shuffle(this.pool);
							// Picked roads move to the end of the pool so the next draws skip the latest ones
							int maxGroupNum = -1;
							// maxGroupNum cycles 0, 1, 2, 0, and so on. Each draw comes from the
							// first size - maxGroupNum entries, and the pick is swapped to
							// position size - (maxGroupNum + 1). With 5 roads, the first pick goes
							// to slot 4, the second is drawn from slots 0 to 3 and goes to slot 3,
							// and the third is drawn from slots 0 to 2. So three animals in a row
							// never share a road. nextInt needs a positive bound, so a group of
							// three or more needs at least three roads.
							for (int j = 0; j < lenb; j++) {
								maxGroupNum++;
								if (maxGroupNum > 2) {
									maxGroupNum = 0;
								}
								int index = this.random.nextInt(this.pool
										.size() - maxGroupNum);
								groupPatternArray2[j] = ((Integer) this.pool
										.get(index)).intValue();
								Collections.swap(this.pool, index,
										this.pool.size() - (maxGroupNum + 1));
							}
							groupPatternArray = groupPatternArray2;
						}
						// An animal's start offset inside its group is spaceTime * j, added by
						// createAnimal to that group's start time.
						for (int j = 0; j < numbers[i2]; j++) {
							boolean isKing = false;
							counter++;
							for (int k = 0; k < kings.length; k++) {
								if (kings[k] == counter) {
									isKing = true;
								}
							}
							Animal entity2 = null;
							if (type == ObjectType.ShrewMouse || levelType == LevelType.SpecialDefenseMap) {
								entity2 = createAnimal(levelType, roadPatterns, type, i2,
										roads, roads[0], startTimes, spaceTime
												* j, isKing);
							} else {
								entity2 = createAnimal(levelType, roadPatterns, type, i2,
										roads, groupPatternArray[j],
										startTimes, spaceTime * j, isKing);
							}
							if (entity2 != null) {
								this.animals.add(entity2);
							}
						}
					}
				}
			}
		}
		JSONObject weaponData = null;
		try {
			weaponData = levelData.getJSONObject("weapon");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (weaponData != null) {
			// Each listed index makes one weapon sprite, with its ammunition taken from the same
			// position in the ammunition array.
			ArrayList weapons = this.levelParser.loadWeapons(weaponData);
			for (int i = 0; i < weapons.size(); i++) {
				WeaponEntry weapon = (WeaponEntry) weapons.get(i);
				int[] groupPatterns = weapon.indexes;
				int[] groupNumbers = weapon.ammunition;
				int index = 0;
				while (index < groupPatterns.length) {
					Item weaponType = weapon.weapon;
					MovingSprite weaponSprite = null;
					int groupPattern = groupPatterns[index];
					int groupNumber = groupNumbers[index];
					switch (weaponType) {
						case HandGun:
							weaponSprite = new HandGunWeapon(engine, gameScreen, groupPattern,
									groupNumber, true, -10, false);
							break;
						case MachineGun:
							weaponSprite = new MachineGunWeapon(engine, gameScreen, groupPattern,
									groupNumber, true, -10, false);
							break;
						case Cannon:
							weaponSprite = new CannonWeapon(engine, gameScreen, groupPattern,
									groupNumber, true, -10, false);
							break;
						case Rifle:
							weaponSprite = new RifleWeapon(engine, gameScreen, groupPattern,
									groupNumber, true, -10, false);
							break;
					}
					if (weaponSprite != null) {
						this.weapons.add(weaponSprite);
					}
					index++;
				}
			}
		}
		JSONObject toolData = null;
		try {
			toolData = levelData.getJSONObject("tools");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (toolData != null) {
			ArrayList tools = this.levelParser.loadTools(toolData);
			for (int i = 0; i < tools.size(); i++) {
				ToolEntry tool = (ToolEntry) tools.get(i);
				int[] groupPatterns = tool.indexes;
				int index = 0;
				while (index < groupPatterns.length) {
					Item toolType = tool.tool;
					Unit toolSprite = null;
					// Tool positions are the listed index plus 50; e.g. a listed 7 places the tool
					// at 57.
					int groupPattern = 50 + groupPatterns[index];
					switch (toolType) {
						case LandMine:
							toolSprite = new LandMineItem(this.engine, this.grid,
									this.gameScreen, groupPattern);
							break;
						case Bomb:
							toolSprite = new BombItem(this.engine, this.grid,
									this.gameScreen, groupPattern);
							break;
						case ZhaYaoTong:
							toolSprite = new ZhayaotongItem(this.engine, this.grid,
									this.gameScreen, groupPattern);
							break;
						case ShouJia:
							toolSprite = new ShoujiaItem(this.engine, this.grid,
									this.gameScreen, groupPattern);
							break;
						case ICE:
							toolSprite = new IceItem(this.engine, this.grid,
									this.gameScreen, groupPattern);
							break;
					}
					if (toolSprite != null) {
						this.tools.add(toolSprite);
					}
					index++;
				}
			}
		}
		// Box contents are appended after the loose tools and weapons: each box's spawnGroups go
		// to tools and its spawnList goes to weapons.
		for (int i = 0; i < this.boxes.size(); i++) {
			this.tools.addAll(((LevelConfig) this.boxes.get(i)).spawnGroups);
			this.weapons
					.addAll(((LevelConfig) this.boxes.get(i)).spawnList);
		}
		JSONObject taskData = null;
		try {
			taskData = levelData.getJSONObject("task");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reads task_0 up to task_(n-1), where n is the number of keys in the "task" object. A
		// task that fails to parse is printed and its slot left null.
		for (int i = 0; taskData != null && i < taskData.length(); i++) {
			try {
				JSONObject data = taskData.getJSONObject("task_" + i);
				ObjectType temp = parseAnimalType(data.getString("target"));
				int number = data.getInt("num");
				boolean enabled = data.getBoolean("leftoruse");
				int bonus = 0;
				// The reward grows with the level number. For a Level, level 9 gives 9 / 4 = 2 in
				// integer division, so 2 * 5 + 100 = 110. For SpecialDefense, level 2 gives 2 * 15
				// + 125 = 155. OpenBox and the endless types get 0.
				switch (levelType) {
					case Level:
						bonus = (level / 4) * 5 + 100;
						break;
					case OpenBox:
						break;
					case RushEndLess:
						break;
					case DefenseEndLess:
						break;
					case SpecialDefense:
						bonus = level * 15 + 125;
						break;
					case SpecialHard:
						bonus = level * 15 + 135;
						break;
					case SpecialDefenseMap:
						bonus = level * 15 + 130;
						break;
				}
				this.tasks[i] = new GameObject(temp, number, enabled, bonus);
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
		}
		this.rifleCount = 0;
	}

	/**
	 * When isClear is false, rebuilds only the tiles, grid marks and hen houses from that type's
	 * level 0 file, leaving animals, flyers, tools, weapons, boxes and tasks as they are. When
	 * isClear is true, nothing happens.
	 */
	public final void reloadMap(LevelType levelType, boolean isClear) {
		if (!isClear) {
			this.levelParser.clear();
			JSONObject levelData = loadLevelData(0, levelType, this.assets);
			this.henHouses.clear();
			this.tiles = new LevelInfo[480];
			loadMap(levelType, levelData, this.levelParser);
			loadHenHouses(levelType, this.gameScreen, this.grid, this.engine,
					levelData, this.levelParser);
		}
	}

	/**
	 * The getters return the manager's own arrays and lists. loadLevel clears animals, flyers,
	 * tools, weapons and hen houses in place, but it replaces tiles, tasks and, when a "box"
	 * section exists, boxes with new objects.
	 */
	public final LevelInfo[] getTiles() {
		return this.tiles;
	}

	public final ArrayList getAnimals() {
		return this.animals;
	}

	public final ArrayList getFlyers() {
		return this.flyers;
	}

	public final ArrayList getTools() {
		return this.tools;
	}

	public final ArrayList getWeapons() {
		return this.weapons;
	}

	public final ArrayList getGroups() {
		return this.henHouses;
	}

	public final ArrayList getBoxes() {
		return this.boxes;
	}

	public final ArrayList getLevelAnimals() {
		return this.levelAnimals;
	}

	public final GameObject[] getTasks() {
		return this.tasks;
	}
}
