/*
 * A panel for upgrading one of five tools. weaponType 0–4 selects an Item and a cost base. It
 * shows the tool's saved level plus one, the upgrade cost and price labels from GameBalance, and
 * for two tool types an extra label pair. Touches are converted to local coordinates and passed to
 * a ButtonGroup, which reports the upgrade button to onButton. A paid upgrade saves the new level
 * and calls bind to recompute the cost, level text and labels. upgradeCost and costText are set
 * only in bind, so bind must run before the panel is used.
 */
package com.peldalor.games.hud;

import android.view.MotionEvent;

import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.graphics.number.Counter;
import com.peldalor.game.graphics.sprite.ColorRect;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.game.button.ClickEvent;
import com.peldalor.game.button.ImageButton;
import com.peldalor.game.text.TextStyle;
import com.peldalor.game.text.label.TextLabel;
import com.peldalor.game.input.ButtonGroup;
import com.peldalor.game.input.ButtonListener;
import com.peldalor.games.Fonts;
import com.peldalor.games.NongTraiActivity;
import com.peldalor.games.balance.GameBalance;
import com.peldalor.games.gameplay.BoardScreen;
import com.peldalor.games.model.Item;
import com.peldalor.games.model.SaveData;
import com.peldalor.games.level.LevelType;
import com.bestsgames.nongtraivuive.R;
import com.core.sms.AdManager;

import javax.microedition.khronos.opengles.GL10;

public final class WeaponUpgradePanel extends Widget implements ButtonListener {
	/**
	 * Only 0–4 are mapped: to an Item in the constructor and to a cost base in bind.
	 */
	private int weaponType;
	
	private BoardScreen player;
	private LevelType level;
	private com.peldalor.games.model.Item type;
	/**
	 * Zero-based saved level, which levelText always shows plus one.
	 */
	private int upgradeLevel;
	private int upgradeCost;
	
	private ColorRect background;
	private Effect frame;
	private Counter levelText;
	private Counter costText;
	private Effect icon;
	private TextLabel label1;
	private TextLabel label2;
	private TextLabel label3;
	private TextLabel label4;
	private TextLabel label5;
	private TextLabel label6;
	private ImageButton button;
	private ButtonGroup touchHandler;
	private GameContext scene;
	
	public WeaponUpgradePanel(GameContext scene, BoardScreen player, int weaponType) {
		this.scene = scene;
		this.player = player;
		this.weaponType = weaponType;
		// An 880x500 scene gives a 160x350 panel.
		this.width = scene.getWidth() * (1f / 5.5f);
		this.height = scene.getHeight() * 0.7f;
		this.background = new ColorRect(width, height);
		background.setColor(0xFF000000);
		this.upgradeLevel = SaveData.getToolLevel(scene, weaponType);
		
		this.frame = scene.getSprite(2949151);
		frame.setAnchor(0.5f, 0.5f);
		frame.setScale(0.75f);
		// frame and levelText share the same vertical line (0.88 of height), so the level digits sit
		// on the frame.
		frame.setPosition(0.5f, 0.5f, 0.15f * width, 0.88f * height);
		
		this.levelText = new Counter(scene.getImageSet(2949152), -0.035f * width, 10);
		levelText.setAnchor(0, 0.5f);
		levelText.setScale(0.75f);
		// Rebuild the digit glyphs only when the shown value changes
		Counter counter = this.levelText;
		// Negative values clamp to zero. A saved level of 2 shows as 3.
		long value = upgradeLevel + 1;
		counter.value = value < 0L ? 0L : value;
		if (counter.value != counter.shownValue) {
			counter.shownValue = counter.value;
			// Glyphs are filled right to left from capacity: first the optional suffix, then the
			// digits least significant first, then the optional prefix. The counter must have room
			// for all of them.
			int start = counter.capacity;
			if (counter.suffixGlyph != -1) {
				counter.glyphs[--start] = counter.suffixGlyph;
			}
			long rest = counter.value;
			// The single-digit branch makes zero write one glyph, because the loop writes none for
			// 0. A value of 12 goes through the loop as 2, then 1.
			if (rest < 10L) {
				counter.glyphs[--start] = (int) rest;
			} else {
				for (; rest > 0L; rest /= 10L) {
					counter.glyphs[--start] = (int) (rest % 10L);
				}
			}
			if (counter.prefixGlyph != -1) {
				counter.glyphs[--start] = counter.prefixGlyph;
			}
			// Only the filled tail, from start up to capacity, is handed over.
			counter.setGlyphs(counter.glyphs, start, counter.capacity - start);
		}
		// Uses the same 0.88 line as the frame, with its left edge at 22% of the width, right of
		// the frame's centre at 15%.
		levelText.setPosition(0, 0.5f, 0.22f * width, 0.88f * height);
		
		this.costText = new Counter(scene.getImageSet(2883622), -0.035f * width, 10);
		costText.setAnchor(0, 0.5f);
		
		// Built with 2, which is the id that onButton handles as the upgrade.
		this.button = new ImageButton(scene.getSprite(2949163), scene.getSprite(2949164), 2);
		button.setAnchor(0.5f, 0.5f);
		button.setPosition(0.5f, 0.5f, 0.5f * width, 0.1f * height);
		// Touches reach the button only through this group, which reports clicks to onButton.
		this.touchHandler = new ButtonGroup(new ImageButton[] { button }, this);
		
		this.icon = scene.getSprite(2883587);
		icon.setAnchor(0.5f, 0.5f);
		icon.setScale(0.7f);
		icon.setPosition(0.5f, 0.5f, 0.25f * width, 0.2f * height);

		// Odd labels show the value read with false, and even labels the value read with true.
		// Each member of a pair has its own colour.
		TextStyle style = new TextStyle(Fonts.FontStyle, 17, 0xFFF0E8DB);
		this.label1 = scene.getTextFactory().createLabel(style);
		label1.setAnchor(0, 0.5f);
		
		style = new TextStyle(Fonts.FontStyle, 17, 0xFFC48C52);
		this.label2 = scene.getTextFactory().createLabel(style);
		label2.setAnchor(0, 0.5f);
		
		style = new TextStyle(Fonts.FontStyle, 17, 0xFFF0E8DB);
		this.label3 = scene.getTextFactory().createLabel(style);
		label3.setAnchor(0, 0.5f);
		
		style = new TextStyle(Fonts.FontStyle, 17, 0xFFC48C52);
		this.label4 = scene.getTextFactory().createLabel(style);
		label4.setAnchor(0, 0.5f);
		
		style = new TextStyle(Fonts.FontStyle, 17, 0xFFF0E8DB);
		this.label5 = scene.getTextFactory().createLabel(style);
		label5.setAnchor(0, 0.5f);
		
		style = new TextStyle(Fonts.FontStyle, 17, 0xFFC48C52);
		this.label6 = scene.getTextFactory().createLabel(style);
		label6.setAnchor(0, 0.5f);
		
		switch(weaponType) {
			case 0:
				type = Item.LandMine;
				break;
			case 1:
				type = Item.ShouJia;
				break;
			case 2:
				type = Item.Bomb;
				break;
			case 3:
				type = Item.ICE;
				break;
			case 4:
				type = Item.ZhaYaoTong;
				break;
		}
		
		// Texts are set before positioning. label3/4 and label5/6 share rows, and onDraw draws at
		// most one of those pairs, chosen by weaponType.
		updateLabels();
		label1.setPosition(0, 1f, 0.05f * width, 0.85f * height);
		label2.setPosition(0, 1f, 0.05f * width, 0.80f * height);
		label3.setPosition(0, 1f, 0.05f * width, 0.725f * height);
		label4.setPosition(0, 1f, 0.05f * width, 0.675f * height);
		label5.setPosition(0, 1f, 0.05f * width, 0.725f * height);
		label6.setPosition(0, 1f, 0.05f * width, 0.675f * height);
	}
	
	private void updateLabels() {
		// Runs on every update, before any GameBalance value is read.
		GameBalance.loadStats(scene);
		
		// Prices are divided by 10 and truncated, so 255 becomes 25.
		label1.setText(new StringBuilder()
			.append("Công: ")
			.append((int)(GameBalance.getItemPrice(type, false) / 10f))
			.toString());
		
		label2.setText(new StringBuilder()
			.append("Tiếp: ")
			.append((int)(GameBalance.getItemPrice(type, true) / 10f))
			.toString());
		
		// Only ShouJia and ICE fill the extra pairs. Other types leave them without text, and
		// onDraw skips them.
		if (type == Item.ShouJia) {
			label3.setText(new StringBuilder()
				.append("Kẹp: ")
				.append(GameBalance.getShieldLevel(type, false, scene))
				.toString());
			
			label4.setText(new StringBuilder()
				.append("Tiếp: ")
				.append(GameBalance.getShieldLevel(type, true, scene))
				.toString());
		}
		
		if (type == Item.ICE) {
			label5.setText(new StringBuilder()
				.append("Đóng băng: ")
				.append(GameBalance.getStartGold(false) / 1000f)
				.append("s")
				.toString());
			
			label6.setText(new StringBuilder()
				.append("Tiếp: ")
				.append(GameBalance.getStartGold(true) / 1000f)
				.append("s")
				.toString());
		}
	}

	@Override
	public void onButton(ClickEvent evt) {
		// The scene's activity must be a NongTraiActivity, or the cast throws ClassCastException.
		NongTraiActivity activity = (NongTraiActivity) scene.getActivity();
		
		switch (evt.getId()) {
		case 2: // upgrade
			if (player.getCoins() >= upgradeCost){
				// The field is raised before bind because bind computes the next cost from it
				// before reloading the saved level.
				upgradeLevel++;
				player.spendCoins(upgradeCost);
				SaveData.upgradeTool(scene, weaponType);
				bind(level);
				activity.setSoundLevel(R.raw.weapon_upgrade);
			}else{
				// Without enough coins nothing is spent, and a coin offer is shown instead.
				AdManager.showCoinOffer(2, "xu");
            	NongTraiActivity.gameMode = "1";
			}
			
			
			break;
		}
	}
	
	/**
	 * Cost is upgradeLevel*100 plus a base of 200 for type 0, rising by 100 per type. Type 3 at
	 * level 2 costs 200+500=700, and unmapped types cost 0.
	 */
	public void bind(LevelType level) {
		this.level = level;
		upgradeCost = 0;
		
		switch(weaponType) {
		case 0:
			upgradeCost = (upgradeLevel * 100) + 200;
			break;
		case 1:
			upgradeCost = (upgradeLevel * 100) + 300;
			break;
		case 2:
			upgradeCost = (upgradeLevel * 100) + 400;
			break;
		case 3:
			upgradeCost = (upgradeLevel * 100) + 500;
			break;
		case 4:
			upgradeCost = (upgradeLevel * 100) + 600;
			break;
		}
		
		costText.setValue(upgradeCost);
		
		// The field is then synced from saved data for the level text.
		upgradeLevel = SaveData.getToolLevel(scene, weaponType);
		levelText.setValue(upgradeLevel + 1);
		levelText.setPosition(0, 0.5f, 0.22f * width, 0.88f * height);
		
		// Placed after the value is set, with its left-middle at 1.1 of the icon's width.
		DrawUtil.alignTo(costText, 0, 0.5f, icon, 1.1f, 0.5f);
		
		updateLabels();
	}

	public void setHighlighted(boolean value) {
		// Only the button's visibility changes; the rest of the panel still draws.
		if (value)
			button.visible = true;
		else
			button.visible = false;
	}
	
	/**
	 * The group sees every event, even outside the panel, before the bounds check. The result is
	 * true only for points within 0..width and 0..height in local coordinates.
	 */
	public boolean onTouch(float x, float y, MotionEvent event) {
		x = toLocalX(x);
		y = toLocalY(y);
		touchHandler.onTouch(x, y, event);
		
		if (x > width || x < 0)
			return false;
		
		if (y > height || y < 0)
			return false;
		
		return true;
	}


	@Override
	protected void onDraw(GL10 gl) {
		// The button is drawn first, and the frame and level digits come after the icon and cost.
		// The label pairs follow weaponType 1 (ShouJia) and 3 (ICE).
		button.draw(gl);
		icon.draw(gl);
		costText.draw(gl);
		frame.draw(gl);
		levelText.draw(gl);
		label1.draw(gl);
		label2.draw(gl);
		
		if (weaponType == 1){
			label3.draw(gl);
			label4.draw(gl);
		}
			
		if (weaponType == 3){
			label5.draw(gl);
			label6.draw(gl);
		}
	}
}
