/*
 * Animates the bear on top of Animal's movement. Each update picks one FrameAnimation from the
 * state flags in the order finished, eating, frozen, damaged and then direction. placeSprite
 * records facing, flips and offsets, and layoutSprites applies them. onDraw then draws the ground
 * effect, the animation and the status overlays. Both return early while the spawn delay runs or
 * once active is false. A finished bear fades out on the fall's last frame.
 */
package com.peldalor.games.animal;

import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.engine.GameContext;
import com.peldalor.games.balance.CellGrid;
import com.peldalor.games.balance.Direction;
import com.peldalor.games.balance.FrameAnimation;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.model.AchievementType;
import com.peldalor.games.model.ObjectType;
import com.peldalor.games.scene.Animal;

import javax.microedition.khronos.opengles.GL10;

/**
 * The bear, on sprite sheet 4, laid out like GorillaEnemy: one animation per state and direction
 * on every update, then its ground effect, health bar and attached effects around it. Region 0 is
 * the frozen frame, 1 to 6 the eating frames, 11 to 13 the fall and 14 to 23 the reaction to a
 * heavy hit, ending in the idle loop 16 to 23; 24 to 43 are the four-frame walks.
 */
public class BearActor extends Animal {
  /**
   * 21 ids in which the run 0x040002 to 0x040004 recurs six times before 0x040005 and 0x040006
   * close it; played as attackSprite, which the constructor also sets as eatAnimation.
   */
  private static final int[] walkFrames = new int[] {
      0x040001, 0x040002, 0x040003, 0x040004,
      0x040002, 0x040003, 0x040004,
      0x040002, 0x040003, 0x040004,
      0x040002, 0x040003, 0x040004,
      0x040002, 0x040003, 0x040004,
      0x040005, 0x040006
  };

  /**
   * Ten ids for deathSprite, the animation update picks for LandMine, Bomb, ZhaYaoTong, Cannon and
   * Rifle hits.
   */
  private static final int[] deathFrames = new int[] {
      0x04000e, 0x04000f,
      0x040010, 0x040011, 0x040012, 0x040013, 0x040014,
      0x040015, 0x040016, 0x040017
  };

  /**
   * A single id, held by lyingSprite with 4000 in place of the 150 used by the other animations.
   */
  private static final int[] idleFrames = new int[] {
      0x040000
  };

  /**
   * Used for both Right and Left; Left mirrors it through facing -1.
   */
  private FrameAnimation walkRightSprite = new FrameAnimation(world, widget,
      0x040020, 4, 0.5f, 0.5f, 150);
  private FrameAnimation walkUpSprite = new FrameAnimation(world, widget,
      0x040018, 4, 0.5f, 0.5f, 150);
  private FrameAnimation walkDownSprite = new FrameAnimation(world, widget,
      0x040024, 4, 0.5f, 0.5f, 150);
  private FrameAnimation diagonalUpSprite = new FrameAnimation(world, widget,
      0x04001c, 4, 0.5f, 0.5f, 150);
  private FrameAnimation diagonalDownSprite = new FrameAnimation(world, widget,
      0x040028, 4, 0.5f, 0.5f, 150);
  private FrameAnimation idleSprite = new FrameAnimation(world, widget,
      0x040010, 8, 0.5f, 0.5f, 150);
  private FrameAnimation attackSprite = new FrameAnimation(world, widget,
      walkFrames, 150);
  /**
   * Three frames from 0x04000b, shown as the fall once finished; update treats index 2 (frame
   * count 3 minus 1) as the last frame.
   */
  private FrameAnimation jumpSprite = new FrameAnimation(world, widget,
      0x04000b, 3, 0.5f, 0.5f, 150);
  /**
   * Shares the first id of jumpSprite but plays two frames with a 0.55, 0.4 anchor; picked for
   * Stick, HandGun, ShouJia and MachineGun hits.
   */
  private FrameAnimation punchSprite = new FrameAnimation(world, widget,
      0x04000b, 2, 0.55f, 0.4f, 150);
  private FrameAnimation deathSprite = new FrameAnimation(world, widget,
      deathFrames, 150);
  private FrameAnimation lyingSprite;
  private FrameAnimation currentAnim;
  private Effect currentEffect;
  /**
   * facing, the flips, the offsets and the scales are written by placeSprite (facing also by the
   * Null case) and read back in layoutSprites.
   */
  private int facing;
  private int flipX;
  private int flipY;
  private float offsetX;
  private float offsetY;
  private float scaleX;
  private float scaleY;

  public BearActor(LevelType levelType, int[] paths, GameScreen world, CellGrid grid,
      GameContext widget, int[] spawnPoints, int pathIndex, float speed, boolean stationary) {
    super(levelType, paths, world, grid, widget, ObjectType.Bear, spawnPoints, pathIndex, speed, stationary, AchievementType.KillBear);
    deathSprite.setAnchor(0.5f, 0.5f);
    currentEffect = defaultEffect;
    attackSprite.setAnchor(0.5f, 0.5f);
    eatAnimation = attackSprite;
    lyingSprite = new FrameAnimation(this.world, this.widget, idleFrames, 4000);
    lyingSprite.setAnchor(0.5f, 0.5f);
    // Starting on idleSprite gives layoutSprites and onDraw an animation even if the first update
    // takes the Null direction, which places nothing.
    currentAnim = idleSprite;
  }

  /**
   * Offsets are fractions of the chosen animation's size, so they follow its frame size. Scale is
   * always 0.8.
   */
  private void placeSprite(FrameAnimation anim, int facing, Effect effect, int flipX, int flipY) {
    currentAnim = anim;
    this.facing = facing;
    currentEffect = effect;
    this.flipX = flipX;
    this.flipY = flipY;
    this.scaleX = 0.8f;
    this.scaleY = 0.8f;
    // The offsets follow the direction field, not the facing argument. The left directions use
    // 0.28 of width and height, Up uses 0.2 and 0.15, and the rest 0.15; a 100 by 120 animation
    // moving Left gets (28, 33.6).
    if (direction == Direction.Left
        || direction == Direction.Left_Down
        || direction == Direction.Left_Up) {
      offsetX = currentAnim.getWidth() * 0.28f;
      offsetY = currentAnim.getHeight() * 0.28f;
    } else if (direction == Direction.Up) {
      offsetX = currentAnim.getWidth() * 0.2f;
      offsetY = currentAnim.getHeight() * 0.15f;
    } else {
      offsetX = currentAnim.getWidth() * 0.15f;
      offsetY = currentAnim.getHeight() * 0.15f;
    }
  }

  /**
   * Applies what placeSprite stored, so it must run after it.
   */
  private void layoutSprites() {
    // x is fixed at 25 and y is half the height, so a 120-high frame sits at (25, 60).
    currentAnim.setPosition(25f, currentAnim.getHeight() * 0.5f);
    currentAnim.setScale(facing, 1.0f);
    currentEffect.alpha = 0.3f;
    // Scale times flip: Left_Down passes -1 and -1, giving (-0.8, -0.8), so the effect is mirrored
    // both ways.
    currentEffect.setScale(scaleX * flipX, scaleY * flipY);
    currentEffect.setPosition(offsetX, offsetY);
    if (hit) {
      // Centres the bar across 50 units at the animation's top; a 30-wide bar goes to x = 10.
      healthBar.setPosition((50 - healthBar.getWidth()) * 0.5f,
          currentAnim.getHeight());
    }
    if (hurt) {
      fadeEffect.setAnchor(0.5f, 0.5f);
      DrawUtil.alignTo(fadeEffect, 0.5f, 0.5f, currentAnim, 0.5f, 0.5f);
    }
    if (frozen) {
      DrawUtil.alignTo(jumpEffect, 0.5f, 1.65f, currentAnim,
          0.5f, -0.1f);
    }
  }

  @Override
  public final void update() {
    // Nothing moves or animates while the spawn delay runs.
    if (world.getTime() - hitStartTime < spawnDelay) {
      moveStart = world.getTime();
      return;
    }
    if (!active) return;
    // Once the fall reaches its last frame it is held there while alpha falls by 0.001 per ms.
    if (finished) {
      // jumpSprite has three frames, so the fade starts at index 2; from alpha 1 at 0.001 per ms,
      // it reaches 0 after 1000 ms and active turns false.
      if (currentAnim.getFrameIndex() == jumpSprite.getFrameCount() - 1) {
        alpha -= 0.001f * (world.getTime() - lastDecayTime);
        lastDecayTime = world.getTime();
        if (alpha <= 0) {
          alpha = 0;
          active = false;
        }
        currentAnim.setFrameIndex(jumpSprite.getFrameCount() - 1);
      }
      hitActive = false;
      currentAnim.alpha = alpha;
      healthBar.alpha = alpha;
    }
    // Animal's update runs between the fade and the animation choice, so the choice reads the
    // flags as it leaves them.
    super.update();
    if (finished) {
      placeSprite(jumpSprite, 1, defaultEffect, 1, 1);
    } else if (eating) {
      placeSprite(attackSprite, 1, defaultEffect, 1, 1);
    } else if (frozen) {
      placeSprite(lyingSprite, 1, defaultEffect, 1, 1);
    } else {
      // While damaged, the animation only changes on a new hit. An item not listed keeps the
      // previous animation, which is still restarted.
      if (damaged) {
        if (hitActive) {
          switch (lastItem) {
            case Stick:
              currentAnim = punchSprite;
              break;
            case LandMine:
              currentAnim = deathSprite;
              break;
            case Bomb:
              currentAnim = deathSprite;
              break;
            case ZhaYaoTong:
              currentAnim = deathSprite;
              break;
            case HandGun:
              currentAnim = punchSprite;
              break;
            case ShouJia:
              currentAnim = punchSprite;
              break;
            case MachineGun:
              currentAnim = punchSprite;
              break;
            case Cannon:
              currentAnim = deathSprite;
              break;
            case Rifle:
              currentAnim = deathSprite;
              break;
          }
          // Restarts the chosen animation from its first frame on every new hit, even when the
          // same one is picked again.
          currentAnim.reset();
          placeSprite(currentAnim, 1, defaultEffect, 1, 1);
        }
        // Returning here skips the direction switch, so a damaged bear keeps its hit animation
        // whatever its direction.
        layoutSprites();
        return;
      }
      switch (direction) {
        case Null:
          // Only facing changes; the animation, effect, flips and offsets stay from the last
          // placeSprite, and layoutSprites reapplies them.
          facing = 1;
          break;
        case Right:
          placeSprite(walkRightSprite, 1, defaultEffect, 1, 1);
          break;
        case Left:
          placeSprite(walkRightSprite, -1, defaultEffect, 1, 1);
          break;
        case Up:
          placeSprite(walkUpSprite, 1, defaultEffect, 1, 1);
          break;
        case Down:
          placeSprite(walkDownSprite, 1, defaultEffect, 1, 1);
          break;
        // Only diagonals flip the ground effect: Right_Down flips it vertically, Left_Up
        // horizontally and Left_Down both ways.
        case Right_Up:
          placeSprite(diagonalUpSprite, 1, defaultEffect, 1, 1);
          break;
        case Right_Down:
          placeSprite(diagonalDownSprite, 1, defaultEffect, 1, -1);
          break;
        case Left_Down:
          placeSprite(diagonalDownSprite, -1, defaultEffect, -1, -1);
          break;
        case Left_Up:
          placeSprite(diagonalUpSprite, -1, defaultEffect, -1, 1);
          break;
      }
    }
    layoutSprites();
  }

  @Override
  final protected void onDraw(GL10 gl) {
    if (world.getTime() - hitStartTime < spawnDelay) {
      moveStart = world.getTime();
      return;
    }
    if (!active) return;
    // Once finished, the ground effect is skipped while the animation still draws, fading with
    // alpha.
    if (!finished) {
      currentEffect.draw(gl);
    }
    // deathSprite plays through once; on its last frame idleSprite is drawn instead.
    if (currentAnim == deathSprite) {
      if (currentAnim.getFrameIndex() >= currentAnim.getFrameCount() - 1) {
        currentAnim = idleSprite;
      }
    }
    currentAnim.draw(gl);
    // The bar shows only after a hit and before finishing; jumpEffect and fadeEffect draw last,
    // over the animation.
    if (hit && !finished) {
      healthBar.draw(gl);
    }
    if (frozen) {
      jumpEffect.draw(gl);
    }
    if (hurt) {
      fadeEffect.draw(gl);
    }
  }

  @Override
  public final void onEat(int item) {
    // The item is ignored; with eating set, update shows attackSprite whenever finished is not
    // set.
    eating = true;
    eatDone = true;
  }

  @Override
  public final float getSpeed() {
    // Derives a y value from posY: Right, Left and Down add 0.3 of the animation height, Up
    // subtracts the whole height, and the other directions return posY. With posY 100 and height
    // 120, Right gives 136 and Up gives -20.
    float current = posY;
    switch (direction) {
      case Right:
        current = posY + currentAnim.getHeight() * 0.3f;
        break;
      case Left:
        current = posY + currentAnim.getHeight() * 0.3f;
        break;
      case Up:
        current = posY - currentAnim.getHeight();
        break;
      case Down:
        current = posY + currentAnim.getHeight() * 0.3f;
        break;
    }
    return current;
  }
}
