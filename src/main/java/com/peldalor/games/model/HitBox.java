/*
 * Sets a fixed offset and size for an object kind's hit area in the constructor. Kinds with no
 * case, such as Bomb, keep all four values at 0.
 */
package com.peldalor.games.model;

public final class HitBox {
	public HitBox(ObjectType type) {
		switch (type) {
			case Bear: {
				offsetX = 0f;
				offsetY = 0f;
				width = 80f;
				height = 80f;
				break;
			}
			// BigTree is the only kind here whose offsets are non-zero while its box is larger
			// than 100 by 100.
			case BigTree: {
				offsetX = -50f;
				offsetY = 40f;
				width = 100f;
				height = 160f;
				break;
			}
			case Fox: {
				offsetX = 0f;
				offsetY = 0f;
				width = 75f;
				height = 100f;
				break;
			}
			case Gorilla: {
				offsetX = 0f;
				offsetY = 0f;
				width = 62.5f;
				height = 120f;
				break;
			}
			case Hedgepig: {
				offsetX = 0f;
				offsetY = 0f;
				width = 50f;
				height = 60f;
				break;
			}
			case Mouse: {
				offsetX = 0f;
				offsetY = 0f;
				width = 40f;
				height = 40f;
				break;
			}
			case Pig: {
				offsetX = 0f;
				offsetY = 0f;
				width = 50f;
				height = 40f;
				break;
			}
			case ShrewMouse: {
				offsetX = 0f;
				offsetY = 0f;
				width = 55f;
				height = 80f;
				break;
			}
			case Wolf: {
				offsetX = 0f;
				offsetY = 0f;
				width = 75f;
				height = 100f;
				break;
			}
			// For Bat, Chicken and Coin the offsets are the negated width and height; e.g. Bat is
			// 45 by 32 with offsets -45 and -32.
			case Bat:
				offsetX = -45f;
				offsetY = -32f;
				width = 45f;
				height = 32f;				
				break;
			case Chicken:
				offsetX = -50f;
				offsetY = -40f;
				width = 50f;
				height = 40f;
				break;
			case Coin:
				offsetX = -17.5f;
				offsetY = -20f;
				width = 17.5f;
				height = 20f;
				break;
			// Eagle's offsetX is also minus its width, but its offsetY is positive.
			case Eagle:
				offsetX = -40f;
				offsetY = 8f;
				width = 40f;
				height = 88f;
				break;				
			case HenHouse:
				offsetX = -10f;
				offsetY = -8f;
				width = 35f;
				height = 32f;				
				break;
			// These four kinds fall through to one shared 65 by 84 box.
			case WoodenBox:
			case Haystack:
			case TreasureChest:
			case Crystal: {
				offsetX = -15.000001f;
				offsetY = -4.0f;
				width = 65f;
				height = 84f;
				break;
			}
			default:
				break;
		}
	}
	
	public float offsetX;
	public float offsetY;
	public float width;
	public float height;
}
