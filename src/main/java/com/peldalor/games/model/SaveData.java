/*
 * Keeps the game's persistent progress in one Android SharedPreferences file named save: coins,
 * endless-mode levels and lives, per-mode weapon and item stock, upgrade levels, stars, locks,
 * help and first-run flags, tasks and achievements. Each method opens the file through initPrefs
 * before touching it, so whichever method runs first creates the handle and the others reuse it.
 * Getters return a fixed default when a key is absent, and setters commit their editor before
 * returning. Mode-dependent data uses separate keys for RushEndLess and DefenseEndLess; any other
 * level type reads as 0 or null and changes nothing.
 */
package com.peldalor.games.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldalor.game.engine.GameContext;
import com.peldalor.games.level.LevelType;

public final class SaveData {
	/**
	 * This static handle is shared by all methods and created once from whichever context arrives
	 * first.
	 */
	private static SharedPreferences prefs = null;

	private static void initPrefs(Context paramContext) {
		if (prefs == null) {
			// Mode 0 is Context.MODE_PRIVATE, so the file belongs to this app alone.
			prefs = paramContext.getSharedPreferences("save", 0);
		}
	}

	public static int getDefenseLevel(GameContext instance) {
		initPrefs(instance.getContext());
		// This value is stored apart from the best level, which only updateBestDefenseLevel
		// raises.
		return prefs.getInt("DefenseEndLessLevel", 0);
	}
	
	public static int getBestDefenseLevel(GameContext instance) {
		initPrefs(instance.getContext());
		return prefs.getInt("BestDefenseEndLessLevel", 0);
	}

	public static int getBestRushLevel(GameContext instance) {
		initPrefs(instance.getContext());
		return prefs.getInt("BestRushEndLessLevel", 0);
	}

	public static int getDefenseLifeNum(GameContext instance) {
		initPrefs(instance.getContext());
		return prefs.getInt("DefenseEndLessLifeNum", 0);
	}
	
	public static String getDefenseLifeInfo(GameContext instance, int num) {
		initPrefs(instance.getContext());
		// Reads the record that setDefenseLifeInfo writes for slot num, laid out as
		// first&second#state; the default keeps that shape with Null in each part.
		return prefs.getString("DefenseEndLessLifeInfo" + num, "Null&Null#Null");
	}

	public static int getRushLevel(GameContext instance) {
		initPrefs(instance.getContext());
		return prefs.getInt("RushEndLessLevel", 0);
	}

	public static int getRushLifeNum(GameContext instance) {
		initPrefs(instance.getContext());
		// Unlike the other counters, rush lives start at 5 when nothing is stored.
		return prefs.getInt("RushEndLessLifeNum", 5);
	}

	public static int getTotalCoins(GameContext instance) {
		initPrefs(instance.getContext());
		return prefs.getInt("totalcoins", 0);
	}
	
	public static int getItemNum(GameContext instance, int itemID, LevelType levelType) {
		int num = 0;
		initPrefs(instance.getContext());
		
		// Item counts are kept per mode, and any other level type yields 0 without a read.
		if (levelType == LevelType.RushEndLess) {
			num = prefs.getInt("itemnumForRush" + itemID, 0);
		} else if (levelType == LevelType.DefenseEndLess) {
			// The defense keys are spelled itemnumForDenfense here, in setItemNum and in
			// clearModeData, so all three must match exactly.
			num = prefs.getInt("itemnumForDenfense" + itemID, 0);
		}	
		
		return num;
		
	}
	
	
	public static int getWeaponNum(GameContext instance, LevelType levelType) {
		int num = 0;
		initPrefs(instance.getContext());
		
		if (levelType ==  LevelType.RushEndLess) {
			num = prefs.getInt("weaponnumForRush", 0);
		} else if (levelType == LevelType.DefenseEndLess) {
			num = prefs.getInt("weaponnumForDenfense", 0);
		}
		
		return num;
	}
	
	public static int getEquipWeapon(GameContext instance) {
		initPrefs(instance.getContext());
		return prefs.getInt("EquipWeapon", 0);
	}

	public static int getGunLevel(GameContext instance, int num) {
		initPrefs(instance.getContext());
		return prefs.getInt("GunLevel" + num, 0);
	}
	
	public static int getWeaponLevel(GameContext instance, int num) {
		initPrefs(instance.getContext());
		return prefs.getInt("weaponlevel" + num, 0);
	}
	
	public static String getWeaponInfo(GameContext instance, int itemID, LevelType levelType) {
		initPrefs(instance.getContext());
		if (levelType == LevelType.RushEndLess) {
			// The default follows setWeaponInfo's @level a damage t name layout, with level 0,
			// damage 0 and Null as the name.
			return prefs.getString("weaponInfoForRush" + itemID, "@0a0tNull");
		} else if (levelType == LevelType.DefenseEndLess) {
			return prefs.getString("weaponInfoForDenfense" + itemID, "@0a0tNull");
		}
		
		// Other level types get null rather than a default string, so callers that parse the
		// result must handle it.
		return null;
	}

	public static int getLevelStar(GameContext instance, int num) {
		initPrefs(instance.getContext());
		return prefs.getInt("LevelStarInfo" + num, 0);
	}

	public static int getToolLevel(GameContext instance, int num) {
		initPrefs(instance.getContext());
		return prefs.getInt("Toollevel" + num, 0);
	}

	public static int getModeEntry(GameContext instance, LevelType levelType,
			int num) {
		initPrefs(instance.getContext());
		// The key is the level type's name followed by num, such as RushEndLess2; setModeEntry
		// clears the lower slots when it writes.
		return prefs.getInt("" + levelType.name() + num, 0);
	}

	public static boolean isAchievementShown(GameContext instance,
			AchievementType paramAchievementType, int paramInt) {
		initPrefs(instance.getContext());
		// The key joins the type name, AchievementShow and the index; setAchievementShown builds
		// the same key.
		return prefs.getBoolean("" + paramAchievementType.name()
				+ "AchievementShow" + paramInt, false);
	}
	
	public static boolean isFirstOpenBox(GameContext instance) {
		initPrefs(instance.getContext());
		// First-run and help flags default to true and become false only through their matching
		// clear method.
		return prefs.getBoolean("FirstOpenBox", true);
	}

	public static boolean isFirstGame(GameContext instance) {
		initPrefs(instance.getContext());
		return prefs.getBoolean("FIRSTGAME", true);
	}

	public static boolean isHelpChestShown(GameContext instance) {
		initPrefs(instance.getContext());
		return prefs.getBoolean("HELP_TREASURE_CHEST", true);
	}

	public static boolean isHelpToolShown(GameContext instance) {
		initPrefs(instance.getContext());
		return prefs.getBoolean("HELP_TOOL", true);
	}

	public static boolean isHelpWeaponShown(GameContext instance) {
		initPrefs(instance.getContext());
		return prefs.getBoolean("HELP_WEAPON", true);
	}

	public static boolean isHelpWoodenBoxShown(GameContext instance) {
		initPrefs(instance.getContext());
		return prefs.getBoolean("HELP_WOODENBOX", true);
	}

	public static boolean isLevelLocked(GameContext instance, int i) {
		initPrefs(instance.getContext());
		
		// Index 0 is unlocked regardless of what is stored; every other level reads as locked
		// until unlockLevel writes false.
		if (i == 0) {
			return false;
		}
		return prefs.getBoolean("LevelLockInfo" + i, true);
	}

	public static boolean isLevelPackLocked(GameContext paramContext, int i) {
		initPrefs(paramContext.getContext());
		// Packs follow the same rule, with pack 0 always open.
		if (i == 0) {
			return false;

		}
		return prefs.getBoolean("LevelPackLockInfo" + i, true);
	}

	public static boolean isSoundOn(GameContext instance) {
		initPrefs(instance.getContext());
		return prefs.getBoolean("SOUND", true);
	}

	public static boolean isTaskDone(GameContext instance, int num,
			int taskLevel) {
		initPrefs(instance.getContext());
		return prefs.getBoolean("TASK" + num + "BY" + taskLevel, false);
	}

	public static boolean isWeaponLocked(GameContext instance, int num) {
		initPrefs(instance.getContext());
		// Weapons default to unlocked, the opposite of levels, and setWeaponLocked only ever
		// writes true.
		return prefs.getBoolean("weaponlock" + num, false);
	}

	public static void addTotalCoins(GameContext instance, int num) {
		initPrefs(instance.getContext());
		SharedPreferences.Editor instanceEditor = prefs.edit();
		// Adds to the stored total and treats a missing total as 0, so 120 stored plus 30 commits
		// 150; a negative num lowers the total.
		instanceEditor.putInt("totalcoins",
				(num + prefs.getInt("totalcoins", 0)));
		instanceEditor.commit();
	}
	
	public static void addWeaponNum(GameContext instance, LevelType levelType) {
		initPrefs(instance.getContext());
		int num = 0;
		
		// Raises the mode's weapon counter by one, starting from 0; other level types leave the
		// file unchanged.
		if (levelType == LevelType.RushEndLess) {
			num = prefs.getInt("weaponnumForRush", 0);
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putInt("weaponnumForRush", num + 1);
			prefsEditor.commit();
		} else if (levelType == LevelType.DefenseEndLess) {
			num = prefs.getInt("weaponnumForDenfense", 0);
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putInt("weaponnumForDenfense", num + 1);
			prefsEditor.commit();
		}
	}

	public static void clearDefenseLifeInfo(GameContext instance) {
		initPrefs(instance.getContext());
		SharedPreferences.Editor localEditor = prefs.edit();
		// Removes life records 0 to 9, so any slot above 9 written by setDefenseLifeInfo stays in
		// place.
		for (int i = 0; i < 10; i++) {
			localEditor.remove("DefenseEndLessLifeInfo" + i);
		}
		localEditor.commit();
	}

	public static void clearFirstGame(GameContext instance) {
		initPrefs(instance.getContext());
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putBoolean("FIRSTGAME", false);
		localEditor.commit();
	}

	public static void clearFirstOpenBox(GameContext instance) {
		initPrefs(instance.getContext());
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putBoolean("FirstOpenBox", false);
		localEditor.commit();
	}

	public static void clearHelpChest(GameContext instance) {
		initPrefs(instance.getContext());
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putBoolean("HELP_TREASURE_CHEST", false);
		localEditor.commit();
	}

	public static void clearHelpTool(GameContext instance) {
		initPrefs(instance.getContext());
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putBoolean("HELP_TOOL", false);
		localEditor.commit();
	}

	public static void clearHelpWeapon(GameContext instance) {
		initPrefs(instance.getContext());
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putBoolean("HELP_WEAPON", false);
		localEditor.commit();
	}

	public static void clearHelpWoodenBox(GameContext instance) {
		initPrefs(instance.getContext());
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putBoolean("HELP_WOODENBOX", false);
		localEditor.commit();
	}
	
	public static void clearModeData(GameContext instance, LevelType levelType) {
		initPrefs(instance.getContext());
		SharedPreferences.Editor instanceEditor = prefs.edit();
		// Wipes the mode's weapon counter, weapon slots 0 to 3 and item counts 0 to 4;
		// clearWeaponData does the same but keeps the item counts.
		if (levelType == LevelType.RushEndLess) {
			instanceEditor.remove("weaponnumForRush");
			
			for (int i = 0; i < 4 ;i++) {
				instanceEditor.remove("weaponInfoForRush" + i);
			}
			for (int i = 0; i < 5;i++) {
				instanceEditor.remove("itemnumForRush" + i);
			}
		} else if (levelType == LevelType.DefenseEndLess) {
			instanceEditor.remove("weaponnumForDenfense");
			
			for (int i = 0; i < 4 ;i++) {
				instanceEditor.remove("weaponInfoForDenfense" + i);
			}
			for (int i = 0; i < 5;i++) {
				instanceEditor.remove("itemnumForDenfense" + i);
			}
		}
		// For other level types the editor commits with no changes.
		instanceEditor.commit();
	}
	
	public static void clearWeaponData(GameContext instance, LevelType levelType) {
		initPrefs(instance.getContext());
		SharedPreferences.Editor instanceEditor = prefs.edit();
		// The mode's item counts are left in place.
		if (levelType == LevelType.RushEndLess) {
			instanceEditor.remove("weaponnumForRush");
			
			for (int i = 0; i < 4 ;i++) {
				instanceEditor.remove("weaponInfoForRush" + i);
			}

		} else if (levelType == LevelType.DefenseEndLess) {
			instanceEditor.remove("weaponnumForDenfense");
			
			for (int i = 0; i < 4 ;i++) {
				instanceEditor.remove("weaponInfoForDenfense" + i);
			}
		}
		instanceEditor.commit();
	}
	
	public static void setDefenseLevel(GameContext instance, int paramInt) {
		initPrefs(instance.getContext());
		SharedPreferences.Editor instanceEditor = prefs.edit();
		// Overwrites the level without comparing it to the best level.
		instanceEditor.putInt("DefenseEndLessLevel", paramInt);
		instanceEditor.commit();
	}

	public static void updateBestDefenseLevel(GameContext instance, int level) {
		initPrefs(instance.getContext());
		// Writes only a strictly higher level, so the best never drops; an equal level skips the
		// commit.
		if (level > prefs.getInt("BestDefenseEndLessLevel", 0)) {
			SharedPreferences.Editor instanceEditor = prefs.edit();
			instanceEditor.putInt("BestDefenseEndLessLevel", level);
			instanceEditor.commit();
		}
	}

	public static void updateBestRushLevel(GameContext instance, int paramInt) {
		initPrefs(instance.getContext());
		// Uses the same strictly-higher rule as the defense best.
		if (paramInt > prefs.getInt("BestRushEndLessLevel", 0)) {
			SharedPreferences.Editor instanceEditor = prefs.edit();
			instanceEditor.putInt("BestRushEndLessLevel", paramInt);
			instanceEditor.commit();
		} 
	}

	public static void setDefenseLifeNum(GameContext instance, int paramInt) {
		initPrefs(instance.getContext());
		SharedPreferences.Editor instanceEditor = prefs.edit();
		instanceEditor.putInt("DefenseEndLessLifeNum", paramInt);
		instanceEditor.commit();
	}
	
	public static void setDefenseLifeInfo(GameContext instance, int paramInt1,
			int paramInt2, int id, AnimalState animalState) {
		initPrefs(instance.getContext());
		SharedPreferences.Editor instanceEditor = prefs.edit();
		// Values 3 and 7 with state S in slot 2 are stored as 3&7#S under DefenseEndLessLifeInfo2.
		instanceEditor.putString("DefenseEndLessLifeInfo" + id, paramInt1
				+ "&" + paramInt2 + "#" + animalState.name());
		instanceEditor.commit();
	}

	public static void setRushLevel(GameContext instance, int paramInt) {
		initPrefs(instance.getContext());
		SharedPreferences.Editor instanceEditor = prefs.edit();
		instanceEditor.putInt("RushEndLessLevel", paramInt);
		instanceEditor.commit();
	}

	public static void setRushLifeNum(GameContext instance, int paramInt) {
		initPrefs(instance.getContext());
		SharedPreferences.Editor instanceEditor = prefs.edit();
		// Negative counts are clamped to 0, so -2 is stored as 0.
		if (paramInt < 0) {
			paramInt = 0;
		}

		instanceEditor.putInt("RushEndLessLifeNum", paramInt);
		instanceEditor.commit();
	}

	public static void setTotalCoins(GameContext paramContext, int totalCoins) {
		initPrefs(paramContext.getContext());
		SharedPreferences.Editor instanceEditor = prefs.edit();
		instanceEditor.putInt("totalcoins", totalCoins);
		// Overwrites the total outright, unlike addTotalCoins.
		instanceEditor.commit();
	}

	public static void setItemNum(GameContext instance, int num1, int num2, LevelType levelType) {
		// initPrefs sits inside each branch, so other level types return without touching the
		// file.
		if (levelType == LevelType.RushEndLess) {
			initPrefs(instance.getContext());
			SharedPreferences.Editor instanceEditor = prefs.edit();
			instanceEditor.putInt("itemnumForRush" + num1, num2);
			instanceEditor.commit();
		} else if (levelType == LevelType.DefenseEndLess) {
			initPrefs(instance.getContext());
			SharedPreferences.Editor instanceEditor = prefs.edit();
			instanceEditor.putInt("itemnumForDenfense" + num1, num2);
			instanceEditor.commit();
		}	
	}
	
	public static void setWeaponInfo(GameContext instance, int num, int level,
			int damage, Item weaponID, LevelType levelType) {
		initPrefs(instance.getContext());
		
		if (levelType == LevelType.RushEndLess) {
			SharedPreferences.Editor instanceEditor = prefs.edit();
			// Level 2, damage 15 and weapon W are stored as @2a15tW, the layout that
			// getWeaponInfo's default follows.
			instanceEditor.putString("weaponInfoForRush" + num, "@" + level + "a" + damage
					+ "t" + weaponID.name());
			instanceEditor.commit();
		} else if (levelType == LevelType.DefenseEndLess) {
			SharedPreferences.Editor instanceEditor = prefs.edit();
			instanceEditor.putString("weaponInfoForDenfense" + num, "@" + level + "a" + damage
					+ "t" + weaponID.name());
			instanceEditor.commit();
		}
		
	}

	public static void setLevelStar(GameContext instance, int paramInt1,
			int maxStars) {
		initPrefs(instance.getContext());
		// Keeps the highest star count seen for a level, so a stored 2 with maxStars 1 stays 2.
		if (maxStars > prefs.getInt("LevelStarInfo" + paramInt1, 0)) {
			SharedPreferences.Editor instanceEditor = prefs.edit();
			instanceEditor.putInt("LevelStarInfo" + paramInt1, maxStars);
			instanceEditor.commit();
		}

	}

	public static void setAchievementShown(GameContext paramContext,
			AchievementType paramAchievementType, boolean paramBoolean,
			int paramInt) {
		initPrefs(paramContext.getContext());
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putBoolean("" + paramAchievementType.name()
				+ "AchievementShow" + paramInt, paramBoolean);
		localEditor.commit();
	}

	public static void setOnBuy(GameContext instance) {
		initPrefs(instance.getContext());
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putBoolean("ONBUY", true);
		localEditor.commit();
	}

	public static void setSoundOn(GameContext instance, boolean paramBoolean) {
		initPrefs(instance.getContext());
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putBoolean("SOUND", paramBoolean);
		localEditor.commit();
	}

	public static void setEquipWeapon(GameContext instance, int paramInt) {
		initPrefs(instance.getContext());
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putInt("EquipWeapon", paramInt);
		localEditor.commit();
	}

	// Keeps only the entry at index num for this mode; lower indices are removed.
	public static void setModeEntry(GameContext instance, LevelType levelType,
			int num, int realLevel) {
		initPrefs(instance.getContext());
		SharedPreferences.Editor localEditor = prefs.edit();
		
		// With num 2 this removes RushEndLess0 and RushEndLess1 and writes RushEndLess2; slots
		// above num are left untouched.
		for (int i = 0; i < num ; i++) {
			localEditor.remove("" + levelType.name() + i);
		}
		
		localEditor.putInt("" + levelType.name() + num, realLevel);
		localEditor.commit();
	}

	public static void upgradeGun(GameContext instance, int num) {
		initPrefs(instance.getContext());
		// Starts from 0 when the key is absent, so the first upgrade of gun 3 stores 1.
		int curLevel = prefs.getInt("GunLevel" + num, 0);
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putInt("GunLevel" + num, curLevel + 1);
		localEditor.commit();
	}
	
	public static void upgradeWeapon(GameContext instance, int weaponIndex) {
		initPrefs(instance.getContext());
		// Weapon levels count up from 0 in the same way.
		int curLevel = prefs.getInt("weaponlevel" + weaponIndex, 0);
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putInt("weaponlevel" + weaponIndex, curLevel + 1);
		localEditor.commit();
	}
	
	public static void setTaskDone(GameContext instance, int num,
			int taskLevel) {
		initPrefs(instance.getContext());
		SharedPreferences.Editor localEditor = prefs.edit();
		// The key joins num and taskLevel with BY, as in TASK4BY2, and isTaskDone reads the same
		// key.
		localEditor.putBoolean("TASK" + num + "BY" + taskLevel, true);
		localEditor.commit();
	}

	public static void upgradeTool(GameContext instance, int num) {
		initPrefs(instance.getContext());
		// Tool levels also start at 0 and rise by one per call.
		int i = prefs.getInt("Toollevel" + num, 0);
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putInt("Toollevel" + num, i + 1);
		localEditor.commit();
	}

	public static void setWeaponLocked(GameContext instance, int num) {
		initPrefs(instance.getContext());
		SharedPreferences.Editor localEditor = prefs.edit();
		localEditor.putBoolean("weaponlock" + num, true);
		localEditor.commit();
	}

	public static void setAchievementNum(GameContext instance,
			AchievementType achievementType, int num) {
		initPrefs(instance.getContext());
		SharedPreferences.Editor localEditor = prefs.edit();
		// This key puts the type name after AchievementNum, while the shown-flag key starts with
		// the name.
		localEditor.putInt("AchievementNum" + achievementType.name(), num);
		localEditor.commit();
	}

	public static void unlockLevel(GameContext instance, int num) {
		initPrefs(instance.getContext());
		SharedPreferences.Editor localEditor = prefs.edit();
		// Writing false unlocks the level, because isLevelLocked treats a missing key as locked.
		localEditor.putBoolean("LevelLockInfo" + num, false);
		localEditor.commit();
	}

	public static void unlockLevelPack(GameContext instance, int num) {
		initPrefs(instance.getContext());
		SharedPreferences.Editor localEditor = prefs.edit();
		// Packs unlock the same way, through an explicit false.
		localEditor.putBoolean("LevelPackLockInfo" + num, false);
		localEditor.commit();

	}

	public static int getAchievementNum(GameContext instance,
			AchievementType paramAchievementType) {
		initPrefs(instance.getContext());
		// Counts read as 0 until setAchievementNum has stored one.
		return prefs.getInt("AchievementNum" + paramAchievementType.name(), 0);
	}
}
