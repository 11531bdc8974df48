/*
 * Holds static balance formulas and tables for scores, time limits, damage multipliers, item
 * prices, effects, count and stack caps, and random lane patterns. Each method first turns an
 * ObjectType or Item into a small case number through kindIndexMap or itemIndexMap, which build
 * their table once and cache it. A value without a number gets 0 and falls to the default branch.
 * getItemPrice and getStartGold read statBonuses, which only loadStats fills from the save.
 * randomPattern and randomThresholds both return 5, 6 or 7 entries for lanes 5, 6 or any other
 * value.
 */
package com.peldalor.games.balance;

import com.peldalor.game.engine.GameContext;
import com.peldalor.games.model.Item;
import com.peldalor.games.model.ObjectType;
import com.peldalor.games.model.SaveData;
import com.peldalor.games.level.LevelType;
import java.util.Random;

public final class GameBalance {

	/**
	 * For mapType 0 to 4 the result is a base plus levelDurations[mapType][diffIndex], so
	 * diffIndex must be 0 to 4; for example, mapType 2 with diffIndex 3 gives 400 + 270 = 670. Any
	 * mapType outside 0 to 5 gives 0.
	 */
	public static float getLevelPoints(int mapType, int diffIndex) {
      int base = 0;
      int addition = 0;
      switch(mapType) {
      case 0:
         base = 100;
         addition = levelDurations[mapType][diffIndex];
         break;
      case 1:
         base = 200;
         addition = levelDurations[mapType][diffIndex];
         break;
      case 2:
         base = 400;
         addition = levelDurations[mapType][diffIndex];
         break;
      case 3:
    	  base = 700;
    	  addition = levelDurations[mapType][diffIndex];
    	  break;
      case 4:
    	  base = 1100;
    	  addition = levelDurations[mapType][diffIndex];
    	  break;
      case 5:
    	  base = 1600;
          // mapType 5 scales diffIndex by 150 instead of reading the table, so mapType 5 with
          // diffIndex 2 gives 1600 + 300 = 1900.
          addition = diffIndex * 150;
          break;
    
      }

      return (float)(base + addition);
   }
	/**
	 * Rows are selected by mapType and columns by diffIndex, and row r steps by (r + 1) * 30 per
	 * column.
	 */
	private static final int[][] levelDurations = new int[][]{
		      {0, 30, 60, 90, 120},
		      {0, 60, 120, 180, 240},
		      {0, 90, 180, 270, 360},
		      {0, 120, 240, 360, 480},
		      {0, 150, 300, 450, 600},
		      {0, 180, 360, 540, 720}};

	/**
	 * The result is a base time for the object's case number times a multiplier picked by level
	 * tier, with endless modes growing the base instead.
	 */
	public static float getTimeLimit(ObjectType type, boolean extra, int level, LevelType loadType) {
		int defTime = 3000;
		// Case numbers come from kindIndexMap: Hedgepig 1, Bear 2, Pig 3, Wolf 4, Fox 5, Mouse 7,
		// BigTree 8, HenHouse 10, Eagle 11, Bat 12, Gorilla 14, WoodenBox 15, Haystack 16,
		// TreasureChest 17 and Crystal 18.
		switch(kindIndexMap()[type.ordinal()]) {
			case 1:
				defTime = extra?4000:600;
				break;
			case 2:
				defTime = extra?5000:3000;
				break;
			case 3:
				defTime = 1250;
				break;
			case 4:
				defTime = 2000;
				break;
			case 5:
				defTime = 1000;
				break;
			case 6:
				defTime = extra?2400:900;
				break;
			case 7:
				defTime = 400;
				break;
			// BigTree and Haystack keep the initial 3000.
			case 8:
			case 16:
				break;
			case 10:
				defTime = 200;
				break;
			case 11:
				defTime = 750;
				break;
			case 12:
				defTime = 500;
				break;
			case 14:
				defTime = extra?7500:5000;
				break;
			case 15:
				defTime = 2000;
				break;
			case 17:
				defTime = 2000;
				break;
			case 18:
				defTime = 10000;
				break;
			// Coin (9), Chicken (13), ShrewMouse (6), every type numbered 19 or above and every
			// unmapped type get 0, so their limit is 0 at any level.
			default:
				defTime = 0;
		}
		// Each tier spans five levels, so levels 5 to 9 are tier 1 and use 0.6.
		int tier = level / 5;
		float multiplier = 1F;
		switch(tier) {
			case 0:
				multiplier = 0.4F;
				break;
			case 1:
				multiplier = 0.6F;
				break;
			case 2:
				multiplier = 0.7F;
				break;
			case 3:
				multiplier = 0.7F;
				break;
			case 4:
				multiplier = 0.8F;
				break;
			case 5:
				multiplier = 0.9F;
				break;
		}
		if(loadType == LevelType.DefenseEndLess) {
			multiplier = 1.5F;
			if(level >= 10) {
				// defTime is an int, so the grown value is truncated; for example, a Bear at level
				// 12 gets 3000 + 3000 * 3 / 20 = 3450, and 1.5 times that is 5175.
				defTime += defTime * (((float)(level - 9) / 20.0F));
			}
		} else if(loadType == LevelType.RushEndLess) {
			// Endless rush ignores the tier multiplier
			multiplier = 1.0F;
			if(level >= 10) {
				defTime += defTime * (((float)(level - 9) / 20.0F));
			}
		} else {
			// Tiers above 5 start from 1.0, so tier 6 (levels 30 to 34) stays 1.0 and tier 7
			// becomes 1.1.
			if(tier > 5) {
				multiplier += 0.1F * (tier - 6);
			}
		}

		return defTime * multiplier;
	}
	
	/**
	 * Each priced item reads one statBonuses slot, so prices stay at their base until loadStats
	 * has run.
	 */
	public static float getItemPrice(Item item, boolean extra) {
		if(item == Item.InvincibleBomb) {
			return Float.MAX_VALUE;
		} else {
			int modifier = extra?1:0;
			// LandMine 2, Bomb 3, ZhaYaoTong 5, ShouJia 6 and ICE 7 are priced, and every other
			// item costs 0.
			switch(itemIndexMap()[item.ordinal()]) {
				case 2:
					// For example, an extra LandMine with statBonuses[0] = 2 costs 3 * 120 + 800 =
					// 1160.
					return (modifier + statBonuses[0]) * 120 + 800.0F;
				case 3:
					return (modifier + statBonuses[2]) * 90 + 600.0F;
				case 5:
					return (modifier + statBonuses[4]) * 200 + 4000.0F;
				case 6:
					return (modifier + statBonuses[1]) * 60 + 400.0F;
				case 7:
					return (modifier + statBonuses[3]) * 45 + 300.0F;
				default:
					return 0F;
			}
		}
	}

	/**
	 * The result is (gun level + extra bonus) * multiplier + base, where the gun slot depends on
	 * the item: HandGun reads slot 0, MachineGun slot 2, Cannon slot 3 and Rifle slot 1.
	 */
	public static float getItemEffect(Item item, boolean extra, GameContext ctx) {
		int type = 1;
		int multiplier = 0;
		int modifier = extra?1:0;
		int base;
		switch(itemIndexMap()[item.ordinal()]) {
			case 4:
				base = 400;
				type = 0;
				multiplier = 50;
				break;
			case 9:
				base = 300;
				type = 2;
				multiplier = 25;
				break;
			case 10:
				base = 1900;
				type = 3;
				multiplier = 125;
				break;
			case 11:
				base = 900;
				multiplier = 75;
				break;
			// The multiplier stays 0 here, so every other item gets an effect of 0 whatever the
			// slot 11 level is.
			default:
				type = 11;
				base = 0;
		}
		// For example, a Cannon at gun level 2 without extra gives 2 * 125 + 1900 = 2150.
		return (modifier + SaveData.getGunLevel(ctx, type)) * multiplier + base;
	}

	/**
	 * Stick has no practical limit, the four guns grow with their gun level up to a cap, and every
	 * other item gets 0.
	 */
	public static int getMaxCount(GameContext ctx, boolean extra, Item item) {
		int count = 0;
		int modifier = extra?1:0;
		switch(itemIndexMap()[item.ordinal()]) {
			case 1:
				count = 2147483647;
				break;
			case 4:
				count = (modifier + SaveData.getGunLevel(ctx, 0)) * 2 + 6;
				if(count >= 32) {
					count = 32;
				}
				break;
			case 9:
				count = (modifier + SaveData.getGunLevel(ctx, 2)) * 2 + 8;
				if(count >= 40) {
					count = 40;
				}
				break;
			case 10:
				// Integer division makes the Cannon gain one per two levels; for example, level 5
				// gives 5 / 2 + 3 = 5, and the cap of 10 is reached at level 14.
				count = (modifier + SaveData.getGunLevel(ctx, 3)) / 2 + 3;
				if(count >= 10) {
					count = 10;
				}
				break;
			case 11:
				count = (modifier + SaveData.getGunLevel(ctx, 1)) / 2 + 4;
				if(count >= 12) {
					count = 12;
				}
		}

		return count;
	}
	
	/**
	 * Endless modes move from 2 to 5 as the 1-based wave index passes 30, 50 and 70, OpenBox
	 * always returns 5, and every other mode returns 2.
	 */
	public static int getLaneCount(LevelType loadType, int index) {
		int times = 2;
		if(loadType == LevelType.DefenseEndLess || loadType == LevelType.RushEndLess) {
			// For example, index 29 is wave 30 and returns 3, while index 28 still returns 2.
			if(index + 1 < 70) {
				if(index + 1 < 50) {
					if(index + 1 < 30) {
						times = 2;
					} else {
						times = 3;
					}
				} else {
					times = 4;
				}
			} else {
				times = 5;
			}
			return times;
		} else {
			if(loadType == LevelType.OpenBox) {
				times = 5;
			}

			return times;
		}
	}

	/**
	 * Gun costs fall as the gun level rises, each down to a floor, and items without a case cost
	 * 0.
	 */
	public static int getItemCost(Item item, GameContext ctx, TouchController stats) {
		int price = 0;
		switch(itemIndexMap()[item.ordinal()]) {
			case 1:
				stats.getStickValue();
				SaveData.getWeaponLevel(ctx, SaveData.getEquipWeapon(ctx));
				// The Stick cost is a fixed 110 whatever the save holds.
				price = 110;
				break;
			case 4:
				// This falls by 5 per level and reaches the floor of 130 at level 14.
				price = 200 - SaveData.getGunLevel(ctx, 0) * 5;
				if(price <= 130) {
					price = 130;
				}
				break;
			case 9:
				price = 100;
				break;
			case 10:
				// This falls by 15 per level and reaches the floor of 200 at level 20.
				price = 500 - SaveData.getGunLevel(ctx, 3) * 15;
				if(price <= 200) {
					price = 200;
				}

				return price;
			case 11:
				// This falls by 10 per level and reaches the floor of 150 at level 15.
				price = 300 - SaveData.getGunLevel(ctx, 1) * 10;
				if(price <= 150) {
					price = 150;
				}

				return price;
		}

		return price;
	}

	public static int getStartGold(boolean extra) {
		int modifier = extra?1:0;
		// This shares statBonuses[3] with the ICE price, so one tool level raises both; for
		// example, level 2 gives 6200.
		return (modifier + statBonuses[3]) * 100 + 6000;
	}

	/**
	 * Copies save tool levels 0 to 4 into statBonuses, and the values stay until the next call.
	 */
	public static void loadStats(GameContext ctx) {
		for(int i = 0; i < statBonuses.length; ++i) {
			statBonuses[i] = SaveData.getToolLevel(ctx, i);
		}

	}

	private GameBalance() {
	}

	/**
	 * Read by getItemPrice and getStartGold, all zero until loadStats runs.
	 */
	private static int[] statBonuses = new int[5];

	/**
	 * Returns the stored row itself, not a copy, so a caller that writes into it changes that
	 * pattern for every later call.
	 */
	public static float[] randomPattern(Random rng, int lanes) {
		if(lanes == 5) {
			return patternsFive[rng.nextInt(patternsFive.length)];
		} else {
			// Any lane count other than 5 or 6 uses the seven-entry patterns.
			return lanes == 6?patternsSix[rng.nextInt(patternsSix.length)]:patternsDefault[rng.nextInt(patternsDefault.length)];
		}
	}

	private static float[][] patternsFive = new float[][]{
		{1.0F, 1.0F, 1.5F, 1.0F, 2.0F}};
	private static float[][] patternsSix = new float[][]{
			{1.0F, 1.0F, 1.0F, 1.5F, 1.0F, 2.0F},
			{1.0F, 1.0F, 1.5F, 1.0F, 1.0F, 2.0F},
			{1.0F, 1.0F, 1.0F, 1.5F, 2.0F, 1.5F}};
	private static float[][] patternsDefault = new float[][]{
			{1.0F, 1.0F, 1.5F, 1.0F, 1.5F, 1.0F, 2.0F},
			{1.0F, 1.0F, 1.0F, 1.5F, 1.0F, 2.0F, 1.5F},
			{1.0F, 1.0F, 1.0F, 1.5F, 1.5F, 1.0F, 2.0F}};				
	/**
	 * A per-type base multiplier gets a level bonus: endless modes add a capped linear amount, and
	 * other modes add steps every 15 levels.
	 */
	public static float getDamageMultiplier(ObjectType type, boolean extra, int level, LevelType loadType) {
		float multiplier = 1.0F;
		switch(kindIndexMap()[type.ordinal()]) {
			// ShrewMouse, Coin, Chicken, every type numbered 19 or above and every unmapped type
			// start at 0, but they can still receive the level bonus below.
			default:
				multiplier = 0.0F;
				break;
			case 1:
				if(extra) {
					multiplier = 2.0F;
				} else {
					multiplier = 2.0F;
				}
				break;
			// Bear is 1.2 with extra, and Pig keeps 1.0.
			case 2:
				if(extra) {
					multiplier = 1.2F;
				}
				break;
			case 3:
				break;
			case 4:
				multiplier = 2.5F;
				break;
			case 5:
				multiplier = 3.2F;
				break;
			case 7:
				multiplier = 6.0F;
				break;
			case 11:
				multiplier = 5.5F;
				break;
			case 12:
				multiplier = 5.8F;
				break;
			// Gorilla is 1.0 by default, 1.2 with extra or in an endless mode, and 1.4 with both.
			case 14:
				if(extra) {
					if(loadType != LevelType.DefenseEndLess && loadType != LevelType.RushEndLess) {
						multiplier = 1.2F;
					} else {
						multiplier = 1.4F;
					}
				} else if(loadType == LevelType.DefenseEndLess || loadType == LevelType.RushEndLess) {
					multiplier = 1.2F;
				}
		}
		if(loadType == LevelType.DefenseEndLess || loadType == LevelType.RushEndLess) {			
			if(level >= 9) {
				// Adds 0.02 per level from level 9 on, so level 9 adds 0.02 and level 20 adds
				// 0.24; the 1.6 cap is reached at level 88.
				float add = 0.02F * (level - 9 + 1);
				multiplier += add >= 1.6F ? 1.6F : add;
			}
		} else {	
			if(level > 0) {
				// Levels 14 to 28 add 0.2, and each further 15 levels adds 0.1 more; for example,
				// level 29 gives 30 / 15 = 2 and adds 0.3.
				int levelMultiplier = (level + 1) / 15;
				if(levelMultiplier == 1) {
					multiplier += 0.2F;
				} else if(levelMultiplier > 1) {
					multiplier += 0.2F + (levelMultiplier - 1) * 0.1F;
				}
			} else {
				// Level 0 or below scales the base down by 30 percent, so a Wolf gets 2.5 * 0.7 =
				// 1.75.
				multiplier = 0.7F * multiplier;
			}
		}
		return multiplier;
	}

	/**
	 * In endless modes, index 0 to 28 gives 10, 29 to 38 gives 15, 39 to 48 keeps the initial 20,
	 * and 49 and above gives 25. Outside endless modes, OpenBox gives 20 and every other mode
	 * gives 10.
	 */
	public static int getMaxStack(LevelType loadType, int index) {
      int count = 20;
      if(loadType != LevelType.DefenseEndLess && loadType != LevelType.RushEndLess) {
         if(loadType != LevelType.OpenBox) {
            count = 10;
         }
      } else if(index >= 49){
    	 count = 25;
      } else if(index < 39){ 
    	  if(index >= 29){
    		  count = 15;
          } else {
         count = 10;
      }
   }
      return count;  
	}

	/**
	 * Only ShouJia scales, using tool slot 1 straight from the save rather than statBonuses; every
	 * other item returns 1.
	 */
	public static int getShieldLevel(Item item, boolean extra, GameContext ctx) {
		int times = 0;
		int modifier = extra?1:0;
		if(item == Item.ShouJia) {
			// For example, an extra ShouJia at tool level 7 gives 8 / 5 + 2 = 3, and the cap of 5
			// is reached at a combined level of 15.
			times = (modifier + SaveData.getToolLevel(ctx, 1)) / 5 + 2;
			if(times >= 5) {
				times = 5;
			}
		} else {
			times = 1;
		}

		return times;
	}
	
    /**
     * Draws one percentage per lane from fixed, non-overlapping integer bands and converts each to
     * a share of pts, so the thresholds never decrease along the array.
     */
    public static int[] randomThresholds(Random rng, int lanes, int pts) {
       int[] results = null;
       float[] percentages = new float[0];
       int i;
       if(lanes == 5) {
          // The five bands are 8 to 12, 25 to 29, 50 to 54, 75 to 79 and 95 to 99 percent.
          percentages = new float[]{(float)(rng.nextInt(5) + 8), (float)(rng.nextInt(5) + 25), (float)(rng.nextInt(5) + 50), (float)(rng.nextInt(5) + 75), (float)(rng.nextInt(5) + 95)};
          results = new int[percentages.length];

          for(i = 0; i < percentages.length; ++i) {
             // For example, pts = 1000 with a drawn 10 gives round(0.10 * 1000) = 100.
             results[i] = Math.round(percentages[i] / 100.0F * pts);
          }
       } else if(lanes == 6) {
          // The six bands are 8 to 10, 20 to 22, 40 to 42, 60 to 63, 80 to 83 and 95 to 99
          // percent.
          percentages = new float[]{(float)(rng.nextInt(3) + 8), (float)(rng.nextInt(3) + 20), (float)(rng.nextInt(3) + 40), (float)(rng.nextInt(4) + 60), (float)(rng.nextInt(4) + 80), (float)(rng.nextInt(5) + 95)};
          results = new int[percentages.length];

          for(i = 0; i < percentages.length; ++i) {
             results[i] = Math.round(percentages[i] / 100.0F * pts);
          }
       } else {
          // The seven bands are 8 to 10, 20 to 22, 40 to 42, 60 to 63, 75 to 78, 85 to 88 and 95
          // to 99 percent.
          percentages = new float[]{(float)(rng.nextInt(3) + 8), (float)(rng.nextInt(3) + 20), (float)(rng.nextInt(3) + 40), (float)(rng.nextInt(4) + 60), (float)(rng.nextInt(4) + 75), (float)(rng.nextInt(4) + 85), (float)(rng.nextInt(5) + 95)};
          results = new int[percentages.length];

          for(i = 0; i < percentages.length; ++i) {
             results[i] = Math.round(percentages[i] / 100.0F * pts);
          }
       }

       return results;
    }

   /**
    * Null until the first lookup, then reused for every later call.
    */
   private static int[] kindIndex;
   private static int[] itemIndex;

   // Lazily maps ObjectType ordinals to the case numbers used in the switches above
   private static int[] kindIndexMap() {
      int[] cached = kindIndex;
      if(cached != null) {
         return cached;
      } else {
         int[] map = new int[ObjectType.values().length];

         // Each assignment has its own try, so a constant that cannot be resolved leaves only its
         // own slot at 0 and the rest of the table still fills.
         try {
            map[ObjectType.Bat.ordinal()] = 12;
         } catch (NoSuchFieldError ignored) {
            ;
         }

         try {
            map[ObjectType.Bear.ordinal()] = 2;
         } catch (NoSuchFieldError ignored) {
            ;
         }

         try {
            map[ObjectType.BigTree.ordinal()] = 8;
         } catch (NoSuchFieldError ignored) {
            ;
         }
         
         try {
        	 map[ObjectType.Bomb.ordinal()] = 19;
         } catch (NoSuchFieldError ignored) {
        	 ;
         }
         try {
        	 map[ObjectType.Cannon.ordinal()] = 24;
         } catch (NoSuchFieldError ignored) {
        	 ;
         }

         try {
            map[ObjectType.Chicken.ordinal()] = 13;
         } catch (NoSuchFieldError ignored) {
            ;
         }

         try {
            map[ObjectType.Coin.ordinal()] = 9;
         } catch (NoSuchFieldError ignored) {
            ;
         }

         try {
            map[ObjectType.Crystal.ordinal()] = 18;
         } catch (NoSuchFieldError ignored) {
            ;
         }

         try {
            map[ObjectType.Eagle.ordinal()] = 11;
         } catch (NoSuchFieldError ignored) {
            ;
         }

         try {
            map[ObjectType.Fox.ordinal()] = 5;
         } catch (NoSuchFieldError ignored) {
            ;
         }

         try {
            map[ObjectType.Gorilla.ordinal()] = 14;
         } catch (NoSuchFieldError ignored) {
            ;
         }

         try {
        	 map[ObjectType.Handgun.ordinal()] = 25;
         } catch (NoSuchFieldError ignored) {
        	 ;
         }
         
         try {
        	 map[ObjectType.Machinegun.ordinal()] = 26;
         } catch (NoSuchFieldError ignored) {
        	 ;
         }  
         
         try {
        	 map[ObjectType.Rifle.ordinal()] = 27;
         } catch (NoSuchFieldError ignored) {
        	 ;
         }        
         try {
        	 map[ObjectType.Stick.ordinal()] = 28;
         } catch (NoSuchFieldError ignored) {
        	 ;
         }    
         try {
        	 map[ObjectType.Landmine.ordinal()] = 20;
         } catch (NoSuchFieldError ignored) {
        	 ;
         }
         
         try {
        	 map[ObjectType.Ice.ordinal()] = 23;
         } catch (NoSuchFieldError ignored) {
        	 ;
         }          
         
         try {
        	 map[ObjectType.Haystack.ordinal()] = 16;
         } catch (NoSuchFieldError ignored) {
            ;
         }

         try {
            map[ObjectType.Hedgepig.ordinal()] = 1;
         } catch (NoSuchFieldError ignored) {
            ;
         }

         try {
            map[ObjectType.HenHouse.ordinal()] = 10;
         } catch (NoSuchFieldError ignored) {
            ;
         }

         try {
            map[ObjectType.Mouse.ordinal()] = 7;
         } catch (NoSuchFieldError ignored) {
            ;
         }

         try {
            map[ObjectType.Pig.ordinal()] = 3;
         } catch (NoSuchFieldError ignored) {
            ;
         }
         
         try {
        	 map[ObjectType.Shoujia.ordinal()] = 21;
         } catch (NoSuchFieldError ignored) {
        	 ;
         }           

         try {
            map[ObjectType.ShrewMouse.ordinal()] = 6;
         } catch (NoSuchFieldError ignored) {
            ;
         }

         try {
            map[ObjectType.TreasureChest.ordinal()] = 17;
         } catch (NoSuchFieldError ignored) {
            ;
         }

         try {
            map[ObjectType.Wolf.ordinal()] = 4;
         } catch (NoSuchFieldError ignored) {
            ;
         }

         try {
            map[ObjectType.WoodenBox.ordinal()] = 15;
         } catch (NoSuchFieldError ignored) {
            ;
         }

         try {
            map[ObjectType.Zhayaotong.ordinal()] = 22;
         } catch (NoSuchFieldError ignored) {
            ;
         }

         kindIndex = map;
         return map;
      }
   }

   // Lazily maps Item ordinals to the case numbers used in the switches above
   private static int[] itemIndexMap() {
      int[] cached = itemIndex;
      if(cached != null) {
         return cached;
      } else {
         // Items without an entry stay 0; Null (8), Key (12) and InvincibleBomb (13) have entries
         // but no case in the switches.
         int[] map = new int[Item.values().length];

         try {
            map[Item.Bomb.ordinal()] = 3;
         } catch (NoSuchFieldError ignored) {
            ;
         }
         
         try {
        	 map[Item.Cannon.ordinal()] = 10;
         } catch (NoSuchFieldError ignored) {
        	 ;
         }        

         try {
            map[Item.HandGun.ordinal()] = 4;
         } catch (NoSuchFieldError ignored) {
            ;
         }
         
         try {
        	 map[Item.ICE.ordinal()] = 7;
         } catch (NoSuchFieldError ignored) {
        	 ;
         }          

         try {
            map[Item.InvincibleBomb.ordinal()] = 13;
         } catch (NoSuchFieldError ignored) {
            ;
         }

         try {
            map[Item.Key.ordinal()] = 12;
         } catch (NoSuchFieldError ignored) {
            ;
         }

         try {
            map[Item.LandMine.ordinal()] = 2;
         } catch (NoSuchFieldError ignored) {
            ;
         }

         try {
            map[Item.MachineGun.ordinal()] = 9;
         } catch (NoSuchFieldError ignored) {
            ;
         }

         try {
            map[Item.Null.ordinal()] = 8;
         } catch (NoSuchFieldError ignored) {
            ;
         }
         
         try {
        	 map[Item.Rifle.ordinal()] = 11;
         } catch (NoSuchFieldError ignored) {
        	 ;
         }           

         try {
            map[Item.ShouJia.ordinal()] = 6;
         } catch (NoSuchFieldError ignored) {
            ;
         }
         
         try {
        	 map[Item.ZhaYaoTong.ordinal()] = 5;
         } catch (NoSuchFieldError ignored) {
        	 ;
         }           

         try {
            map[Item.Stick.ordinal()] = 1;
         } catch (NoSuchFieldError ignored) {
            ;
         }

         itemIndex = map;
         return map;
      }
   }
}
