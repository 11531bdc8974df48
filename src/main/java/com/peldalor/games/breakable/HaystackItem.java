/*
 * A haystack cell object that wears down and then bursts into petals. update drains lastFire by
 * the player speed each frame while inRange, and onEffect drains it by an item's bomb cost. Both
 * then call checkBreak, which maps the used-up share onto the progress bar frames. Once the break
 * runs, fired sends update to the petal bullets and onDraw to drawing them, and item effects are
 * ignored.
 */
package com.peldalor.games.breakable;

import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.engine.GameContext;
import com.peldalor.games.balance.CellGrid;
import com.peldalor.games.balance.FrameAnimation;
import com.peldalor.games.balance.GameBalance;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.level.EnemyPool;
import com.peldalor.games.model.AchievementType;
import com.peldalor.games.model.CellKind;
import com.peldalor.games.model.Item;
import com.peldalor.games.model.ObjectType;
import com.peldalor.games.scene.FallingPetal;
import com.peldalor.games.scene.Turret;

import javax.microedition.khronos.opengles.GL10;

/**
 * 草捆（稻草垛）
 * 受到伤害后逐步破损，耐久耗尽时炸开。
 */
public final class HaystackItem extends Turret {
    private Effect haystack;
    private FrameAnimation progressBar;

    public static final int[] textureIds = { 589824 };

    public HaystackItem(GameScreen surface, CellGrid grid, GameContext spriteFactory,
                        int cell, EnemyPool pool, int power, int radius, int interval, int bomb) {
        super(surface, grid, spriteFactory, cell, ObjectType.Haystack, pool, power, radius, interval, bomb);
        progressBar = new FrameAnimation(surface, spriteFactory, 589825, 4, 0.25f, 0.1f, 100);
        haystack = spriteFactory.getSprite(131114);
        haystack.setScale(0.8f, 1.0f);
        haystack.setAnchor(0.5f, 0.5f);
        haystack.alpha = 0.5f;
        haystack.setPosition(0.135f * haystack.getWidth(), 0.18f * haystack.getHeight());
        // 重置 frameIndex 到 0
        progressBar.setFrameIndex(0);
        // These texture ids are passed to pool.obtain for each petal when the haystack breaks.
        slotIndices = textureIds;
    }

    private void checkBreak() {
        // The frame grows with the used-up share of fireInterval, and with a positive fireInterval
        // it passes the last frame only once lastFire is zero or below. For example, lastFire -5
        // with fireInterval 100 gives 105/100 of the frame count, so the break branch runs.
        int frameIndex = (int) (((fireInterval - lastFire) / fireInterval)
                * (float) progressBar.getFrameCount());
        if (frameIndex > progressBar.getFrameCount() - 1) {
            frameIndex = progressBar.getFrameCount() - 1;
            fired = true;
            exploding = true;
            paused = true;
            inRange = false;
            // Twelve petals from the pool become the bullets that update and onDraw use from now
            // on.
            for (int i = 0; i < 12; i++) {
                bullets.add(pool.obtain(FallingPetal.class, slotIndices, 12.5f, 50.0f));
            }
            game.notifyUnitHit(damage, index);
            //close sprite
            int value = GameBalance.getLaneCount(game.getStage(), game.getLevelValue());
            game.emitParticles(false, range, value, posX, posY);
            //open sprite
            game.emitParticles(random.nextBoolean(), rate, 10, posX, posY);
            //open bomb
            game.addBonus(cost, posX, posY);
            owner.getCells()[index].kind = CellKind.NORMAL;
            game.unlockAchievement(AchievementType.KillHaystack);

        } else {
            progressBar.setFrameIndex(frameIndex);
        }
    }

    @Override
    public final void update() {
        if (fired) {
            super.updateBullets();
        } else {
            super.update();
            if (inRange) {
                // The drain only happens while inRange, which is set by super.update. checkBreak
                // then moves the bar on or runs the break.
                lastFire -= game.getPlayerSpeed();
                checkBreak();
            }
        }
    }

    @Override
    public final void onEffect(Item item, float sx, float sy) {
        if (!fired) {
            boolean hit = game.isItemHit(this, item, sx, sy);
            if (hit) {
                // Items take their bomb cost from the same lastFire budget, so item hits and
                // in-range frames add up toward the break.
                lastFire -= game.getBombCost(item);
                checkBreak();
            }
        }
    }

    @Override
    public final void reset() {
        super.reset();
        // Puts the bar back to its first frame to match the reset state.
        progressBar.setFrameIndex(0);
    }

    @Override
    protected final void onDraw(GL10 gl) {
        // After the break only the petals are drawn, and the haystack and bar are no longer shown.
        if (fired) {
            for (int t = 0; t < bullets.size(); t++) {
                ((FallingPetal) bullets.get(t)).draw(gl);
            }
        } else {
            haystack.draw(gl);
            progressBar.draw(gl);
        }
    }

}
