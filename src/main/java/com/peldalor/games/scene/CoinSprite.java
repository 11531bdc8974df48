/*
 * Animates one coin in timed phases driven by update. First it stays hidden for a random delay
 * after spawnTime. Next it spreads from the base point to a random offset over riseDuration and
 * then holds for an equal span. It then flies in a straight line over launchDuration toward a
 * fixed point set from the context height and the small animation's size, and on arrival it sets
 * finished and passes the stage to game.addCoins. draw shows the chosen animation at drawX, drawY
 * only while the coin is unfinished and past the delay, and respawn resets the state so one object
 * can be reused.
 */
package com.peldalor.games.scene;

import com.peldalor.game.engine.GameContext;
import com.peldalor.games.balance.FrameAnimation;
import com.peldalor.games.balance.TileActor;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.model.HitBox;
import com.peldalor.games.model.ObjectType;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class CoinSprite extends TileActor {
    /**
     * Frame id sets for the three coin sizes; chooseAnimation picks which one the coin plays.
     */
    private static final int[] smallIds = new int[]{
            131089, 131090,
            131091, 131092,
            131093, 131094,
            131095, 131096,
            131097, 131098};
    private static final int[] mediumIds = new int[]{
            851971, 851972,
            851973, 851974,
            851975, 851976};
    private static final int[] largeIds = new int[]{
            851980, 851981,
            851982, 851983,
            851984, 851985};
    /**
     * finished stops all updating and drawing, and launched switches update from the spread phase
     * to the flight phase; only respawn clears them.
     */
    private boolean finished;
    private boolean launched;
    /**
     * Compared against game time elapsed since spawnTime: 0..599 from the constructor, 0..299
     * after respawn.
     */
    private int appearDelay;
    private FrameAnimation smallAnim, mediumAnim, largeAnim;
    private FrameAnimation animation;
    private Random random = new Random();
    /**
     * riseDuration is the time unit of the spread phase, and respawn re-rolls it to 150..449;
     * launchDuration is never changed.
     */
    private float riseDuration = 150.0F, launchDuration = 500.0F;
    private long launchTime;
    private float startX, startY;
    private float launchOffsetX, launchOffsetY;
    private long startTime;
    private float baseX, baseY;
    private float drawX, drawY;
    private float offsetX, offsetY;
    private long spawnTime;
    private GameContext context;
    private GameScreen game;
    private int stage;

    public CoinSprite(GameScreen game, GameContext context, boolean large,
                      int stageIndex, float x, float y) {
        this.appearDelay = this.random.nextInt(600);
        this.game = game;
        this.context = context;
        this.smallAnim = new FrameAnimation(this.game, this.context,
                smallIds, 50);

        this.mediumAnim = new FrameAnimation(this.game, this.context,
                mediumIds, 50);

        this.largeAnim = new FrameAnimation(this.game, this.context, largeIds,
                50);

        // Only medium and large are scaled down, while the flight target is computed from
        // smallAnim's size for every coin.
        this.mediumAnim.setScale(0.6F);
        this.largeAnim.setScale(0.6F);
        this.stage = stageIndex;
        chooseAnimation(large);
        this.baseX = x;
        this.baseY = y;
        // Each axis gets a magnitude of 0..99 with a random sign, so the spread end lies in a
        // square up to 99 units from the base point on each axis.
        this.offsetX = (this.random.nextBoolean() ? 1 : -1)
                * this.random.nextInt(100);
        this.offsetY = (this.random.nextBoolean() ? 1 : -1)
                * this.random.nextInt(100);
        this.spawnTime = this.game.getTime();

        this.type = new HitBox(ObjectType.Coin);
    }

    private void chooseAnimation(boolean large) {
        // Stages below 10 use the small coins whatever large says; from stage 10 on, the flag
        // picks large or medium.
        if (this.stage < 10) {
            this.animation = this.smallAnim;
        } else if (large) {
            this.animation = this.largeAnim;
        } else {
            this.animation = this.mediumAnim;
        }
    }

    @Override
    public final void update() {
        // progress stays 1 once the flight time is used up, so the last position computed is the
        // target itself.
        float progress = 1.0F;
        if (!this.finished) {

            if (this.game.getTime() - this.spawnTime <= this.appearDelay) {
                // While the coin is hidden, startTime follows the clock, so the spread phase
                // starts from zero at the moment the delay ends.
                this.startTime = this.game.getTime();
            } else if (this.launched) {
                // Fly towards the coin counter at the top of the screen
                float delta = (float) (this.game.getTime() - this.launchTime)
                        / this.launchDuration;

                // Coins are credited once, because finished blocks every later update until
                // respawn; e.g. with launchDuration 500, 250 elapsed gives progress 0.5, halfway
                // to the target.
                if (delta >= 1.0F) {
                    this.finished = true;
                    this.game.addCoins(this.stage);
                } else {
                    progress = delta;
                }

                this.drawX = (this.startX + this.launchOffsetX * progress);
                this.drawY = (this.startY + this.launchOffsetY * progress);
            } else {
                // Spread out from the spawn point, then wait before launching
                float delta = (float) (this.game.getTime() - this.startTime)
                        / this.riseDuration;
                // delta counts in riseDuration units: 0..1 moves outward and 1..2 holds still;
                // e.g. with riseDuration 150, 225 elapsed gives 1.5, and no branch changes the
                // position.
                if (delta >= 2.0F) {
                    this.launched = true;
                    this.launchTime = this.game.getTime();

                    // Snaps to the full offset, since the last spread frame may have stopped short
                    // of delta 1.
                    this.drawX = (this.baseX + this.offsetX);
                    this.drawY = (this.baseY + this.offsetY);

                    // The flight vector is target minus start, so startX plus launchOffsetX at
                    // progress 1 lands on the target.
                    this.launchOffsetX = (-this.drawX + this.smallAnim
                            .getWidth() * 0.5F);

                    this.launchOffsetY = (0.925F
                            * this.context
                            .getHeight() - this.smallAnim
                            .getHeight()
                            * 0.5F - this.drawY);
                    this.startX = this.drawX;
                    this.startY = this.drawY;
                } else if (!(delta > 1.0F)) {
                    this.drawX = (this.baseX + this.offsetX * delta);
                    this.drawY = (this.baseY + this.offsetY * delta);
                }
            }
        }
    }

    @Override
    public final void draw(GL10 gl) {
        // Uses the same delay test as update; push and pop keep the translation from reaching
        // later draws.
        if ((!this.finished)
                && (this.game.getTime()
                - this.spawnTime > this.appearDelay)) {
            gl.glPushMatrix();
            gl.glTranslatef(this.drawX, this.drawY, 0.0F);
            this.animation.draw(gl);

            gl.glPopMatrix();
        }
    }

    public final void respawn(boolean large, int stageIndex, float x, float y) {
        this.finished = false;
        this.launched = false;
        this.baseX = x;
        this.baseY = y;
        this.stage = stageIndex;
        this.offsetX = (this.random.nextBoolean() ? 1 : -1)
                * this.random.nextInt(100);
        this.offsetY = (this.random.nextBoolean() ? 1 : -1)
                * this.random.nextInt(100);
        this.spawnTime = this.game.getTime();
        chooseAnimation(large);
        // respawn does not set startTime; update resets it on each frame that falls within the new
        // delay.
        this.appearDelay = this.random.nextInt(300);
        this.riseDuration = (150 + this.random.nextInt(300));
    }

    public final boolean isFinished() {
        return this.finished;
    }
}
