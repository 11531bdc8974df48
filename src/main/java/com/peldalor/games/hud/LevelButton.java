/*
 * Shows one achievement entry in a scrolling list. AchievementData supplies the type, required
 * count, reward and description for levelIndex, and SaveData supplies the player's progress for
 * that type. The entry is unlocked when progress is at least the required count. The constructor
 * builds and lays out every sprite, counter and label once. refresh re-reads progress, sets both
 * label texts and the colour, and decides whether a locked entry shows its progress icon and
 * count. onDraw picks the normal or locked icon and badge from the unlocked flag. The labels get
 * their text only in refresh, so refresh must run before they show anything.
 */
package com.peldalor.games.hud;

import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.graphics.number.Counter;
import com.peldalor.game.graphics.sprite.ColorRect;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.game.text.TextOptions;
import com.peldalor.game.text.TextStyle;
import com.peldalor.game.text.label.TextLabel;
import com.peldalor.game.scroll.ScrollItem;
import com.peldalor.games.Fonts;
import com.peldalor.games.model.AchievementData;
import com.peldalor.games.model.AchievementType;
import com.peldalor.games.model.SaveData;

import javax.microedition.khronos.opengles.GL10;

public final class LevelButton extends Widget implements ScrollItem {
	/**
	 * Key into AchievementData for the type, required count, reward and description.
	 */
	private int levelIndex;
	private boolean unlocked;
	/**
	 * Set only by refresh, so Java's default false keeps the progress icon and count hidden until
	 * refresh runs.
	 */
	private boolean showExtras;
	
	private ColorRect background;
	private Effect iconNormal;
	private Effect iconLocked;
	
	private Effect badgeUnlocked;
	private Effect badgeLocked;
	
	private Counter numberText;
	private TextLabel scoreLabel;
	private TextLabel countLabel;
	private Effect icon;
	private GameContext scene;

	public LevelButton(GameContext scene, int levelIndex) {
		this.scene = scene;
		this.levelIndex = levelIndex;
		
		// Sizes are fractions of the scene, so an 800x480 scene gives a 180x288 button.
		this.width = scene.getWidth() * 0.225f;
		this.height = scene.getHeight() * 0.60f;
		this.background = new ColorRect(width, height);
		background.setColor(0xFF000000);
		
		this.iconNormal = scene.getSprite(65537);
		iconNormal.setAnchor(0.5f, 0.5f);
		
		this.iconLocked = scene.getSprite(65538);
		iconLocked.setAnchor(0.5f, 0.5f);
		
		this.badgeUnlocked = scene.getSprite(2883587);
		badgeUnlocked.setAnchor(0.5f, 0.5f);
		badgeUnlocked.setScale(0.75f);
		
		this.badgeLocked = scene.getSprite(65541);
		badgeLocked.setAnchor(0.5f, 0.5f);
		
		this.numberText = new Counter(scene.getImageSet(2883622), -0.10f * badgeUnlocked.getWidth(), 10);
		numberText.setAnchor(0f, 0.5f);
		// The reward is set once here, and refresh does not update it.
		numberText.setValue(AchievementData.getReward(levelIndex));
		{
			TextOptions wrapOptions = new TextOptions();
			wrapOptions.setWordWrap(true);
			// Labels wrap at 70% of the normal icon's width, which keeps the text over the icon.
			wrapOptions.setMaxWidth(iconNormal.getWidth() * 0.70f);
			
			AchievementType achiType = AchievementData.getType(levelIndex);
			int achiNum = SaveData.getAchievementNum(scene, achiType);
			int achiRequire = AchievementData.getCount(levelIndex);
			// This is the same test refresh uses. Progress of 3 against a requirement of 5 is
			// locked and picks the second colour.
			unlocked = achiNum >= achiRequire;
			
			int color = unlocked ? 0xFF75401E : 0xFF7F6440;
			
			this.scoreLabel = scene.getTextFactory()
				.createLabel(new TextStyle(Fonts.FontStyle, 24, color), wrapOptions);
			scoreLabel.setAnchor(0.5f, 0.5f);
			
			this.countLabel = scene.getTextFactory()
				.createLabel(new TextStyle(Fonts.FontStyle, 16, color), wrapOptions);
			countLabel.setAnchor(0, 0.5f);
		}

		this.icon = scene.getSprite(65544);
		icon.setAnchor(0.5f, 0.5f);
		
		// Layout
		DrawUtil.alignTo(iconLocked, 0.5f, 0.5f, this, 0.5f, 0.5f);
		// Both icons share the widget's centre, and both badges share the point at 0.3 and 0.75 of
		// the widget, because only one of each pair is drawn. These four must be placed before
		// numberText, scoreLabel and icon, which align to badgeUnlocked and iconNormal.
		DrawUtil.alignTo(iconNormal, 0.5f, 0.5f, this, 0.5f, 0.5f);
		DrawUtil.alignTo(badgeUnlocked, 0.5f, 0.5f, this, 0.3f, 0.75f);
		DrawUtil.alignTo(badgeLocked, 0.5f, 0.5f, this, 0.3f, 0.75f);
		// numberText's left-middle sits on the badge's right-middle, so the reward reads just
		// beside the badge.
		DrawUtil.alignTo(numberText, 0f, 0.5f, badgeUnlocked, 1f, 0.5f);
		DrawUtil.alignTo(scoreLabel, 0.5f, 0.5f, iconNormal, 0.5f, 0.5f);
		DrawUtil.alignTo(icon, 0.5f, 0.5f, iconNormal, 0.5f, 0.225f);
		// countLabel follows icon, so it must be placed after icon.
		DrawUtil.centerOn(countLabel, icon);
	}
	
	@Override
	public void onClick() {
		
	}
	
	public void refresh() {
		AchievementType achiType = AchievementData.getType(levelIndex);
		int achiNum = SaveData.getAchievementNum(scene, achiType);
		int achiRequire = AchievementData.getCount(levelIndex);
		unlocked = achiNum >= achiRequire;
		
		int color = unlocked ? 0xFF75401E : 0xFF7F6440;
		scoreLabel.setColor(color);
		scoreLabel.setText(AchievementData.getDescription(levelIndex));
		
		countLabel.setColor(0xFFFFFFFF);
		// Builds text such as "3 / 5" from progress and requirement.
		countLabel.setText(new StringBuilder()
			.append(achiNum)
			.append(" / ")
			.append(achiRequire)
			.toString());
		
		// These four level-pack types never show the progress icon and count on a locked entry.
		if (achiType == AchievementType.LevelPackFirst || achiType == AchievementType.LevelPackThird
			|| achiType == AchievementType.LevelPackSixth || achiType == AchievementType.LevelPackEighth)
			showExtras = false;
		else
			showExtras = true;
	}

	@Override
	protected void onDraw(GL10 gl) {
		if (unlocked){
			iconNormal.draw(gl);
			badgeUnlocked.draw(gl);
		} else {
			iconLocked.draw(gl);
			badgeLocked.draw(gl);
			if (showExtras) {
				icon.draw(gl);
				countLabel.draw(gl);
			}
		}
		
		// numberText and scoreLabel are drawn in both states, after the icon and badge.
		numberText.draw(gl);
		scoreLabel.draw(gl);		
	}
}
