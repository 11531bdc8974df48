/*
 * A wooden box cell that shows more wood chips as its lastFire budget runs down and bursts into
 * petals at zero. update does its own weapon hit test instead of calling super.update, and drains
 * lastFire by the player speed while hit. onEffect drains it by an item's bomb cost. Both call
 * updateDamage, which picks the chip list onDraw draws and runs the break once lastFire is zero or
 * below. After the break, fired sends update to the petal bullets and onDraw to drawing them.
 */
package com.peldalor.games.breakable;

import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.engine.GameContext;
import com.peldalor.games.balance.CellGrid;
import com.peldalor.games.balance.GameBalance;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.level.EnemyPool;
import com.peldalor.games.model.AchievementType;
import com.peldalor.games.model.CellKind;
import com.peldalor.games.model.Item;
import com.peldalor.games.model.ObjectType;
import com.peldalor.games.scene.FallingPetal;
import com.peldalor.games.scene.Turret;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

// ================================================================================
// 木箱 - 逐步显示损坏，最终爆炸/落叶
// ================================================================================
public final class WoodenBoxItem extends Turret {
    /**
     * Eleven chip sprites in three sizes, shared by reference across the damage lists below.
     */
    private Effect[] smallChips = new Effect[3];
    private Effect[] mediumChips = new Effect[3];
    private Effect[] largeChips = new Effect[5];
    private ArrayList fullDamage = new ArrayList();
    private ArrayList midDamage = new ArrayList();
    private ArrayList lowDamage = new ArrayList();
    /**
     * This is the list onDraw draws. It points at one of the three chip lists, or at an empty list
     * before any damage and after reset.
     */
    private ArrayList currentDamage = new ArrayList();
    private Effect baseSprite;
    private Effect woodSprite;
    private Random chipRandom = new Random();
    private GameContext sprites;
    public static final int[] textureIds = { 1769473 };

    public WoodenBoxItem(GameScreen surface, CellGrid grid, GameContext spriteFactory, int cell, EnemyPool pool,
                         int power, int radius, int interval, int bomb) {
        super(surface, grid, spriteFactory, cell, ObjectType.WoodenBox, pool, power, radius, interval, bomb);
        sprites = spriteFactory;
        woodSprite = spriteFactory.getSprite(1769474);
        woodSprite.setAnchor(0.25f, 0.1f);
        baseSprite = spriteFactory.getSprite(196610);
        baseSprite.setAnchor(0.5f, 0.5f);
        baseSprite.setScale(0.9f);
        baseSprite.alpha = 0.6f;
        baseSprite.setPosition(0.15f * baseSprite.getWidth(), 0.25f * baseSprite.getHeight());
        slotIndices = textureIds;
        // This must run after sprites and woodSprite are set, because chips come from sprites and
        // are placed by woodSprite's width and height.
        createChips();
    }

    private static void addSprites(ArrayList target, Effect[] sprites) {
        for (int i = 0; i < sprites.length; i++) {
            target.add(sprites[i]);
        }
    }

    private void updateDamage() {
        // Chips follow the remaining share of fireInterval: above 0.7 only small chips, above 0.5
        // small and medium, otherwise all eleven. For example, lastFire 60 of 100 gives 0.6 and
        // selects midDamage.
        if (lastFire / fireInterval > 0.7f) {
            currentDamage = fullDamage;
        } else if (lastFire / fireInterval > 0.5f) {
            currentDamage = midDamage;
        } else {
            currentDamage = lowDamage;
        }
        // The break runs only once, because it sets fired and both update and onEffect skip all
        // damage once fired is set.
        if (lastFire <= 0.0f) {
            fired = true;
            exploding = true;
            paused = true;
            inRange = false;
            // Twelve petals from the pool, carrying this box's texture ids, become the bullets
            // drawn after the break.
            for (int i = 0; i < 12; i++) {
                bullets.add(pool.obtain(FallingPetal.class, slotIndices, 12.5f, 50.0f));
            }

            game.notifyUnitHit(damage, index);
            //close sprite
            int value = GameBalance.getLaneCount(game.getStage(), game.getLevelValue());
            game.emitParticles(false, range, value, posX, posY);
            //open sprite
            game.emitParticles(chipRandom.nextBoolean(), rate, 10, posX, posY);
            //open bomb
            game.addBonus(cost, posX, posY);
            owner.getCells()[index].kind = CellKind.NORMAL;
            game.unlockAchievement(AchievementType.KillWoodenBox);
        }
    }

    private void createChips() {
        // Alpha and scale are picked in random steps of 0.1. Small chips get alpha 0.8 to 1.0 and
        // scale 0.9 to 1.1, medium chips alpha 0.5 to 0.8 and scale 0.8 to 1.0, and large chips
        // alpha 0.5 to 0.7 and scale 0.6 to 0.9.
        for (int i = 0; i < smallChips.length; i++) {
            smallChips[i] = sprites.getSprite(1769472);
            smallChips[i].alpha = 0.8f + chipRandom.nextInt(3) * 0.1f;
            smallChips[i].setScale(0.9f + chipRandom.nextInt(3) * 0.1f);
        }
        for (int i = 0; i < mediumChips.length; i++) {
            mediumChips[i] = sprites.getSprite(1769472);
            mediumChips[i].alpha = 0.5f + chipRandom.nextInt(4) * 0.1f;
            mediumChips[i].setScale(0.8f + chipRandom.nextInt(3) * 0.1f);
        }
        for (int i = 0; i < largeChips.length; i++) {
            largeChips[i] = sprites.getSprite(1769472);
            largeChips[i].alpha = 0.5f + chipRandom.nextInt(3) * 0.1f;
            largeChips[i].setScale(0.6f + chipRandom.nextInt(4) * 0.1f);
        }
        // small
        smallChips[0].setPosition(woodSprite.getWidth() * 0.25f, 0.5f * woodSprite.getHeight());
        // Like every chip offset here, this is a fraction of woodSprite's width and height.
        // Negative fractions place a chip left of its origin.
        smallChips[1].setPosition(0.0f, 0.15f * woodSprite.getHeight());
        smallChips[2].setPosition(0.45f * woodSprite.getWidth(), woodSprite.getHeight() * 0.25f);
        // medium
        mediumChips[0].setPosition(0.05f * woodSprite.getWidth(), 0.6f * woodSprite.getHeight());
        mediumChips[1].setPosition(-woodSprite.getWidth() * 0.1f, woodSprite.getHeight() * 0.25f);
        mediumChips[2].setPosition(0.3f * woodSprite.getWidth(), woodSprite.getHeight() * 0.1f);
        // large
        largeChips[0].setPosition(woodSprite.getWidth() * 0.25f, 0.7f * woodSprite.getHeight());
        largeChips[1].setPosition(woodSprite.getWidth() * 0.35f, 0.65f * woodSprite.getHeight());
        largeChips[2].setPosition(woodSprite.getWidth() * 0.1f, woodSprite.getHeight() * 0.35f);
        largeChips[3].setPosition(-woodSprite.getWidth() * 0.1f, woodSprite.getHeight() * 0.35f);
        largeChips[4].setPosition(woodSprite.getWidth() * 0.35f, woodSprite.getHeight() * 0.25f);
        // The lists build on each other: fullDamage holds 3 chips, midDamage 6 and lowDamage all
        // 11, drawn in this order.
        addSprites(fullDamage, smallChips);
        addSprites(midDamage, smallChips);
        addSprites(midDamage, mediumChips);
        addSprites(lowDamage, smallChips);
        addSprites(lowDamage, mediumChips);
        addSprites(lowDamage, largeChips);
    }

    @Override
    public final void update() {
        if (fired) {
            super.updateBullets();
        } else {
            // inRange is recomputed every frame from the weapon hit test at the box's own
            // position.
            boolean hit = game.isWeaponHit(this, posX, posY);
            if (hit) {
                inRange = true;
            } else {
                inRange = false;
            }
            // A lastFire of zero or below is clamped to zero and no longer drained.
            if (lastFire <= 0) {
                lastFire = 0;
            } else {
                if (inRange) {
                    lastFire -= game.getPlayerSpeed();
                    updateDamage();
                }
            }
        }
    }

    @Override
    public final void onEffect(Item item, float sx, float sy) {
        if (!fired) {
            boolean hit = game.isItemHit(this, item, sx, sy);
            if (hit) {
                // An item's bomb cost can take lastFire below zero in one step and trigger the
                // break at once.
                lastFire -= game.getBombCost(item);
                updateDamage();
            }
        }
    }

    @Override
    public final void reset() {
        super.reset();
        // A fresh empty list means no chips are drawn until the next damage update, and the three
        // chip lists stay as built.
        currentDamage = new ArrayList();
    }

    @Override
    protected final void onDraw(GL10 gl) {
        // After the break only the petals are drawn.
        if (fired) {
            for (int t = 0; t < bullets.size(); t++) {
                ((FallingPetal) bullets.get(t)).draw(gl);
            }
        } else {
            baseSprite.draw(gl);
            woodSprite.draw(gl);
            for (int i = 0; i < currentDamage.size(); i++) {
                ((Effect) currentDamage.get(i)).draw(gl);
            }
        }
    }

}
