/*
 * Counts events per object kind in two tallies, normal and special. Both are arrays parallel to
 * the kinds table, so index j in each array belongs to kinds[j]. setObjects must supply the
 * level's objects before recordCount is used, because recordCount counts a kind only when one of
 * those objects has that type. getCount reads a tally back, and resetCounts zeroes both tallies.
 */
package com.peldalor.games.model;

import com.peldalor.games.level.GameObject;

public final class BattleStats {
	private GameObject[] objects;
	
	public int bigTreeNormal;
	public int bigTreeSpecial;
	public int chickenSpecial;
	public int shoujiaNormal;
	public int shoujiaSpecial;
	public int zhayaotongNormal;
	public int zhayaotongSpecial;
	public int iceNormal;
	public int iceSpecial;
	public int cannonNormal;
	public int cannonSpecial;
	public int handgunNormal;
	public int handgunSpecial;
	public int machinegunNormal;
	public int machinegunSpecial;
	public int rifleNormal;
	public int rifleSpecial;
	public int bombNormal;
	public int bombSpecial;
	public int landmineNormal;
	public int landmineSpecial;
	public int bearNormal;
	public int foxNormal;
	public int gorillaNormal;
	public int hedgepigNormal;
	public int pigNormal;
	public int wolfNormal;
	public int mouseNormal;
	public int batNormal;
	public int eagleNormal;
	public int shrewMouseNormal;
	public int crystalUnused;
	public int crystalSpecial;
	public int woodenBoxNormal;
	public int woodenBoxSpecial;
	public int haystackNormal;
	public int haystackSpecial;
	public int treasureChestNormal;
	public int treasureChestSpecial;
	
	public BattleStats(){
		// Both arrays have 25 entries to match kinds. The int fields still hold their default 0
		// here, so every tally starts at zero.
		normalCounts = new int[]{0, bigTreeNormal, hedgepigNormal, bearNormal, foxNormal, gorillaNormal, mouseNormal,
				pigNormal, batNormal, wolfNormal, eagleNormal, shrewMouseNormal, crystalUnused, woodenBoxNormal,
				haystackNormal, treasureChestNormal, bombNormal, landmineNormal, shoujiaNormal, zhayaotongNormal,
				iceNormal, cannonNormal, handgunNormal, machinegunNormal, rifleNormal};
		// Positions 2 to 11, which are the animal kinds, have no special field and are fixed at 0.
		specialCounts = new int[]{chickenSpecial, bigTreeSpecial, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, crystalSpecial,
				woodenBoxSpecial, haystackSpecial, treasureChestSpecial, bombSpecial, landmineSpecial, shoujiaSpecial,
				zhayaotongSpecial, iceSpecial, cannonSpecial, handgunSpecial, machinegunSpecial, rifleSpecial};
	}
	
	private ObjectType[] kinds = {ObjectType.Chicken, ObjectType.BigTree,
			ObjectType.Hedgepig, ObjectType.Bear, ObjectType.Fox, ObjectType.Gorilla, ObjectType.Mouse,
			ObjectType.Pig, ObjectType.Bat, ObjectType.Wolf, ObjectType.Eagle, ObjectType.ShrewMouse,
			ObjectType.Crystal, ObjectType.WoodenBox, ObjectType.Haystack, ObjectType.TreasureChest,
			ObjectType.Bomb, ObjectType.Landmine, ObjectType.Shoujia, ObjectType.Zhayaotong,
			ObjectType.Ice, ObjectType.Cannon, ObjectType.Handgun, ObjectType.Machinegun, ObjectType.Rifle};
	
	private int[] normalCounts;
	private int[] specialCounts;
	
	public final void resetCounts(){
		// kinds.length equals the length of both arrays, so a single index covers all three.
		for (int i = 0; i < kinds.length; i++) {
			specialCounts[i] = 0;
			normalCounts[i] = 0;
		}
	}
	
	public final void recordCount(ObjectType kind, boolean special) {
		// Throws if setObjects has not been called yet; an empty objects array records nothing.
		for (int i = 0; i < objects.length; i++) {
			if (objects[i].type == kind) {
				// E.g. kind Bear with special false increments normalCounts[3], because Bear is
				// kinds[3].
				for (int j = 0; j < kinds.length; j++) {
					if (kind == kinds[j]) {
						if (special) {
							specialCounts[j] += 1;
						} else {
							normalCounts[j] += 1;
						}
						break;
					}
				}
				// Stops at the first matching object, so each call adds at most one.
				break;
			}
		}
	}
	
	public final void setObjects(GameObject[] objects) {
		this.objects = objects;
	}
	
	/**
	 * Returns 0 for a kind that is not in kinds.
	 */
	public final int getCount(ObjectType type, boolean special) {
		int count = 0;
		
		for (int i = 0; i < kinds.length; i++) {
			if (type == kinds[i]) {
				if(special) {
					count = specialCounts[i];
				} else {
					count = normalCounts[i];
				}
				break;
			}
		}
		
		return count;
	}
}
