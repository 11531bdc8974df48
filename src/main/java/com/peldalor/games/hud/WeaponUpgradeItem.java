/*
 * Shows one gun's upgrade card: its level on a gauge, the next upgrade price, and attack and ammo
 * values now and after the upgrade, with a single upgrade button. The constructor reads the gun
 * level from SaveData and prices the upgrade with calcUpgradeCost. Touches passed to handleTouch
 * reach the ButtonGroup, which calls onButton. onButton charges the BoardScreen's coins, raises
 * the level in SaveData, then re-reads it and refreshes price, level and labels. No level cap is
 * applied here.
 */
package com.peldalor.games.hud;

import android.view.MotionEvent;

import com.peldalor.game.button.ClickEvent;
import com.peldalor.game.button.ImageButton;
import com.peldalor.game.input.ButtonGroup;
import com.peldalor.game.input.ButtonListener;
import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.graphics.number.Counter;
import com.peldalor.game.graphics.sprite.ColorRect;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.game.text.TextStyle;
import com.peldalor.game.text.label.TextLabel;
import com.peldalor.games.Fonts;
import com.peldalor.games.NongTraiActivity;
import com.peldalor.games.model.Item;
import com.peldalor.games.model.SaveData;
import com.peldalor.games.balance.GameBalance;
import com.peldalor.games.gameplay.BoardScreen;
import com.bestsgames.nongtraivuive.R;
import com.core.sms.AdManager;

import javax.microedition.khronos.opengles.GL10;

public final class WeaponUpgradeItem extends Widget implements ButtonListener {

    private BoardScreen player;
    private GameContext context;
    private Effect gaugeSprite;
    private Effect baseSprite;
    private ImageButton turretSprite;
    protected ButtonGroup buttonGroup;
    private int weaponIndex;
    private int level;
    private int upgradeCost;
    private Counter levelText;
    private Counter costText;
    private ColorRect background;
    private TextLabel attackLabel;
    private TextLabel attackNextLabel;
    private TextLabel ammoLabel;
    private TextLabel ammoNextLabel;

    public WeaponUpgradeItem(BoardScreen playerScreen, GameContext contextUse,
            int weaponIndexUse) {
        context = contextUse;
        player = playerScreen;
        weaponIndex = weaponIndexUse;
        // The card takes about 0.217 of the screen width and 70% of the screen height.
        width = context.getWidth() * 0.21739131f;
        height = context.getHeight() * 0.7f;

        gaugeSprite = context.getSprite(2949151);
        gaugeSprite.setAnchor(0.5f, 0.5f);
        gaugeSprite.setScale(0.75f);

        baseSprite = context.getSprite(2883587);
        baseSprite.setAnchor(0.5f, 0.5f);
        baseSprite.setScale(0.7f);
        baseSprite.setPosition(0.5f, 0.5f, width * 0.15f, height * 0.2f);

        // the button id is the weapon index shifted by 1000
        turretSprite = new ImageButton(context.getSprite(2949163),
                context.getSprite(2949164), weaponIndex + 1000);
        turretSprite.setAnchor(0.5f, 0.5f);
        buttonGroup = new ButtonGroup(new ImageButton[] {
            turretSprite
        }, this);
        // The gun level comes from SaveData and is shown as level + 1, so a stored 0 reads as 1.
        level = SaveData.getGunLevel(context, weaponIndex);

        // Price of going from the stored level to the next one.
        upgradeCost = calcUpgradeCost(weaponIndex, level);
        costText = new Counter(context.getImageSet(2883622),
                -width * 0.03f, 10);
        costText.setAnchor(0, 0.5f);
        costText.setValue(upgradeCost);
        levelText = new Counter(context.getImageSet(2949152),
                -width * 0.03f, 10);
        levelText.setAnchor(0.0f, 0.5f);
        levelText.setScale(0.75f);
        levelText.setValue(level + 1);
        attackLabel = context.getTextFactory().createLabel(
                new TextStyle(Fonts.FontStyle, 17, 0xFFF0E8DB));
        attackLabel.setAnchor(0.0f, 0.5f);
        attackNextLabel = context.getTextFactory().createLabel(
                new TextStyle(Fonts.FontStyle, 17, 0xFFC48C52));
        attackNextLabel.setAnchor(0.0f, 0.5f);
        ammoLabel = context.getTextFactory().createLabel(
                new TextStyle(Fonts.FontStyle, 17, 0xFFF0E8DB));
        ammoLabel.setAnchor(0.0f, 0.5f);
        ammoNextLabel = context.getTextFactory().createLabel(
                new TextStyle(Fonts.FontStyle, 17, 0xFFC48C52));
        ammoNextLabel.setAnchor(0.0f, 0.5f);
        refreshLabels();
        background = new ColorRect(width, height);
        background.setColor(0xFF000000);

        // This placement overrides the one a few lines above, moving baseSprite from 15% to 30% of
        // the width. costText is aligned only after this move.
        baseSprite.setPosition(0.5f, 0.5f, width * 0.3f, height * 0.2f);
        DrawUtil.alignTo(costText, 0, 0.5f, baseSprite, 1f, 0.5f);

        turretSprite.setPosition(0.5f, 0.5f, width * 0.5f, height * 0.1f);
        gaugeSprite.setPosition(0.0f, 0.5f, width * 0.025f, height * 0.88f);
        DrawUtil.alignTo(levelText, 0.0f, 0.5f, gaugeSprite, 1.1f, 0.5f);

        attackLabel.setPosition(0.0f, 1.0f, width * 0.025f, height * 0.85f);
        attackNextLabel.setPosition(0.0f, 1.0f, width * 0.025f, height * 0.8f);
        ammoLabel.setPosition(0.0f, 1.0f, width * 0.025f, height * 0.73f);
        ammoNextLabel.setPosition(0.0f, 1.0f, width * 0.025f, height * 0.68f);

    }

    // Cost of the next upgrade; unknown weapons cost nothing.
    private static int calcUpgradeCost(int itemId, int level) {
        // Each gun adds 100 per level to its own base price; for example, weapon 1 at level 2
        // costs 250 + 2*100 = 450.
        int cost = 0;
        switch (itemId) {
            case 0:
                cost = 200 + level * 100;
                break;

            case 1:
                cost = 250 + level * 100;
                break;

            case 2:
                cost = 300 + level * 100;
                break;

            case 3:
                cost = 400 + level * 100;
                break;
        }
        return cost;
    }

    /**
     * Maps weaponIndex 0 to 3 to its Item. The upper pair of labels shows
     * GameBalance.getItemEffect with the flag false and then true, divided by ten and truncated.
     * The lower pair shows getMaxCount called the same two ways.
     */
    private void refreshLabels() {
        Item item = null;
        switch (weaponIndex) {
            case 0:
                item = Item.HandGun;
                break;
            case 1:
                item = Item.Rifle;
                break;
            case 2:
                item = Item.MachineGun;
                break;
            case 3:
                item = Item.Cannon;
                break;
        }
        attackLabel.setText("Công: " +
                       (int)(GameBalance.getItemEffect(item, false, context) / 10));
        attackNextLabel.setText("Tiếp: " +
                (int)(GameBalance.getItemEffect(item, true, context) / 10));
        ammoLabel.setText("Đạn: " +
                GameBalance.getMaxCount(context, false, item));
        ammoNextLabel.setText("Tiếp: " +
                GameBalance.getMaxCount(context, true, item));
    }

    @Override
    public final void onButton(ClickEvent event) {
        NongTraiActivity activity = (NongTraiActivity)context.getActivity();
        // The event id is not read, because turretSprite is the only button in the group.
        if (player.getCoins() >= upgradeCost) {
            player.spendCoins(upgradeCost);
            SaveData.upgradeGun(context, weaponIndex);
            // The level is read back from SaveData instead of being incremented here, so the
            // display matches what upgradeGun stored.
            level = SaveData.getGunLevel(context, weaponIndex);

            // Reprices from the new level, so each upgrade costs 100 more than the one before.
            upgradeCost = calcUpgradeCost(weaponIndex, level);
            costText.setValue(upgradeCost);
            levelText.setValue(level + 1);

            baseSprite.setPosition(0.5f, 0.5f, width * 0.3f, height * 0.2f);
            DrawUtil.alignTo(costText, 0, 0.5f, baseSprite, 1f, 0.5f);

            DrawUtil.alignTo(levelText, 0.0f, 0.5f, gaugeSprite, 1.1f, 0.5f);

            refreshLabels();
            player.finish();
            activity.setSoundLevel(R.raw.weapon_upgrade);
        } else {
            AdManager.showCoinOffer(2, "xu");
            NongTraiActivity.gameMode = "1";
        }
    }

    /**
     * Only the upgrade button's visibility changes; the rest of the card is left as it is.
     */
    public final void setTurretVisible(boolean flag) {
        if (flag) {
            turretSprite.visible = true;
        } else {
            turretSprite.visible = false;
        }
    }

    public final boolean handleTouch(float x, float y, MotionEvent event) {
        // Converts the touch to widget-local coordinates and hands every event to the button
        // group, even one outside the card. Returns true only when the point lies inside the card,
        // edges included.
        x = this.toLocalX(x);
        y = this.toLocalY(y);
        buttonGroup.onTouch(x, y, event);
        if ((x > width) || (x < 0.0f) || (y > height) || (y < 0.0f)) {
            return false;
        }
        return true;
    }

    @Override
    protected final void onDraw(GL10 gl) {
        // Every part is drawn on every frame, in this order, whatever the gun's level.
        baseSprite.draw(gl);
        costText.draw(gl);
        gaugeSprite.draw(gl);
        levelText.draw(gl);
        turretSprite.draw(gl);
        attackLabel.draw(gl);
        attackNextLabel.draw(gl);
        ammoLabel.draw(gl);
        ammoNextLabel.draw(gl);
    }
}
