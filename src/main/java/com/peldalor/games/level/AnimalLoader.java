/*
 * Turns the animal section of a level's JSON into AnimalEntry objects. loadAnimals reads each
 * numbered animal object and passes its arrays and values to addAnimal. addAnimal maps the type
 * string to an ObjectType, converts the arrays to int arrays and appends an entry. Entries pile up
 * in one list across calls until clear() runs, and loadAnimals returns that same list each time
 * rather than a new one.
 */
package com.peldalor.games.level;

import java.util.ArrayList;

import com.peldalor.games.model.ObjectType;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A helper for loading animals.
 *
 */
public final class AnimalLoader {
	public AnimalLoader() {
		animals = new ArrayList();
	}
	
	/**
	 * This is the very list that loadAnimals returns, so clear() also empties any list a caller
	 * kept from an earlier load.
	 */
	private ArrayList animals;
	
	private void addAnimal(LevelType type, JSONArray road, String name, JSONArray gridIndex,
			JSONArray shuliang, JSONArray wanpiaoshu, int hukongcishu, JSONArray shuasaiweizhi) {
		// A type string matching no branch leaves cls null, and the entry is still added with a
		// null animal.
		ObjectType cls = null;
		if ("hedgepig".equals(name)) {
			cls = ObjectType.Hedgepig;
		}
		else if ("bear".equals(name)) {
			cls = ObjectType.Bear;
		}
		else if ("bat".equals(name)) {
			cls = ObjectType.Bat;
		}
		else if ("eagle".equals(name)) {
			cls = ObjectType.Eagle;
		}
		else if ("pig".equals(name)) {
			cls = ObjectType.Pig;
		}
		else if ("shrewmouse".equals(name)) {
			cls = ObjectType.ShrewMouse;
		}
		else if ("mouse".equals(name)) {
			cls = ObjectType.Mouse;
		}
		else if ("wolf".equals(name)) {
			cls = ObjectType.Wolf;
		}
		else if ("fox".equals(name)) {
			cls = ObjectType.Fox;
		}
		else if ("gorilla".equals(name)) {
			cls = ObjectType.Gorilla;
		}
		
		int[] indexes = parseIndexes(gridIndex);
		int[] num = parseIndexes(shuliang);
		int[] events = parseCumulative(wanpiaoshu);
		int[] wawa = parseIndexes(shuasaiweizhi);
		// The road stays null for every level type except SpecialDefenseMap.
		int[] aroad = null;
		if (type == LevelType.SpecialDefenseMap) {
			aroad = parseIndexes(road);
		}
		animals.add(new AnimalEntry(type, aroad, cls, indexes, num, events, hukongcishu, wawa));
	}
	
	/**
	 * Turns per-step gaps into running totals, e.g. [3, 2, 5] becomes [3, 5, 10]. An element that
	 * is not an int leaves its slot 0 and adds nothing to the running total.
	 */
	private static int[] parseCumulative(JSONArray event) {
		int[] events = new int[event.length()];
		int time = 0;
		for (int i = 0; i < event.length(); i++) {
			try {
				time += event.getInt(i);
				events[i] = time;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return events;
	}
	
	/**
	 * The result has the JSON array's length; a non-int element is logged and left as 0.
	 */
	private static int[] parseIndexes(JSONArray tool) {
		int[] indexes = new int[tool.length()];
		for (int i = 0; i < tool.length(); i++) {
			try {
				indexes[i] = tool.getInt(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return indexes;
	}
	
	public final ArrayList loadAnimals(LevelType type, JSONObject dongwuall) {
		try {
			// The loop bound is the object's key count, so the keys must be exactly animal_0 to
			// animal_{n-1}. A missing key or field throws, which ends the whole loop and keeps
			// only the entries added before it.
			for (int i = 0; i < dongwuall.length(); i++) {
				JSONObject dongwu = dongwuall.getJSONObject("animal_" + i);
				String name = dongwu.getString("type");
				JSONArray gridIndex = dongwu.getJSONArray("index");
				JSONArray shuliang = dongwu.getJSONArray("num");
				JSONArray wanpiaoshu = dongwu.getJSONArray("time");
				int hukongcishu = dongwu.getInt("spacetime");
				JSONArray shuasaiweizhi = dongwu.getJSONArray("king");
				// Only SpecialDefenseMap levels read a road array from the JSON.
				if (type == LevelType.SpecialDefenseMap) {
					addAnimal(type, dongwu.getJSONArray("road"), name, gridIndex, shuliang, wanpiaoshu, hukongcishu, shuasaiweizhi);
				} else {
					addAnimal(type, null, name, gridIndex, shuliang, wanpiaoshu, hukongcishu, shuasaiweizhi);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return animals;
	}
	
	public final void clear() {
		animals.clear();
	}
}
