/*
 * Draws one map card in a scrolling list and handles its tap. reload reads save data to pick the
 * locked or unlocked layout, sets the price shown on a locked card, and sums the stars of the
 * map's 15 levels; the constructor calls it, and it can be called again to refresh. A locked card
 * shows the lock, coin and price, while an unlocked one shows stars out of 45 and three star
 * sprites that fill at 15, 30 and 45. update runs an idle swing on one randomly chosen star
 * sprite, timed by the inventory screen's clock.
 */
package com.peldalor.games.hud;

import android.util.FloatMath;

import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.number.Counter;
import com.peldalor.game.graphics.sprite.ColorRect;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.game.scroll.ScrollItem;
import com.peldalor.games.NongTraiActivity;
import com.peldalor.games.gameplay.InventoryScreen;
import com.peldalor.games.gameplay.ResultScreen;
import com.peldalor.games.model.SaveData;
import com.peldalor.games.scene.FarmScene;
import com.bestsgames.nongtraivuive.R;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public final class SpinDial extends Widget implements ScrollItem {
   private int mapIndex;
   private GameContext context;
   private FarmScene farmScene;
   private InventoryScreen inventoryScreen;
   private Effect background;
   private Effect statusSprite;
   private ColorRect shade;
   private Counter mapNumberCounter;
   private Counter starCounter;
   private Counter maxStarCounter;
   private Counter priceCounter;
   /**
    * Title is chosen by mapIndex modulo 3, so titles cycle every three maps; map 4 uses index 1.
    */
   private Effect[] titleSprites = new Effect[3];
   private Effect titleSprite;
   private Effect starIcon;
   private Effect slashSprite;
   private Effect lockSprite;
   private Effect emptyStarLeft;
   private Effect emptyStarRight;
   private Effect emptyStarCenter;
   private Effect fullStarLeft;
   private Effect fullStarRight;
   private Effect fullStarCenter;
   private Effect coinIcon;
   private boolean locked;
   private Random random = new Random();
   private long lastSwingTime;
   private boolean swinging;
   /**
    * True until the angle first reaches pi; that first crossing swaps the starting amplitude of 50
    * for the rebound amplitude of 20.
    */
   private boolean firstHalf;
   private long waitStart;
   private long waitDuration;
   private int starTotal;
   private float reboundAmplitude;
   private float swingRotation;
   private float startAmplitude;
   private float amplitude;
   private float swingAngle;
   /**
    * 0 swings the left empty star, 1 the right one, and any other value the centre one.
    */
   private int swingingStar;

   public SpinDial(FarmScene farmScene, InventoryScreen inventoryScreen, GameContext context, int mapIndex, Effect background) {
      this.mapIndex = mapIndex;
      this.context = context;
      this.farmScene = farmScene;
      this.inventoryScreen = inventoryScreen;
      this.background = background;
      this.width = this.background.getWidth();
      this.height = this.background.getHeight();
      this.setAnchor(0.0F, 0.0F);
      this.background.setAnchor(0.5F, 0.5F);
      this.background.setPosition(0.5F, 0.5F, this.width * 0.5F, this.height * 0.5F);
      this.shade = new ColorRect(this.width, this.height);
      this.shade.setColor(-16777216);
      this.mapNumberCounter = new Counter(context.getImageSet(1835018), 0.0F, 8);
      // Shows a one-based map number.
      this.mapNumberCounter.setValue(this.mapIndex + 1);
      this.mapNumberCounter.setAnchor(0.0F, 0.0F);
      this.mapNumberCounter.setPosition(0.0F, 0.0F, this.width * 0.1F, -this.height * 0.07F);
      this.starCounter = new Counter(context.getImageSet(720903), 0.0F, 10);
      this.starCounter.setAnchor(1.0F, 0.5F);
      this.starCounter.setPosition(1.0F, 0.5F, this.width * 0.375F, this.height * 0.7F);
      this.maxStarCounter = new Counter(context.getImageSet(720903), 0.0F, 10);
      this.maxStarCounter.setAnchor(0.0F, 0.5F);
      // Fixed denominator of the star tally for a map's 15 levels.
      this.maxStarCounter.setValue(45);
      this.maxStarCounter.setPosition(0.0F, 0.5F, this.width * 0.425F, this.height * 0.7F);
      this.slashSprite = context.getSprite(1835020);
      this.slashSprite.setAnchor(0.5F, 0.5F);
      this.slashSprite.setPosition(0.5F, 0.5F, this.width * 0.625F, this.height * 0.72F);
      this.starIcon = context.getSprite(1835016);
      this.starIcon.setAnchor(0.5F, 0.5F);
      this.starIcon.setPosition(0.5F, 0.5F, this.width * 0.4F, this.height * 0.7F);
      this.lockSprite = context.getSprite(1835019);
      this.lockSprite.setAnchor(0.5F, 0.5F);
      this.lockSprite.setPosition(0.5F, 0.5F, this.width * 0.5F, this.height * 0.8F);
      this.coinIcon = context.getSprite(2883587);
      this.coinIcon.setAnchor(0.5F, 0.5F);
      this.coinIcon.setScale(0.7F, 0.7F);
      this.coinIcon.setPosition(0.5F, 0.5F, this.width * 0.4F, this.height * 0.7F);
      this.priceCounter = new Counter(context.getImageSet(2883588), -this.coinIcon.getWidth() * 0.1F, 10);
      this.priceCounter.setAnchor(0.0F, 0.5F);
      this.priceCounter.setPosition(0.0F, 0.5F, this.width * 0.45F, this.height * 0.7F);
      this.titleSprites[0] = context.getSprite(1835013);
      this.titleSprites[1] = context.getSprite(1835014);
      this.titleSprites[2] = context.getSprite(1835015);
      this.titleSprites[0].setAnchor(0.5F, 0.5F);
      this.titleSprites[1].setAnchor(0.5F, 0.5F);
      this.titleSprites[2].setAnchor(0.5F, 0.5F);
      this.titleSprite = this.titleSprites[this.mapIndex % 3];
      this.titleSprite.setPosition(0.5F, 0.5F, this.width * 0.5F, this.height * 0.8F);
      this.emptyStarLeft = context.getSprite(1835027);
      this.emptyStarRight = context.getSprite(1835028);
      this.emptyStarCenter = context.getSprite(1835029);
      this.emptyStarLeft.setAnchor(0.5F, 0.15F);
      this.emptyStarRight.setAnchor(0.5F, 0.15F);
      this.emptyStarCenter.setAnchor(0.5F, 0.15F);
      this.fullStarLeft = context.getSprite(1835025);
      this.fullStarRight = context.getSprite(1835025);
      this.fullStarCenter = context.getSprite(1835026);
      this.fullStarLeft.setAnchor(0.5F, 0.15F);
      this.fullStarRight.setAnchor(0.5F, 0.15F);
      this.fullStarCenter.setAnchor(0.5F, 0.15F);
      this.reload();
   }

   // Waits a random 5-9 seconds before the next star swing.
   private void resetSwing() {
      this.swinging = false;
      this.waitDuration = (long)((this.random.nextInt(5) + 5) * 1000);
      this.waitStart = this.inventoryScreen.getTime();
      this.firstHalf = true;
      this.swingRotation = 30.0F;
      this.reboundAmplitude = 20.0F;
      this.startAmplitude = 50.0F;
      // The angle starts at pi/2, so sin is 1 when a swing begins, and with amplitude 50 the first
      // frame tilts the star about 45 degrees.
      this.amplitude = this.startAmplitude;
      this.swingAngle = 1.5707964F;
   }

   public final int getWaitTime() {
      // Maps 1 and 2 keep 1000, 3-4 give 2000, 5-6 give 3000 and 7 gives 4000. Every other index,
      // including 0, gives 0. reload shows this value as the card's price.
      int value = 1000;
      switch(this.mapIndex) {
      case 1:
      case 2:
         break;
      case 3:
         value = 2000;
         break;
      case 4:
         value = 2000;
         break;
      case 5:
         value = 3000;
         break;
      case 6:
         value = 3000;
         break;
      case 7:
         value = 4000;
         break;
      default:
         value = 0;
      }

      return value;
   }

   @Override
   protected final void onDraw(GL10 gl) {
      this.background.draw(gl);
      // Locked cards show the price group and unlocked ones the star tally; the status sprite
      // picked by reload is drawn either way.
      if(this.locked) {
         this.lockSprite.draw(gl);
         this.coinIcon.draw(gl);
         this.priceCounter.draw(gl);
      } else {
         this.starCounter.draw(gl);
         this.starIcon.draw(gl);
         this.maxStarCounter.draw(gl);
         this.slashSprite.draw(gl);
      }

      this.statusSprite.draw(gl);
      if(!this.locked) {
         // Left fills at 15 stars, right at 30, and centre only at exactly 45; for example, 31
         // stars fill left and right and leave the centre empty. The swing rotates only the empty
         // sprites, so a star that is already full is drawn still.
         if(this.starTotal == 45) {
            this.fullStarCenter.draw(gl);
         } else {
            this.emptyStarCenter.draw(gl);
         }

         if(this.starTotal >= 15) {
            this.fullStarLeft.draw(gl);
         } else {
            this.emptyStarLeft.draw(gl);
         }

         if(this.starTotal >= 30) {
            this.fullStarRight.draw(gl);
         } else {
            this.emptyStarRight.draw(gl);
         }
      }

      this.mapNumberCounter.draw(gl);
      this.titleSprite.draw(gl);
   }

   public final void update() {
      // Starts a swing once the wait has run out, picking one of the three stars at random.
      if(this.inventoryScreen.getTime() - this.waitStart > this.waitDuration && !this.swinging) {
         this.swinging = true;
         this.lastSwingTime = this.inventoryScreen.getTime();
         this.swingingStar = this.random.nextInt(3);
      }

      // Damped pendulum: after half a turn the amplitude drops and decays to zero.
      if(this.swinging) {
         long elapsed = this.inventoryScreen.getTime() - this.lastSwingTime;
         // The angle advances 0.015 rad per ms, so from pi/2 it reaches pi after about 105 ms and
         // then oscillates with a period of about 419 ms.
         this.swingAngle += (float)elapsed * 0.015F;
         if(this.swingAngle >= 3.141592653589793D) {
            if(this.firstHalf) {
               this.amplitude = this.reboundAmplitude;
               this.firstHalf = false;
            }

            // After the first half, the amplitude falls from 20 by 0.015 per ms, so the rebound
            // lasts about 1333 ms before it reaches zero and the wait restarts.
            this.amplitude -= (float)elapsed * 0.015F;
         }

         if(this.amplitude <= 0.0F) {
            this.resetSwing();
         }

         // Rotation in degrees is 0.9 times sin times amplitude: at most 45 degrees in the first
         // half and 18 in the rebound.
         this.swingRotation = 90.0F * (0.01F * (FloatMath.sin(this.swingAngle) * this.amplitude));
         this.lastSwingTime = this.inventoryScreen.getTime();
      }

      if(this.swinging) {
         if(this.swingingStar == 0) {
            this.emptyStarLeft.rotation = this.swingRotation;
         } else if(this.swingingStar == 1) {
            this.emptyStarRight.rotation = this.swingRotation;
         } else {
            this.emptyStarCenter.rotation = this.swingRotation;
         }
      }

   }

   @Override
   public final void onClick() {
      // If save data reports the pack as locked, the farm scene's harvest starts for this map.
      // Otherwise the result screen is set to this map, the scene slides and screen 23 is shown.
      // The button sound plays in both cases.
      if(SaveData.isLevelPackLocked(this.context, this.mapIndex)) {
         this.farmScene.startHarvest(this.mapIndex);
      } else {
         ((ResultScreen)this.context.getScreen(2)).setResult(this.mapIndex);
         this.farmScene.startSlide(true, false);
         this.context.showScreen(23);
      }

      ((NongTraiActivity)this.context.getActivity()).setSoundLevel(R.raw.button_1);
   }

   public final void reload() {
      // The locked branch positions only the status sprite; the star sprites are positioned only
      // when unlocked, because onDraw skips them on locked cards.
      if(SaveData.isLevelPackLocked(this.context, this.mapIndex)) {
         this.statusSprite = this.context.getSprite(1835021);
         this.statusSprite.setAnchor(0.5F, 0.5F);
         this.statusSprite.setPosition(0.5F, 0.5F, this.width * 0.4875F, this.height * 0.41F);
         this.locked = true;
      } else {
         this.statusSprite = this.context.getSprite(1835017);
         this.statusSprite.setAnchor(0.5F, 0.5F);
         this.statusSprite.setPosition(0.5F, 0.5F, this.width * 0.5F, this.height * 0.27F);
         this.emptyStarLeft.setPosition(0.5F, 0.5F, this.width * 0.425F, this.height * 0.36F);
         this.fullStarLeft.setPosition(0.5F, 0.5F, this.width * 0.425F, this.height * 0.36F);
         this.emptyStarRight.setPosition(0.5F, 0.5F, this.width * 0.575F, this.height * 0.36F);
         this.fullStarRight.setPosition(0.5F, 0.5F, this.width * 0.575F, this.height * 0.36F);
         this.emptyStarCenter.setPosition(0.5F, 0.5F, this.width * 0.5F, this.height * 0.41F);
         this.fullStarCenter.setPosition(0.5F, 0.5F, this.width * 0.5F, this.height * 0.41F);
         this.locked = false;
      }

      this.priceCounter.setValue(this.getWaitTime());
      this.priceCounter.setPosition(0.0F, 0.5F, this.width * 0.45F, this.height * 0.7F);
      // Each map holds 15 levels.
      int firstLevel = this.mapIndex * 15;
      int stars = 0;

      // Sums the saved stars of this map's levels; for example, mapIndex 2 sums levels 30 to 44.
      for(int level = firstLevel; level < firstLevel + 15; ++level) {
         stars += SaveData.getLevelStar(this.context, level);
      }

      this.starTotal = stars;
      this.starCounter.setValue(stars);
      // Restarting the idle wait here means a reload also cancels any swing in progress.
      this.resetSwing();
   }
}
