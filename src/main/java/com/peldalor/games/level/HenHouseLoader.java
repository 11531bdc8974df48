/*
 * Reads henhouse_0 upward from a JSON object into HenHouseData entries tagged HenHouse. Results
 * accumulate across calls until clear empties them.
 */
package com.peldalor.games.level;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class HenHouseLoader {
	private ArrayList henHouses;
	
	public HenHouseLoader() {
		this.henHouses = new ArrayList();
	}
	
	public ArrayList loadHenHouses(JSONObject object) {
		try {
			int length = object.length();
			// Each section needs type, index and chicken_num; a missing key ends the loop and
			// returns the houses read so far.
			for (int i = 0; i < length; ++i) {
				JSONObject section = object.getJSONObject("henhouse_" + i);
				String type = section.getString("type");
				int index = section.getInt("index");
				int chickenNum = section.getInt("chicken_num");
				henHouses.add(new HenHouseData(MapObjectType.HenHouse, index, chickenNum));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return henHouses;
	}
	
	public void clear() {
		henHouses.clear();
	}
}
