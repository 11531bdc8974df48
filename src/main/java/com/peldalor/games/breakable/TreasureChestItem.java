/*
 * A treasure chest cell that opens after a set number of charged weapon hits. canFire counts hits
 * that come with a consumed bonus charge, and at the required count it sets disabled and stamps
 * lastHitTime. update then waits hitDelay game-time units before running the notify, particle and
 * bonus calls and marking the chest opened. onDraw shows crack overlays for the hit count, then
 * plays the open animation from openTime and sets locked at its last frame. After that, update,
 * onDraw and canFire do nothing until reset, and item effects never do anything.
 */
package com.peldalor.games.breakable;

import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.engine.GameContext;
import com.peldalor.games.balance.CellGrid;
import com.peldalor.games.balance.FrameAnimation;
import com.peldalor.games.balance.GameBalance;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.level.EnemyPool;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.model.AchievementType;
import com.peldalor.games.model.CellKind;
import com.peldalor.games.model.Item;
import com.peldalor.games.model.ObjectType;
import com.peldalor.games.model.SaveData;
import com.peldalor.games.scene.Turret;

import javax.microedition.khronos.opengles.GL10;

// ================================================================================
// 宝箱 - 命中指定次数后打开
// ================================================================================
public final class TreasureChestItem extends Turret {
    private Effect closedChest;
    private Effect openChest;
    private FrameAnimation crack1;
    private FrameAnimation crack2;
    private FrameAnimation crack3;
    private FrameAnimation openAnimation;
    private Effect baseSprite;
    private Effect currentChest;
    private int requiredHits;
    private int hitCount;
    private boolean opened;
    private long openTime;

    public TreasureChestItem(GameScreen surface, CellGrid grid, GameContext spriteFactory, int cell,
                             int hitsNeeded, EnemyPool pool, int power, int radius, int interval, int bomb) {
        super(surface, grid, spriteFactory, cell, ObjectType.TreasureChest, pool, power, radius, interval, bomb);
        closedChest = spriteFactory.getSprite(196608);
        openChest = spriteFactory.getSprite(196609);

        // Single-hit chests draw closedChest as the chest body, and any other count draws
        // openChest.
        if (hitsNeeded == 1) {
            currentChest = closedChest;
        } else {
            currentChest = openChest;
        }

        closedChest.setAnchor(0.25f, 0.1f);
        openChest.setAnchor(0.25f, 0.1f);
        baseSprite = spriteFactory.getSprite(196610);
        baseSprite.setAnchor(0.5f, 0.5f);
        baseSprite.setScale(0.85f);
        baseSprite.alpha = 0.6f;
        baseSprite.setPosition(0.2f * baseSprite.getWidth(), 0.25f * baseSprite.getHeight());
        requiredHits = hitsNeeded;
        crack1 = new FrameAnimation(surface, spriteFactory, 196611, 5, -0.45f, -1.5f, 150);
        crack2 = new FrameAnimation(surface, spriteFactory, 196616, 5, 0.7f, -0.05f, 150);
        crack3 = new FrameAnimation(surface, spriteFactory, 196621, 5, -1.1f, 0.01f, 150);
        openAnimation = new FrameAnimation(surface, spriteFactory, 131073, 3, 0.5f, 0.5f, 100);
    }

    /**
     * This is the game-time gap between the last counted hit and the opening step in update.
     */
    private int hitDelay = 300;

    @Override
    public final void update() {
        // Here disabled means the last required hit has landed, and opened and locked keep the
        // opening step from running twice.
        if (!locked && !opened && disabled) {
            if (game.getTime() - lastHitTime > hitDelay) {
                //close sprite
                game.notifyUnitHit(damage, index);
                int value = GameBalance.getLaneCount(game.getStage(), game.getLevelValue());
                game.emitParticles(false, range, value, posX, posY);
                //open sprite
                value = GameBalance.getMaxStack(game.getStage(), game.getLevelValue());
                // The first box opened on an OpenBox stage with three required hits passes 100
                // instead of rate. Clearing the saved flag makes this happen only once.
                if (game.getStage() == LevelType.OpenBox && requiredHits == 3 && SaveData.isFirstOpenBox(scene)) {
                    game.emitParticles(random.nextBoolean(), 100, value, posX, posY);
                    SaveData.clearFirstOpenBox(scene);
                } else {
                    game.emitParticles(random.nextBoolean(), rate, value, posX, posY);
                }
                //open bomb
                game.addBonus(cost, posX, posY);
                opened = true;
                inRange = false;
                // openTime is the start of the open animation timeline used in onDraw.
                openTime = game.getTime();
                owner.getCells()[index].kind = CellKind.NORMAL;
                disabled = false;
                exploding = true;
                paused = true;
                game.unlockAchievement(AchievementType.KillTreasureChest);
            }
        }
    }

    @Override
    public final void onEffect(Item item, float sx, float sy) {}

    @Override
    public final void reset() {
        super.reset();
        disabled = false;
        locked = false;
        opened = false;
        // requiredHits is kept, so the chest needs the same number of hits again.
        hitCount = 0;
    }

    @Override
    protected final void onDraw(GL10 gl) {
        if (!locked) {
            if (opened) {
                // The animation advances one frame per 100 time units since opening, so 250 units
                // in gives frame 2. At the last frame the chest locks, so that frame is drawn once
                // and later calls draw nothing.
                int frameIndex = (int) ((game.getTime() - openTime) / 100.0f);
                if (frameIndex >= openAnimation.getFrameCount() - 1) {
                    frameIndex = openAnimation.getFrameCount() - 1;
                    locked = true;
                }
                openAnimation.setFrameIndex(frameIndex);
                openAnimation.draw(gl);
            } else {
                baseSprite.draw(gl);
                currentChest.draw(gl);
                // Cracks add up with the hit count: one hit shows crack2, two add crack1, three
                // add crack3, and any other count shows none.
                if (hitCount == 1) {
                    crack2.draw(gl);
                }
                if (hitCount == 2) {
                    crack2.draw(gl);
                    crack1.draw(gl);
                }
                if (hitCount == 3) {
                    crack2.draw(gl);
                    crack1.draw(gl);
                    crack3.draw(gl);
                }
            }
        }
    }

    private long lastHitTime;

    @Override
    public final boolean canFire() {
        // Once hitCount reaches requiredHits, no more hits are tested and false is returned.
        if (hitCount != requiredHits) {
            boolean hit = game.isWeaponHit(this, posX, posY);
            if (hit) {
                // A hit only counts when consumeBonusCharge returns true, but any hit still sets
                // inRange and returns true.
                boolean isCannon = game.consumeBonusCharge();
                if (isCannon) {
                    hitCount++;
                    if (hitCount == requiredHits) {
                        disabled = true;
                        lastHitTime = game.getTime();
                    }
                }
                inRange = true;
                return true;
            } else {
                inRange = false;
            }
        }
        return false;
    }
}
