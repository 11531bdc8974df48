/*
 * Runs one gorilla enemy on top of the Animal base class. Each update() lets the base class move
 * the animal and change its state first. It then chooses an animation from those state flags and
 * the movement direction, and lays out the ground effect, health bar and overlay effects around
 * that animation. onDraw() then paints them in a fixed back-to-front order. onDraw() can also set
 * stunned on its own after a long idle gap, so the next update() shows the hurt animation. The
 * animation used while eating is handed to the base class through eatAnimation.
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

public class GorillaEnemy extends Animal {
  /**
   * Frame list for attackSprite: one opening frame, then the same three frames repeated five
   * times, then two closing frames, 18 entries in all.
   */
  private static final int[] walkFrames = new int[] {
      0x340001, 0x340002, 0x340003, 0x340004,
      0x340002, 0x340003, 0x340004,
      0x340002, 0x340003, 0x340004,
      0x340002, 0x340003, 0x340004,
      0x340002, 0x340003, 0x340004,
      0x340005, 0x340006
  };
  
  /**
   * Frame list for deathSprite, which is shown for the heavy hits in update(); onDraw() swaps it
   * for idleSprite once its last frame is reached.
   */
  private static final int[] deathFrames = new int[] {
      0x34000d, 0x34000e,
      0x340010, 0x340011, 0x340012, 0x340013, 0x340014,
      0x340015, 0x340016, 0x340017
  };
  
  /**
   * A single frame, played by lyingSprite while the animal is frozen.
   */
  private static final int[] idleFrames = new int[] {
      0x340000
  };

  /**
   * Left-facing moves reuse the right-facing and diagonal animations mirrored through facing = -1,
   * so there are no separate left sprites.
   */
  private FrameAnimation walkRightSprite = new FrameAnimation(world, widget,
      0x340020, 4, 0.5f, 0.5f, 150);
  private FrameAnimation walkUpSprite = new FrameAnimation(world, widget,
      0x340018, 4, 0.5f, 0.5f, 150);
  private FrameAnimation walkDownSprite = new FrameAnimation(world, widget,
      0x340024, 4, 0.5f, 0.5f, 150);
  private FrameAnimation diagonalUpSprite = new FrameAnimation(world, widget,
      0x34001c, 4, 0.5f, 0.5f, 150);
  private FrameAnimation diagonalDownSprite = new FrameAnimation(world, widget,
      0x340028, 4, 0.5f, 0.5f, 150);
  private FrameAnimation idleSprite = new FrameAnimation(world, widget,
      0x340010, 8, 0.5f, 0.5f, 150);
  private FrameAnimation attackSprite = new FrameAnimation(world, widget,
      walkFrames, 150);
  private FrameAnimation jumpSprite = new FrameAnimation(world, widget,
      0x34000d, 3, 0.5f, 0.5f, 150);
  private FrameAnimation punchSprite = new FrameAnimation(world, widget,
      0x34000d, 2, 0.55f, 0.4f, 150);
  private FrameAnimation hurtSprite = new FrameAnimation(world, widget,
      0x340007, 6, 0.5f, 0.4f, 150);
  private FrameAnimation deathSprite = new FrameAnimation(world, widget,
      deathFrames, 150);
  private FrameAnimation lyingSprite;
  /**
   * The animation drawn and positioned this frame; placeSprite() sets it, and the hit switch in
   * update() can also set it directly.
   */
  private FrameAnimation currentAnim;
  private Effect currentEffect;
  private Effect shadow;
  private boolean showShadow;
  /**
   * Horizontal scale sign for currentAnim: 1 as drawn, -1 mirrored.
   */
  private int facing;
  /**
   * Sign factors for the ground effect's scale, combined with scaleX/scaleY in typeOrdinals() so
   * the effect can be mirrored on either axis.
   */
  private int flipX;
  private int flipY;
  private float offsetX;
  private float offsetY;
  private float scaleX;
  private float scaleY;

  
  public GorillaEnemy(LevelType levelType, int[] paths, GameScreen world, CellGrid grid,
      GameContext widget, int[] spawnPoints, int pathIndex, float speed, boolean stationary) {
    super(levelType, paths, world, grid, widget, ObjectType.Gorilla, spawnPoints, pathIndex, speed, stationary, AchievementType.KillGorilla);
    deathSprite.setAnchor(0.5f, 0.5f);
    currentEffect = defaultEffect;
    attackSprite.setAnchor(0.5f, 0.5f);
    eatAnimation = attackSprite;
    lyingSprite = new FrameAnimation(this.world, this.widget, idleFrames, 4000);
    lyingSprite.setAnchor(0.5f, 0.5f);
    currentAnim = idleSprite;
  }

  /**
   * Records which animation and effect to show, and fixes the effect scale at 0.8. The effect
   * offset is a fraction of the animation's size, chosen by state and direction. For example, a
   * 100-wide animation moving Left gets offsetX 28, while moving Right gives 15.
   */
  private void placeSprite(FrameAnimation anim, int facing, Effect effect, int flipX, int flipY) {
    currentAnim = anim;
    this.facing = facing;
    currentEffect = effect;
    this.flipX = flipX;
    this.flipY = flipY;
    this.scaleX = 0.8f;
    this.scaleY = 0.8f;
    if (stunned) {
      offsetX = currentAnim.getWidth() * 0.2f;
      offsetY = currentAnim.getHeight() * 0.15f;
    } else if (direction == Direction.Left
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
   * Applies what placeSprite() recorded: it puts the animation at x 25 and half its height,
   * mirrors it by facing, and draws the effect at 0.3 alpha. It must run after placeSprite() so
   * the offsets match the chosen animation.
   */
  private void typeOrdinals() {
    currentAnim.setPosition(25f, currentAnim.getHeight() * 0.5f);
    currentAnim.setScale(facing, 1.0f);
    currentEffect.alpha = 0.3f;
    currentEffect.setPosition(0.5f, 0.5f);
    currentEffect.setScale(scaleX * flipX, scaleY * flipY);
    currentEffect.setPosition(offsetX, offsetY);
    if (hit) {
      healthBar.setPosition(0, 0);
      // Centres the health bar in a 50-wide span above the animation: a bar 30 wide gets x = (50 -
      // 30) * 0.5 = 10.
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
    if (showShadow) {
      shadow.setScale(0.75f);
      shadow.setPosition(0.5f, 0.5f, 0.25f * currentAnim.getWidth(),
          0.2f * currentAnim.getHeight());
    }
  }
  
  @Override
  public final void update() {
    if (world.getTime() - hitStartTime < spawnDelay) { // delay not over yet: only record the time
      moveStart = world.getTime();
      return;
    }
    if (!active) return;
    // Once the animation reaches the last frame index of jumpSprite's length, alpha fades by 0.001
    // per elapsed time unit (200 units takes off 0.2), and the frame is pinned there. At 0 the
    // animal goes inactive.
    if (finished) {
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
    // The base update runs before the animation is chosen, so the sprite matches this tick's
    // state.
    super.update();
    // The order of these branches sets priority: finished, then eating, then frozen, then damaged,
    // then stunned, then direction.
    if (finished) {
      placeSprite(jumpSprite, 1, defaultEffect, 1, 1);
    } else if (eating) {
      placeSprite(attackSprite, 1, defaultEffect, 1, 1);
    } else if (frozen) {
      placeSprite(lyingSprite, 1, defaultEffect, 1, 1);
    } else {
      if (damaged) {
        // A new hit picks the animation by the last item used and restarts it. Later ticks keep it
        // running, and the early return stops the walk switch from replacing it. An item not
        // listed keeps whatever animation is current.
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
          currentAnim.reset();
          placeSprite(currentAnim, 1, defaultEffect, 1, 1);
        }
        typeOrdinals();
        return;
      }
      if (stunned) {
        placeSprite(hurtSprite, 1, defaultEffect, 1, 1);
      } else {
        switch (direction) {
          // No direction only resets facing; the previous animation stays.
          case Null:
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
    }
    typeOrdinals();
  }

  @Override
  final protected void onDraw(GL10 gl) {
    // During the spawn delay lastActiveTime is also held at the current time, so the 2500 idle
    // check below counts only from the end of the delay.
    if (world.getTime() - hitStartTime < spawnDelay) {
      // delay not over yet: only record the time
      moveStart = world.getTime();
      lastActiveTime = world.getTime();
      return;
    }
    if (!active) return;
    if (world.getTime() - hitStartTime > spawnDelay && !stunned) {
      if (world.getTime() - lastActiveTime > 2500) {
        stunned = true;
      }
    }
    // The ground effect is drawn first so it lies beneath the body; it is dropped once finished.
    if (!finished) {
      currentEffect.draw(gl);
    }
    if (currentAnim == deathSprite) {
      if (currentAnim.getFrameIndex() >= currentAnim.getFrameCount() - 1) {
        currentAnim = idleSprite;
      }
    }
    if (showShadow)
      shadow.draw(gl);
    currentAnim.draw(gl);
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
    eating = true;
    eatDone = true;
  }

  @Override
  public final float getSpeed() {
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
