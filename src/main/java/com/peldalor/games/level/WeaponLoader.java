/*
 * Converts a level's JSON weapons object into WeaponEntry objects, each read from a key weapon_i
 * with a type, an index array and an ammunition array. The list is shared across calls, returned
 * by reference and emptied only by clear().
 */
package com.peldalor.games.level;

import java.util.ArrayList;

import com.peldalor.games.model.Item;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A helper for loading weapons.
 *
 */
public final class WeaponLoader {
	public WeaponLoader() {
		weapons = new ArrayList();
	}
	
	private ArrayList weapons;
	
	private void addWeapon(String qilaixuanze, JSONArray Weapon, JSONArray shuliang) {
		// A type string matching no branch, e.g. "stick", leaves the weapon null, but an entry is
		// still added.
		Item qixie = null;
		if ("handgun".equals(qilaixuanze)) {
			qixie = Item.HandGun;
		} else if ("machinegun".equals(qilaixuanze)) {
			qixie = Item.MachineGun;
		} else if ("cannon".equals(qilaixuanze)) {
			qixie = Item.Cannon;
		} else if ("rifle".equals(qilaixuanze)) {
			qixie = Item.Rifle;
		}
		int[] ammunition = parseIndexes(shuliang);
		int[] indexes = parseIndexes(Weapon);
		weapons.add(new WeaponEntry(qixie, indexes, ammunition));
	}
	
	/**
	 * Each array keeps its JSON length; a non-int element is logged and left as 0.
	 */
	private static int[] parseIndexes(JSONArray Weapon) {
		int[] indexes = new int[Weapon.length()];
		for (int i = 0; i < Weapon.length(); i++) {
			try {
				indexes[i] = Weapon.getInt(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return indexes;
	}
	
	public final ArrayList loadWeapons(JSONObject weaponsAll) {
		try {
			// The loop bound is the key count, so any key other than weapon_0 to weapon_{n-1}
			// makes a lookup fail and ends loading early.
			for (int i = 0; i < weaponsAll.length(); i++) {
				JSONObject weapon = weaponsAll.getJSONObject("weapon_" + i);
				addWeapon(weapon.getString("type"), weapon.getJSONArray("index"), weapon.getJSONArray("ammunition"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return weapons;
	}
	
	public final void clear() {
		weapons.clear();
	}
}
