/*
 * Scene registered under id 6 that shows a LevelResultPanel over a full-screen colour rectangle
 * and records progress when it appears. onShow reads the current stage and level value from the
 * GameScreen. Depending on the mode, it saves endless-run state, or unlocks the next level and may
 * award a level-pack achievement. Other callers feed the panel through startLevel and loadLevel.
 */
package com.peldalor.games.gameplay;

import android.view.MotionEvent;

import com.peldalor.game.engine.EffectQueue;
import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.sprite.ColorRect;
import com.peldalor.game.screen.Scene;
import com.peldalor.game.button.ClickEvent;
import com.peldalor.games.NongTraiActivity;
import com.peldalor.games.level.GameObject;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.model.AchievementType;
import com.peldalor.games.model.BattleStats;
import com.peldalor.games.model.SaveData;
import com.bestsgames.nongtraivuive.R;

import javax.microedition.khronos.opengles.GL10;

public final class LevelScreen extends Scene {
    private ColorRect levelBackground;
    private com.peldalor.games.scene.LevelResultPanel levelPanel;
    private GameScreen levelGame;

    public LevelScreen(GameScreen gameScreen, GameContext engine) {
        super(6, engine);
        this.levelGame = gameScreen;
        this.levelPanel = new com.peldalor.games.scene.LevelResultPanel(this, this.levelGame, engine);
        // Anchor x 0.5 at half the screen width keeps the panel horizontally centred; onResize
        // repeats this because the width can change.
        this.levelPanel.setPosition(0.5f, 0.0f, ((float) engine.getWidth()) * 0.5f, 0.0f);
        // Sized to the whole screen and drawn before the panel, so it sits beneath it.
        this.levelBackground = new ColorRect(engine.getWidth(), engine.getHeight(), -1610612736);
        this.levelBackground.setSize((float) engine.getWidth(), (float) engine.getHeight());
    }

    @Override
    public final void onEnter(EffectQueue eQueue) {
        eQueue.load(16);
    }

    @Override
    public final void onUpdate(GameContext engine) {
        this.levelPanel.update();
    }

    @Override
    public final void onResize(GameContext engine, float x, float y) {
        this.levelBackground.setSize((float) engine.getWidth(), (float) engine.getHeight());
        this.levelPanel.setPosition(0.5f, 0.0f, ((float) engine.getWidth()) * 0.5f, 0.0f);
    }

    @Override
    public final void onButton(ClickEvent button) {
    }

    public final void startLevel(LevelType stage) {
        this.levelPanel.start(stage, this.levelGame.getLevelValue());
    }

    public final void loadLevel(BattleStats stats, GameObject[] objects, LevelType levelId) {
        this.levelPanel.refreshSlots(stats, objects, levelId);
    }

    @Override
    public final void onDraw(GL10 gl10) {
        this.levelBackground.draw(gl10);
        this.levelPanel.draw(gl10);
    }

    @Override
    public final boolean onTouch(float x, float y, MotionEvent motionEvent) {
        this.levelPanel.onTouch(x, y, motionEvent);
        return true;
    }

    @Override
    public final void onLeave(EffectQueue eQueue) {
    }

    @Override
    public final void onShow(GameContext ctx) {
        super.onShow(ctx);
        ((NongTraiActivity) this.context.getActivity()).postMessage(R.id.msg_setCBAd);
        LevelType stage = this.levelGame.getStage();
        int levelId = this.levelGame.getLevelValue();
        int num;
        if (stage == LevelType.DefenseEndLess) {
            this.levelGame.saveItemCounts();
            this.levelGame.saveTurrets();
            num = levelId + 1;
            // The stored level is the next one, while the best record gets the level just
            // finished: with levelId 4, level 5 is saved and 4 is offered as best.
            SaveData.setDefenseLevel(this.context, levelId + 1);
            this.levelGame.clearEnemies();
            SaveData.updateBestDefenseLevel(ctx, num - 1);
            this.levelGame.postHudCount(AchievementType.DefenceLevelNum, levelId + 1);
        } else if (stage == LevelType.RushEndLess) {
            this.levelGame.saveItemCounts();
            this.levelGame.saveTurrets();
            num = levelId + 1;
            SaveData.setRushLevel(this.context, levelId + 1);
            // The rush branch also stores the camera index as the rush life number and, unlike the
            // defense branch, leaves enemies in place.
            SaveData.setRushLifeNum(this.context, this.levelGame.getCameraIndex());
            SaveData.updateBestRushLevel(ctx, num - 1);
            this.levelGame.postHudCount(AchievementType.AttackLevelNum, levelId + 1);
        } else if (stage == LevelType.Level || stage == LevelType.SpecialDefense || stage == LevelType.SpecialDefenseMap || stage == LevelType.SpecialHard) {
            // Story-type stages only unlock the next level; nothing else is saved for them here.
            SaveData.unlockLevel(this.context, levelId + 1);
            // Every 15 levels make a pack; some packs carry an achievement.
            switch ((levelId + 1) / 15) {
                case 1:
                	levelGame.hideDialog(AchievementType.LevelPackFirst, 1);
                    break;
                case 3:
                	 levelGame.hideDialog(AchievementType.LevelPackThird, 3);
                    break;
                case 6:
                	levelGame.hideDialog(AchievementType.LevelPackSixth, 6);
                    break;
                case 8: 
                	levelGame.hideDialog(AchievementType.LevelPackEighth, 8);
                	break;
                default:
                    break;
            }
        }
        // Runs for every stage, including ones that match no branch above.
        this.levelGame.hideOverlay();
    }

    @Override
    public final boolean onBack(GameContext ctx) {
        // Returning false leaves back unhandled on this screen.
        return false;
    }
}
