/*
 * Builds the five-slot item bar from the context's sprites and keeps it in step with the field
 * units. update counts the finished units in each slot and advances the slide and the pulses, and
 * onDraw paints the bar shifted down by the slide offset. onTouch, contains and getProgress
 * subtract the same offset, so hit tests and fly targets match what is drawn. Before update runs,
 * setItems must supply Unit objects whose kind3 is one of the five items. The buttons reach
 * onClick through the ids that getButtons hands out.
 */
package com.peldalor.games.hud;

import android.view.MotionEvent;

import com.peldalor.game.button.ClickEvent;
import com.peldalor.game.button.ImageButton;
import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.graphics.number.Counter;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.model.Item;
import com.peldalor.games.scene.Unit;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Item bar along the bottom of the screen. It has one slot per item, numbered 1 to 5 like the
 * items' trigger numbers, and each slot shows how many units of its item wait in the bar. Pressing
 * a slot that holds one returns its number, so the screen lets a waiting unit follow the finger.
 * Collected units fly to their slot. The widget stays at the origin, so its parts are placed in
 * scene coordinates; two buttons slide the bar down out of the way and back up.
 */
public final class Meter extends Widget {
   /** Slot i holds the item whose trigger number is i + 1. */
   private static final Item[] ITEMS = new Item[]{Item.Bomb, Item.ZhaYaoTong, Item.LandMine, Item.ShouJia, Item.ICE};
   private GameScreen screen;
   private Effect bar;
   /**
    * The icons, counters, counts and pulseTimes arrays are all indexed by slot, 0 to 4.
    */
   private Effect[] icons = new Effect[5];
   private Counter[] counters = new Counter[5];
   private int[] counts = new int[5];
   /**
    * Screen time of each slot's last pulse. The initial 0 lies so far back that the icon stays at
    * scale 1.
    */
   private long[] pulseTimes = new long[5];
   /** Click id 20 slides the bar away, click id 21 brings it back. Only one is visible. */
   private ImageButton hideButton;
   private ImageButton showButton;
   /**
    * Empty until setItems replaces it, so until then update counts nothing.
    */
   private ArrayList units = new ArrayList();
   private boolean open = true;
   /** How far the bar has slid down: 0 when open, the bar height when hidden. */
   private float offset;
   /**
    * Screen time of the previous update. reset restarts it from now.
    */
   private long lastTime;

   public Meter(GameScreen screen, GameContext context) {
      this.screen = screen;
      // The bar's bottom centre sits on the bottom centre of the screen.
      this.bar = context.getSprite(2883596);
      this.bar.setAnchor(0.5F, 0.0F);
      DrawUtil.alignTo(this.bar, 0.5F, 0.0F, context, 0.5F, 0.0F);

      for(int index = 0; index < 5; ++index) {
         this.icons[index] = context.getSprite(2883597 + index);
         this.icons[index].setAnchor(0.5F, 0.5F);
         // Five equal slots side by side: their centres sit at 10%, 30%, ... 90% of the bar.
         DrawUtil.alignTo(this.icons[index], 0.5F, 0.5F, this.bar, 0.1F + index * 0.2F, 0.5F);
         this.counters[index] = new Counter(context.getImageSet(2883588), -this.icons[index].getWidth() * 0.1F, 10);
         this.counters[index].setAnchor(1.0F, 0.0F);
         // The counter's top-right corner is placed on its icon's top-right corner.
         DrawUtil.alignTo(this.counters[index], 1.0F, 0.0F, this.icons[index], 1.0F, 0.0F);
      }

      this.hideButton = new ImageButton(context.getSprite(2883602), context.getSprite(2883603), 20);
      this.hideButton.setAnchor(0.5F, 0.5F);
      // Both buttons share one spot, their bottom-right corner on the bar's bottom-left corner,
      // and setOpen keeps exactly one of them visible.
      DrawUtil.alignTo(this.hideButton, 1.0F, 0.0F, this.bar, 0.0F, 0.0F);
      this.showButton = new ImageButton(context.getSprite(2883604), context.getSprite(2883605), 21);
      this.showButton.setAnchor(0.5F, 0.5F);
      DrawUtil.alignTo(this.showButton, 1.0F, 0.0F, this.bar, 0.0F, 0.0F);
      this.showButton.visible = false;
   }

   /**
    * Linear search. The item must be one of the five; any other runs past the array and throws
    * ArrayIndexOutOfBoundsException.
    */
   private int slotOf(Item item) {
      int slot = 0;
      while(ITEMS[slot] != item) {
         ++slot;
      }

      return slot;
   }

   private void setOpen(boolean open) {
      this.open = open;
      this.hideButton.visible = open;
      this.showButton.visible = !open;
   }

   /**
    * Returns the number of the slot pressed when that slot holds an item, and 6, which stands for
    * no slot, otherwise. Only a press picks an item up: moves and releases go to the unit that
    * follows the finger.
    */
   public final int onTouch(float x, float y, MotionEvent event) {
      if(event.getAction() == MotionEvent.ACTION_DOWN && this.contains(x, y)) {
         // Divides the bar into fifths from its left edge. On a bar 500 wide, a press 250 past the
         // left edge gives slot 2, and the method returns 3.
         int slot = (int)((x - this.bar.getLeft()) / (this.bar.getScaledWidth() / 5.0F));
         // A press exactly on the right edge gives 5, which is why slot must stay below 5.
         if(slot < 5 && this.counts[slot] > 0) {
            return slot + 1;
         }
      }

      return 6;
   }

   /**
    * The field units. Those that have reached the bar are counted on every update.
    */
   public final void setItems(ArrayList units) {
      this.units = units;
   }

   public final void onClick(ClickEvent event) {
      if(event.getId() == 20) {
         this.setOpen(false);
      } else if(event.getId() == 21) {
         this.setOpen(true);
      }

   }

   public final ClickEvent[] getButtons() {
      return new ClickEvent[]{this.hideButton, this.showButton};
   }

   /**
    * A unit has reached its slot: the slot's icon swells once.
    */
   public final void applyItem(Item item) {
      // The pulse runs from this time, as update measures it.
      this.pulseTimes[this.slotOf(item)] = this.screen.getTime();
   }

   /**
    * A unit was let out onto the field and is on its way to its slot, so a hidden bar comes back.
    */
   public final void releaseItem(Item item) {
      // Opens the bar whichever item is passed.
      this.setOpen(true);
   }

   /**
    * Scene x of the slot that units of this item fly to.
    */
   public final float getItemLevel(Item item) {
      // Only the y position follows the slide, so this x is the same whether the bar is open or
      // hidden.
      return this.icons[this.slotOf(item)].posX;
   }

   /**
    * Scene y of the slots, which follows the slide.
    */
   public final float getProgress() {
      return this.icons[0].posY - this.offset;
   }

   /**
    * Whether the point lies on the bar as it is drawn. OpenBox levels show no bar.
    */
   public final boolean contains(float x, float y) {
      float bottom = this.bar.getBottom() - this.offset;
      return this.screen.getStage() != LevelType.OpenBox && x >= this.bar.getLeft() && x <= this.bar.getLeft() + this.bar.getScaledWidth() && y >= bottom && y <= bottom + this.bar.getScaledHeight();
   }

   /**
    * Waiting units of each item, in the order LandMine, ShouJia, Bomb, Ice, ZhaYaoTong that the
    * saved item counts use.
    */
   public final int[] getCounts() {
      return new int[]{this.counts[2], this.counts[3], this.counts[0], this.counts[4], this.counts[1]};
   }

   public final void update() {
      long now = this.screen.getTime();
      // The bar slides 0.3 units per ms, so it is gone or back within its own height in a few
      // hundred ms.
      float step = (float)(now - this.lastTime) * 0.3F;
      this.lastTime = now;
      if(this.open) {
         // The clamps keep offset between 0 and the bar height, even after a long gap between
         // updates. A bar 100 high reopens at about 9.9 per 33 ms frame, in roughly 11 frames.
         this.offset = Math.max(0.0F, this.offset - step);
      } else {
         this.offset = Math.min(this.bar.getHeight(), this.offset + step);
      }

      // Counts are rebuilt from scratch on every update, so units that leave the list drop out of
      // the count.
      for(int index = 0; index < 5; ++index) {
         this.counts[index] = 0;
      }

      // A finished unit has reached the bar and waits there until a press triggers it.
      for(int index = 0; index < this.units.size(); ++index) {
         Unit unit = (Unit)this.units.get(index);
         if(unit.finished) {
            ++this.counts[this.slotOf(unit.kind3)];
         }
      }

      for(int index = 0; index < 5; ++index) {
         this.counters[index].setValue(this.counts[index]);
         // Empty slots are dimmed. A pulse scales the icon up to 1.3 and back within 300 ms.
         this.icons[index].alpha = this.counts[index] > 0 ? 1.0F : 0.5F;
         float pulse = (float)(now - this.pulseTimes[index]) / 300.0F;
         // At 150 ms, pulse is 0.5 and sin(0.5π) is 1, so the scale is 1.3. From 300 ms on, the
         // scale is back to 1.
         this.icons[index].setScale(pulse < 1.0F ? 1.0F + 0.3F * (float)Math.sin(pulse * Math.PI) : 1.0F);
      }

   }

   /**
    * Opens the bar at once and empties the slots until the next update counts them again.
    */
   public final void reset() {
      this.setOpen(true);
      this.offset = 0.0F;
      // Restarting the clock here keeps the first slide step after a reset small.
      this.lastTime = this.screen.getTime();
      for(int index = 0; index < 5; ++index) {
         this.counts[index] = 0;
         this.counters[index].setValue(0);
         this.pulseTimes[index] = 0L;
      }

   }

   @Override
   protected final void onDraw(GL10 gl) {
      // The buttons are drawn before the push, so the slide does not move them.
      this.hideButton.draw(gl);
      this.showButton.draw(gl);
      gl.glPushMatrix();
      // The bar and its slots move down with the slide; the buttons stay where they are.
      gl.glTranslatef(0.0F, -this.offset, 0.0F);
      this.bar.draw(gl);

      for(int index = 0; index < 5; ++index) {
         this.icons[index].draw(gl);
         if(this.counts[index] > 0) {
            this.counters[index].draw(gl);
         }
      }

      gl.glPopMatrix();
   }
}
