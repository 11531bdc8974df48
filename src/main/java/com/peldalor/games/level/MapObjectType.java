/*
 * Kinds of map object; the loaders map JSON type strings onto some of these values.
 */
package com.peldalor.games.level;

public enum MapObjectType {
	Shadow,
	BigTree_1,
	BigTree_2,
	BigTree_3,
	Flower,
	HenHouse,
	Fence,
	Land,
	Road,
	Occupy,
	Haystack,
	WoodenBox,
	TreasureChest,
	Crystal
}
