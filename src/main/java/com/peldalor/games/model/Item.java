/*
 * Item kinds; the tool and weapon loaders map level-data type strings onto some of them.
 */
package com.peldalor.games.model;

public enum Item {
	Stick,
	LandMine,
	Bomb,
	HandGun,
	ZhaYaoTong,
	ShouJia,
	ICE,
	Null,
	MachineGun,
	Cannon,
	Rifle,
	Key,
	InvincibleBomb
}
