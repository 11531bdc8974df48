/*
 * An enemy animal that walks cell by cell across a grid 24 cells wide, takes damage from weapons,
 * thrown items and trap cells, and stops to eat on food cells. Construction fills fixed state
 * through initialize. reset, called directly or through setRoute, assigns route and moveDelay,
 * which update's movement relies on, so it must run before the animal moves. Each update frame
 * moves the animal a fraction of one cell, starts a new route when the current one ends, and then
 * calls checkHit, which applies hits, traps, death and eating. Every timer is a timestamp taken
 * from world.getTime().
 */
package com.peldalor.games.scene;

import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.ui.FillBar;
import com.peldalor.games.Fonts;
import com.peldalor.games.NongTraiActivity;
import com.peldalor.games.balance.CellGrid;
import com.peldalor.games.balance.Direction;
import com.peldalor.games.balance.FrameAnimation;
import com.peldalor.games.balance.GameBalance;
import com.peldalor.games.balance.TileActor;
import com.peldalor.games.balance.TrackLayout;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.model.AchievementType;
import com.peldalor.games.model.CellKind;
import com.peldalor.games.model.HitBox;
import com.peldalor.games.model.Item;
import com.peldalor.games.model.ObjectType;
import com.peldalor.games.level.LevelType;
import com.bestsgames.nongtraivuive.R;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

public class Animal extends TileActor {
   /**
    * Damage pause in milliseconds after a light hit (Stick, HandGun, MachineGun, ShouJia).
    * checkHit and applyItem copy this or longStay into stayTime.
    */
   protected static int shortStay = 100;
   /**
    * Damage pause in milliseconds after a heavy hit (Cannon, Rifle, bombs, LandMine).
    */
   protected static int longStay = 1600;
   /**
    * Milliseconds after the last hit before checkHit clears the hit flag.
    */
   protected static int maxStay = 3000;
   // Index offsets of the eight neighbouring cells and of the cell itself.
   private static final int[] neighbourOffsets = {1, -1, 24, -24, 25, -25, -23, 23, 0};
   /**
    * Built from neighbourOffsets by the static block. pickNextTarget rejects any candidate whose
    * offset from targetCell is in this set.
    */
   private static Set<Integer> blockedOffsets;
   protected float health;
   protected boolean hit;
   protected boolean hurt;
   protected long lastHitTime;
   protected long lastDamageTime;
   protected int scoreValue;
   protected float maxHealth;
   /**
    * Cells visited in order. stepCount is the index of the cell the animal is moving toward.
    */
   protected int[] route;
   /**
    * Cell the current route starts from. After a route ends it becomes the route's last cell.
    */
   protected int targetCell;
   /**
    * End cell of the current leg, passed to the path finder together with targetCell.
    */
   protected int nextCell;
   protected TrackLayout pathFinder;
   protected GameScreen world;
   protected float baseX;
   protected float baseY;
   protected int eatenCell;
   protected int eatenIndex;
   protected int[] spawnCells;
   /**
    * Set by reset. update measures spawnDelay from this time and keeps the animal still until it
    * has passed.
    */
   protected long hitStartTime;
   protected long deathTime;
   protected long lastDecayTime;
   protected Effect fadeEffect;
   protected Effect defaultEffect;
   protected FrameAnimation idleAnimation;
   protected FrameAnimation deathAnimation;
   public boolean hitActive;
   protected long pauseStart;
   protected long eatStartTime;
   protected boolean eatStartPending = true;
   protected GameContext widget;
   protected FrameAnimation eatAnimation;
   protected Effect auxEffect;
   protected Effect diagonalShadow;
   protected Effect jumpEffect;
   protected Effect frontShadow;
   protected CellGrid grid;
   /**
    * Offset from anchorX/anchorY reached so far in the current step. At most 50 horizontally and
    * 40 vertically, which is one cell.
    */
   protected float moveX;
   protected float moveY;
   protected Direction direction;
   protected float hitOffsetX;
   protected float hitOffsetY;
   /**
    * Index into route. update advances it after each completed step and sets it back to 0 when a
    * new route starts.
    */
   public int stepCount = 0;
   public int cooldown;
   protected boolean stunned;
   protected boolean stunFirst = true;
   protected long stunTime;
   protected long lastActiveTime;
   /**
    * When set, the next time a Mouse reaches the end of its route extendTimer starts a wait before
    * its next route.
    */
   public boolean pendingCooldown;
   protected long stunStart;
   protected long iceStart;
   protected LevelType mapType;
   protected int[] cellList;
   protected boolean hitPending;
   protected boolean elite;
   protected boolean dead;
   protected boolean frozen;
   protected AchievementType achievement;
   public boolean needNewTarget = true;
   protected boolean eating;
   protected boolean eatDone;
   protected Item lastItem;
   protected boolean normalMode;
   protected boolean fatal;
   protected long spawnDelay;
   protected FillBar healthBar;
   protected Random random;
   protected boolean finished;
   protected boolean active;
   protected int stayTime;
   private boolean pauseStartPending;
   protected boolean deathVisible;
   protected int difficulty;
   protected int multiplier;
   protected int speedLevel;
   private boolean pulsePending;
   protected boolean firstFrame;
   private boolean onBoard;
   /**
    * Position at the start of the current step. update adds moveX/moveY to it and commits the sum
    * when the step completes.
    */
   protected float anchorX;
   protected float anchorY;
   /**
    * Milliseconds needed to cross one cell. reset sets it to 1500 divided by the world's move
    * speed.
    */
   protected float moveDelay;
   protected long moveStart;
   protected boolean damaged;
   /**
    * Time spent paused by damage during the current step. It is subtracted from the movement clock
    * and cleared when a step completes.
    */
   private long pauseDuration;
   private long eatDuration;
   private float fadeAlpha;
   private float pulseScale;
   private long pulseStart;
   private long lastSpecialTime;
   /**
    * Count of routes finished since the last return toward the world's score cell. After more than
    * two, pickNextTarget is told to head back there.
    */
   private int hopCount;
   /**
    * Last trap cell that fired. A trap fires again only after the animal enters a different trap
    * cell. setup sets it to -1.
    */
   private int lastMineCell;

   /**
    * Sets defaults and loads sprites and stats. The route is not built here: reset does that.
    */
   public Animal(LevelType mapType, int[] cellList, GameScreen world, CellGrid grid, GameContext context, ObjectType kind,
      int[] spawnCells, int startCell, float spawnDelay, boolean elite, AchievementType achievement) {
      this.random = new Random();
      this.finished = false;
      this.active = true;
      this.stayTime = 100;
      this.pauseStartPending = true;
      this.difficulty = 1;
      this.multiplier = 1;
      this.speedLevel = 1;
      this.pulsePending = true;
      this.onBoard = false;
      this.initialize(mapType, cellList, world, grid, context, kind, spawnCells, startCell, elite);
      this.spawnDelay = (long) spawnDelay;
      this.achievement = achievement;
   }

   /**
    * Draws a random cell index. A Mouse gets rows 6–13 and columns 5–18 (149 = 6*24+5); other
    * kinds get rows 4–15 and columns 4–19 (100 = 4*24+4). Example: a Mouse rolling 2 and 3 gets
    * 2*24+149+3 = 200, which is row 8, column 8.
    */
   private int randomCell(ObjectType objectType) {
      return objectType == ObjectType.Mouse ? this.random.nextInt(8) * 24 + 100 + 49 + this.random.nextInt(14)
            : this.random.nextInt(12) * 24 + 100 + this.random.nextInt(16);
   }

   /**
    * Turns the index difference between two neighbouring cells into a facing. +1 is one column
    * right and +24 is one row up, because posY grows with the row. Example: from 100 to 125 the
    * delta is 25, giving Right_Up. Any delta not listed leaves direction unchanged.
    */
   private void setDirectionFromDelta(int toCell, int fromCell) {
      switch(toCell - fromCell) {
      case -25:
         this.direction = Direction.Left_Down;
         break;
      case -24:
         this.direction = Direction.Down;
         break;
      case -23:
         this.direction = Direction.Right_Down;
         break;
      case -1:
         this.direction = Direction.Left;
         break;
      case 0:
         this.direction = Direction.Null;
         break;
      case 1:
         this.direction = Direction.Right;
         break;
      case 23:
         this.direction = Direction.Left_Up;
         break;
      case 24:
         this.direction = Direction.Up;
         break;
      case 25:
         this.direction = Direction.Right_Up;
         break;
      }

   }

   private void initialize(LevelType mapType, int[] cellList, GameScreen world, CellGrid grid, GameContext context,
      ObjectType kind, int[] spawnCells, int startCell, boolean elite) {
      this.mapType = mapType;
      this.cellList = cellList;
      this.elite = elite;
      this.widget = context;
      this.world = world;
      this.grid = grid;
      this.kind = kind;
      this.spawnCells = spawnCells;
      // Endless modes start at a random entry of spawnCells. Other modes use the given startCell.
      if ((this.mapType == LevelType.DefenseEndLess) || (this.mapType == LevelType.RushEndLess)) {
         this.targetCell = this.spawnCells[this.random.nextInt(this.spawnCells.length)];
      } else {
         this.targetCell = startCell;
      }

      // Starts the movement clock for the first step.
      this.moveStart = this.world.getTime();
      this.healthBar = new FillBar(this.widget.getImageSet(131100), this.widget.getImageSet(131099),
         this.widget.getImageSet(131100).width);
      this.fadeEffect = this.widget.getSprite(131112);
      this.diagonalShadow = this.widget.getSprite(131114);
      this.diagonalShadow.setAnchor(0.5F, 0.5F);
      this.jumpEffect = this.widget.getSprite(131115);
      this.jumpEffect.setAnchor(0.5F, 0.5F);
      this.frontShadow = this.widget.getSprite(131113);
      this.frontShadow.setAnchor(0.5F, 0.5F);
      this.defaultEffect = this.widget.getSprite(131088);
      this.defaultEffect.setAnchor(0.5F, 0.5F);
      this.type = new HitBox(this.kind);
      this.column = 2;
      this.idleAnimation = new FrameAnimation(world, context, 131073, 3, 0.5F, 0.5F, 100);
      this.deathAnimation = new FrameAnimation(world, context, 1638400, 5, 0.5F, 0.5F, 100);
      // Converts the cell index to a position 50 units per column and 40 per row, offset by 4.
      // Example: cell 100 (row 4, column 4) gives (0, 0).
      this.posX = (float) (50 * (this.targetCell % 24 - 4));
      this.posY = (float) (40 * (this.targetCell / 24 - 4));
      // Full health and the score value both depend on the kind and on whether the animal is
      // elite.
      this.maxHealth = this.world.getPieceCost(this.kind, this.elite);
      this.scoreValue = this.world.rollPieceType(this.kind, this.elite);
      this.health = this.maxHealth;
      // Stores the cell index and zeroes the step offsets, so the animal starts exactly on its
      // cell.
      this.updateCellIndex();
      this.resetOffset();
   }

   /**
    * Plays the sound for this kind through the activity. Kinds not listed make no sound.
    */
   private void playHitSound() {
      NongTraiActivity activity = (NongTraiActivity) this.widget.getActivity();
      switch(this.kind) {
      case Hedgepig:
         activity.setSoundLevel(R.raw.bat);
         break;
      case Bear:
         activity.setSoundLevel(R.raw.bear);
         break;
      case Pig:
         activity.setSoundLevel(R.raw.pig_1);
         break;
      case Wolf:
         activity.setSoundLevel(R.raw.wolf);
         break;
      case Fox:
         activity.setSoundLevel(R.raw.fox);
         break;
      case ShrewMouse:
         activity.setSoundLevel(R.raw.shrewmouse);
         break;
      case Mouse:
         activity.setSoundLevel(R.raw.mouse_1);
         break;
      case Gorilla:
         activity.setSoundLevel(R.raw.xingxing);
         break;
      default:
         break;
      }
   }

   // Cells are indexed row * 24 + column, with both shifted by 4 from the position grid.
   private int currentCell() {
      // Adding half a cell (25 and 20) before the integer division rounds to the nearest cell.
      // Example: posX 30 gives (55/50)+4 = column 5; posX 20 gives 4.
      return (int) ((25.0F + this.posX) / 50.0F) + 4 + ((int) ((20.0F + this.posY) / 40.0F) + 4) * 24;
   }

   private void updateCellIndex() {
      // The inherited row field holds the full cell index, not just the row.
      this.row = this.currentCell();
   }

   /**
    * Puts the animal at rest on its current position with no facing. Because the offsets are zero
    * first, the two additions leave the position unchanged.
    */
   private void resetOffset() {
      this.moveX = 0.0F;
      this.moveY = 0.0F;
      this.anchorX = this.posX;
      this.anchorY = this.posY;
      this.direction = Direction.Null;
      this.anchorX += this.moveX;
      this.anchorY += this.moveY;
      this.posX = this.anchorX;
      this.posY = this.anchorY;
   }

   // Picks a random passable cell that is neither the current cell nor one of its neighbours.
   private int pickNextTarget() {
      // Outside the random search, the world's getScore value is used as a destination cell. A
      // non-Mouse whose needNewTarget is set, and which is not already at that cell, heads
      // straight there and clears the flag. Otherwise the loop below keeps drawing random cells
      // until one is not NO_WAY, not targetCell and not next to targetCell.
      int cell = this.world.getScore();
      if ((!this.needNewTarget) || (this.kind == ObjectType.Mouse) || (this.targetCell == cell)) {
         int candidate = this.randomCell(this.kind);

         while (true) {
            boolean blocked = this.grid.getCells()[candidate].kind == CellKind.NO_WAY;
            int offset = candidate - this.targetCell;
            if (blockedOffsets.contains(offset)) {
               blocked = true;
            }

            if ((!blocked) && (candidate != this.targetCell)) {
               return candidate;
            }

            candidate = this.randomCell(this.kind);
         }
      } else {
         this.needNewTarget = false;
      }

      return cell;
   }

   @Override
   public void update() {
      // While the spawn delay runs, the movement clock is pushed forward every frame, so no
      // movement time builds up.
      if ((this.world.getTime() - this.hitStartTime < this.spawnDelay)) {
         this.moveStart = this.world.getTime();
      } else {
         // A finished animal only has its hit-display flags cleared each frame; the rest of update
         // and checkHit are skipped.
         if (this.finished) {
            this.hurt = false;
            this.hitActive = false;
            return;
         }

         // While damaged, pauseDuration grows with wall time. Because it is subtracted from
         // elapsed movement time, the animal stays where it is.
         if (this.damaged && !this.eating && !this.stunned) {
            if (this.pauseStartPending) {
               // A second pause in the same step adds to the first.
               this.pauseStart = this.world.getTime() - this.pauseDuration;
               this.pauseStartPending = false;
            }

            // Recomputed every frame from the backdated start, so it holds the total paused time
            // for this step.
            this.pauseDuration = this.world.getTime() - this.pauseStart;
         }

         if (this.stunned && !this.eating && !this.damaged) {
            if (this.stunFirst) {
               this.stunStart = this.world.getTime();
               this.stunFirst = false;
            }

            this.stunTime = this.world.getTime() - this.stunStart;
            // A stun lasts just over 3000 ms. lastActiveTime records when it ended.
            if ((this.stunTime > 3000)) {
               this.stunned = false;
               this.lastActiveTime = this.world.getTime();
               this.stunFirst = true;
            }
         }

         if (!this.damaged) {
            if (this.eating) {
               if (this.eatStartPending) {
                  // A second meal in the same step adds to the first.
                  this.eatStartTime = this.world.getTime() - this.eatDuration;
                  this.eatStartPending = false;
               }

               this.eatDuration = this.world.getTime() - this.eatStartTime;
               // The meal ends on the animation's last frame. The world is asked for the cell's
               // value, and -1 means there is nothing to record.
               if ((this.eatAnimation.getFrameIndex() >= this.eatAnimation.getFrameCount() - 1)) {
                  this.eating = false;
                  this.eatDone = true;
                  this.eatStartPending = true;
                  this.eatAnimation.reset();
                  int eaten = this.world.getPieceValue(this.kind, this.currentCell());
                  if (eaten != -1) {
                     this.eatenCell = eaten;
                     this.eatenIndex = this.currentCell();
                  }
               }
            } else if (!this.stunned) {
               // Re-arms the pause so the next damage backdates from the total so far. While
               // frozen it is not re-armed, so a later pause keeps measuring from the earlier
               // pauseStart.
               if (!this.frozen) {
                  this.pauseStartPending = true;
               }

               // Progress in the current step is elapsed movement time (wall time minus pauses,
               // meals and stun) scaled to one cell. Example: with moveDelay 1500 and 750 ms
               // elapsed, stepX is 25 and stepY is 20, which is half a cell.
               float stepX = 50.0F / this.moveDelay
                  * (float) (this.world.getTime() - this.pauseDuration - this.eatDuration - this.stunTime
                     - this.moveStart);
               float stepY = 40.0F / this.moveDelay
                  * (float) (this.world.getTime() - this.pauseDuration - this.eatDuration - this.stunTime
                     - this.moveStart);
               // Each direction sets only the axes it moves along. A diagonal moves both axes at
               // the same rate, so it ends on the diagonal neighbour.
               switch(this.direction) {
               case Right:
                  this.moveX = stepX;
                  break;
               case Left:
                  this.moveX = -stepX;
                  break;
               case Up:
                  this.moveY = stepY;
                  break;
               case Down:
                  this.moveY = -stepY;
                  break;
               case Right_Up:
                  this.moveX = stepX;
                  this.moveY = stepY;
                  break;
               case Right_Down:
                  this.moveX = stepX;
                  this.moveY = -stepY;
                  break;
               case Left_Down:
                  this.moveX = -stepX;
                  this.moveY = -stepY;
                  break;
               case Left_Up:
                  this.moveX = -stepX;
                  this.moveY = stepY;
               default:
               }

               // The step is complete once elapsed movement time reaches moveDelay. The offsets
               // are snapped to exactly one cell so rounding cannot drift the position.
               if ((this.world.getTime() - this.pauseDuration - this.eatDuration - this.stunTime
                  - this.moveStart >= this.moveDelay)) {
                  nextStep: {
                     if (this.moveX > 0.0F) {
                        this.moveX = 50.0F;
                     } else if (this.moveX < 0.0F) {
                        this.moveX = -50.0F;
                     }

                     if (this.moveY > 0.0F) {
                        this.moveY = 40.0F;
                     } else if (this.moveY < 0.0F) {
                        this.moveY = -40.0F;
                     }

                     // Clears all subtracted times and restarts the clock, because the next step
                     // is timed from zero.
                     this.pauseDuration = 0L;
                     this.eatDuration = 0L;
                     this.stunTime = 0L;
                     this.moveStart = this.world.getTime();
                     ++this.stepCount;
                     // Past the last cell of the route. A Mouse with pendingCooldown starts a 1500
                     // ms wait here. A Mouse continues only after cooldown + lastSpecialTime;
                     // other kinds continue at once.
                     if (this.stepCount >= this.route.length) {
                        if (this.kind == ObjectType.Mouse && this.pendingCooldown) {
                           this.extendTimer();
                           this.pendingCooldown = false;
                        }

                        if (((this.kind != ObjectType.Mouse) || (((long) this.cooldown + this.lastSpecialTime) <= this.world
                           .getTime()))) {
                           // Only ordinary maps re-arm the Mouse wait, because special maps and
                           // RushEndLess end the animal's run at the route end.
                           if (((this.mapType != LevelType.SpecialDefenseMap) && (this.mapType != LevelType.SpecialDefense)) && (this.mapType != LevelType.RushEndLess)) {
                              this.pendingCooldown = true;
                           } else {
                              this.pendingCooldown = false;
                           }

                           this.stepCount = 0;
                           int lastCell = this.route[this.route.length - 1];
                           // Ordinary maps plan a new leg from the last cell. Special maps and
                           // RushEndLess instead retire the animal and report it through tickRush.
                           if (((this.mapType != LevelType.SpecialDefenseMap) && (this.mapType != LevelType.SpecialDefense)) && (this.mapType != LevelType.RushEndLess)) {
                              this.targetCell = lastCell;
                              ++this.hopCount;
                              int target;
                              // normalMode draws from Fonts.spawnTargets until it finds a passable
                              // cell different from the current one.
                              if (this.normalMode) {
                                 target = Fonts.spawnTargets[this.random
                                    .nextInt(Fonts.spawnTargets.length)];

                                 for (; (this.grid.getCells()[target].kind == CellKind.NO_WAY)
                                    || (target == this.targetCell); target = Fonts.spawnTargets[this.random
                                    .nextInt(Fonts.spawnTargets.length)]) {
                                    ;
                                 }

                                 this.nextCell = target;
                              } else {
                                 // After more than two legs, if the animal is not at the world's
                                 // score cell, needNewTarget is re-armed so pickNextTarget sends
                                 // it there.
                                 if (this.hopCount > 2 && this.targetCell != this.world.getScore()) {
                                    this.needNewTarget = true;
                                    this.hopCount = 0;
                                 }

                                 this.nextCell = this.pickNextTarget();
                              }

                              // The route is the sampled path in reverse order, so route[0] is the
                              // path's last cell.
                              int[] path = this.pathFinder.sample(this.targetCell, this.nextCell);
                              this.route = new int[path.length];

                              for (int index = 0; index < path.length; ++index) {
                                 this.route[path.length - index - 1] = path[index];
                              }
                           } else {
                              this.active = false;
                              this.finished = true;
                              this.hitActive = false;
                              this.world.tickRush();
                           }
                        } else {
                           // A waiting Mouse stands still. stepCount stays past the end, so each
                           // later completed step checks the cooldown again.
                           this.direction = Direction.Null;
                           break nextStep;
                        }
                     }

                     // The first step is measured from the route's start cell; later steps from
                     // the previous route cell.
                     if ((this.stepCount == 0)) {
                        this.setDirectionFromDelta(this.route[this.stepCount], this.targetCell);
                     } else {
                        this.setDirectionFromDelta(this.route[this.stepCount],
                           this.route[this.stepCount - 1]);
                     }
                  }

                  // Commits the finished step: the new position becomes the anchor and the offsets
                  // return to zero.
                  this.posX = this.anchorX + this.moveX;
                  this.posY = this.anchorY + this.moveY;
                  this.anchorX = this.posX;
                  this.anchorY = this.posY;
                  this.moveX = 0.0F;
                  this.moveY = 0.0F;
               } else {
                  // Mid-step, the position is the anchor plus the partial offset, so the anchor
                  // keeps the step's start.
                  this.posX = this.anchorX + this.moveX;
                  this.posY = this.anchorY + this.moveY;
               }

               // Keeps the stored cell index in step with the position before checkHit reads traps
               // and food.
               this.updateCellIndex();
            }
         }

         this.checkHit();
         if (this.hurt) {
            // The hurt effect grows 0.01 per ms from 0.3 and reaches 0.8 after 50 ms. It is capped
            // at 1.2. After that the alpha drops 0.01 per ms, so the effect ends about 100 ms
            // later and clears hurt.
            this.pulseScale = 0.3F + 0.01F * (float) (this.world.getTime() - this.lastHitTime);
            if ((this.pulseScale >= 0.8F)) {
               if (this.pulsePending) {
                  this.pulseStart = this.world.getTime();
                  this.pulsePending = false;
               }

               if ((this.pulseScale > 1.2F)) {
                  this.pulseScale = 1.2F;
               }

               this.fadeAlpha -= 0.01F * (float) (this.world.getTime() - this.pulseStart);
               this.pulseStart = this.world.getTime();
            } else {
               this.fadeAlpha = 1.0F;
            }

            this.fadeEffect.setScale(this.pulseScale, this.pulseScale);
            this.fadeEffect.alpha = this.fadeAlpha;
            if ((this.fadeAlpha <= 0.0F)) {
               this.hurt = false;
            }
         }
      }
   }

   /**
    * Re-targets a reused animal for new level settings without calling reset. Health and position
    * are refreshed here; the route is not.
    */
   public final void setup(LevelType mapType, int[] cellList, int[] spawnCells, int startCell, float spawnDelay,
      boolean elite) {
      this.mapType = mapType;
      this.cellList = cellList;
      this.elite = elite;
      this.frozen = false;
      this.spawnDelay = (long) spawnDelay;
      this.lastMineCell = -1;
      this.spawnCells = spawnCells;
      if ((this.mapType == LevelType.DefenseEndLess) || (this.mapType == LevelType.RushEndLess)) {
         this.targetCell = this.spawnCells[this.random.nextInt(this.spawnCells.length)];
      } else {
         this.targetCell = startCell;
      }

      this.moveStart = this.world.getTime();
      this.posX = (float) (50 * (this.targetCell % 24 - 4));
      this.posY = (float) (40 * (this.targetCell / 24 - 4));
      this.maxHealth = this.world.getPieceCost(this.kind, this.elite);
      this.scoreValue = this.world.rollPieceType(this.kind, this.elite);
      this.health = this.maxHealth;
      this.updateCellIndex();
      this.resetOffset();
   }

   public final void applyItem(Item item, float x, float y) {
      // Only a live, unfinished animal that the world reports as hit by the item is affected.
      if ((this.active && !this.finished) && this.world.isItemHit(this, item, x, y)) {
         this.hit = true;
         this.damaged = true;
         this.hitActive = true;
         this.hitPending = true;
         this.hurt = true;
         // Explosive items pause the animal for longStay unless it is frozen. A frozen animal
         // keeps its ice pause.
         if ((item == Item.Bomb)) {
            if (!this.frozen) {
               this.stayTime = longStay;
               this.lastDamageTime = this.world.getTime();
            }

            this.lastItem = Item.Bomb;
         } else if (item == Item.LandMine) {
            if (!this.frozen) {
               this.stayTime = longStay;
               this.lastDamageTime = this.world.getTime();
            }

            this.lastItem = Item.LandMine;
         } else if (item == Item.ICE) {
            // Ice freezes the animal: the pause length and the freeze length both come from
            // GameBalance.getStartGold(false).
            this.stayTime = GameBalance.getStartGold(false);
            this.lastItem = Item.ICE;
            this.frozen = true;
            this.iceStart = this.world.getTime();
            this.lastDamageTime = this.world.getTime();
         } else if ((item == Item.ZhaYaoTong) || (item == Item.InvincibleBomb)) {
            if (!this.frozen) {
               this.stayTime = longStay;
               this.lastDamageTime = this.world.getTime();
            }

            // InvincibleBomb is recorded as ZhaYaoTong.
            this.lastItem = Item.ZhaYaoTong;
         }

         // Damage comes from the world's cost for the item. Health is clamped at 0 here, and death
         // is handled by the next checkHit.
         this.health -= this.world.getBombCost(item);
         this.lastHitTime = this.world.getTime();
         this.pulsePending = true;
         if ((this.health <= 0.0F)) {
            this.health = 0.0F;
         }

         this.playHitSound();
      }
   }

   /**
    * In endless modes this also replaces spawnCells. reset then draws a new random spawn cell from
    * them.
    */
   public void setRoute(int[] spawnCells, int startCell) {
      if ((this.mapType == LevelType.DefenseEndLess) || (this.mapType == LevelType.RushEndLess)) {
         this.spawnCells = spawnCells;
         this.targetCell = this.spawnCells[this.random.nextInt(this.spawnCells.length)];
      } else {
         this.targetCell = startCell;
      }

      this.reset();
   }

   /**
    * Returns the animal to full health at its start cell and builds a new route. Every flag and
    * timer that update reads is reset here.
    */
   public void reset() {
      if ((this.mapType == LevelType.DefenseEndLess) || (this.mapType == LevelType.RushEndLess)) {
         this.targetCell = this.spawnCells[this.random.nextInt(this.spawnCells.length)];
      }

      this.hitPending = false;
      this.alpha = 1.0F;
      this.frozen = false;
      this.healthBar.alpha = 1.0F;
      this.posX = (float) (50 * (this.targetCell % 24 - 4));
      this.posY = (float) (40 * (this.targetCell / 24 - 4));
      this.updateCellIndex();
      this.resetOffset();
      this.deathVisible = true;
      this.firstFrame = true;
      this.damaged = false;
      this.active = true;
      this.health = this.world.getPieceCost(this.kind, this.elite);
      // Example: a move speed of 2 gives 750 ms per cell.
      this.moveDelay = 1500.0F * (1.0F / this.world.getMoveSpeed(this.kind, this.elite));
      this.finished = false;
      this.dead = false;
      this.fatal = false;
      this.healthBar.setProgress(1.0F);
      this.hit = false;
      this.hurt = false;
      this.needNewTarget = true;
      this.hopCount = 0;
      this.stepCount = 0;
      this.pauseStartPending = true;
      this.eatStartPending = true;
      this.eating = false;
      this.eatDone = false;
      this.normalMode = false;
      this.hitActive = false;
      this.stunned = false;
      this.stunFirst = true;
      this.hitStartTime = this.world.getTime();
      this.lastActiveTime = this.world.getTime();
      this.pulsePending = true;
      if ((this.mapType == LevelType.SpecialDefense) || (this.mapType == LevelType.RushEndLess)) {
         // Straight route from the start cell to column 20 of the same row.
         int count = this.targetCell / 24 * 24 + 20 - this.targetCell;
         this.cellList = new int[count + 1];
         int cell = this.targetCell;

         for (int index = 0; index < count + 1; ++index) {
            ++cell;
            this.cellList[index] = cell;
         }
      }

      // SpecialDefenseMap walks the cellList it was given unchanged. Ordinary maps get a fresh
      // TrackLayout route toward a chosen target.
      if (((this.mapType == LevelType.SpecialDefenseMap) || (this.mapType == LevelType.SpecialDefense)) || (this.mapType == LevelType.RushEndLess)) {
         this.route = this.cellList;
      } else {
         this.nextCell = this.pickNextTarget();
         this.pathFinder = new TrackLayout(this.grid, this.targetCell, this.nextCell);
         int[] path = this.pathFinder.sample(this.targetCell, this.nextCell);
         this.route = new int[path.length];

         for (int index = 0; index < path.length; ++index) {
            this.route[path.length - index - 1] = path[index];
         }
      }

      // Sets the facing for the first step before update starts moving.
      this.setDirectionFromDelta(this.route[this.stepCount], this.targetCell);
   }

   @Override
   protected void onDraw(GL10 gl) {
   }

   protected final void checkHit() {
      // A weapon hit costs getPlayerSpeed() health. The pause length depends on the weapon type
      // unless the animal is frozen; other weapon types keep the previous stayTime.
      if (this.world.isWeaponHit(this, this.posX, this.posY)) {
         this.hit = true;
         this.hurt = true;
         if (!this.frozen) {
            this.lastDamageTime = this.world.getTime();
         }

         this.lastHitTime = this.world.getTime();
         this.pulsePending = true;
         this.damaged = true;
         this.health -= this.world.getPlayerSpeed();
         this.lastItem = this.world.getPlayerType();
         if (!this.frozen) {
            switch(this.lastItem) {
            case Stick:
               this.stayTime = shortStay;
               break;
            case HandGun:
               this.stayTime = shortStay;
               break;
            case MachineGun:
               this.stayTime = shortStay;
               break;
            case Cannon:
               this.stayTime = longStay;
               break;
            case Rifle:
               this.stayTime = longStay;
            }
         }

         this.hitActive = true;
      } else {
         this.hitActive = false;
      }

      // An item hit from applyItem keeps hitActive set for one check even when no weapon hits this
      // frame.
      if (this.hitPending) {
         this.hitActive = true;
         this.hitPending = false;
      }

      int cell = this.currentCell();
      // Only indices 0–479 are looked up in the grid, so an animal outside that range triggers no
      // traps and eats nothing.
      if ((cell < 0) || (cell >= 480)) {
         this.onBoard = false;
      } else {
         this.onBoard = true;
      }

      // A trap fires only when the animal's cell differs from the last trap cell, so standing on
      // one cell does not fire it every frame.
      if (this.onBoard && (cell != this.lastMineCell)) {
         if (this.grid.getCells()[cell].kind == CellKind.LAND_MINE) {
            this.world.triggerBomb(Item.LandMine, this.posX, this.posY, false);
            this.world.damageItemsInCell(cell);
            this.lastMineCell = cell;
            ((NongTraiActivity) this.widget.getActivity()).setSoundLevel(R.raw.landmine);
         }

         if (this.grid.getCells()[cell].kind == CellKind.SHOU_JIA) {
            this.hit = true;
            this.lastMineCell = cell;
            this.health -= this.world.getBombCost(Item.ShouJia);
            this.damaged = true;
            this.hitActive = true;
            this.hurt = true;
            if (!this.frozen) {
               this.lastDamageTime = this.world.getTime();
               this.stayTime = shortStay;
            }

            this.lastItem = Item.ShouJia;
            this.lastHitTime = this.world.getTime();
            this.pulsePending = true;
            this.world.damageItemsInCell(cell);
            ((NongTraiActivity) this.widget.getActivity()).setSoundLevel(R.raw.shoujia);
            this.playHitSound();
         }
      }

      // Death sets finished. Because update returns before calling checkHit once finished is set,
      // this block runs once per death. Elite animals use different point values and a random
      // first argument for the particles.
      if ((this.health <= 0.0F)) {
         this.health = 0.0F;
         this.finished = true;
         this.hitActive = false;
         this.dead = true;
         this.fatal = true;
         this.playHitSound();
         if (this.elite) {
            int points = GameBalance.getMaxStack(this.world.getStage(),
               this.world.getLevelValue());
            this.world.emitParticles(this.random.nextBoolean(), this.scoreValue, points,
               this.posX, this.posY);
         } else {
            int points = GameBalance.getLaneCount(this.mapType, this.world
               .getLevelValue());
            this.world.emitParticles(false, this.scoreValue, points, this.posX, this.posY);
         }

         this.deathTime = this.world.getTime();
         this.lastDecayTime = this.world.getTime();
         this.world.unlockAchievement(this.achievement);
      }

      // Each state expires by comparing wall time with its stored start: damaged after stayTime,
      // hit after maxStay, frozen after the ice length.
      if ((this.world.getTime() - this.lastDamageTime > (long) this.stayTime)) {
         this.damaged = false;
      }

      if ((this.world.getTime() - this.lastHitTime > (long) maxStay)) {
         this.hit = false;
      }

      if ((this.world.getTime() - this.iceStart > (long) GameBalance.getStartGold(false))) {
         this.frozen = false;
      }

      // Floored at 0.05 so the bar never draws empty. Example: health 0 shows 5%.
      float progress = this.health / this.maxHealth;
      if ((progress <= 0.05F)) {
         progress = 0.05F;
      }

      this.healthBar.setProgress(progress);
      // Eating starts on a food cell only if no meal is running, this cell was not just eaten and
      // the world allows the slot. Leaving the food cell clears eatDone, so the next food cell can
      // be eaten.
      if (this.onBoard && (this.grid.getCells()[cell].kind == CellKind.HAS_FOOD)) {
         if ((!this.eating) && (!this.eatDone) && this.world.checkSlot(cell)) {
            this.onEat(cell);
         }
      } else {
         this.eatDone = false;
      }
   }

   /**
    * Empty here. checkHit calls it with the food cell when eating should start.
    */
   public void onEat(int cell) {
   }

   /**
    * Makes a Mouse wait 1500 ms from now before update lets it start its next route.
    */
   public final void extendTimer() {
      this.cooldown = 1500;
      this.lastSpecialTime = this.world.getTime();
   }

   public final boolean isKilled() {
      return this.dead;
   }

   @Override
   public final HitBox getType() {
      return this.type;
   }

   @Override
   public boolean isSolid() {
      return this.active;
   }

   @Override
   public final boolean isDead() {
      return !this.finished;
   }

   static {
      // Copies the neighbour offsets, including 0, into a set for the lookups in pickNextTarget.
      blockedOffsets = new HashSet<>();
      int index = 0;
      while (index < neighbourOffsets.length) {
         blockedOffsets.add(Integer.valueOf(neighbourOffsets[index]));
         ++index;
      }
   }
}
