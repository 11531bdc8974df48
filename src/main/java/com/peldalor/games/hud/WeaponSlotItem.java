/*
 * Shows one weapon slot in a shop row: a buy button while the weapon is not owned, then an equip
 * button and an upgrade button with level, price and attack readouts. The constructor reads level
 * and ownership from SaveData, picks the price to show and lays out every sprite relative to the
 * widget size. The owner passes touches to handleTouch, which feeds the ButtonGroup that calls
 * onButton. onButton charges the BoardScreen's coins, writes SaveData and then re-derives level,
 * price, labels and which buttons show. updateSpriteVisibility lets the owner hide or reveal the
 * buttons, and onDraw picks what to draw from equipped and maxLevel.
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
import com.peldalor.games.model.AchievementType;
import com.peldalor.games.model.SaveData;
import com.peldalor.games.balance.GameBalance;
import com.peldalor.games.gameplay.AchievementScreen;
import com.peldalor.games.gameplay.BoardScreen;
import com.bestsgames.nongtraivuive.R;
import com.core.sms.AdManager;

import javax.microedition.khronos.opengles.GL10;

public final class WeaponSlotItem extends Widget implements ButtonListener {

    private BoardScreen player;
    private GameContext context;
    private Effect slotFrame;
    private Effect slotIcon;
    private Effect slotBar;
    private Effect upgradeIcon;
    private Effect baseSprite;
    private ImageButton topSprite;
    private ImageButton midSprite;
    private ImageButton lockSprite;
    private Effect lockedSprite;
    protected ButtonGroup buttonGroup;
    private Counter costText;
    private Counter levelText;
    private TextLabel costLabel;
    private TextLabel nextCostLabel;
    private ColorRect background;
    /**
     * Sprite ids indexed by slotIndex; with six entries slotIndex must be 0 to 5. itemIds also
     * feeds the equip button, whose pressed image itemIds[slot] + 1 doubles as upgradeIcon.
     */
    private int[] itemIds = {
            2949149, 2949143, 2949131, 2949123, 2949134, 2949146
    };
    /**
     * Only drawn as the slot icon while the weapon is not owned.
     */
    private int[] altItemIds = {
            2949148, 2949142, 2949130, 2949122, 2949133, 2949145
    };
    private int slotIndex;
    /**
     * Mirrors SaveData.isWeaponLocked for this slot. It turns true after a purchase and is always
     * true for slot 0.
     */
    public boolean equipped;
    /**
     * Only set for slots 0 to 4 once level reaches 3; slot 5 never sets it, so it keeps its
     * upgrade button at any level.
     */
    public boolean maxLevel;
    /**
     * Nothing in this class writes this flag; when it is true, onDraw adds upgradeIcon over an
     * owned slot.
     */
    public boolean showExtra;
    private int level;
    private int baseCost;
    /**
     * Price that onButton charges: the purchase price while the weapon is not owned, otherwise the
     * next upgrade price. It stays 0 for a maxed slot, where costText is not drawn.
     */
    private int displayCost;
    private AchievementScreen gameEvents;

    public WeaponSlotItem(AchievementScreen eventsScreen,
            BoardScreen playerScreen, GameContext contextUse, int slotUse) {
        context = contextUse;
        gameEvents = eventsScreen;
        player = playerScreen;
        slotIndex = slotUse;

        // Width is 10/70, one seventh of the screen width, and height is 70% of the screen height.
        width = context.getWidth() * (10f / 70f);
        height = context.getHeight() * 0.7f;

        slotIcon = context.getSprite(altItemIds[slotIndex]);
        slotIcon.setAnchor(0.5f, 0.5f);
        slotFrame = context.getSprite(2949160);
        slotFrame.setAnchor(0.5f, 0.5f);
        slotBar = context.getSprite(2949151);
        slotBar.setAnchor(0.5f, 0.5f);
        slotBar.setScale(0.75f);
        upgradeIcon = context.getSprite(itemIds[slotIndex] + 1);
        upgradeIcon.setAnchor(0.5f, 0.0f);

        baseSprite = context.getSprite(2883587);
        baseSprite.setAnchor(0.5f, 0.5f);
        baseSprite.setScale(0.7f);
        baseSprite.setPosition(0.5f, 0.5f, width * 0.15f, height * 0.2f);

        // button ids: slot index to equip, +100 to buy, +1000 to upgrade
        topSprite = this.createSprite(itemIds[slotIndex], slotIndex);
        midSprite = this.createSprite(2949161, slotIndex + 100);
        lockSprite = this.createSprite(2949163,
                slotIndex + 1000);
        topSprite.setAnchor(0.5f, 0.0f);
        midSprite.setAnchor(0.5f, 0.5f);
        lockSprite.setAnchor(0.5f, 0.5f);
        buttonGroup = new ButtonGroup(new ImageButton[] {
                topSprite, midSprite, lockSprite
        }, this);
        lockedSprite = context.getSprite(2949159);
        lockedSprite.setAnchor(0.5f, 0.5f);

        level = SaveData.getWeaponLevel(context, slotIndex);
        // Slot 0 is marked owned on every construction, so the first weapon never needs buying.
        if (slotIndex == 0) {
            SaveData.setWeaponLocked(context, slotIndex);
        }
        equipped = SaveData.isWeaponLocked(context, slotIndex);
        if (equipped) {
            midSprite.visible = false;
            topSprite.visible = true;
        } else {
            topSprite.visible = false;
            midSprite.visible = true;
        }

        // Slots 0 to 4 cap at level 3 and read their upgrade price from getCostTable; for example,
        // slot 2 at level 1 costs 2900. Slot 5 uses calcBaseCost instead; at level 2 it costs 5500
        // + 2*500 = 6500. At the cap, baseCost stays 0.
        if (slotIndex < 5) {
            if (level >= 3) {
                maxLevel = true;
                lockSprite.visible = false;
            } else {
                baseCost = WeaponSlotItem.getCostTable(slotIndex)[level];
            }
        } else {
            baseCost = WeaponSlotItem.calcBaseCost(level);
        }
        if (equipped) {
            displayCost = baseCost;
        } else {
            // purchase price of a weapon not owned yet
            int i = 0;
            // Slot 0 has no case, but it is always owned by this point, so its default of 0 is
            // never shown.
            switch (slotIndex) {
                case 1:
                    i = 6000;
                    break;
                case 2:
                    i = 10000;
                    break;
                case 3:
                    i = 16000;
                    break;
                case 4:
                    i = 22000;
                    break;
                case 5:
                    i = 28000;
                    break;
            }
            displayCost = i;
        }

        costText = new Counter(context.getImageSet(2883622),
                -width * 0.05f, 10);
        costText.setValue(displayCost);
        costText.setAnchor(0, 0.5f);

        levelText = new Counter(context.getImageSet(2949152),
                -width * 0.03f, 10);
        // Shows level + 1, so a stored level of 0 reads as 1.
        levelText.setValue(level + 1);
        levelText.setAnchor(0.0f, 0.5f);
        levelText.setScale(0.75f);

        background = new ColorRect(width, height);
        background.setColor(0xFF000000);

        costLabel = context.getTextFactory().createLabel(
                new TextStyle(Fonts.FontStyle, 17, 0xFFF0E8DB));
        costLabel.setAnchor(0.0f, 0.5f);
        nextCostLabel = context.getTextFactory().createLabel(
                new TextStyle(Fonts.FontStyle, 17, 0xFFC48C52));
        nextCostLabel.setAnchor(0.0f, 0.5f);
        // The labels depend on slotIndex, level and maxLevel, so this call must come after all
        // three are set.
        refreshLabels();

        // Places the cost digits so they start at the right edge of baseSprite.
        DrawUtil.alignTo(costText, 0, 0.5f, baseSprite, 1f, 0.5f);

        slotFrame.setPosition(0.5f, 0.5f, width * 0.5f, height * 0.6f);
        slotIcon.setPosition(0.5f, 0.5f, width * 0.5f, height * 0.8f);

        // The upgrade button, the locked marker and, below, the buy button all share this same
        // spot.
        lockSprite.setPosition(0.5f, 0.5f, width * 0.5f, height * 0.1f);
        lockedSprite.setPosition(0.5f, 0.5f, width * 0.5f, height * 0.1f);
        DrawUtil.alignTo(slotBar, 0.0f, 0.5f, slotFrame, 0.05f, 0.93f);
        DrawUtil.alignTo(levelText, 0.0f, 0.5f, slotBar, 1f, 0.5f);

        midSprite.setPosition(0.5f, 0.5f, width * 0.5f, height * 0.1f);
        topSprite.setPosition(0.5f, 0.0f, width * 0.5f, height * 0.2f);
        upgradeIcon.setPosition(0.5f, 0.0f, width * 0.5f, height * 0.2f);
        DrawUtil.alignTo(costLabel, 0.0f, 1.0f, slotFrame, 0.05f, 0.85f);
        DrawUtil.alignTo(nextCostLabel, 0.0f, 1.0f, slotFrame, 0.05f, 0.75f);
    }

    /**
     * Linear upgrade price for slot 5: 5500 at level 0, plus 500 for each level.
     */
    private static int calcBaseCost(int level) {
        return 5500 + level * 500;
    }

    // The pressed image is the resource right after the normal one.
    private ImageButton createSprite(int resource, int actionId) {
        return new ImageButton(context.getSprite(resource),
                context.getSprite(resource + 1), actionId);
    }

    /**
     * The first label shows GameBalance.getLevelPoints for the current level, divided by ten and
     * truncated to an int. Unless the slot is maxed, the second label shows the same value for
     * level + 1.
     */
    private void refreshLabels() {
        costLabel.setText("Công: " +
                (int)(GameBalance.getLevelPoints(slotIndex, level) / 10));
        if (!maxLevel) {
            nextCostLabel.setText("Tiếp: " +
                    (int)(GameBalance.getLevelPoints(slotIndex,
                            level + 1)/10));
        }
    }

    /**
     * Returns four upgrade prices for the slot, indexed by current level. Callers index only
     * levels 0 to 2, because reaching level 3 sets maxLevel first. Any slot outside 0 to 5 gets
     * null.
     */
    private static int[] getCostTable(int slot) {
        switch (slot) {
            case 0:
                return new int[] {
                        700, 900, 1100, 1300
                };

            case 1:
                return new int[] {
                        1700, 1900, 2100, 2300
                };

            case 2:
                return new int[] {
                        2700, 2900, 3100, 3300
                };

            case 3:
                return new int[] {
                        3700, 3900, 4100, 4300
                };

            case 4:
                return new int[] {
                        4700, 4900, 5100, 5300
                };

            case 5:
                return new int[] {
                        5500, 6000, 6500, 7000
                };
        }
        return null;
    }

    @Override
    public final void onButton(ClickEvent event) {
        NongTraiActivity activity = (NongTraiActivity)context.getActivity();
        // Ids below 100 come from the equip button. The buy id (100 and up) and the upgrade id
        // (1000 and up) share one path and are told apart by equipped.
        boolean flag = event.getId() >= 100;
        if (!flag) {
            // Pressing equip does nothing until the weapon is owned.
            if (equipped) {
                player.setMode(slotIndex);
                SaveData.setEquipWeapon(context, slotIndex);
                activity.setSoundLevel(R.raw.weapon_equip);
            }
        } else if (player.getCoins() >= displayCost) {
            player.spendCoins(displayCost);
            if (equipped) {
                SaveData.upgradeWeapon(context, slotIndex);
                activity.setSoundLevel(R.raw.weapon_upgrade);
            } else {
                SaveData.setWeaponLocked(context, slotIndex);
                gameEvents.addProgress(AchievementType.HaveAllWeapon);
                activity.setSoundLevel(R.raw.button_1);
            }
            // Reads ownership back from SaveData, so a purchase switches the slot to its owned
            // layout.
            equipped = SaveData.isWeaponLocked(context, slotIndex);

            if (equipped) {
                topSprite.visible = true;
                midSprite.visible = false;
                lockSprite.visible = true;
            }
            level = SaveData.getWeaponLevel(context, slotIndex);
            levelText.setValue(level + 1);
            DrawUtil.alignTo(levelText, 0.0f, 0.5f, slotBar, 1.1f, 0.5f);
            // On slots 0 to 4, reaching level 3 hides the upgrade button for good. The price is
            // then left as it was, since onDraw no longer draws costText.
            if (level >= 3 && slotIndex < 5) {
                lockSprite.visible = false;
                maxLevel = true;
            }
            refreshLabels();
            if (!maxLevel) {
                if (slotIndex < 5) {
                    // Price for the new level; for example, slot 0 that has just reached level 2
                    // now costs 1100.
                    displayCost = WeaponSlotItem.getCostTable(slotIndex)[level];
                } else {
                    displayCost = WeaponSlotItem.calcBaseCost(level);
                }
                costText.setValue(displayCost);
                DrawUtil.alignTo(costText, 0, 0.5f, baseSprite, 1f, 0.5f);
            }
            player.finish();
        } else {
            // Without enough coins, nothing is spent or saved; a coin offer is shown and the
            // activity's static gameMode is set.
            AdManager.showCoinOffer(2, "xu");
            NongTraiActivity.gameMode = "1";
        }
    }

    /**
     * Unselected slots hide all three buttons. A selected slot shows only the buy button if the
     * weapon is not owned, only the equip button if it is maxed, and otherwise both equip and
     * upgrade.
     */
    public final void updateSpriteVisibility(boolean playerSelect) {
        if (!equipped && playerSelect) {
            topSprite.visible = false;
            midSprite.visible = true;
            lockSprite.visible = false;
        } else if (maxLevel && playerSelect) {
            topSprite.visible = true;
            midSprite.visible = false;
            lockSprite.visible = false;
        } else if (playerSelect) {
            topSprite.visible = true;
            midSprite.visible = false;
            lockSprite.visible = true;
        } else {
            topSprite.visible = false;
            midSprite.visible = false;
            lockSprite.visible = false;
        }
    }

    public final boolean handleTouch(float x, float y, MotionEvent event) {
        // Converts the touch to widget-local coordinates and hands every event to the button
        // group, even one outside the widget. Returns true only when the point lies inside the
        // widget, edges included.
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
        // An owned slot shows the equip button, the upgrade button and the level gauge. A slot not
        // yet owned shows its frame, icon and buy button.
        if (equipped) {
            topSprite.draw(gl);
            if (showExtra) {
                upgradeIcon.draw(gl);
            }
            lockSprite.draw(gl);
            slotBar.draw(gl);
            levelText.draw(gl);
        } else {
            slotFrame.draw(gl);
            slotIcon.draw(gl);
            midSprite.draw(gl);
        }
        // A maxed slot shows lockedSprite where the price would be.
        if (maxLevel) {
            lockedSprite.draw(gl);
        } else {
            baseSprite.draw(gl);
            costText.draw(gl);
        }
        // Attack labels appear only for owned weapons; the next-level value is left out at the
        // cap.
        if (equipped) {
            costLabel.draw(gl);
            if (!maxLevel) {
                nextCostLabel.draw(gl);
            }
        }
    }
}
