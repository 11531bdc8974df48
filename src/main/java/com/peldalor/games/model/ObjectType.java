/*
 * Enumerates object kinds in four blank-line-separated groups; ordinals follow declaration order,
 * so inserting a constant shifts every later one.
 */
package com.peldalor.games.model;

public enum ObjectType {
    Hedgepig,
    Bear,
    Pig,
    Wolf,
    Fox,
    ShrewMouse,
    Mouse,
    BigTree,
    Coin,
    HenHouse,

    Eagle,
    Bat,
    Chicken,
    Gorilla,
    WoodenBox,
    Haystack,
    TreasureChest,
    Crystal,

    Bomb,
    Landmine,
    Shoujia,
    Zhayaotong,
    Ice,
    Cannon,

    Handgun,
    Machinegun,
    Rifle,
    Stick,


}
