/*
 * Shows remaining lives, computed as 5 minus the screen's rush charge, and reacts when that number
 * changes: a rise pulses the icon's scale, and a fall asks the owning GameScene to flash. update
 * compares each new count with lastCount. reset and syncCount set lastCount to the current value
 * so the next update sees no change.
 */
package com.peldalor.games.hud;

import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.graphics.number.Counter;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.games.gameplay.GameScreen;

import javax.microedition.khronos.opengles.GL10;

public final class LifeCounter extends Widget {
   private Effect icon;
   private Effect iconCopy;
   private Counter counter;
   private Effect frame;
   private GameScreen screen;
   private int count;
   /**
    * Count from the previous update; any difference from count triggers the pulse or the flash.
    */
   private int lastCount;
   private long lastTime;
   private boolean pulsing;
   private boolean shrinking;
   private float scale;
   private float scaleSpeed;
   private float scaleStep;
   private GameScene scene;

   public LifeCounter(GameScreen screen, GameContext context, GameScene scene) {
      this.screen = screen;
      this.scene = scene;
      this.width = 130.0F;
      this.height = 40.0F;
      this.icon = context.getSprite(2883609);
      this.icon.setAnchor(0.5F, 0.5F);
      DrawUtil.alignTo(this.icon, 0.5F, 0.5F, this, 0.2F, 0.5F);
      this.iconCopy = context.getSprite(2883609);
      this.iconCopy.setAnchor(0.5F, 0.5F);
      this.counter = new Counter(context.getImageSet(2883588), -this.icon.getWidth() * 0.1F, 10);
      this.counter.setAnchor(0.0F, 0.5F);
      this.counter.setValue(0);
      DrawUtil.alignTo(this.counter, 0.0F, 0.5F, this, 0.5F, 0.5F);
      this.frame = context.getSprite(2883589);
      this.frame.setAnchor(0.0F, 0.5F);
      DrawUtil.alignTo(this.frame, 0.0F, 0.5F, this, 0.35F, 0.5F);
   }

   @Override
   protected final void onDraw(GL10 gl) {
      this.icon.draw(gl);
      this.frame.draw(gl);
      this.counter.draw(gl);
   }

   public final void reset() {
      // A rush charge of 2 shows 3 lives. Matching lastCount here keeps a new level from starting
      // with a pulse or flash.
      this.count = 5 - this.screen.getRushCharge();
      this.lastCount = this.count;
      this.counter.setValue(this.count);
   }

   public final int getCount() {
      return this.count;
   }

   public final void syncCount() {
      this.lastCount = this.count;
   }

   public final void update() {
      this.count = 5 - this.screen.getRushCharge();
      this.counter.setValue(this.count);
      // A gain pulses the icon, a loss flashes the scene.
      if(this.count > this.lastCount) {
         this.pulsing = true;
         this.lastCount = this.count;
         this.lastTime = this.screen.getTime();
         this.scale = 1.0F;
         this.scaleStep = 0.0F;
         this.scaleSpeed = 0.0F;
         this.shrinking = false;
      } else if(this.count < this.lastCount) {
         this.scene.startFlash();
         this.lastCount = this.count;
      }

      if(this.pulsing) {
         // Speed grows by the elapsed time of each frame, so the pulse accelerates. It keeps
         // growing while shrinking, so the shrink is faster than the growth. With 16 ms frames the
         // first step sets speed to 0.0016 and moves the scale by about 0.026.
         this.scaleSpeed += 1.0E-4F * (float)(this.screen.getTime() - this.lastTime);
         if(this.shrinking) {
            this.scaleStep = -this.scaleSpeed;
         } else {
            this.scaleStep = this.scaleSpeed;
         }

         this.scale += this.scaleStep * (float)(this.screen.getTime() - this.lastTime);
         this.lastTime = this.screen.getTime();
         // Scale is capped at 2, where the pulse turns around. The pulse ends once scale falls
         // below 1, and scale is reset to exactly 1 so the icon is left at normal size.
         if(this.scale >= 2.0F) {
            this.shrinking = true;
            this.scale = 2.0F;
         } else if(this.scale < 1.0F) {
            this.scale = 1.0F;
            this.pulsing = false;
         }

         this.icon.setScale(this.scale);
      }

   }
}
