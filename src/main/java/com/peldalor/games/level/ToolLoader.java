/*
 * Converts a level's JSON tools object into ToolEntry objects. loadTools walks keys tool_0 up to
 * one less than the key count, and addTool maps each type string to an Item and each index array
 * to ints. Entries pile up in one list, returned by reference, until clear() runs.
 */
package com.peldalor.games.level;

import java.util.ArrayList;

import com.peldalor.games.model.Item;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A helper for loading tools.
 *
 */
public final class ToolLoader {
	public ToolLoader() {
		tools = new ArrayList();
	}
	
	private ArrayList tools;
	
	private void addTool(String gongjulaixuan, JSONArray tool) {
		// A type string matching no branch leaves the tool null, and the entry is still added.
		Item daoju = null;
		if ("bomb".equals(gongjulaixuan)) {
			daoju = Item.Bomb;
		} else if ("landmine".equals(gongjulaixuan)) {
			daoju = Item.LandMine;
		} else if ("shoujia".equals(gongjulaixuan)) {
			daoju = Item.ShouJia;
		} else if ("zhayaotong".equals(gongjulaixuan)) {
			daoju = Item.ZhaYaoTong;
		} else if ("ice".equals(gongjulaixuan)) {
			daoju = Item.ICE;
		}
		
		int[] indexes = parseIndexes(tool);
		tools.add(new ToolEntry(daoju, indexes));
	}
	
	/**
	 * A non-int element is logged and stays 0, so the result keeps the JSON array's length.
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
	
	public final ArrayList loadTools(JSONObject toolsAll) {
		try {
			// A missing tool_i key throws, which stops the loop and keeps only the earlier
			// entries.
			for (int i = 0; i < toolsAll.length(); i++) {
				JSONObject tool = toolsAll.getJSONObject("tool_" + i);
				addTool(tool.getString("type"), tool.getJSONArray("index"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tools;
	}
	
	public final void clear() {
		tools.clear();
	}
}
