/*
 * Scene registered under id 3 that acts on four buttons after a run. The ImageButtons are built
 * with ids 1, 2, 4 and 5 and registered with the base scene through addButtons. They are also
 * handed to a ContinuePromptScene, which this screen updates, resizes and draws. onButton changes
 * game state, saved data or the current screen according to the id. onShow clears the saved
 * endless-mode progress each time the screen appears.
 */
package com.peldalor.games.gameplay;

import android.view.MotionEvent;

import com.peldalor.game.engine.EffectQueue;
import com.peldalor.game.engine.GameContext;
import com.peldalor.game.screen.Scene;
import com.peldalor.game.button.ClickEvent;
import com.peldalor.game.button.ImageButton;
import com.peldalor.games.NongTraiActivity;
import com.peldalor.games.balance.GameState;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.model.SaveData;
import com.peldalor.games.scene.ContinuePromptScene;
import com.bestsgames.nongtraivuive.R;
import com.core.sms.AdManager;

import javax.microedition.khronos.opengles.GL10;

public final class ResultsScreen extends Scene {
    private GameScreen game;
    private ImageButton menuButton;
    private ImageButton nextButton;
    private ImageButton retryButton;
    private ContinuePromptScene resultView;
    private ImageButton upgradeButton;

    public ResultsScreen(GameScreen gameScreen, GameContext engine) {
        super(3, engine);
        this.game = gameScreen;
        this.retryButton = new ImageButton(engine.getSprite(1048586), engine.getSprite(1048587), 1);
        this.retryButton.setAnchor(0.5f, 0.5f);
        this.upgradeButton = new ImageButton(engine.getSprite(1048583), engine.getSprite(1048584), 2);
        this.upgradeButton.setAnchor(0.5f, 0.5f);
        this.menuButton = new ImageButton(engine.getSprite(1245189), engine.getSprite(1245190), 4);
        this.menuButton.setAnchor(0.5f, 0.5f);
        this.nextButton = new ImageButton(engine.getSprite(1245187), engine.getSprite(1245188), 5);
        this.nextButton.setAnchor(0.5f, 0.5f);
        addButtons(new ClickEvent[]{this.retryButton, this.upgradeButton, this.menuButton, this.nextButton});
        this.resultView = new ContinuePromptScene(this, this.game, engine, this.retryButton, this.upgradeButton, this.menuButton, this.nextButton);
    }

    @Override
    public final void onEnter(EffectQueue eQueue) {
        eQueue.load(19);
    }

    @Override
    public final void onUpdate(GameContext engine) {
        this.resultView.update();
    }

    @Override
    public final void onResize(GameContext engine, float x, float y) {
        this.resultView.resize(engine);
    }

    @Override
    public final void onButton(ClickEvent button) {
        NongTraiActivity ctx = (NongTraiActivity) this.context.getActivity();
        int levelValue;
        switch (button.getId()) {
            case 1:
                // Id 1 retries: the game is set to the Retry state and the activity's in-game flag
                // is cleared.
                this.game.setGameState(GameState.Retry, false);
                ctx.setInGame(false);
                break;
            case 2:
                // What id 2 does depends on the stage type. The level-based types return to
                // ResultScreen (id 2) with its panel reset. The OpenBox and endless types clear
                // their saved mode data and open UpgradeScreen (id 9) refreshed. Any other stage
                // only clears the in-game flag.
                switch (this.game.getStage()) {
                    case Level:
                    case SpecialDefense:
                    case SpecialDefenseMap:
                    case SpecialHard:
                        this.game.requestLevelReset();
                        ((ResultScreen) this.context.getScreen(2)).hideResult();
                        this.context.showScreen(2);
                        break;
                    case OpenBox:
                    case RushEndLess:
                    case DefenseEndLess:
                        this.game.requestLevelReset();
                        SaveData.clearModeData(this.context, this.game.getStage());
                        ((UpgradeScreen) this.context.getScreen(9)).refreshUpgrade();
                        this.context.showScreen(9);
                        break;
                    default:
                        break;
                }
                ctx.setInGame(false);
                break;
            case 4:
                // Continuing costs 100 coins per level reached.
                levelValue = SaveData.getTotalCoins(this.context);
                // The price grows with the level value: at level value 2 the cost is (2 + 1) * 100
                // = 300, so 350 coins leave 50 and the run resumes on screen 0.
                if (levelValue >= (this.game.getLevelValue() + 1) * 100) {
                    SaveData.setTotalCoins(this.context, levelValue - ((this.game.getLevelValue() + 1) * 100));
                    this.game.clearEnemies();
                    this.game.revive();
                    this.context.showScreen(0);
                    ctx.setInGame(true);
                    ctx.postMessage(R.id.msg_setNOAd);
                    break;
                }
                AdManager.showCoinOffer(2, "xu");
                NongTraiActivity.gameMode = "1";
                break;
            case 5:
                // Id 5 clears saved mode data and resets the level index before setting the Retry
                // state, unlike id 1.
                SaveData.clearModeData(this.context, this.game.getStage());
                this.game.resetLevelIndex();
                this.game.setGameState(GameState.Retry, false);
                ctx.setInGame(false);
                break;
            default:
                break;
        }
        // Reached after every id, including unmatched ones, so each click passes the button_1
        // sound to setSoundLevel.
        ctx.setSoundLevel(R.raw.button_1);
    }

    @Override
    public final void onDraw(GL10 gl10) {
        this.resultView.draw(gl10);
    }

    @Override
    public final boolean onTouch(float x, float y, MotionEvent motionEvent) {
        // Touches reach only the base scene's button group, not the prompt scene; the event counts
        // as handled even when the group is null.
        if (this.buttonGroup != null) {
            this.buttonGroup.onTouch(x, y, motionEvent);
        }
        return true;
    }

    @Override
    public final void onLeave(EffectQueue eQueue) {
    }

    @Override
    public final void onShow(GameContext ctx) {
        super.onShow(ctx);
        ((NongTraiActivity) this.context.getActivity()).postMessage(R.id.msg_setCBAd);
        this.resultView.showPrompt();
        // Endless modes have their saved level and life number set to 0 on every show. This
        // happens before any button is pressed, including a later paid continue.
        if (this.game.getStage() == LevelType.DefenseEndLess) {
            SaveData.setDefenseLevel(this.context, 0);
            SaveData.setDefenseLifeNum(this.context, 0);
        } else if (this.game.getStage() == LevelType.RushEndLess) {
            SaveData.setRushLevel(this.context, 0);
            SaveData.setRushLifeNum(this.context, 0);
        }
        this.game.hideOverlay();
    }

    @Override
    public final boolean onBack(GameContext gameEngine) {
        return false;
    }
}
