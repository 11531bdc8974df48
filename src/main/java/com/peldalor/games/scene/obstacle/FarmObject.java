/*
 * Builds a big-tree obstacle at a board cell, choosing its bar animations and falling-petal images
 * from the map object type before handing them to the base init. It never reports itself dead.
 */
package com.peldalor.games.scene.obstacle;

import com.peldalor.game.engine.GameContext;
import com.peldalor.games.balance.CellGrid;
import com.peldalor.games.balance.FrameAnimation;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.level.EnemyPool;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.level.MapObjectType;
import com.peldalor.games.model.ObjectType;
import com.peldalor.games.scene.FallingPetal;
import com.peldalor.games.scene.TreeObstacle;

public final class FarmObject extends TreeObstacle {
   public FarmObject(EnemyPool enemyPool, MapObjectType type, GameScreen screen, CellGrid grid, GameContext context, int cellIndex, LevelType levelType) {
      super(screen, grid, context, ObjectType.BigTree, type, enemyPool);
      // cells are stored in a 24-column grid offset by 4 cells on each axis
      this.posX = 50.0F * ((float)(cellIndex % 24) - 4.0F);
      this.posY = 40.0F * ((float)(cellIndex / 24) - 4.0F);
      this.maxHp = screen.getPieceCost(ObjectType.BigTree, false);
      // Each BigTree variant picks its own set of inherited id arrays; any other type leaves
      // healthBar, timerBar and petalIds as the base class set them.
      switch(type) {
      case BigTree_1:
         this.healthBar = new FrameAnimation(screen, context, hedgehogIds, 10);
         this.timerBar = new FrameAnimation(screen, context, barnIds, 100);
         this.petalIds = signIds;
         break;
      case BigTree_2:
         this.healthBar = new FrameAnimation(screen, context, bigTreeIds, 10);
         this.timerBar = new FrameAnimation(screen, context, fruitIds, 100);
         this.petalIds = bushIds;
         break;
      case BigTree_3:
         this.healthBar = new FrameAnimation(screen, context, fenceIds, 10);
         this.timerBar = new FrameAnimation(screen, context, stoneIds, 100);
         this.petalIds = flowerIds;
         break;
      default:
         break;
      }

      int[] ids = this.petalIds;
      // Seven petals are taken from the spawner with the chosen ids, each at 0.6 of the health
      // bar's height, so healthBar must already be set here.
      for(int i = 0; i < 7; ++i) {
         this.petals.add(this.spawner.obtain(FallingPetal.class, ids, 25.0F, 0.6F * (float)this.healthBar.getHeight()));
      }

      this.shadow = new FrameAnimation(screen, context, cloudIds, 10);
      this.init(this.healthBar, this.shadow, this.timerBar, cellIndex, this.maxHp, levelType);
   }

   @Override
   public final boolean isDead() {
      return false;
   }
}
