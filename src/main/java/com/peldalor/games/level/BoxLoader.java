/*
 * Turns the box sections of level JSON into LevelConfig entries, building the tool items and
 * weapons each box holds along the way. loadBoxes walks sections box_0 upward, and for each one
 * calls loadTools and loadWeapons, which refill the shared tools and weapons lists. addBox then
 * maps the type string to a MapObjectType and hands those lists to a new LevelConfig. The context,
 * screen and grid passed in are needed only to construct the item and weapon objects. Boxes
 * accumulate across calls until clear.
 */
package com.peldalor.games.level;

import com.peldalor.game.engine.GameContext;
import com.peldalor.games.balance.CellGrid;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.scene.MovingSprite;
import com.peldalor.games.scene.Unit;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BoxLoader {
	private GameContext context;
	private GameScreen game;
	/**
	 * Accumulates LevelConfig entries across loadBoxes calls until clear() empties it.
	 */
	private ArrayList boxes;
	/**
	 * loadTools replaces this with a new list for each box, so the LevelConfig built for a box
	 * holds only that box's items.
	 */
	private ArrayList tools;
	private ArrayList weapons;
	private CellGrid config;
	
	public BoxLoader(GameContext context, GameScreen game, CellGrid config) {
		this.context = context;
		this.game = game;
		this.config = config;
		this.boxes = new ArrayList();
		this.tools = new ArrayList();
		this.weapons = new ArrayList();
	}
	
	// Cell indexes address a grid 24 cells wide
	private static float convColToX(int iCol) {
		iCol %= 24;
		return (-4 + iCol) * 50.0f;
	}

	/**
	 * For index 30, the row is 30 / 24 = 1, so y = (-4 + 1) * 40 = -120; convColToX gives column 6
	 * and x = (-4 + 6) * 50 = 100.
	 */
	private static float convRowToY(int iRow) {
		iRow /= 24;
		return (-4 + iRow) * 40.0f;
	}
	
	private void addBox(LevelType lvType, String type, int point, int index, 
			int crystal, int coin, int iBox, int carrykey,
			int []arrCrystal, int []arrCoin, int []arrCarryKey) {
		MapObjectType objType = null;
		if("gancaoduo".equals(type)) {
			objType = MapObjectType.Haystack;
		} else if("muxiang".equals(type)) {
			objType = MapObjectType.WoodenBox;
		} else if("baoxiang".equals(type)) {
			objType = MapObjectType.TreasureChest;
		}
		// An unrecognized type adds no box, but the tools and weapons already built for it stay in
		// the current lists.
		if (objType != null) {
			boxes.add(new LevelConfig(lvType, objType, point, index, tools, weapons, crystal, coin, iBox, carrykey, arrCrystal, arrCoin, arrCarryKey));
		}
	}
	
	private void addTools(String type, int []index, int iBox) {
		// Each index places one item of the same type, and both coordinates come from that one
		// cell index.
		for (int i = 0; i < index.length; ++i) {
			Unit item = null;
			if ("shoujia".equals(type)) {
				item = new ShoujiaItem(context, config, game, convColToX(index[i]), convRowToY(index[i]), false, iBox);
			} else if ("zhayaotong".equals(type)) {
				item = new ZhayaotongItem(context, config, game, convColToX(index[i]), convRowToY(index[i]), false, iBox);
			} else if ("landmine".equals(type)) {
				item = new LandMineItem(context, config, game, convColToX(index[i]), convRowToY(index[i]), false, iBox);
			} else if ("bomb".equals(type)) {
				item = new BombItem(context, config, game, convColToX(index[i]), convRowToY(index[i]), false, iBox);
			} else if ("ice".equals(type)) {
				item = new IceItem(context, config, game, convColToX(index[i]), convRowToY(index[i]), false, iBox);
			}
			if (item != null) {
				tools.add(item);
			}
		}
	}
	
	private void addWeapons(String type, int []index, int []ammunition, int iBox) {
		// ammunition is read at the same position as index, so it needs at least as many entries
		// as index.
		for (int i = 0; i < index.length; ++i) {
			MovingSprite weapon = null;
			if ("handgun".equals(type)) {
				weapon = new HandGunWeapon(context, game, index[i], ammunition[i], false, iBox, false);
			} else if ("machinegun".equals(type)) {
				weapon = new MachineGunWeapon(context, game, index[i], ammunition[i], false, iBox, false);
			} else if ("rifle".equals(type)) {
				weapon = new RifleWeapon(context, game, index[i], ammunition[i], false, iBox, false);
			} else if ("cannon".equals(type)) {
				weapon = new CannonWeapon(context, game, index[i], ammunition[i], false, iBox, false);
			}
			if (weapon != null) {
				weapons.add(weapon);
			}
		}
	}
	
	private void loadWeapons(JSONObject object, int iBox) {
		weapons = new ArrayList();
		// Expects keys weapon_0 to weapon_{n-1}, where n is the key count; a missing or malformed
		// section stops the loop and keeps the weapons added so far.
		int length = object.length();
		for (int i = 0; i < length; ++i) {
			try {
				JSONObject section = object.getJSONObject("weapon_" + i);
				String type = section.getString("type");
				int []weaponIndex = toIntArray(section.getJSONArray("index"));
				int []weaponAmmunition = toIntArray(section.getJSONArray("ammunition"));
				addWeapons(type, weaponIndex, weaponAmmunition, iBox);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
		}
	}
	
	private static int []toIntArray(JSONArray jsonArray) {
		int arrSize = jsonArray.length();
		int []result = new int[arrSize];
		for (int i = 0; i < arrSize; ++i) {
			try {
				// An element that is not an int leaves 0 in its slot, and the remaining elements
				// are still read.
				result[i] = jsonArray.getInt(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	private void loadTools(JSONObject object, int iBox) {
		tools = new ArrayList();
		// Keys run tool_0 upward; the first failing section ends the loop, and the tools added
		// before it are kept.
		int length = object.length();
		for (int i = 0; i < length; ++i) {
			try {
				JSONObject section = object.getJSONObject("tool_" + i);
				String type = section.getString("type");
				int []toolIndex = toIntArray(section.getJSONArray("index"));
				addTools(type, toolIndex, iBox);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
		}
	}
	
	public ArrayList loadBoxes(LevelType lvType, JSONObject object) {
		try {
			int length = object.length();
			// The loop counter doubles as the box number given to the tools, weapons and
			// LevelConfig. Any missing key ends the whole loop, and the boxes added before it are
			// still returned.
			for (int i = 0; i < length; ++i) {
				JSONObject section = object.getJSONObject("box_" + i);
				String type = section.getString("type");
				int point = section.getInt("key");
				int index = section.getInt("index");
				JSONObject toolsJson = section.getJSONObject("tools");
				// This must run before addBox, because addBox passes on the lists these calls have
				// just filled.
				loadTools(toolsJson, i);
				JSONObject weaponsJson = section.getJSONObject("weapon");
				loadWeapons(weaponsJson, i);
				int crystal = 0;
				int coin = 0;
				int carrykey = 0;
				int []arrCrystal = null;
				int []arrCoin = null;
				int []arrCarryKey = null;
				// OpenBox levels give crystal, coin and carrykey as arrays; all other level types
				// give single ints and leave the arrays null.
				if (lvType == LevelType.OpenBox) {
					arrCrystal = toIntArray(section.getJSONArray("crystal"));
					arrCoin = toIntArray(section.getJSONArray("coin"));
					arrCarryKey = toIntArray(section.getJSONArray("carrykey"));
				} else {
					crystal = section.getInt("crystal");
					coin = section.getInt("coin");
					carrykey = section.getInt("carrykey");
				}
				addBox(lvType, type, point, index, 
						crystal, coin, i, carrykey,
						arrCrystal, arrCoin, arrCarryKey);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return boxes;
	}
	
	/**
	 * Empties the box list and the lists of the last box loaded; lists created for earlier boxes
	 * are separate objects and are not cleared here.
	 */
	public void clear() {
		boxes.clear();
		tools.clear();
		weapons.clear();
	}
}
