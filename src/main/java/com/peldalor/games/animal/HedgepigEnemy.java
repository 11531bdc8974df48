/*
 * Runs an enemy that can be "launched" by eating an item the world accepts. Once launched, it
 * carries a fire sprite, a tail and three pulsing wing segments, and its route is extended out to
 * a spawn cell. Leaving the screen finishes it and applies the item's effect through the world.
 * When killed, it takes seven FallingPetal children from its EnemyPool and plays the death
 * animation frame by frame from elapsed time. reset() hands those children back to the pool.
 * update() both picks the animation and lays out every sprite; onDraw() only paints, in a fixed
 * back-to-front order.
 */
package com.peldalor.games.animal;

import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.engine.GameContext;
import com.peldalor.games.Fonts;
import com.peldalor.games.balance.CellGrid;
import com.peldalor.games.balance.FrameAnimation;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.level.EnemyPool;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.model.AchievementType;
import com.peldalor.games.model.ObjectType;
import com.peldalor.games.scene.Animal;
import com.peldalor.games.scene.FallingPetal;

import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

public class HedgepigEnemy extends Animal {
  /**
   * Frame list played by walkSprite, used for the heavy hits in update(); onDraw() swaps it for
   * idleSprite after its last frame.
   */
  private static final int[] deathFrames = new int[] {
    0x150001, 0x150002, 0x150007, 0x150008,
    0x150009, 0x15000a, 0x15000b, 0x15000c,
    0x15000d, 0x15000e
  };
  /**
   * A single frame for deadSprite, shown when a hit lands while frozen.
   */
  private static final int[] idleFrames = new int[] {
    0x150000
  };

  private FrameAnimation fireSprite,
      idleSprite, walkUpSprite,
      hoverSprite, flapSprite, flapDownSprite,
      diagonalSprite, diagonalDownSprite,
      walkSprite,
      deadSprite;
  private Effect tailSprite;
  /**
   * Time base for the wing alpha pulse; it is set when launch starts and after each launched
   * update.
   */
  private long lastUpdateTime;
  /**
   * Ensures world.placeAt runs only once per finish; setRoute() and reset() clear it.
   */
  private boolean hasLaunched = false;
  /**
   * Frames handed to each FallingPetal obtained on death.
   */
  private int[] bladeFrames = new int[] {
      0x150003, 0x150004, 0x150005, 0x150006
  };
  /**
   * FallingPetal objects borrowed from owner; they are updated and drawn only while finished, and
   * returned in reset().
   */
  public ArrayList children = new ArrayList();
  private EnemyPool owner;
  /**
   * Lets the petals spawn only once per death; cleared again by setRoute() and reset().
   */
  private boolean spawnPending = true;

  private Effect[] wingSegments = new Effect[3];
  /**
   * Per wing segment, true while its alpha is rising and false while falling.
   */
  private boolean[] wingDirections = new boolean[3];
  private FrameAnimation currentAnim;
  private Effect currentEffect;
  private Effect shadow;
  private boolean showShadow;
  private int facing;
  private int flipX;
  private int flipY;
  private float offsetX;
  private float offsetY;
  private float scaleX;
  private float scaleY;
  private boolean launched;
  /**
   * Item type and world index recorded by onEat(), passed to world.placeAt and world.applyEffect.
   */
  private int targetId;
  private int targetIndex;

  public HedgepigEnemy(LevelType levelType, int[] paths, EnemyPool pool, GameScreen world, CellGrid grid, GameContext widget, int[] spawnPoints, int pathIndex, float speed, boolean stationary) {
    super(levelType, paths, world, grid, widget, ObjectType.Hedgepig, spawnPoints, pathIndex, speed, stationary, AchievementType.KillHedgepig);
    owner = pool;
    typeOrdinals();
  }

  /**
   * Unlike the gorilla version, the caller gives the effect offset as fractions of the animation
   * size and the effect scale. For example, an 80-wide animation with offX 0.35 gets offsetX 28.
   */
  private void placeSprite(FrameAnimation sprite, int facing, Effect altEffect, int flipX, int flipY, float offX, float offY, float scaleX, float scaleY) {
    currentAnim = sprite;
    this.facing = facing;
    currentEffect = altEffect;
    this.flipX = flipX;
    this.flipY = flipY;
    offsetX = currentAnim.getWidth() * offX;
    offsetY = currentAnim.getHeight() * offY;
    this.scaleX = scaleX;
    this.scaleY = scaleY;
  }

  /**
   * Builds every animation and the launch rig; it is called from the constructor, so each instance
   * owns its sprites. The wing segments start with random alpha and direction so they pulse out of
   * step.
   */
  private void typeOrdinals() {
    fireSprite = new FrameAnimation(world, widget, 0xa0005, 2, 0.5f, 0.5f, 150);
    idleSprite = new FrameAnimation(world, widget, 0x150007, 8, 0.5f, 0.5f, 150);
    walkUpSprite = new FrameAnimation(world, widget, 0x150001, 2, 0.5f, 0.5f, 150);
    hoverSprite = new FrameAnimation(world, widget, 0x150017, 2, 0.5f, 0.5f, 100);
    flapSprite = new FrameAnimation(world, widget, 0x15000f, 4, 0.5f, 0.5f, 100);
    flapDownSprite = new FrameAnimation(world, widget, 0x15001b, 4, 0.5f, 0.5f, 100);
    diagonalSprite = new FrameAnimation(world, widget, 0x150013, 4, 0.5f, 0.5f, 100);
    diagonalDownSprite = new FrameAnimation(world, widget, 0x15001f, 4, 0.5f, 0.5f, 100);
    walkSprite = new FrameAnimation(world, widget, deathFrames, 150);
    walkSprite.setAnchor(0.5f, 0.5f);
    currentEffect = defaultEffect;

    fireSprite.setScale(0.7f, 0.7f);
    deadSprite = new FrameAnimation(world, widget, idleFrames, 4000);
    deadSprite.setAnchor(0.5f, 0.5f);
    currentAnim = idleSprite;

    tailSprite = widget.getSprite(0x2000b);
    tailSprite.setPosition(0.5f, 0.5f);
    for (int i = 0; i < wingSegments.length; i++) {
      wingSegments[i] = widget.getSprite(0x2000c);
      wingSegments[i].setAnchor(0.5f, 0.5f);
      wingDirections[i] = random.nextBoolean();
      wingSegments[i].alpha = random.nextFloat();
    }
    // Fixed tilts fan the three wing segments apart.
    wingSegments[0].rotation = 30f;
    wingSegments[1].rotation = 5f;
    wingSegments[2].rotation = -15f;
  }

  @Override
  public final void update() {
    if (world.getTime() - hitStartTime < spawnDelay) { // delay not over yet: only record the time
      moveStart = world.getTime();
      return;
    }
    if (!active) return;
    // A finished animal only updates its leftovers and returns before any layout. Petals spawn
    // only when health is at or below 0, so a flight that ends off-screen yields none. The death
    // frame is the elapsed time divided by 100: 350 units gives frame 3. Once past the last frame,
    // the death animation is hidden.
    if (finished) {
      if (spawnPending && health <= 0) {
        for (int i = 0; i < 7; i++) {
          children.add(owner.obtain(FallingPetal.class, bladeFrames, 25, 20));
        }
        spawnPending = false;
      }
      for (int i = 0; i < children.size(); i++) {
        FallingPetal child = (FallingPetal) children.get(i);
        child.update();
      }
      if (launched && !hasLaunched) {
        world.placeAt(posX, posY, targetId, targetIndex);
        hasLaunched = true;
      }
      hitActive = false;
      int index = (int) ((world.getTime() - deathTime) / 100);
      if (index >= deathAnimation.getFrameCount()) {
        deathVisible = false;
      } else {
        deathAnimation.setFrameIndex(index);
      }
      return;
    }
    super.update();
    // A new hit picks and restarts a hit animation, using deadSprite if frozen and otherwise the
    // last item used; unlisted items keep the current one. Without a new hit the animation and
    // layout from earlier stay in place.
    if (damaged) {
      if (hitActive) {
        if (frozen) {
          currentAnim = deadSprite;
          placeSprite(currentAnim, 1, frontShadow, 1, 1, 0.5f, 0.45f, 0.8f, 0.5f);
        } else {
          switch (lastItem) {
            case Stick: currentAnim = walkUpSprite; break;
            case LandMine: currentAnim = walkSprite; break;
            case Bomb: currentAnim = walkSprite; break;
            case ZhaYaoTong: currentAnim = walkSprite; break;
            case HandGun: currentAnim = walkUpSprite; break;
            case ShouJia: currentAnim = walkUpSprite; break;
            case MachineGun: currentAnim = walkUpSprite; break;
            case Cannon: currentAnim = walkSprite; break;
            case Rifle: currentAnim = walkSprite; break;
          }
          currentAnim.reset();
          placeSprite(currentAnim, 1, frontShadow, 1, 1, 0.5f, 0.55f, 0.8f, 0.5f);
        }
      }
    } else {
      switch (direction) {
        // No direction only resets facing; the previous animation stays.
        case Null:
          facing = 1;
          break;
        case Right:
          placeSprite(hoverSprite, 1, defaultEffect, 1, 1, 0.35f, 0.25f, 0.6f, 0.65f);
          break;
        case Left:
          placeSprite(hoverSprite, -1, defaultEffect, 1, 1, 0.35f, 0.25f, 0.6f, 0.65f);
          break;
        case Up:
          placeSprite(flapSprite, 1, frontShadow, 1, 1, 0.5f, 0.5f, 0.8f, 0.5f);
          break;
        case Down:
          placeSprite(flapDownSprite, 1, frontShadow, 1, 1, 0.5f, 0.45f, 0.8f, 0.5f);
          break;
        case Right_Up:
          placeSprite(diagonalSprite, 1, diagonalShadow, 1, 1, 0.5f, 0.35f, 0.55f, 0.65f);
          break;
        case Right_Down:
          placeSprite(diagonalDownSprite, 1, diagonalShadow, 1, -1, 0.35f, 0.35f, 0.5f, 0.65f);
          break;
        case Left_Down:
          placeSprite(diagonalDownSprite, -1, diagonalShadow, -1, -1, 0.5f, 0.25f, 0.55f, 0.55f);
          break;
        case Left_Up:
          placeSprite(diagonalSprite, -1, diagonalShadow, -1, 1, 0.3f, 0.4f, 0.45f, 0.65f);
          break;
      }
    }
    // Layout runs every active, unfinished update, so positions follow the animation chosen above.
    currentAnim.setScale(facing, 1.0f);
    currentAnim.setPosition(25f, currentAnim.getHeight() * 0.5f);
    currentEffect.alpha = 0.3f;
    currentEffect.setPosition(0.5f, 0.5f);
    currentEffect.setScale(scaleX * flipX, scaleY * flipY);
    currentEffect.setPosition(offsetX, offsetY);
    // The fire sprite sits at 80% of the animation height; the tail hangs from the fire, and the
    // three wings are placed along the tail.
    if (launched) {
      fireSprite.setPosition(0.5f, 0.5f);
      fireSprite.setPosition(0.5f, 0.5f, currentAnim.getWidth() * 0.5f,
          currentAnim.getHeight() * 0.8f);
      DrawUtil.alignTo(tailSprite, 0.5f, -0.3f, fireSprite, 0.5f, 1f);
      DrawUtil.alignTo(wingSegments[0], 0.5f, 0.5f, tailSprite, 0.3f, 0.42f);
      DrawUtil.alignTo(wingSegments[1], 0.5f, 0.5f, tailSprite, 0.47f, 0.6f);
      DrawUtil.alignTo(wingSegments[2], 0.5f, 0.5f, tailSprite, 0.7f, 0.5f);
    }
    if (hit) {
      healthBar.setPosition(0, 0);
      healthBar.setPosition(0.5f * (50 - healthBar.getWidth()),
          currentAnim.getHeight());
    }
    if (hurt) {
      fadeEffect.setAnchor(0.5f, 0.5f);
      DrawUtil.alignTo(fadeEffect, 0.5f, 0.5f, currentAnim,
          0.5f, 0.5f);
    }
    if (finished) {
      deathAnimation.setPosition(0.5f, 0.5f);
      DrawUtil.alignTo(deathAnimation, 0.5f, 0.5f, currentAnim,
          0.5f, 0.5f);
    }
    if (frozen) {
      DrawUtil.alignTo(jumpEffect, 0.5f, 0.8f, currentAnim,
          0.5f, -0.1f);
    }
    if (showShadow) {
      shadow.setScale(0.5f);
      shadow.setPosition(0.5f, 0.5f, 0.5f * currentAnim.getWidth(),
          0.35f * currentAnim.getHeight());
    }
    if (launched) {
      // Passing the screen width or height, or going below x -50 or y -40, ends the flight and
      // applies the item's effect through the world.
      if (posX > Fonts.screenWidth || posX < -50 || posY > Fonts.screenHeight || posY < -40) {
        finished = true;
        world.applyEffect(targetId, targetIndex);
      }
    }
    if (launched) {
      // Each wing alpha moves 0.005 per elapsed time unit: 40 units changes it by 0.2. Its
      // direction turns once it reaches 0 or 1.
      long difference = world.getTime() - lastUpdateTime;
      for (int i = 0; i < wingSegments.length; i++) {
        if (wingDirections[i]) {
          wingSegments[i].alpha += 0.005f * difference;
        } else {
          wingSegments[i].alpha -= 0.005f * difference;
        }
        if (wingSegments[i].alpha <= 0) {
          wingDirections[i] = true;
        } else if (wingSegments[i].alpha >= 1f) {
          wingDirections[i] = false;
        }
      }
      lastUpdateTime = world.getTime();
    }
  }

  @Override
  public final void setRoute(int[] paths, int pathIndex) {
    super.setRoute(paths, pathIndex);
    hasLaunched = false;
    spawnPending = true;
  }

  @Override
  public final void reset() {
    super.reset();
    owner.recycleAll(children);
    children.clear();
    launched = false;
    hasLaunched = false;
    spawnPending = true;
  }

  @Override
  final protected void onDraw(GL10 gl) {
    if (world.getTime() - hitStartTime < spawnDelay) {
      // delay not over yet: only record the time
      moveStart = world.getTime();
      return;
    }
    if (!active) return;
    // After finishing, only the petals and, until it runs out, the death animation are drawn.
    if (finished) {
      for (int i = 0; i < children.size(); i++) {
        FallingPetal child = (FallingPetal) children.get(i);
        child.draw(gl);
      }
      if (deathVisible) {
        deathAnimation.draw(gl);
      }
      return;
    }
    currentEffect.draw(gl);
    if (currentAnim == walkSprite) {
      if (currentAnim.getFrameIndex() >= currentAnim.getFrameCount() - 1) {
        currentAnim = idleSprite;
      }
    }
    if (showShadow)
      shadow.draw(gl);
    currentAnim.draw(gl);
    // The launch rig is drawn over the body: fire, then tail, then wings.
    if (launched) {
      fireSprite.draw(gl);
      tailSprite.draw(gl);
      for (int i = 0; i < wingSegments.length; i++) {
        wingSegments[i].draw(gl);
      }
    }
    if (hit) {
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
  public final void onEat(int type) {
    if (!launched) {
      int index = world.getPieceValue(ObjectType.Hedgepig, type);
      if (index != -1) {
        launched = true;
        lastUpdateTime = world.getTime();
        targetIndex = index;
        targetId = type;
        // The route goes on from the cell this step ends on to a spawn cell, off the field, where
        // update ends the flight. A one-way route (special maps, RushEndLess) is kept as laid out.
        if ((mapType != LevelType.SpecialDefenseMap) && (mapType != LevelType.SpecialDefense) && (mapType != LevelType.RushEndLess)) {
          // Arrays.copyOf keeps route up to and including the current step and adds path.length
          // slots, which are filled from the end. With stepCount 3 and a 4-cell path, home has 8
          // entries: entries 0 to 3 come from route, home[7] = path[0] and home[4] = path[3].
          int[] path = pathFinder.sample(route[stepCount], spawnCells[random.nextInt(spawnCells.length)]);
          int[] home = Arrays.copyOf(route, stepCount + 1 + path.length);
          for (int i = 0; i < path.length; i++) {
            home[home.length - 1 - i] = path[i];
          }
          route = home;
        }
      }
    }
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
        current = posY + currentAnim.getHeight() * 1.3f;
        break;
    }
    return current;
  }
}
