package com.peldalor.games.model;

/**
 * KillBigTree, HaveCoin, UsedBomb and other constants have no slot in AchievementData, so
 * getRewardByType gives 0 for them.
 */
public enum AchievementType {
    KillHedgepig,
    KillBear,
    KillPig,
    KillWolf,
    KillFox,
    KillShrewMouse,
    KillMouse,
    KillBigTree,
    HaveCoin,
    KillEagle,
    KillBat,
    KillGorilla,
    KillWoodenBox,
    KillHaystack,
    KillTreasureChest,

    HaveCrystal,

    UsedBomb,
    UsedLandmine,
    UsedShoujia,
    UsedZhayaotong,
    UsedIce,
    UsedCannon,
    UsedHandgun,
    UsedMachinegun,
    UsedRifle,

    // level pack of first
    LevelPackFirst,
    //level pack of third
    LevelPackThird,
    // level pack of six
    LevelPackSixth,
    // level pack eighth
    LevelPackEighth,


    HaveAllWeapon,

    // attack level number
    AttackLevelNum,
    // defence level number
    DefenceLevelNum
}
