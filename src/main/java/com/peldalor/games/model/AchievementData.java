/*
 * Holds a fixed table of 24 achievements as five parallel public static arrays, where one index
 * ties together an achievement's description, type, target count, reward and code. initTable fills
 * every slot from 0 through 23 and must run before the getters are useful; until then descriptions
 * and types read null and the int arrays read 0. The index getters each read a single slot, while
 * getRewardByType searches the types array for a match. Because the arrays are public and static,
 * any code can change this shared table.
 */
package com.peldalor.games.model;

public final class AchievementData {
    /**
     * The five arrays stay in step by index and are all sized 24, which initTable fills exactly,
     * so adding an achievement means growing all five and writing its block.
     */
    public static String[] descriptions = new String[24];
    public static AchievementType[] achievementTypes = new AchievementType[24];
    public static int[] counts = new int[24];
    public static int[] rewards = new int[24];
    public static int[] achievementCodes = new int[24];

    /**
     * Returns the reward of the first slot whose type matches, or 0 when none does, which includes
     * any non-null type before initTable. Types repeat, so only the earliest entry counts:
     * AttackLevelNum matches slots 17 to 20 and yields 2500, never the 5000, 6500 or 10000 of the
     * later slots.
     */
    public static int getRewardByType(AchievementType achievementType) {
           int reward = 0;
        for (int idx = 0; idx < achievementTypes.length; idx++) {
            if (achievementTypes[idx] == achievementType) {
                reward = rewards[idx];
                break;
            }
        }
        return reward;
    }
    /**
     * No bounds check: an index outside 0 to 23 throws ArrayIndexOutOfBoundsException, and before
     * initTable the result is null.
     */
    public static String getDescription(int index) {
        return descriptions[index];
    }
    /**
     * Writes the 24 entries in a fixed order, incrementing index after each block but not after
     * the last, so it ends at 23. Running it again rewrites the same values. Several entries share
     * one code, for instance the four level-pack entries and each group of level-number entries.
     */
    public static void initTable() {
        int index = 0;
        descriptions[index] = "Giết 4000 con nhím";
        counts[index] = 4000;
        rewards[index] = 1000;
        achievementCodes[index] = 2293776;
        achievementTypes[index]=AchievementType.KillHedgepig;
        index++;
        descriptions[index] = "Giết 1200 lợn rừng";
        counts[index] = 1200;
        rewards[index] = 1000;
        achievementCodes[index] = 2293782;
        achievementTypes[index] = AchievementType.KillPig;
        index++;
        descriptions[index] = "Giết 2500 cáo";
        counts[index] = 2500;
        rewards[index] = 1000;
        achievementCodes[index] = 2293775;
        achievementTypes[index] = AchievementType.KillFox;
        index++;
        descriptions[index] = "Giết 1200 dơi";
        counts[index] = 1200;
        rewards[index] = 1000;
        achievementCodes[index] = 2293765;
        achievementTypes[index] = AchievementType.KillBat;
        index++;
        descriptions[index] = "Giết 1200 chuột đồng";
        counts[index] = 1200;
        rewards[index] = 1000;
        achievementCodes[index] = 2293777;
        achievementTypes[index] = AchievementType.KillShrewMouse;
        index++;
        descriptions[index] = "Giết 1500 đại bàng";
        counts[index] = 1500;
        rewards[index] = 1000;
        achievementCodes[index] = 2293774;
        achievementTypes[index] = AchievementType.KillEagle;
        index++;
        descriptions[index] = "Giết 250 gấu";
        counts[index] = 250;
        rewards[index] = 1000;
        achievementCodes[index] = 2293766;
        achievementTypes[index] = AchievementType.KillBear;
        index++;
        descriptions[index] = "Giết 400 sói";
        counts[index] = 400;
        rewards[index] = 1000;
        achievementCodes[index] = 2293790;
        achievementTypes[index] = AchievementType.KillWolf;
        index++;
        descriptions[index] = "Giết 200 khỉ đột";
        counts[index] = 200;
        rewards[index] = 1000;
        achievementCodes[index] = 2293791;
        achievementTypes[index] = AchievementType.KillGorilla;
        index++;
        descriptions[index] = "Giết 100 chuột";
        counts[index] = 100;
        rewards[index] = 1000;
        achievementCodes[index] = 2293780;
        achievementTypes[index] = AchievementType.KillMouse;
        index++;
        // The level-pack counts equal the pack number in each description: 1, 3, 6 and 8.
        descriptions[index] = "hoàn thành công việc đầu tiên";
        counts[index] = 1;
        rewards[index] = 500;
        achievementCodes[index] = 2293762;
        achievementTypes[index] = AchievementType.LevelPackFirst;
        index++;
        descriptions[index] = "vượt qua thử thách thứ 3 trong trò chơi";
        counts[index] = 3;
        rewards[index] = 1500;
        achievementCodes[index] = 2293762;
        achievementTypes[index] = AchievementType.LevelPackThird;
        index++;
        descriptions[index] = "vượt qua thử thách thứ 6 trong trò chơi";
        counts[index] = 6;
        rewards[index] = 3000;
        achievementCodes[index] = 2293762;
        achievementTypes[index] = AchievementType.LevelPackSixth;
        index++;
        descriptions[index] = "vượt qua thử thách thứ 8 trong trò chơi";
        counts[index] = 8;
        rewards[index] = 4000;
        achievementCodes[index] = 2293762;
        achievementTypes[index] = AchievementType.LevelPackEighth;
        index++;
        descriptions[index] = "mở khóa tất cả súng";
        counts[index] = 5;
        rewards[index] = 2000;
        achievementCodes[index] = 2293763;
        achievementTypes[index] = AchievementType.HaveAllWeapon;
        index++;
        descriptions[index] = "sử dụng pháo 100 lần";
        counts[index] = 100;
        rewards[index] = 1000;
        achievementCodes[index] = 2293773;
        achievementTypes[index] = AchievementType.UsedCannon;
        index++;
        descriptions[index] = "sử dụng chất nổ 100 lần";
        counts[index] = 100;
        rewards[index] = 1000;
        achievementCodes[index] = 2293792;
        achievementTypes[index] = AchievementType.UsedZhayaotong;
        index++;
        // From here one type repeats with rising targets (30, 60, 80, 100, then 50, 70, 90), so
        // code that needs a particular tier must go by index, not by type.
        descriptions[index] = "hoàn thành 30 màn chơi ở chế độ Chơi nhanh";
        counts[index] = 30;
        rewards[index] = 2500;
        achievementCodes[index] = 2293760;
        achievementTypes[index] = AchievementType.AttackLevelNum;
        index++;
        descriptions[index] = "Hoàn thành 60 màn ở chế độ Chơi nhanh";
        counts[index] = 60;
        rewards[index] = 5000;
        achievementCodes[index] = 2293760;
        achievementTypes[index] = AchievementType.AttackLevelNum;
        index++;
        descriptions[index] = "Hoàn thành 80 màn ở chế độ Chơi nhanh";
        counts[index] = 80;
        rewards[index] = 6500;
        achievementCodes[index] = 2293760;
        achievementTypes[index] = AchievementType.AttackLevelNum;
        index++;
        descriptions[index] = "Hoàn thành 100 màn ở chế độ Chơi nhanh";
        counts[index] = 100;
        rewards[index] = 10000;
        achievementCodes[index] = 2293760;
        achievementTypes[index] = AchievementType.AttackLevelNum;
        index++;
        descriptions[index] = "Hoàn thành 50 màn ở chế độ Sống còn";
        counts[index] = 50;
        rewards[index] = 4000;
        achievementCodes[index] = 2293761;
        achievementTypes[index] = AchievementType.DefenceLevelNum;
        index++;
        descriptions[index] = "Hoàn thành 70 màn ở chế độ Sống còn";
        counts[index] = 70;
        rewards[index] = 5500;
        achievementCodes[index] = 2293761;
        achievementTypes[index] = AchievementType.DefenceLevelNum;
        index++;
        descriptions[index] = "Hoàn thành 90 màn ở chế độ Sống còn";
        counts[index] = 90;
        rewards[index] = 7000;
        achievementCodes[index] = 2293761;
        achievementTypes[index] = AchievementType.DefenceLevelNum;
    }

    public static AchievementType getType(int index) {
        return achievementTypes[index];}
    /**
     * Returns the live array, not a copy, so writes by the caller change the shared table.
     */
    public static AchievementType[] getTypes() {
        return achievementTypes;}

    /**
     * Like the other index getters, this reads one slot with no range check.
     */
    public static int getCount(int i) {
        return counts[i];}

    public static int getReward(int i) {
        return rewards[i];}

    public static int getCode(int i)
    {

        return achievementCodes[i];
    }
}
