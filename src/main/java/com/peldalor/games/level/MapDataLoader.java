/*
 * Builds one loader per kind of level section and forwards each load call to the matching one.
 * Every loader keeps adding to its own result list across calls, so clear should run before
 * loading another level. Only BoxLoader takes the screen, context and grid, because it constructs
 * item and weapon objects while parsing.
 */
package com.peldalor.games.level;

import com.peldalor.game.engine.GameContext;
import com.peldalor.games.balance.CellGrid;
import com.peldalor.games.gameplay.GameScreen;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Groups the level loaders behind one object.
 */
public final class MapDataLoader {
	private AnimalLoader levelLoader;
	private MapObjectLoader mapObjectLoader;
	private BoxLoader boxLoader;
	private WeaponLoader weaponLoader;
	private HenHouseLoader henHouseLoader;
	private ToolLoader toolLoader;
	
	public MapDataLoader(GameScreen game, GameContext context, CellGrid config) {
		this.levelLoader = new AnimalLoader();
		this.mapObjectLoader = new MapObjectLoader();
		this.boxLoader = new BoxLoader(context, game, config);
		this.weaponLoader = new WeaponLoader();
		this.henHouseLoader = new HenHouseLoader();
		this.toolLoader = new ToolLoader();
	}
	
	/**
	 * Animal data comes from AnimalLoader, which also receives the level type.
	 */
	public ArrayList loadLevel(LevelType lvType, JSONObject object) {
		return levelLoader.loadAnimals(lvType, object);
	}
	
	public ArrayList loadMapObjects(JSONObject object) {
		return mapObjectLoader.loadMapObjects(object);
	}
	
	/**
	 * Resets every loader, including WeaponLoader and ToolLoader, whose results are requested
	 * separately from the box contents.
	 */
	public void clear() {
		levelLoader.clear();
		mapObjectLoader.clear();
		weaponLoader.clear();
		henHouseLoader.clear();
		boxLoader.clear();
		toolLoader.clear();
	}
	
	public ArrayList loadBoxes(LevelType lvType, JSONObject object) {
		return boxLoader.loadBoxes(lvType, object);
	}
	
	public ArrayList loadWeapons(JSONObject object) {
		return weaponLoader.loadWeapons(object);
	}
	
	public ArrayList loadHenHouses(JSONObject object) {
		return henHouseLoader.loadHenHouses(object);
	}
	
	public ArrayList loadTools(JSONObject object) {
		return toolLoader.loadTools(object);
	}
}
