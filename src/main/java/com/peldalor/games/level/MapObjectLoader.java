/*
 * Reads mapobj_0 upward from a JSON object into LevelInfo entries. Each section's type string is
 * matched to a MapObjectType alongside its mirror flag, bitmap index and index. Entries accumulate
 * across calls until clear.
 */
package com.peldalor.games.level;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class MapObjectLoader {
	private ArrayList mapObjects;
	
	public MapObjectLoader() {
		this.mapObjects = new ArrayList();
	}
	
	private void addMapObject(String type, boolean mirror, int bitmapIndex, int index) {
		MapObjectType objType = null;
		if ("fence".equals(type)) {
			objType = MapObjectType.Fence;
		} else if ("bigtree_1".equals(type)) {
			objType = MapObjectType.BigTree_1;
		} else if ("bigtree_2".equals(type)) {
			objType = MapObjectType.BigTree_2;
		} else if ("bigtree_3".equals(type)) {
			objType = MapObjectType.BigTree_3;
		} else if ("crystal".equals(type)) {
			objType = MapObjectType.Crystal;
		} else if ("shadow".equals(type)) {
			objType = MapObjectType.Shadow;
		}
		// An unrecognized type string still adds an entry, whose type is null.
		mapObjects.add(new LevelInfo(objType, mirror, bitmapIndex, index));
	}
	
	public ArrayList loadMapObjects(JSONObject object) {
		try {
			int length = object.length();
			// A missing or mistyped key ends the loop, and the entries added before it are still
			// returned.
			for (int i = 0; i < length; ++i) {
				JSONObject section = object.getJSONObject("mapobj_" + i);
				String type = section.getString("type");
				boolean mirror = section.getBoolean("mirror");
				int bitmapIndex = section.getInt("bitmapindex");
				int index = section.getInt("index");
				addMapObject(type, mirror, bitmapIndex, index);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mapObjects;
	}
	
	public void clear() {
		mapObjects.clear();
	}
}
