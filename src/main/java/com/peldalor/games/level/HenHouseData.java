/*
 * Plain holder for one hen house: its map type, index and chicken count, as read by
 * HenHouseLoader.
 */
package com.peldalor.games.level;

public final class HenHouseData {
	public MapObjectType type;
	public int index;
	public int chickenNum;
	
	public HenHouseData(MapObjectType type, int index, int chickenNum) {
		this.type = type;
		this.index = index;
		this.chickenNum = chickenNum;
	}
}
