/*
 * Maps each level object type to the sprite and the Vietnamese goal labels shown for a level.
 * getActionResource picks an Effect by a fixed resource id, getActionLabel gives text for
 * destroying or using objects, and getKeepLabel gives text for keeping them. Each label holds an @
 * placeholder. Types without a case return null, so callers must handle null.
 */
package com.peldalor.games.level;

import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.games.model.ObjectType;

public final class ActionTexts {

	public static Effect getActionResource(GameContext gr, ObjectType objectType, LevelType levelType) {
		// A null objectType throws NullPointerException from the enum switch before any case is
		// tried.
		switch (objectType) {
			case Hedgepig: return gr.getSprite(2293776);
			case Bear: return gr.getSprite(2293766);
			case Pig: return gr.getSprite(2293782);
			case Wolf: return gr.getSprite(2293790);
			case Fox: return gr.getSprite(2293775);
			case ShrewMouse: return gr.getSprite(2293777);
			case Mouse: return gr.getSprite(2293780);
			case BigTree: return gr.getSprite(2293789);
			case Eagle: return gr.getSprite(2293774);
			case Bat: return gr.getSprite(2293765);
			// Level and SpecialHard get one Chicken sprite; every other level type, and a null
			// levelType, gets the other one.
			case Chicken: return levelType == LevelType.Level || levelType == LevelType.SpecialHard 
				? gr.getSprite(2293770) : gr.getSprite(2883609);
			case Gorilla: return gr.getSprite(2293791);
			case WoodenBox: return gr.getSprite(2293781);
			case Haystack: return gr.getSprite(2293769);
			case TreasureChest: return gr.getSprite(2293764);
			case Crystal: return gr.getSprite(2293771);
			case Bomb: return gr.getSprite(2293768);
			case Landmine: return gr.getSprite(2293779);
			case Shoujia: return gr.getSprite(2293785);
			case Zhayaotong: return gr.getSprite(2293792);
			case Ice: return gr.getSprite(2293767);
			case Cannon: return gr.getSprite(2293773);
			case Handgun: return gr.getSprite(2293786);
			case Machinegun: return gr.getSprite(2293778);
			case Rifle: return gr.getSprite(2293772);
			default:
				return null;
		}
	}
	
	/**
	 * Covers the same object types as getActionResource except Chicken, which falls to default and
	 * yields null.
	 */
	public static String getActionLabel(ObjectType objectType) {
		switch (objectType) {
			case Hedgepig: return "giết @ con nhím";
			case Bear: return "giết @ gấu";
			case Pig: return "giết @ lợn rừng";
			case Wolf: return "giết @ sói";
			case Fox: return "giết @ cáo";
			case ShrewMouse: return "giết @ chồn";
			case Mouse: return "giết @ chuột";
			case BigTree: return "hủy diệt @ cây";
			case Eagle: return "giết @ đại bàng";
			case Bat: return "giết @ dơi";
			case Gorilla: return "giết @ khỉ đột";
			case WoodenBox: return "đập bể @ hộp";
			case Haystack: return "phá hủy @ đống rơm";
			case TreasureChest: return "mở @ hòm";
			case Crystal: return "đập bể @ pha lê";
			case Bomb: return "sử dụng @ bombs";
			case Landmine: return "sử dụng @ phút";
			case Shoujia: return "sử dụng @ bẫy";
			case Zhayaotong: return "sử dụng @ chất nổ";
			case Ice: return "sử dụng @ bóng";
			// In the weapon labels the @ sits mid-phrase before a counting word, while in most
			// other entries it comes just before the object noun.
			case Cannon: return "sử dụng pháo @ lần";
			case Handgun: return "sử dụng súng ngắn @ lần";
			case Machinegun: return "sử dụng súng máy @ lần";
			case Rifle: return "sử dụng súng trường @ lần";
			default:
				return null;
		}
	}
	
	/**
	 * Only objects that can be kept have labels; creature types such as Bear or Wolf reach default
	 * and return null.
	 */
	public static String getKeepLabel(ObjectType objectType, LevelType levelType) {
		switch (objectType) {
			case BigTree: return "giữ được @ cây";
			// In SpecialDefense and SpecialDefenseMap levels the Chicken label uses a different
			// wording from the one used for every other level type.
			case Chicken: return levelType == LevelType.SpecialDefense || levelType == LevelType.SpecialDefenseMap 
				? "giữ được @ mạng" : "giữ được @ gà con";
			case WoodenBox: return "giữ được @ hộp";
			case Haystack: return "giữ được @ đống rơm";
			case TreasureChest: return "giữ được @ rương";
			case Crystal: return "giữ được @ pha lê";
			case Bomb: return "giữ được @ bombs";
			case Landmine: return "giữ được @ phút";
			case Shoujia: return "giữ được @ bẫy";
			case Zhayaotong: return "giữ được @ chất nổ";
			case Ice: return "giữ được @ quả bóng";
			case Cannon: return "giữ được @ pháo";
			case Handgun: return "giữ được @ súng ngắn";
			case Machinegun: return "giữ được @ súng máy";
			case Rifle: return "giữ được @ súng trường";
			default: return null;
		}
	}
	
}
