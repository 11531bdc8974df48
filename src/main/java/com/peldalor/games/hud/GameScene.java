/*
 * Runs the in-game HUD layer. The constructor builds the child widgets and places each one at a
 * fraction of the screen size. setup prepares them for a level, update advances them once per
 * frame, and onDraw paints them in a fixed back-to-front order. Clicks go to the pause button, the
 * bomb button or the meter; the pause path opens the result panel and pauses the screen. The
 * fields levelType, locked, panelVisible and flashing hold state that gates drawing, updating and
 * click handling, and setup resets the per-level parts of it.
 */
package com.peldalor.games.hud;

import android.view.MotionEvent;

import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.number.Counter;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.graphics.sprite.Body;
import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.game.button.ClickEvent;
import com.peldalor.game.button.ImageButton;
import com.peldalor.game.graphics.TextureRegion;
import com.peldalor.games.NongTraiActivity;
import com.peldalor.games.balance.GameState;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.model.Item;
import com.peldalor.games.model.SaveData;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.scene.ItemHintScreen;
import com.peldalor.games.scene.SlidingSprite;
import com.bestsgames.nongtraivuive.R;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class GameScene extends Widget {
   private GameContext context;
   private GameScreen screen;
   private InfoBar infoBar;
   private SkillGrid skillGrid;
   private Meter meter;
   private GaugeBar gaugeBar;
   private LifeCounter lifeCounter;
   private CountdownBar countdownBar;
   /**
    * Index 0 is the pause button (click id 2) and index 1 is the bomb button (click id 22);
    * onClick dispatches on those ids.
    */
   private ImageButton[] buttons = new ImageButton[2];
   private LevelType levelType;
   private GameState state;
   private ModeResultPanel resultPanel;
   private Effect flashLayer;
   private Effect levelIcon;
   /**
    * Direction of the flash pulse: true while alpha climbs toward 1, false while it falls toward
    * 0.4.
    */
   private boolean flashRising;
   private boolean locked;
   private long lastFlashTime;
   private boolean panelVisible;
   private Counter levelCounter;
   private long flashStartTime;
   private float flashAlpha;
   private boolean flashing;
   /**
    * Sprites added during a match. They are updated and drawn only on the stages that show the
    * life counter, and setup clears them.
    */
   private ArrayList slidingSprites = new ArrayList();
   private ItemHintScreen itemHints;
   /**
    * Zero-based display slot computed in setup; the level counter shows it plus one, and the
    * result panel receives it unchanged.
    */
   private int levelNumber;

   /**
    * Every position here is a fraction of the context width and height, and relayout repeats the
    * same fractions, so a change to one must be mirrored in the other. The gauge bar and the life
    * counter share one spot because onDraw shows only one of them per stage.
    */
   public GameScene(GameScreen screen, GameContext context) {
      this.context = context;
      this.screen = screen;
      this.itemHints = new ItemHintScreen(context, screen);
      this.infoBar = new InfoBar(screen, context);
      this.skillGrid = new SkillGrid(screen, context);
      this.meter = new Meter(screen, context);
      this.gaugeBar = new GaugeBar(screen, context);
      this.lifeCounter = new LifeCounter(screen, context, this);
      this.countdownBar = new CountdownBar(screen, context);
      this.resultPanel = new ModeResultPanel(this, screen, context);
      TextureRegion flashImage = context.getImageSet(2883620);
      this.flashLayer = new Body(flashImage);
      this.flashLayer.setAnchor(0.5F, 0.5F);
      this.flashLayer.enableBlending();
      this.flashLayer.setSize(context.getWidth(), context.getHeight());
      this.flashLayer.setPosition(0.5F, 0.5F, context.getWidth() * 0.5F, context.getHeight() * 0.5F);
      this.state = GameState.Normal;
      this.gaugeBar.setPosition(0.5F, 0.5F, context.getWidth() * 0.28F, context.getHeight() * 0.925F);
      this.lifeCounter.setPosition(0.5F, 0.5F, context.getWidth() * 0.28F, context.getHeight() * 0.925F);
      this.countdownBar.setPosition(0.5F, 0.5F, context.getWidth() * 0.77F, context.getHeight() * 0.95F);
      this.infoBar.setPosition(0.0F, 0.5F, context.getWidth() * 0.025F, context.getHeight() * 0.925F);
      this.skillGrid.setPosition(0.5F, 0.5F, context.getWidth() * 0.41F, context.getHeight() * 0.925F);
      this.buttons[0] = new ImageButton(context.getSprite(2883615), context.getSprite(2883616), 2);
      this.buttons[0].setAnchor(0.5F, 0.5F);
      this.buttons[0].setTouchArea(this.buttons[0].getWidth() * 0.5F, this.buttons[0].getHeight() * 0.5F, this.buttons[0].getWidth() * 0.5F, this.buttons[0].getHeight() * 0.5F);
      this.buttons[0].setPosition(0.5F, 0.5F, context.getWidth() * 0.96F, context.getHeight() * 0.925F);
      this.buttons[1] = new ImageButton(context.getSprite(2883584), context.getSprite(2883585), 22);
      this.buttons[1].setAnchor(0.5F, 0.5F);
      this.buttons[1].setPosition(0.5F, 0.5F, context.getWidth() * 0.94F, context.getHeight() * 0.1F);
      this.levelIcon = context.getSprite(2883608);
      this.levelIcon.setAnchor(0.0F, 0.5F);
      this.levelIcon.setPosition(0.0F, 0.5F, context.getWidth() * 0.51F, context.getHeight() * 0.925F);
      this.levelCounter = new Counter(context.getImageSet(2883588), -this.levelIcon.getWidth() * 0.1F, 10);
      this.levelCounter.setAnchor(0.0F, 0.5F);
      this.levelCounter.setPosition(0.0F, 0.5F, context.getWidth() * 0.55F, context.getHeight() * 0.925F);
   }

   // Pulses the flash overlay alpha between 0.4 and 1.
   private void updateFlash() {
      // Uses the time since the previous call, so the rate of 0.0015 alpha per ms does not depend
      // on frame rate; at that rate a sweep from 0.4 to 1 takes 400 ms. Alpha is not clamped, so a
      // long gap can carry it past 1 or below 0.4 before the direction flips.
      long elapsed = this.screen.getTime() - this.lastFlashTime;
      if(this.flashRising) {
         this.flashAlpha = elapsed * 0.0015F + this.flashAlpha;
         if(this.flashAlpha >= 1.0F) {
            this.flashRising = false;
         }
      } else {
         this.flashAlpha -= elapsed * 0.0015F;
         if(this.flashAlpha <= 0.4F) {
            this.flashRising = true;
         }
      }

      this.flashLayer.alpha = this.flashAlpha;
      // Stamping the time after each step keeps the next call's elapsed value to a single frame.
      this.lastFlashTime = this.screen.getTime();
   }

   public final int onTouch(float x, float y, MotionEvent event) {
      Meter touchMeter = this.meter;
      LevelType currentLevelType = this.levelType;
      return touchMeter.onTouch(x, y, event);
   }

   public final void addSlidingSprite(float x, float y) {
      this.slidingSprites.add(new SlidingSprite(this.screen, this.context, x, y));
   }

   public final void setup(int level, LevelType type, ArrayList items) {
      // Resets per-level HUD state. Clearing panelVisible and flashing keeps a panel or flash from
      // the previous level from carrying over.
      this.levelType = type;
      this.meter.setItems(items);
      this.gaugeBar.reset();
      this.lifeCounter.reset();
      this.slidingSprites.clear();
      this.countdownBar.start();
      this.panelVisible = false;
      // Maps the level index to the number shown to the player.
      if(this.levelType == LevelType.SpecialDefense) {
         // Special types take slot 4, 9 or 14 of the level-th 15-slot block; for example,
         // SpecialDefense level 2 gives 2*15+4 = 34, shown as 35.
         this.levelNumber = level * 15 + 4;
      } else if(this.levelType == LevelType.SpecialDefenseMap) {
         this.levelNumber = level * 15 + 9;
      } else if(this.levelType == LevelType.SpecialHard) {
         this.levelNumber = level * 15 + 14;
      } else if(level % 12 >= 4 && level % 12 <= 7) {
         // Each block of 12 normal levels fills slots 0-3, 5-8 and 10-13 of a 15-slot block,
         // leaving slots 4, 9 and 14 to the special types. For example, level 5 gives 5+0+1 = 6,
         // and level 13 (13%12 = 1) gives 13+1*3 = 16, shown as 17.
         this.levelNumber = level + level / 12 * 3 + 1;
      } else if(level % 12 >= 8 && level % 12 <= 11) {
         this.levelNumber = level + level / 12 * 3 + 2;
      } else {
         this.levelNumber = level + level / 12 * 3;
      }

      // Endless modes skip the slot mapping and show the raw index plus one.
      if(this.levelType == LevelType.DefenseEndLess || this.levelType == LevelType.RushEndLess) {
         this.levelNumber = level;
      }

      this.levelCounter.setValue(this.levelNumber + 1);
      // OpenBox hides both buttons and the other types show them; update then re-toggles the bomb
      // button by wave state.
      if(this.levelType == LevelType.OpenBox) {
         this.buttons[0].visible = false;
         this.buttons[1].visible = false;
      } else {
         this.buttons[0].visible = true;
         this.buttons[1].visible = true;
      }

      this.flashing = false;
   }

   public final void relayout(GameContext newContext) {
      // Replaces the stored context and reapplies the constructor's fractional positions with the
      // new width and height; the result panel lays itself out.
      this.context = newContext;
      this.flashLayer.setSize(newContext.getWidth(), newContext.getHeight());
      this.flashLayer.setPosition(0.5F, 0.5F, newContext.getWidth() * 0.5F, newContext.getHeight() * 0.5F);
      this.gaugeBar.setPosition(0.5F, 0.5F, newContext.getWidth() * 0.28F, newContext.getHeight() * 0.925F);
      this.lifeCounter.setPosition(0.5F, 0.5F, newContext.getWidth() * 0.28F, newContext.getHeight() * 0.925F);
      this.countdownBar.setPosition(0.5F, 0.5F, newContext.getWidth() * 0.77F, newContext.getHeight() * 0.95F);
      this.infoBar.setPosition(0.0F, 0.5F, newContext.getWidth() * 0.025F, newContext.getHeight() * 0.925F);
      this.skillGrid.setPosition(0.5F, 0.5F, newContext.getWidth() * 0.41F, newContext.getHeight() * 0.925F);
      this.buttons[0].setPosition(0.5F, 0.5F, newContext.getWidth() * 0.96F, newContext.getHeight() * 0.925F);
      this.buttons[1].setPosition(0.5F, 0.5F, newContext.getWidth() * 0.94F, newContext.getHeight() * 0.1F);
      this.levelIcon.setPosition(0.0F, 0.5F, newContext.getWidth() * 0.51F, newContext.getHeight() * 0.925F);
      this.levelCounter.setPosition(0.0F, 0.5F, newContext.getWidth() * 0.55F, newContext.getHeight() * 0.925F);
      this.resultPanel.relayout(newContext);
   }

   public final void onClick(ClickEvent event) {
      // Clicks are ignored while locked, while screen 12 is active, or while the visible result
      // panel is still animating.
      if(!this.locked && !this.context.getScreen(12).isActive() && !(this.panelVisible && this.resultPanel.isAnimating())) {
         if(2 == event.getId()) {
            // Pause path: sets Pause on both the scene and the screen, opens the result panel for
            // the current stage with the display level number, then pauses the game.
            this.state = GameState.Pause;
            this.screen.setGameState(this.state, false);
            this.resultPanel.begin(this.screen.getStage(), this.levelNumber);
            this.panelVisible = true;
            ((NongTraiActivity)this.context.getActivity()).postMessage(R.id.msg_setCBAd);
            this.screen.pauseGame();
         } else if(22 == event.getId()) {
            this.screen.useInvincibleBomb();
         } else {
            // Any other id goes to the meter, whose first two buttons are the last two entries
            // returned by getButtons.
            this.meter.onClick(event);
         }
      }

   }

   /**
    * Draw order sets stacking, so the flash overlay and the result panel come last and cover the
    * rest. SpecialDefense, RushEndLess and SpecialDefenseMap show the life counter and sliding
    * sprites, DefenseEndLess shows neither, and every other stage shows the gauge bar; update uses
    * the same split.
    */
   @Override
   protected final void onDraw(GL10 gl) {
      this.infoBar.draw(gl);
      if(this.screen.getStage() != LevelType.SpecialDefense && this.screen.getStage() != LevelType.RushEndLess && this.screen.getStage() != LevelType.SpecialDefenseMap) {
         if(this.screen.getStage() != LevelType.DefenseEndLess) {
            this.gaugeBar.draw(gl);
         }
      } else {
         this.lifeCounter.draw(gl);

         for(int index = 0; index < this.slidingSprites.size(); ++index) {
            ((SlidingSprite)this.slidingSprites.get(index)).draw(gl);
         }
      }

      if(this.levelType != LevelType.OpenBox) {
         this.levelIcon.draw(gl);
         this.levelCounter.draw(gl);
      }

      if(this.levelType != LevelType.OpenBox) {
         this.skillGrid.draw(gl);
         this.meter.draw(gl);
         this.countdownBar.draw(gl);
         // The bomb button is no longer drawn once the wave is cleared.
         if(!this.screen.isWaveCleared()) {
            this.buttons[1].draw(gl);
         }
      }

      this.buttons[0].draw(gl);
      this.itemHints.draw(gl);
      if(this.flashing) {
         this.flashLayer.draw(gl);
      }

      if(this.panelVisible) {
         this.resultPanel.draw(gl);
      }

   }

   public final void setState(GameState newState) {
      this.state = newState;
   }

   public final void showPanel(LevelType type) {
      // Same as the pause click, except that the panel opens for the given type and the screen's
      // game state is not set here.
      this.state = GameState.Pause;
      this.resultPanel.begin(type, this.levelNumber);
      this.panelVisible = true;
      this.screen.pauseGame();
      ((NongTraiActivity)this.context.getActivity()).postMessage(R.id.msg_setCBAd);
   }

   public final void showHints(LevelType type, int hint) {
      // Stops any running hint first. Only the Level type starts hints: each id from 0 to 4 turns
      // on one of the five flags of ItemHintScreen.start, gated by its own SaveData check, and ids
      // outside 0-4 start nothing.
      this.itemHints.stop();
      if(type == LevelType.Level) {
         if(hint == 0) {
            if(SaveData.isFirstGame(this.context)) {
               this.itemHints.start(true, false, false, false, false);
            }
         } else if(hint == 1) {
            if(SaveData.isHelpWeaponShown(this.context)) {
               this.itemHints.start(false, false, false, false, true);
            }
         } else if(hint == 2) {
            if(SaveData.isHelpToolShown(this.context)) {
               this.itemHints.start(false, true, false, false, false);
            }
         } else if(hint == 3) {
            if(SaveData.isHelpWoodenBoxShown(this.context)) {
               this.itemHints.start(false, false, true, false, false);
            }
         } else if(hint == 4 && SaveData.isHelpChestShown(this.context)) {
            this.itemHints.start(false, false, false, true, false);
         }
      }

   }

   public final void applyItem(Item item) {
      this.meter.applyItem(item);
   }

   public final boolean isHintArmed() {
      return this.itemHints.arm();
   }

   public final float getItemLevel(Item item) {
      return this.meter.getItemLevel(item);
   }

   public final void onPanelClick(ClickEvent event) {
      this.resultPanel.onButtonClick(event);
   }

   public final ClickEvent[] getButtons() {
      // Four clickables in order: pause, bomb, then the meter's first two buttons; onClick tells
      // them apart by id.
      return new ClickEvent[]{this.buttons[0], this.buttons[1], this.meter.getButtons()[0], this.meter.getButtons()[1]};
   }

   public final void releaseItem(Item item) {
      this.meter.releaseItem(item);
   }

   public final void update() {
      this.infoBar.refresh();
      // Mirrors the stage split in onDraw, so only the counter that is drawn gets advanced.
      if(this.screen.getStage() != LevelType.SpecialDefense && this.screen.getStage() != LevelType.RushEndLess && this.screen.getStage() != LevelType.SpecialDefenseMap) {
         if(this.screen.getStage() != LevelType.DefenseEndLess) {
            this.gaugeBar.update();
         }
      } else {
         this.lifeCounter.update();

         for(int index = 0; index < this.slidingSprites.size(); ++index) {
            ((SlidingSprite)this.slidingSprites.get(index)).update();
         }
      }

      if(this.state == GameState.Pause) {
         ModeResultPanel pausedPanel = this.resultPanel;
      }

      if(this.levelType != LevelType.OpenBox) {
         this.skillGrid.refresh();
         this.meter.update();
         this.countdownBar.update();
         if(this.screen.isWaveCleared()) {
            this.buttons[1].visible = false;
         } else {
            this.buttons[1].visible = true;
         }
      }

      // Flash runs at least two seconds and stops on a rising edge.
      if(this.flashing) {
         // Captured before this frame's steps, so a flip from falling to rising in either call is
         // detected.
         boolean wasRising = this.flashRising;
         this.updateFlash();
         // After 2000 ms a second step runs in the same frame. The flash ends only if this frame
         // turned from falling to rising, so it stops at its dim point near alpha 0.4 rather than
         // mid-pulse.
         if(this.screen.getTime() - this.flashStartTime > 2000L) {
            this.updateFlash();
            if(!wasRising && this.flashRising) {
               this.flashing = false;
            }
         }
      }

      this.itemHints.update();
   }

   public final int getLifeCount() {
      return this.lifeCounter.getCount();
   }

   public final float getProgress() {
      return this.meter.getProgress();
   }

   public final boolean contains(float x, float y) {
      return this.meter.contains(x, y);
   }

   public final void lock() {
      // Blocks onClick until unlock is called.
      this.locked = true;
   }

   public final void unlock() {
      this.locked = false;
   }

   public final void hidePanel() {
      // Stops drawing the result panel and lifts the panel-animation gate in onClick; it does not
      // unpause the screen.
      this.panelVisible = false;
   }

   public final void resetMeter() {
      this.meter.reset();
   }

   public final ClickEvent[] getPanelButtons() {
      return this.resultPanel.getButtons();
   }

   public final boolean areSpritesFinished() {
      boolean finished = false;

      boolean result;
      // Returns false at the first unfinished sprite, and true otherwise, including when the list
      // is empty.
      for(int index = 0; index < this.slidingSprites.size(); ++index) {
         if(!((SlidingSprite)this.slidingSprites.get(index)).isFinished()) {
            result = finished;
            return result;
         }
      }

      result = true;
      return result;
   }

   public final int[] getCounts() {
      return this.meter.getCounts();
   }

   public final boolean isLocked() {
      return this.locked;
   }

   public final boolean isHintDone() {
      return this.itemHints.isDone();
   }

   public final void startFlash() {
      // Called by LifeCounter when a life is lost. The flash starts fully transparent and rising,
      // and both timers reset, so updateFlash measures from now and the two-second minimum
      // restarts.
      this.flashing = true;
      this.lastFlashTime = this.screen.getTime();
      this.flashStartTime = this.screen.getTime();
      this.flashAlpha = 0.0F;
      this.flashRising = true;
   }

   public final void syncLives() {
      // Aligns the life counter's remembered count with its current one so the next update sees no
      // change, and stops any running flash.
      this.lifeCounter.syncCount();
      this.flashing = false;
   }
}
