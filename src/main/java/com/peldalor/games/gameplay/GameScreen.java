/*
 * Runs one play session of the farm-defense game on a GL scene: it builds a level (fresh from the
 * level director, or, in the endless modes, continued from saved items and turrets), advances
 * every manager, unit and enemy each frame, draws them in layers, and routes touches to the HUD,
 * field items, placed weapons and the player's weapon. The lists fieldPieces and enemies, the coin
 * count and the GameState value are shared by update, draw, touch and the result and save helpers.
 * setup must run before the screen is shown; loading then happens in onShow, or on the next
 * onUpdate when needsLoad is set. setGameState turns state changes into coin banking, screen
 * switches and the level-index progression between normal and special stages.
 */
package com.peldalor.games.gameplay;

import android.view.MotionEvent;

import com.peldalor.game.engine.GameContext;
import com.peldalor.game.engine.EffectQueue;
import com.peldalor.game.input.ButtonGroup;
import com.peldalor.game.screen.Scene;
import com.peldalor.game.button.ClickEvent;
import com.peldalor.games.NongTraiActivity;
import com.peldalor.games.Fonts;
import com.peldalor.games.balance.BurstEffectManager;
import com.peldalor.games.balance.CellGrid;
import com.peldalor.games.balance.ExplosionManager;
import com.peldalor.games.balance.GameBalance;
import com.peldalor.games.balance.GameState;
import com.peldalor.games.balance.ParticleEmitterManager;
import com.peldalor.games.balance.RoadManager;
import com.peldalor.games.balance.SparkManager;
import com.peldalor.games.balance.SpawnGroup;
import com.peldalor.games.balance.StageController;
import com.peldalor.games.balance.TileActor;
import com.peldalor.games.balance.TouchController;
import com.peldalor.games.level.ProjectilePool;
import com.peldalor.games.level.AnimalPool;
import com.peldalor.games.level.EnemyPool;
import com.peldalor.games.level.GameObject;
import com.peldalor.games.level.LevelManager;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.level.AnimalEntry;
import com.peldalor.games.model.Bounds;
import com.peldalor.games.model.BattleStats;
import com.peldalor.games.model.CellKind;
import com.peldalor.games.model.SaveData;
import com.peldalor.games.model.HitBox;
import com.peldalor.games.model.AchievementType;
import com.peldalor.games.model.ObjectType;
import com.peldalor.games.model.Item;
import com.peldalor.games.scene.HeaderBanner;
import com.peldalor.games.scene.MovingSprite;
import com.peldalor.games.scene.Unit;
import com.peldalor.games.animal.HitEffect;
import com.peldalor.games.item.BombItem;
import com.peldalor.games.item.IceItem;
import com.peldalor.games.item.LandMineItem;
import com.peldalor.games.item.ShoujiaItem;
import com.peldalor.games.item.ZhayaotongItem;
import com.peldalor.games.hud.GameScene;
import com.peldalor.games.weapons.CannonWeapon;
import com.peldalor.games.weapons.HandGunWeapon;
import com.peldalor.games.weapons.MachineGunWeapon;
import com.peldalor.games.weapons.RifleWeapon;
import com.bestsgames.nongtraivuive.R;
import com.core.sms.SmsPayment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * Owns every gameplay manager and passes itself to them as a callback target. The many small
 * public methods are the entry points those managers call back into.
 */
public final class GameScreen extends Scene {
  /**
   * Upper bound given to Random.nextInt for the shake offsets. It is set by triggerBomb and
   * onWeaponFired.
   */
  private int shakeRange;
  private UpgradeScreen host;
  private BattleStats renderList;
  private TouchController player;
  private Bounds iceArea;
  private boolean outroStarted;
  private GameScene sceneLayer;
  private Bounds bombArea;
  /**
   * Cleared at the start of every setGameState call and set true only by a Next step out of a
   * non-Level mode. loadLevel passes it on to the spawner and the rules when it continues an
   * endless run.
   */
  private boolean stageAdvanced;
  /**
   * Item units rebuilt from saved per-kind counts when an endless run continues. They are then
   * appended to fieldPieces.
   */
  private ArrayList spawnedUnits;
  private GameContext engine;
  private boolean shaking;
  private EffectQueue soundBank;
  /**
   * Together with rushActive, opens a 1500 ms window after an invincible bomb in which tickRush
   * adds no charge.
   */
  private long rushStartTime;
  private HeaderBanner background;
  /**
   * While set (or while needsLoad is set), onShow does not load. A load already queued or handled
   * elsewhere is not repeated.
   */
  private boolean reloadPending;
  private ButtonGroup inputMapper;
  private boolean gameOverStarted;
  private Random random;
  private long shakeStartTime;
  private long timerStart;
  private BurstEffectManager fxLayer;
  private int shakeDuration;
  private EnemyPool enemyPool;
  private ParticleEmitterManager rushBoard;
  private AchievementScreen hud;
  /**
   * Rush pressure counter. tickRush raises it, decreaseRushCharge and revive lower it, and it
   * reaches the overrun threshold at 5.
   */
  private int rushCharge;
  private com.peldalor.games.level.StageController spawner;
  private AnimalPool pieceBuilderA;
  private ProjectilePool pieceBuilderB;
  private ArrayList enemies;
  private LevelType mode;
  private int retryCount;
  private CellGrid tiles;
  private SparkManager sparkManager;
  private Bounds landmineArea;
  private SpawnGroup cannonLayer;
  private GameObject[] stageMaps;
  private ArrayList fieldPieces;
  private GameState state;
  /**
   * When true, the endless continue path drops every field piece before it filters and re-adds
   * items. A Next step within an endless mode sets it false, so the field survives into the next
   * stage.
   */
  private boolean needsRebuild;
  private float shakeY;
  private float shakeX;
  private boolean rushActive;
  private int levelIndex;
  /**
   * Items placed through placeItem, kept apart from fieldPieces so they can be removed from it and
   * re-added as a group.
   */
  private ArrayList pendingBombs;
  private NongTraiActivity activity;
  /**
   * Defers loadLevel to the start of the next onUpdate, for transitions made while another screen
   * is showing.
   */
  private boolean needsLoad;
  private StageController rules;
  private RoadManager roadManager;
  private int bonusCharges;
  /**
   * Entry cost passed to setup (or taken from the host's open-box price). It is subtracted from
   * the saved coin total on each fresh-path load.
   */
  private int startCoins;
  /**
   * Scratch fields reused by isWeaponHit and isItemHit to hold the attacker's box and the target's
   * box for one test.
   */
  private Bounds areaShape;
  private HitBox areaBounds;
  /**
   * Coins earned in the current run. They are added to the saved total only on Finish, GameOver or
   * the OpenBox outro, and zeroed on each load, retry and revive.
   */
  private int coins;
  private ArrayList pendingEnemies;
  private ExplosionManager effects;

  /**
   * Construction order matters: the grid comes first because the pools, spawner, rules and road
   * manager take it, the enemy pool is built before the spark manager that wraps it, and both
   * piece pools exist before the spawner and rules that receive them.
   */
  public GameScreen(GameContext engine, UpgradeScreen home, NongTraiActivity activity, EffectQueue soundBank, AchievementScreen hud) {
    super(0, engine);

    this.fieldPieces = new ArrayList();
    this.spawnedUnits = new ArrayList();
    this.pendingBombs = new ArrayList();
    this.enemies = new ArrayList();
    this.pendingEnemies = new ArrayList();
    this.random = new Random();
    // Default shake length, used until triggerBomb or onWeaponFired chooses another.
    this.shakeDuration = 100;
    this.soundBank = soundBank;
    this.activity = activity;
    this.host = home;
    this.engine = engine;
    this.hud = hud;
    this.tiles = new CellGrid(this.engine);
    this.background = new HeaderBanner(this.engine);
    this.renderList = new BattleStats();
    this.effects = new ExplosionManager(this, this.engine);
    this.enemyPool = new EnemyPool(this, this.engine);
    this.sparkManager = new SparkManager(this.enemyPool);
    this.pieceBuilderA = new AnimalPool(this, engine, this.tiles, this.enemyPool);
    this.pieceBuilderB = new ProjectilePool(this, engine, this.tiles, this.sparkManager);
    this.spawner = new com.peldalor.games.level.StageController(this, this.engine, this.tiles, this.pieceBuilderA, this.pieceBuilderB);
    this.rules = new StageController(this, this.engine, this.tiles, this.spawner, this.enemyPool, this.sparkManager, this.pieceBuilderA, this.pieceBuilderB, soundBank);
    this.roadManager = new RoadManager(this, this.engine, this.tiles, this.spawner, soundBank);
    this.player = new TouchController(this.engine, this);
    this.bombArea = new Bounds(Item.Bomb);
    this.iceArea = new Bounds(Item.ICE);
    this.landmineArea = new Bounds(Item.LandMine);
    this.rushBoard = new ParticleEmitterManager(this, this.engine);
    this.fxLayer = new BurstEffectManager(this, this.engine);
    this.cannonLayer = new SpawnGroup(this, home, this.engine);
    this.sceneLayer = new GameScene(this, this.engine);
    this.state = GameState.Normal;
    this.coins = 0;
    // Panel buttons go to a separate ButtonGroup that onTouch feeds on every touch, while the main
    // HUD buttons are registered with the base Scene.
    ClickEvent[] widgets = this.sceneLayer.getPanelButtons();
    this.inputMapper = new ButtonGroup(widgets, this);
    addButtons(this.sceneLayer.getButtons());
  }

  /**
   * Toggles only the first four HUD buttons; the button array must hold at least four entries.
   */
  private void setControlsEnabled(boolean enabled) {
    for (int i = 0; i < 4; i++) {
      this.sceneLayer.getButtons()[i].setEnabled(enabled);
    }
  }

  /**
   * Screen 12 is the level-intro panel that loadLevel shows; while it is active, back presses,
   * pausing and field touches are held off.
   */
  private boolean isTutorialShowing() {
    return ((AdPanel) this.engine.getScreen(12)).isActive();
  }

  private void loadLevel() {
    // A level left from the pause panel starts again with the clock running.
    resume();
    // The HUD stays locked for the whole rebuild. Both the endless continue path and the fresh
    // path unlock it as their last UI step.
    this.sceneLayer.lock();
    // Releases a fixed set of sound slots from the effect queue. Slot 35 is loaded again further
    // down, but only for Level and the special modes.
    this.soundBank.unload(4);
    this.soundBank.unload(8);
    this.soundBank.unload(15);
    this.soundBank.unload(17);
    this.soundBank.unload(21);
    this.soundBank.unload(24);
    this.soundBank.unload(26);
    this.soundBank.unload(30);
    this.soundBank.unload(51);
    this.soundBank.unload(52);
    this.soundBank.unload(43);
    this.soundBank.unload(35);
    this.soundBank.unload(32);
    this.soundBank.unload(27);
    this.soundBank.unload(25);
    this.soundBank.unload(23);
    this.soundBank.unload(13);
    this.soundBank.unload(9);
    this.soundBank.unload(5);
    this.soundBank.unload(6);
    this.soundBank.unload(7);
    this.soundBank.unload(3);
    this.soundBank.unload(53);
    this.soundBank.unload(36);
    this.soundBank.unload(37);
    this.soundBank.unload(14);
    this.soundBank.unload(20);
    this.soundBank.unload(31);
    this.soundBank.unload(33);
    this.soundBank.unload(16);
    this.soundBank.unload(19);
    this.soundBank.unload(22);
    // Balance stats are reloaded before anything below reads prices, multipliers or weapon levels.
    GameBalance.loadStats(this.engine);
    this.sceneLayer.showHints(this.mode, this.levelIndex);

    // Continuing applies only to an endless mode past its first stage. If the matching saved life
    // count is zero, levelIndex drops to 0 and the fresh path runs instead; for example,
    // DefenseEndLess at index 3 with 0 defense lives restarts from stage 0.
    if ((this.mode == LevelType.RushEndLess || this.mode == LevelType.DefenseEndLess) && this.levelIndex > 0) {
      this.soundBank.unload(35);
      if (this.mode == LevelType.DefenseEndLess && SaveData.getDefenseLifeNum(this.engine) == 0) {
        this.levelIndex = 0;
      }
      else if (this.mode != LevelType.RushEndLess || SaveData.getRushLifeNum(this.engine) != 0) {
        // Endless modes continue from the saved field.
        this.coins = 0;
        this.retryCount = 0;
        this.spawner.setMode(this.mode, this.stageAdvanced);
        this.rules.startStage(this.mode, this.levelIndex, this.stageAdvanced);
        this.player.applyPlacement(SaveData.getEquipWeapon(this.engine), SaveData.getWeaponLevel(this.engine, SaveData.getEquipWeapon(this.engine)), this.soundBank);
        this.state = GameState.Normal;
        this.background.cycleSprite(this.levelIndex, this.soundBank);
        this.sceneLayer.setState(this.state);

        if (this.needsRebuild) {
          this.fieldPieces.clear();
        }
        // Walks backwards so that removing an entry does not shift the ones still to be checked.
        // Only respawnable pieces carried over from the previous stage stay.
        for (int i = this.fieldPieces.size() - 1; i >= 0; i--) {
          if (!((Unit) this.fieldPieces.get(i)).respawnable) {
            this.fieldPieces.remove(i);
          }
        }

        this.pendingBombs.clear();
        this.spawnedUnits.clear();

        // Saved counts are stored per item index 0 to 4, in the order land mine, armour item,
        // bomb, ice and explosive pack, the same indices that saveItemCounts writes.
        for (int i = 0; i < 5; i++) {
          int unitCount = SaveData.getItemNum(this.engine, i, this.mode);
          for (int idx = 0; idx < unitCount; idx++) {
            switch (i) {
            case 0:
              this.spawnedUnits.add(new LandMineItem(this.engine, this.tiles, this));
              break;
            case 1:
              this.spawnedUnits.add(new ShoujiaItem(this.engine, this.tiles, this));
              break;
            case 2:
              this.spawnedUnits.add(new BombItem(this.engine, this.tiles, this));
              break;
            case 3:
              this.spawnedUnits.add(new IceItem(this.engine, this.tiles, this));
              break;
            case 4:
              this.spawnedUnits.add(new ZhayaotongItem(this.engine, this.tiles, this));
              break;
            }
          }
        }

        // Fresh items are added after the filter so they are not removed by it. The loop below
        // resets only non-respawnable pieces, which leaves carried-over ones in their current
        // state.
        this.fieldPieces.addAll(this.spawnedUnits);

        for (int i = 0; i < this.fieldPieces.size(); i++) {
          if (!((Unit) this.fieldPieces.get(i)).respawnable) {
            ((Unit) this.fieldPieces.get(i)).reset();
          }
        }

        this.enemies.clear();
        this.pendingEnemies.clear();

        // Restores turrets written by saveTurrets. Each entry is parsed by its marker characters:
        // in "@120a3tRifle" the type is "Rifle", the first integer is 120 and the second is 3.
        int enemyCount = SaveData.getWeaponNum(this.engine, this.mode);
        for (int e = 0; e < enemyCount; e++) {
          // Saved entry format: "@<int>a<int>t<type name>"
          String enemyDesc = SaveData.getWeaponInfo(this.engine, e, this.mode);
          // indexOf finds the first "t", which works because only digits come before it in this
          // format.
          String typeName = enemyDesc.substring(enemyDesc.indexOf("t") + 1,
                  enemyDesc.length());

          Item type = null;

          if (typeName.equals("Cannon")) {
            type = Item.Cannon;
          }
          else if (typeName.equals("HandGun")) {
            type = Item.HandGun;
          }
          else if (typeName.equals("MachineGun")) {
            type = Item.MachineGun;
          }
          else if (typeName.equals("Rifle")) {
            type = Item.Rifle;
          }

          // The two integers are parsed before the type check. A malformed number therefore throws
          // NumberFormatException even for an entry with an unknown type.
          int baseHp = Integer.valueOf(enemyDesc.substring(
                  enemyDesc.indexOf("@") + 1, enemyDesc.indexOf("a")));
          int level = Integer.valueOf(enemyDesc.substring(
                  enemyDesc.indexOf("a") + 1, enemyDesc.indexOf("t")));

          // An unrecognized type name ends the whole loop, so entries after it are not restored.
          if (type == null)
            break;

          switch (type) {

          case HandGun:
            this.enemies.add(new HandGunWeapon(this.engine, this, baseHp, level,
                    true, -10, true));
            break;
          case MachineGun:
            this.enemies.add(new MachineGunWeapon(this.engine, this, baseHp, level,
                    true, -10, true));
            break;
          case Cannon:
            this.enemies.add(new CannonWeapon(this.engine, this, baseHp, level,
                    true, -10, true));
            break;
          case Rifle:
            this.enemies.add(new RifleWeapon(this.engine, this, baseHp, level,
                    true, -10, true));
            break;
          default:
            break;
          }
        }

        for (int i = 0; i < this.enemies.size(); i++) {
          ((MovingSprite) this.enemies.get(i)).reset();
        }

        // Charge starts at 5 minus the saved rush lives. With 2 lives left it starts at 3, two
        // ticks from the overrun threshold of 5.
        if (this.mode == LevelType.RushEndLess) {
          this.rushCharge = 5 - SaveData.getRushLifeNum(this.engine);
        }

        this.sceneLayer.setup(this.levelIndex, this.mode, this.fieldPieces);
        this.effects.releaseExplosions();
        this.sparkManager.releaseSparks();
        this.rushBoard.clearParticles();
        this.outroStarted = false;
        this.shaking = false;
        this.sceneLayer.unlock();
        // Returning here skips the fresh build below, including the coin deduction and the
        // director's tools and weapons.
        return;
      }
      else {
        this.levelIndex = 0;
      }
    }

    // Fresh path: the spawner is pointed at the level first, because the director it returns
    // supplies the task list, tools, weapons and mine tiles used below.
    this.rules.tickEffects();
    this.spawner.setLevel(this.levelIndex, this.mode);
    LevelManager lm = this.spawner.getDirector();
    this.stageMaps = lm.getTasks();

    // Level and the three special modes open the intro panel on screen 12, which isTutorialShowing
    // then reports as active.
    if (this.mode == LevelType.Level || this.mode == LevelType.SpecialDefense
            || this.mode == LevelType.SpecialDefenseMap
            || this.mode == LevelType.SpecialHard) {
      ((AdPanel) this.engine.getScreen(12))
              .showLevel(this.mode);
      this.soundBank.load(35);
    }

    this.roadManager.load();
    this.rules.setMode(this.mode);
    this.pendingBombs.clear();
    this.pendingEnemies.clear();
    // fieldPieces and enemies are replaced by the director's lists, so anything placed in an
    // earlier run is gone; the pending lists were cleared just above to match.
    this.fieldPieces = lm.getTools();
    this.enemies = lm.getWeapons();
    this.tiles.placeMines(lm.getTiles(), this.mode);
    this.rules.reset(this.mode);
    this.state = GameState.Normal;
    this.sceneLayer.setState(this.state);
    this.sceneLayer.setup(this.levelIndex, this.mode, this.fieldPieces);
    this.effects.releaseExplosions();
    this.sparkManager.releaseSparks();
    for (int i = 0; i < this.fieldPieces.size(); i++) {
      ((Unit) this.fieldPieces.get(i)).reset();
    }

    for (int i = 0; i < this.enemies.size(); i++) {
      ((MovingSprite) this.enemies.get(i)).reset();
    }
    this.rushBoard.clearParticles();
    this.fxLayer.clearEffects();
    this.hud.save();
    this.cannonLayer.setupMode(this.mode, this.levelIndex);
    this.state = GameState.Normal;
    this.player.applyPlacement(SaveData.getEquipWeapon(this.engine), SaveData.getWeaponLevel(this.engine, SaveData.getEquipWeapon(this.engine)), this.soundBank);
    this.background.cycleSprite(this.levelIndex, this.soundBank);
    this.renderList.resetCounts();

    // Charges the entry cost against the saved total. For example, a total of 500 and startCoins
    // of 100 leave 400; the run's own coins start again from 0.
    SaveData.setTotalCoins(this.engine, SaveData.getTotalCoins(this.engine) - this.startCoins);
    this.coins = 0;
    this.rushCharge = 0;
    this.outroStarted = false;
    this.sceneLayer.unlock();
    this.shaking = false;
  }

  /**
   * Overrun needs all three: not already in GameOver, rush charge at least 5, and the HUD's
   * sliding sprites finished.
   */
  private boolean isOverrun() {
    return (this.state != GameState.GameOver && this.rushCharge >= 5 && this.sceneLayer.areSpritesFinished());
  }

  /**
   * Reacts only to ACTION_DOWN. Placed weapons get the touch first, and only while the stick
   * weapon is active; the first one that accepts it stops the scan. A down inside the HUD layer's
   * area also counts as consumed, so the caller does not pass it to the player.
   */
  private boolean handleFieldTouch(final float paramFloat1, final float paramFloat2, final MotionEvent paramMotionEvent) {
    boolean bool = false;
    if (paramMotionEvent.getAction() == 0) {
      if (this.player.isStickActive()) {
        for (int i = 0; i < this.enemies.size(); i++) {
          if (((MovingSprite) this.enemies.get(i)).onTouch(paramFloat1, paramFloat2, paramMotionEvent)) {
            bool = true;
            break;
          }
        }
      }
      if (this.sceneLayer.contains(paramFloat1, paramFloat2)) {
        bool = true;
      }
    }
    return bool;
  }

  public final boolean isMenuOpen() {
    return this.sceneLayer.isLocked();
  }

  public final void markReloadPending() {
    this.reloadPending = true;
  }

  public final void requestLevelReset() {
    this.needsRebuild = true;
  }

  public final float getProgress() {
    return this.sceneLayer.getProgress();
  }

  /**
   * Restores play after a game over without a reload. Rush mode calls decreaseRushCharge five
   * times, so a charge of 5 falls to 0 and never goes below 0; Defense endless spawns five
   * chickens.
   */
  public final void revive() {
    this.state = GameState.Normal;
    // The game over banked the coins picked up so far, and play goes on without a load: like
    // loadLevel and onRetryScreen, start the count again so that they are not banked twice.
    this.coins = 0;
    this.sceneLayer.setState(this.state);
    if (this.mode == LevelType.RushEndLess) {
      for (int i = 0; i < 5; i++) {
        decreaseRushCharge();
      }
    }
    else if (this.mode == LevelType.DefenseEndLess) {
      for (int i = 0; i < 5; i++) {
        this.rules.spawnChicken();
      }
    }
  }

  public final void playLandingSound() {
    this.activity.setSoundLevel(R.raw.att_land);
  }

  public final float getPlayerSpeed() {
    return this.player.current.alpha;
  }

  public final Item getPlayerType() {
    return this.player.current.mapData;
  }

  /**
   * Returns the rules' pickRandomCell result unchanged; nothing is computed here.
   */
  public final int getScore() {
    return this.rules.pickRandomCell();
  }

  public final boolean isAiming() {
    return this.player.isStickActive();
  }

  public final int getCombo() {
    return this.player.getSavedIndex();
  }

  public final void showExplosionAtWeapon() {
    this.effects.spawnDebris(this.player.posX, this.player.posY);
  }

  public final boolean isAttacking() {
    return this.player.isCooling();
  }

  /**
   * Spends one bonus charge. At zero or below it returns false and leaves the count as it is.
   */
  public final boolean consumeBonusCharge() {
    boolean bool;
    if (this.bonusCharges <= 0) {
      bool = false;
    } else {
      this.bonusCharges--;
      bool = true;
    }
    return bool;
  }

  public final int getCoins() {
    return this.coins;
  }

  public final int getBonusCharges() {
    return this.bonusCharges;
  }

  /**
   * For non-endless levels, or the first endless stage, each wave ends at its last time times 1000
   * plus spaceTime times its last count. Times {0, 10, 25}, last count 8 and spaceTime 500 give
   * 25000 + 4000 = 29000. The largest end is returned, or 0 with no waves; later endless stages
   * use the rules' elapsed time instead.
   */
  public final long getLevelDuration() {
    if (this.mode != LevelType.RushEndLess && this.mode != LevelType.DefenseEndLess || this.levelIndex <= 0) {
      ArrayList waves = this.spawner.getDirector().getLevelAnimals();
      long[] ends = new long[waves.size()];
      for (int i = 0; i < waves.size(); i++) {
        AnimalEntry wave = (AnimalEntry) waves.get(i);
        int[] times = wave.times;
        ends[i] = times[times.length - 1] * 1000;
        int[] counts = wave.counts;
        float interval = wave.spaceTime;
        float start = ends[i];
        ends[i] = (long) (interval * counts[counts.length - 1] + start);
      }
      Arrays.sort(ends);
      return ends.length == 0 ? 0L : ends[ends.length - 1];
    }
    return this.rules.getElapsedTime();
  }

  public final int getHitCount() {
    return this.player.getStickValue();
  }

  public final int getWeaponLevel() {
    return this.player.current.getType2();
  }

  public final void flushInputs() {
    this.player.returnToStick();
  }

  /**
   * Only a Normal run can finish. setGameState banks the coins and switches screens first, and the
   * result is reported afterwards, except in the endless and OpenBox modes.
   */
  public final void checkFinished() {
    if (this.state == GameState.Normal && this.rules.checkClear(this.mode)) {
      setGameState(GameState.Finish, false);
      if (this.mode != LevelType.DefenseEndLess && this.mode != LevelType.RushEndLess && this.mode != LevelType.OpenBox) {
        reportResult(GameState.Finish, this.mode);
      }
    }
  }

  public final void refreshHud() {
    this.hud.refresh();
  }

  public final GameState getState() {
    return this.state;
  }

  public final boolean isWaveCleared() {
    return this.rules.isStageCleared();
  }

  /**
   * Despite the name, returns the balance damage multiplier for the object at the current level
   * value.
   */
  public final float getMoveSpeed(ObjectType paramg, boolean paramBoolean) {
    return GameBalance.getDamageMultiplier(paramg, paramBoolean, getLevelValue(), this.mode);
  }

  public final float getBombCost(Item item) {
    return GameBalance.getItemPrice(item, false);
  }

  /**
   * Returns -1 once the run has ended (Finish, GameOver or Retry), so callers can tell a finished
   * run apart from a count from the rules.
   */
  public final int getPieceValue(ObjectType type, int paramInt) {
    if ((this.state == GameState.Finish) || (this.state == GameState.GameOver) || (this.state == GameState.Retry)) {
      paramInt = -1;
    } else {
      paramInt = this.rules.countChickens(type, paramInt);
    }
    return paramInt;
  }

  public final void pointAt(float paramFloat1, float paramFloat2) {
    this.rules.onPress(paramFloat1, paramFloat2);
  }

  public final void placeAt(float paramFloat1, float paramFloat2, int paramInt1, int paramInt2) {
    this.rules.onDrag(paramFloat1, paramFloat2, paramInt1, paramInt2);
  }

  /**
   * Each ready unit in the cell loses one count. The armour item activates only while its count is
   * still 0 or more and then stops being ready; for example a count of 1 goes to 0 and activates.
   * Any other item kind activates and puts the cell back to NORMAL.
   */
  public final void damageItemsInCell(int cell) {
    for (int i = 0; i < this.fieldPieces.size(); i++) {
      Unit unit = (Unit) this.fieldPieces.get(i);
      if (unit.slot == cell && unit.ready) {
        unit.count--;
        if (unit.kind3 == Item.ShouJia) {
          if (unit.count >= 0) {
            unit.active = true;
            unit.ready = false;
            unit.startTime = unit.world.getTime();
          }
        } else {
          unit.active = true;
          unit.startTime = unit.world.getTime();
        }
        if (unit.kind3 != Item.ShouJia) {
          this.tiles.getCells()[cell].kind = CellKind.NORMAL;
        }
      }
    }
  }

  /**
   * Spawns the given number of bonus actors at the point and adds the same number to the charges
   * that consumeBonusCharge spends.
   */
  public final void addBonus(int paramInt1, float paramFloat1, float paramFloat2) {
    this.cannonLayer.spawnNear(paramInt1, paramFloat1, paramFloat2);
    this.bonusCharges += paramInt1;
  }

  public final void applyEffect(int groupId, int cellIndex) {
    this.rules.setCellState(groupId, cellIndex);
  }

  /**
   * Must run before the screen is shown. It resets the per-run counters and timers but leaves
   * coins, which loadLevel zeroes.
   */
  public final void setup(int paramInt1, LevelType evt, int paramInt2) {
    this.levelIndex = paramInt1;
    this.startCoins = paramInt2;
    this.bonusCharges = 0;
    this.mode = evt;
    this.rushCharge = 0;
    this.gameOverStarted = false;
    this.outroStarted = false;
  }

  @Override
  public final void onEnter(EffectQueue paramb) {
    paramb.load(44);
    paramb.load(29);
    paramb.load(38);
    paramb.load(39);
    paramb.load(40);
    paramb.load(41);
    paramb.load(42);
    paramb.load(47);
    paramb.load(48);
    paramb.load(49);
    paramb.load(50);
    paramb.load(46);
  }

  @Override
  public final void onUpdate(GameContext ctx) {
    int i = 0;
    if (this.needsLoad) {
      loadLevel();
      this.needsLoad = false;
      this.reloadPending = false;
    }

    if (this.shaking) {
      if (getTime() - this.shakeStartTime < this.shakeDuration) {
        // Each axis gets either +1 or a value from -(shakeRange-1) to 0. With a range of 10 the
        // offset lies between -9 and 1 until shakeDuration ms have passed.
        this.shakeX = (this.random.nextBoolean() ? 1 : this.random.nextInt(this.shakeRange) * -1);
        this.shakeY = (this.random.nextBoolean() ? 1 : this.random.nextInt(this.shakeRange) * -1);
      } else {
        this.shaking = false;
        this.shakeX = 0;
        this.shakeY = 0;
      }
    }

    if (this.mode == LevelType.OpenBox) {
      // The OpenBox outro starts once charges are spent while the rules report rushing, or once a
      // bomb is ready, and it starts only once per run.
      if ((((this.bonusCharges <= 0) && this.rules.isRushing()) || this.rules.isBombReady()) && (!this.outroStarted)) {
        this.timerStart = getTime();
        this.outroStarted = true;
      }
    }

    boolean gameOver = isOverrun();

    // Only the defense and endless modes end on an overrun. The 2000 ms delay before GameOver lets
    // the final effects play out.
    if ((this.mode == LevelType.SpecialDefense) || this.mode == LevelType.RushEndLess || this.mode == LevelType.DefenseEndLess || this.mode == LevelType.SpecialDefenseMap) {
      if (gameOver && !this.gameOverStarted) {
        this.gameOverStarted = true;
        this.timerStart = getTime();
      }
    }

    // timerStart is shared by the game-over delay and the OpenBox outro; each waits more than 2000
    // ms from its own start.
    if ((this.gameOverStarted) && (getTime() - this.timerStart > 2000L)) {
      setGameState(GameState.GameOver, false);
      this.gameOverStarted = false;
    }

    if ((this.outroStarted) && (getTime() - this.timerStart > 2000L)) {
      // The outro banks the run's coins into the saved total and goes to the upgrade screen 9
      // after refreshing it.
      int total = this.coins + SaveData.getTotalCoins(this.engine);
      SaveData.setTotalCoins(this.engine, total);
      ((UpgradeScreen) this.engine.getScreen(9)).refreshUpgrade();
      this.engine.showScreen(9);
      this.outroStarted = false;
    }

    // Road and rules run before enemies and field pieces, and the player and HUD layer update
    // after them.
    this.roadManager.update();
    this.rules.update();
    for (; i < this.enemies.size(); i++) {
      ((MovingSprite) this.enemies.get(i)).update();
    }

    this.rushBoard.updateParticles();
    this.cannonLayer.updateActors();
    for (i = 0; i < this.fieldPieces.size(); i++) {
      ((Unit) this.fieldPieces.get(i)).update();
    }

    this.effects.updateExplosions();
    this.sparkManager.updateSparks();
    this.fxLayer.updateEffects();
    this.player.update();
    this.sceneLayer.update();
  }

  @Override
  public final void onResize(GameContext ctx, float width, float height) {
    Fonts.screenHeight = height;
    Fonts.screenWidth = width;

    this.background.resize(ctx);
    this.sceneLayer.relayout(ctx);
  }

  @Override
  public final void onButton(ClickEvent button) {
    if (this.state == GameState.Pause) {
      this.sceneLayer.onPanelClick(button);
      return;
    }

    this.sceneLayer.onClick(button);
  }

  /**
   * Builds the end-of-run tally. The rules fill it first, then every field piece that is enabled
   * or has exited, flagged by being non-respawnable, and every enabled placed weapon, flagged by
   * not being finished.
   */
  public final void reportResult(GameState paramGameState, LevelType evt) {
    this.renderList.resetCounts();
    this.renderList.setObjects(this.stageMaps);
    this.rules.onInput(this.renderList);

    int i = 0;

    for (; i < this.fieldPieces.size(); i++) {
      Unit u = (Unit) this.fieldPieces.get(i);

      if (u.enabled || u.exited) {
        this.renderList.recordCount(u.kind, !u.respawnable);
      }
    }
    for (i = 0; i < this.enemies.size(); i++) {
      MovingSprite ms = (MovingSprite) this.enemies.get(i);

      if (ms.enabled) {
        this.renderList.recordCount(ms.kind, !ms.finished);
      }
    }

    this.activity.onSceneEvent(paramGameState, this.renderList,
            this.stageMaps, evt);
  }

  /**
   * Outside OpenBox, a GameOver request is honoured only from Normal; any other target state is
   * accepted from any state. A GameOver arriving while paused is therefore ignored.
   */
  public final void setGameState(GameState paramState, boolean paramBoolean) {
    this.stageAdvanced = false;
    int total;

    if (this.mode != LevelType.OpenBox) {

      if (this.state == GameState.Normal || paramState != GameState.GameOver) {
        this.state = paramState;

        // Retry marks the field for rebuild and shows board screen 7; endless modes first give it
        // the current level value.
        if (this.state == GameState.Retry) {

          if ((this.mode == LevelType.RushEndLess)
                  || (this.mode == LevelType.DefenseEndLess)) {
            ((BoardScreen) this.engine
                    .getScreen(7)).setSpeed(getLevelValue());
          }

          this.needsRebuild = true;
          this.engine.showScreen(7);
          this.reloadPending = false;

        }
        else if (this.state == GameState.GameOver) {
          if ((this.mode != LevelType.DefenseEndLess)
                  && (this.mode != LevelType.RushEndLess)
                  && (this.mode != LevelType.OpenBox)) {
            reportResult(GameState.GameOver, this.mode);
          }
          total = SaveData.getTotalCoins(this.engine)
                  + this.coins;
          SaveData.setTotalCoins(this.engine, total);
          ((BoardScreen) this.engine
                  .getScreen(7)).placeItem(this.mode, this.levelIndex, 4);
          this.engine.showScreen(4);

          SmsPayment.onGameOver();

        }
        else if (this.state == GameState.Pause) {
          pause();

        }
        else if (this.state == GameState.Normal) {
          resume();

        }
        else if (this.state == GameState.Finish) {
          total = SaveData.getTotalCoins(this.engine)
                  + this.coins;

          SaveData.setTotalCoins(this.engine, total);

          ((LevelScreen) this.engine
                  .getScreen(6)).startLevel(this.mode);
          this.engine.showScreen(5);
        }
        else if (this.state == GameState.Next) {

          // The actual load is deferred to the next onUpdate through needsLoad.
          this.needsLoad = true;
          this.reloadPending = false;

          // A special stage returns into the Level sequence: after Level 15 (15 % 12 == 3) comes
          // SpecialDefense 1, and the Next after it lands on Level 1 * 12 + 4 = 16. Map and hard
          // stages resume at + 8 and + 12 in the same way.
          if (this.mode != LevelType.Level) {
            if (this.mode == LevelType.SpecialDefenseMap) {
              this.levelIndex = (this.levelIndex * 12 + 8);
              this.mode = LevelType.Level;
              this.needsRebuild = true;
            }
            else if (this.mode == LevelType.SpecialDefense) {
              this.levelIndex = (this.levelIndex * 12 + 4);
              this.mode = LevelType.Level;
              this.needsRebuild = true;
            }
            else if (this.mode == LevelType.SpecialHard) {
              this.levelIndex = (this.levelIndex * 12 + 12);
              this.mode = LevelType.Level;
              this.needsRebuild = true;
            } else if ((this.mode == LevelType.RushEndLess)
                    || (this.mode == LevelType.DefenseEndLess)) {
              this.levelIndex += 1;
              this.needsRebuild = false;
            }

            this.stageAdvanced = true;

          }
          else if (this.mode == LevelType.Level) {
            // Levels at positions 3, 7 and 11 of each block of 12 go to the special stage numbered
            // by the block, for example Level 19 leads to SpecialDefenseMap 1.
            if (this.levelIndex % 12 == 3) {
              this.levelIndex /= 12;
              this.mode = LevelType.SpecialDefense;
            }
            else if (this.levelIndex % 12 == 7) {
              this.levelIndex /= 12;
              this.mode = LevelType.SpecialDefenseMap;
            }
            else if (this.levelIndex % 12 == 11) {
              this.levelIndex /= 12;
              this.mode = LevelType.SpecialHard;
            }
            else {
              this.levelIndex += 1;
            }

            this.needsRebuild = true;

          }

          // With the flag set, board screen 7 is prepared with the new mode and index and shown;
          // otherwise the HUD meter is reset and screen 0 is shown.
          if (paramBoolean) {
            ((BoardScreen) this.engine
                    .getScreen(7)).placeItem(this.mode, this.levelIndex, 5);
            this.engine.showScreen(7);
          }
          else {
            this.sceneLayer.resetMeter();
            this.engine.showScreen(0);
          }
        }
        this.sceneLayer.setState(this.state);
      }

    }
    else if (paramState == GameState.Next) {
      if (this.levelIndex >= 3) {
        ((UpgradeScreen) this.engine.getScreen(9)).refreshUpgrade();
        this.engine.showScreen(9);
      } else {
        this.engine.showScreen(0);
        this.needsLoad = true;
        this.reloadPending = false;
        this.levelIndex += 1;
        this.state = paramState;
        this.sceneLayer.setState(this.state);
        // The next round's entry cost comes from the host's current open-box price and is deducted
        // by loadLevel.
        this.startCoins = this.host.getOpenBoxPrice();
      }
    } else if (paramState == GameState.Normal) {
      this.state = paramState;
      resume();
      this.sceneLayer.setState(this.state);
    } else if (paramState == GameState.Pause) {
      this.state = paramState;
      pause();
      this.sceneLayer.setState(this.state);
    }
  }

  public final void addOverlay(HitEffect effect) {
    this.rules.addEffect(effect);
  }

  public final void addOverlay(MovingSprite weapon) {
    this.player.setCurrent(weapon);
  }

  public final void unlockAchievement(AchievementType type) {
    this.hud.addProgress(type);
  }

  public final void postHudCount(AchievementType type, int number) {
    this.hud.raiseProgress(type, number);
  }

  /**
   * The previous pending items are removed from the main lists before the new one is added, and
   * the whole pending lists are re-added afterwards, so each placed item appears in them once.
   * Only the item kinds release their HUD slot; placed weapons do not.
   */
  public final void placeItem(Item paramo, float paramFloat1, float paramFloat2) {
    this.fieldPieces.removeAll(this.pendingBombs);
    this.enemies.removeAll(this.pendingEnemies);
    switch (paramo) {
    case Bomb:
      this.pendingBombs.add(new BombItem(this.engine, this.tiles, this, paramFloat1, paramFloat2, true, -10));
      this.sceneLayer.releaseItem(Item.Bomb);
      break;
    case HandGun:
      this.pendingEnemies.add(new HandGunWeapon(this.engine, this, paramFloat1, paramFloat2));
      break;
    case MachineGun:
      this.pendingEnemies.add(new MachineGunWeapon(this.engine, this, paramFloat1, paramFloat2));
      break;
    case ICE:
      this.pendingBombs.add(new IceItem(this.engine, this.tiles, this, paramFloat1, paramFloat2, true, -10));
      this.sceneLayer.releaseItem(Item.ICE);
      break;
    case LandMine:
      this.pendingBombs.add(new LandMineItem(this.engine, this.tiles, this, paramFloat1, paramFloat2, true, -10));
      this.sceneLayer.releaseItem(Item.LandMine);
      break;
    case Cannon:
      this.pendingEnemies.add(new CannonWeapon(this.engine, this, paramFloat1, paramFloat2));
      break;
    case Rifle:
      this.pendingEnemies.add(new RifleWeapon(this.engine, this, paramFloat1, paramFloat2));
      break;
    case ZhaYaoTong:
      this.pendingBombs.add(new ZhayaotongItem(this.engine, this.tiles, this, paramFloat1, paramFloat2, true, -10));
      this.sceneLayer.releaseItem(Item.ZhaYaoTong);
      break;
    case ShouJia:
      this.pendingBombs.add(new ShoujiaItem(this.engine, this.tiles, this, paramFloat1, paramFloat2, true, -10));
      this.sceneLayer.releaseItem(Item.ShouJia);
      break;
    default:
      break;
    }

    this.fieldPieces.addAll(this.pendingBombs);
    this.enemies.addAll(this.pendingEnemies);
  }

  /**
   * Each blast kind sets its own shake length and range: the explosive pack and the invincible
   * bomb shake for 500 ms within 15, the rest for 300 ms within 10. Any other kind keeps the
   * values last set.
   */
  public final void triggerBomb(Item type, float posX, float posY, boolean placed) {
    this.rules.updatePositions(type, posX, posY, placed);
    this.shaking = true;
    this.shakeStartTime = getTime();

    switch (type) {

    case Bomb:
      this.shakeDuration = 300;
      this.shakeRange = 10;
      break;
    case LandMine:
      this.shakeDuration = 300;
      this.shakeRange = 10;
      break;
    case ZhaYaoTong:
    case InvincibleBomb:
      this.shakeDuration = 500;
      this.shakeRange = 15;
      break;
    case ICE:
      this.shakeDuration = 300;
      this.shakeRange = 10;
      break;
    default:
      break;
    }
  }

  @Override
  public final void onDraw(GL10 paramGL10) {
    int i = 0;
    paramGL10.glPushMatrix();
    paramGL10.glTranslatef(this.shakeX, this.shakeY, 0.0F);
    this.background.draw(paramGL10);
    this.roadManager.draw(paramGL10);

    for (i = 0; i < this.tiles.getCells().length; i++) {
      if (this.tiles.getCells()[i].visible) {
        this.tiles.getCells()[i].draw(paramGL10);
      }
    }

    this.effects.drawExplosions(paramGL10);

    for (i = 0; i < this.fieldPieces.size(); i++) {
      if (((Unit) this.fieldPieces.get(i)).bigBlock) {
        ((Unit) this.fieldPieces.get(i)).draw(paramGL10);
      }
    }

    this.rules.draw(paramGL10);
    paramGL10.glPopMatrix();

    // Small, untriggered pieces are drawn unshaken. Then the first triggered piece alone is drawn,
    // so a dragged item appears above the others.
    for (i = 0; i < this.fieldPieces.size(); i++) {
      if ((!((Unit) this.fieldPieces.get(i)).bigBlock) && (!((Unit) this.fieldPieces.get(i)).triggered)) {
        ((Unit) this.fieldPieces.get(i)).draw(paramGL10);
      }
    }

    for (i = 0; i < this.fieldPieces.size(); i++) {
      if (((Unit) this.fieldPieces.get(i)).triggered) {
        ((Unit) this.fieldPieces.get(i)).draw(paramGL10);
        break;
      }
    }

    // Placed weapons, particles, actors, sparks and the player come next, and the HUD layer is
    // drawn last so it covers the field.
    for (i = 0; i < this.enemies.size(); i++) {
      ((MovingSprite) this.enemies.get(i)).draw(paramGL10);
    }

    this.rushBoard.drawParticles(paramGL10);
    this.cannonLayer.drawActors(paramGL10);
    this.sparkManager.drawSparks(paramGL10);
    this.player.draw(paramGL10);
    this.fxLayer.drawEffects(paramGL10);
    this.sceneLayer.draw(paramGL10);
  }

  public final void setHudVisible(boolean isStage, float x, float y) {
    this.fxLayer.spawnEffect(isStage, x, y);
  }

  public final void emitParticles(boolean paramBoolean, int paramInt1, int paramInt2, float paramFloat1, float paramFloat2) {
    this.rushBoard.spawnParticles(paramBoolean, paramInt1, paramInt2, paramFloat1, paramFloat2);
  }

  @Override
  public final boolean onTouch(float paramFloat1, float paramFloat2, MotionEvent paramMotionEvent) {

    if (TouchInterceptor.intercept(paramFloat1, paramFloat2, paramMotionEvent)) {

      return super.onTouch(paramFloat1, paramFloat2, paramMotionEvent);
    }
    this.inputMapper
            .onTouch(paramFloat1, paramFloat2, paramMotionEvent);
    if ((this.state != GameState.GameOver) && (this.state != GameState.Pause)) {

      int i = this.sceneLayer.onTouch(paramFloat1, paramFloat2, paramMotionEvent);
      // Any HUD result other than 6 is offered to each field piece through tryTrigger until one
      // accepts; the first triggered piece then receives the raw touch.
      if (i != 6) {
        for (int j = 0; j < this.fieldPieces.size(); j++) {
          if (((Unit) this.fieldPieces.get(j)).tryTrigger(i)) {
            break;
          }

        }

        for (int k = 0; k < this.fieldPieces.size(); k++) {
          if (((Unit) this.fieldPieces.get(k)).triggered) {
            ((Unit) this.fieldPieces.get(k)).onTouch(paramFloat1, paramFloat2, paramMotionEvent);
            break;
          }
        }
        return super.onTouch(paramFloat1, paramFloat2, paramMotionEvent);
      }
      // With the intro panel closed, field pieces get the touch first. The |= still calls
      // handleFieldTouch even after a piece has taken the touch.
      if (!((AdPanel) this.engine.getScreen(12)).isActive()) {
        boolean clicked = false;
        for (int k = 0; k < this.fieldPieces.size(); k++) {
          if (((Unit) this.fieldPieces.get(k)).onTouch(paramFloat1, paramFloat2, paramMotionEvent)) {
            clicked = true;
            break;
          }
        }
        // On Level 1 a field touch counts only while the hint is armed, and a consumed touch
        // resumes play and flags the activity as in game.
        if (this.mode != LevelType.Level || this.levelIndex != 1) {
          clicked |= handleFieldTouch(paramFloat1, paramFloat2, paramMotionEvent);
        } else if (this.sceneLayer.isHintArmed()) {
          if (handleFieldTouch(paramFloat1, paramFloat2, paramMotionEvent)) {
            clicked = true;
            resume();
            this.activity.setInGame(true);
          }
        }
        // The player's weapon acts only on touches that nothing else consumed.
        if (!clicked)
          this.player.onTouch(paramFloat1, paramFloat2, paramMotionEvent);
        return super.onTouch(paramFloat1, paramFloat2, paramMotionEvent);
      }

      return super.onTouch(paramFloat1, paramFloat2, paramMotionEvent);
    }

    return super.onTouch(paramFloat1, paramFloat2, paramMotionEvent);
  }

  /**
   * Only a cooling weapon can hit, and a wooden box cannot be hit while the stick weapon is
   * active. For a treasure chest the player's position must lie inside the target's box: with
   * offsetX 0, width 40 and x 100, posX must be between 100 and 140. Other targets need the weapon
   * sprite's box, moved to the player's position, to overlap the target's box.
   */
  public final boolean isWeaponHit(TileActor paramGameObject, float paramFloat1, float paramFloat2) {
    boolean bool1;
    TouchController localTouchController;
    bool1 = false;
    if (!this.player.isCooling()) {
      return false;
    }
    else
    {
      this.areaShape = this.player.current.sprite;
      this.areaBounds = paramGameObject.getType();

      localTouchController = this.player;
      if ((paramGameObject.kind != ObjectType.WoodenBox) || (!localTouchController.isStickActive()))
      {
        if (paramGameObject.kind == ObjectType.TreasureChest) {
          boolean bool2 = (localTouchController.posX > this.areaBounds.width + paramFloat1) || (localTouchController.posX < this.areaBounds.offsetX + paramFloat1);

          boolean bool3 = (localTouchController.posY > this.areaBounds.height + paramFloat2) || (localTouchController.posY < this.areaBounds.offsetY + paramFloat2);

          boolean bool4 = bool2 || bool3;
          bool1 = false;

          if (!bool4) {
            bool1 = true;
          }
        }
        else {
          boolean bool5 = (this.areaShape.left + localTouchController.posX > this.areaBounds.width + paramFloat1) || (this.areaShape.right + localTouchController.posX < this.areaBounds.offsetX + paramFloat1);

          boolean bool6 = (this.areaShape.top + localTouchController.posY > this.areaBounds.height + paramFloat2) || (this.areaShape.bottom + localTouchController.posY < this.areaBounds.offsetY + paramFloat2);

          boolean bool7 = bool5 || bool6;
          bool1 = false;
          if (!bool7) {
            bool1 = true;
          }
        }
      }

    }

    return bool1;
  }

  /**
   * A shrew mouse that is not solid is never hit. Bomb, ice and land mine each use their own blast
   * box placed at (tileX, tileY) and skip tiles outside the screen by the margins below. The
   * explosive pack and the invincible bomb hit every on-screen tile, and any other item hits
   * nothing.
   */
  public final boolean isItemHit(TileActor tile, Item type, float tileX, float tileY) {
    boolean hit = false;
    if (((tile.kind == ObjectType.ShrewMouse) && (!tile.isSolid()))) {
      hit = false;
      return false;
    } else {
      if ((type == Item.Bomb) || (type == Item.ICE) || (type == Item.LandMine)) {

        if (type == Item.Bomb) {
          this.areaShape = this.bombArea;
        } else if (type == Item.LandMine) {
          this.areaShape = this.landmineArea;
        } else {
          this.areaShape = this.iceArea;
        }

        this.areaBounds = tile.getType();

        Bounds range = this.areaShape;
        HitBox bounds = this.areaBounds;
        boolean outOfScreenX = (tile.posX < -50.0F)
                || (tile.posX > this.engine.getWidth());
        boolean outOfScreenY = (tile.posY < -40.0F)
                || (tile.posY > this.engine.getHeight());
        boolean tileOutsideScreen = outOfScreenX || outOfScreenY;

        if (tileOutsideScreen) {
          hit = false;
          return false;
        }

        // These are separation tests, so a hit means neither axis is separated. The HitBox's width
        // and height act as far-edge offsets from the tile position, like offsetX and offsetY.
        boolean collisionX = (range.left + tileX > bounds.width + tile.posX)
                || (range.right + tileX < tile.posX + bounds.offsetX);
        boolean collisionY = (range.top + tileY > bounds.height + tile.posY)
                || (range.bottom + tileY < bounds.offsetY + tile.posY);

        boolean overlap = collisionX || collisionY;
        hit = false;
        if (!overlap) {
          hit = true;
        }
      } else if (((type == Item.ZhaYaoTong) || (type == Item.InvincibleBomb))
              && ((tile.kind != ObjectType.ShrewMouse) || (tile.isSolid())))
      {
        if (tile.posX >= -0.0F && tile.posX <= Fonts.screenWidth + 0.0F
                && tile.posY >= -0.0F && tile.posY <= Fonts.screenHeight + 0.0F) {
          hit = true;
        }
      }
    }
    return hit;
  }

  /**
   * Despite the name, returns the balance time limit for the object at the current level value.
   */
  public final float getPieceCost(ObjectType type, boolean extra) {
    return GameBalance.getTimeLimit(type, extra, getLevelValue(), this.mode);
  }

  public final float getBombDelay(Item item) {
    return GameBalance.getItemEffect(item, false, this.engine);
  }

  /**
   * A charge of zero or less is clamped to 0 and shows nothing; only a positive charge adds a
   * sliding marker to the HUD.
   */
  public final void showRushMarker(float paramFloat1, float paramFloat2) {
    if (this.rushCharge <= 0)
      this.rushCharge = 0;
    else {
      this.sceneLayer.addSlidingSprite(paramFloat1, paramFloat2);
    }
  }

  public final void addCoins(int paramInt) {
    this.coins += paramInt;
    this.activity.setSoundLevel(R.raw.coin);
  }

  /**
   * Pieces whose delay equals the value are enabled, time-stamped and released in the HUD. Placed
   * weapons whose layer matches start moving with the second value.
   */
  public final void notifyUnitHit(int targetLevel, int damage) {

    for (int i = 0; i < this.fieldPieces.size(); i++) {
      Unit unit = (Unit) this.fieldPieces.get(i);
      if (unit.delay == targetLevel) {
        unit.enabled = true;
        unit.resetTime = unit.world.getTime();
        this.sceneLayer.releaseItem(unit.kind3);
      }
    }

    for (int i = 0; i < this.enemies.size(); i++) {
      MovingSprite enemy = (MovingSprite) this.enemies.get(i);

      if (enemy.layer == targetLevel) {
        enemy.startMoveTo(damage);
      }

    }
  }

  @Override
  public final void onLeave(EffectQueue paramb) {
    // Releases the fixed sound slots this screen uses on leaving.
    paramb.unload(34);

    paramb.unload(45);

    paramb.unload(18);

    paramb.unload(12);
    paramb.unload(28);
    paramb.unload(1);
    paramb.unload(11);
  }

  public final void hideDialog(AchievementType type, int number) {
    this.hud.setProgress(type, number);
  }

  /**
   * Sets the shake values for the weapon that fired, and the cannon and rifle add a muzzle flash.
   * Only the stick actually starts a shake, outside OpenBox and with a stick value of at least 2;
   * the others only prepare values for the next shake. The rules fire pending bombs after every
   * shot.
   */
  public final void onWeaponFired(Item paramo, float bulletX, float bulletY) {
    switch (paramo) {

    case Stick:
      this.shakeDuration = 100;
      this.shakeRange = 2;
      break;
    case HandGun:
      this.shakeDuration = 200;
      this.shakeRange = 3;
      break;
    case MachineGun:
      this.shakeDuration = 150;
      this.shakeRange = 3;
      break;
    case Cannon:
      this.shakeDuration = 400;
      this.shakeRange = 10;
      this.effects.spawnFlash(bulletX, bulletY);

      break;
    case Rifle:
      this.shakeDuration = 250;
      this.shakeRange = 6;
      this.effects.spawnFlash(bulletX, bulletY);
      break;
    default:
      break;
    }

    if ((this.mode != LevelType.OpenBox) && (paramo == Item.Stick))
    {
      boolean shouldShake = this.player.getStickValue() >= 2;
      if (shouldShake) {
        this.shaking = true;
        this.shakeStartTime = getTime();
      }
    }
    this.rules.fireBombs();
  }

  /**
   * Returns a count per creature kind. Unflagged ranges are Wolf 3 to 4, Bear 3 to 5, Pig 1 to 3,
   * Fox and Eagle 1 to 2, Gorilla 5 to 8 and BigTree 3 to 6. The flag narrows some kinds, for
   * example Bear gives 3 or 2 at 50 percent each and Gorilla gives 3 with 35 percent, otherwise 4.
   */
  public final int rollPieceType(ObjectType minionType, boolean paramBoolean) {

    switch (minionType) {
    case Wolf:
      return this.random.nextInt(2) + 3;
    case Bear:
      if (paramBoolean) {
        if (this.random.nextInt(100) >= 50) {
          return 3;
        }
        return 2;
      }
      return this.random.nextInt(3) + 3;
    case Pig:
      return this.random.nextInt(3) + 1;
    case Fox:
      return this.random.nextInt(2) + 1;
    case Gorilla:
      if (paramBoolean) {
        if (this.random.nextInt(100) < 35) {
          return 3;
        }
        return 4;
      }

      return this.random.nextInt(4) + 5;
    case Eagle:
      return this.random.nextInt(2) + 1;
    case BigTree:
      int rand = this.random.nextInt(4) + 3;
      return rand;
    // Flagged, 30 rolls out of 100 (70 to 99) give 3 and the rest give 2.
    case ShrewMouse:
      if (paramBoolean) {
        if (this.random.nextInt(100) >= 70)
          return 3;
        return 2;
      }
      return this.random.nextInt(2) + 1;
    case Bat:
      return this.random.nextInt(2);
    // Flagged, rolls 0 to 49 give 1, 50 to 89 give 2 and 90 to 99 give 3, which is 50, 40 and 10
    // percent.
    case Hedgepig:
      if (paramBoolean) {
        int randomVal = this.random.nextInt(100);
        if (randomVal < 50)
          return 1;
        if ((randomVal >= 50) && (randomVal < 90))
          return 2;
        return 3;
      }

      return this.random.nextInt(2);
    case Mouse:
      return 0;
    default:
      return 0;
    }
  }

  @Override
  public final void onShow(GameContext ctx) {
    if ((this.needsLoad) || (this.reloadPending))
      return;
    loadLevel();
  }

  public final void refreshBomb(Item item) {
    this.sceneLayer.applyItem(item);
  }

  public final boolean checkSlot(int paramInt) {
    return this.rules.isCellActive(paramInt);
  }

  public final float getBombTimer(Item item) {
    return this.sceneLayer.getItemLevel(item);
  }

  /**
   * Acts only when screen 4 or 5 reports back while the run is in Retry. Endless modes queue a
   * full load; other modes rebuild in place without loadLevel, so the entry cost is not charged
   * again.
   */
  public final void onRetryScreen(int paramInt) {
    if (((paramInt == 4) || (paramInt == 5)) && (this.state == GameState.Retry)) {
      this.sceneLayer.lock();
      if ((this.mode == LevelType.RushEndLess) || (this.mode == LevelType.DefenseEndLess)) {
        this.needsLoad = true;
        this.reloadPending = false;
        this.stageAdvanced = false;

        this.rushBoard.clearParticles();
        this.fxLayer.clearEffects();
        this.hud.save();
        this.state = GameState.Normal;
        this.sceneLayer.setState(this.state);
        this.spawner.setLevel(this.levelIndex, this.mode);
        this.sceneLayer.setup(this.levelIndex, this.mode, this.fieldPieces);
        this.coins = 0;
        this.outroStarted = false;
        this.gameOverStarted = false;
        this.shaking = false;

      }
      else {
        GameBalance.loadStats(this.engine);

        this.rules.reset(this.mode);
        LevelManager lm = this.spawner.getDirector();
        this.tiles.placeMines(lm.getTiles(), this.mode);
        // Pending placements are taken out of both lists first. fieldPieces is then replaced by
        // the director's tools, while the remaining placed weapons stay and are reset.
        this.fieldPieces.removeAll(this.pendingBombs);
        this.enemies.removeAll(this.pendingEnemies);
        this.pendingBombs.clear();
        this.pendingEnemies.clear();
        this.fieldPieces = lm.getTools();
        this.state = GameState.Normal;
        this.sceneLayer.setState(this.state);
        this.sceneLayer.setup(this.levelIndex, this.mode, this.fieldPieces);
        this.effects.releaseExplosions();
        this.sparkManager.releaseSparks();
        for (int i = 0; i < this.fieldPieces.size(); i++) {
          ((Unit) this.fieldPieces.get(i)).reset();
        }

        for (int i = 0; i < this.enemies.size(); i++) {
          ((MovingSprite) this.enemies.get(i)).reset();
        }
        this.rushBoard.clearParticles();
        this.fxLayer.clearEffects();
        this.hud.save();
        this.cannonLayer.setupMode(this.mode, this.levelIndex);
        this.player.applyPlacement(SaveData.getEquipWeapon(this.engine), SaveData.getWeaponLevel(this.engine, SaveData.getEquipWeapon(this.engine)), this.soundBank);
        this.renderList.resetCounts();
        this.coins = 0;
        this.bonusCharges = 0;
        this.outroStarted = false;
        this.gameOverStarted = false;
        this.rushCharge = 0;
        this.shaking = false;
      }

      this.state = GameState.Normal;
      this.sceneLayer.unlock();
    }
  }

  @Override
  public final void onResume(GameContext paramd) {
    super.onResume(paramd);
    this.activity.markInGame();

    setControlsEnabled(true);
  }

  public final int getWeaponUses(Item i) {
    return GameBalance.getItemCost(i, this.engine, this.player);
  }

  @Override
  public final void onPause(GameContext paramd) {
    super.onPause(paramd);

    setControlsEnabled(false);
  }

  public final boolean checkSlotFree(int paramInt) {
    return this.rules.hasInCell(paramInt);
  }

  @Override
  public final boolean onBack(GameContext engine) {
    if ((this.state == GameState.Normal) && (isActive()) && (!isTutorialShowing()) && (this.sceneLayer.isHintDone())) {
      this.activity.setSoundLevel(R.raw.button_1);

      this.state = GameState.Pause;

      setGameState(this.state, false);

      this.sceneLayer.showPanel(this.mode);
    }
    return true;
  }

  public final LevelType getStage() {
    return this.mode;
  }

  public final int getRushCharge() {
    return this.rushCharge;
  }

  /**
   * No charge is added during the 1500 ms after an invincible bomb or while already overrun. A
   * bomb at 10000 ms blocks a tick at 11000 ms, but one at 11600 ms adds 1.
   */
  public final void tickRush() {
    if (getTime() - this.rushStartTime > 1500L) {
      this.rushActive = false;
    }
    if ((!this.rushActive) && (!isOverrun())) {
      this.rushCharge += 1;
    }
  }

  /**
   * Lowers the charge by one and never below 0.
   */
  public final void decreaseRushCharge() {
    if (this.rushCharge <= 0)
      this.rushCharge = 0;
    else
      this.rushCharge -= 1;
  }

  /**
   * Maps the mode and index onto one running number with 15 steps per block: Level 0 to 3 give 0
   * to 3, SpecialDefense 0 gives 4, Level 4 to 7 give 5 to 8, the map stage 9, Level 8 to 11 give
   * 10 to 13, the hard stage 14 and Level 12 gives 15. The endless and OpenBox modes use the raw
   * index.
   */
  public final int getLevelValue() {
    if (this.mode == LevelType.SpecialDefense) {
      return this.levelIndex * 15 + 4;
    }
    if (this.mode == LevelType.SpecialDefenseMap) {
      return this.levelIndex * 15 + 9;
    }
    if (this.mode == LevelType.SpecialHard) {
      return this.levelIndex * 15 + 14;
    }
    if (this.mode == LevelType.Level) {
      if ((this.levelIndex % 12 >= 4) && (this.levelIndex % 12 <= 7)) {
        return this.levelIndex + this.levelIndex / 12 * 3 + 1;
      }
      if ((this.levelIndex % 12 >= 8) && (this.levelIndex % 12 <= 11)) {
        return this.levelIndex + this.levelIndex / 12 * 3 + 2;
      }
      return this.levelIndex + this.levelIndex / 12 * 3;

    }

    return this.levelIndex;
  }

  public final int getCameraIndex() {
    return this.sceneLayer.getLifeCount();
  }

  public final GameObject[] getStageMaps() {
    return this.stageMaps;
  }

  public final BattleStats getStats() {
    return this.renderList;
  }

  /**
   * In Level and the special modes pausing needs the stage task list, which is fetched when
   * missing; if it is still null the call does nothing.
   */
  public final void pauseGame() {
    if ((isActive()) && (this.mode != null)) {
      if ((this.mode == LevelType.Level) || (this.mode == LevelType.SpecialDefense) || (this.mode == LevelType.SpecialDefenseMap) || (this.mode == LevelType.SpecialHard))
      {

        if (this.stageMaps == null) {
          this.stageMaps = this.spawner.getDirector()

                  .getTasks();
        }

        if (this.stageMaps == null) {
          return;
        }

      }

      if (!isTutorialShowing()) {
        setGameState(GameState.Pause, false);

        this.sceneLayer.showPanel(this.mode);

      }
    }
  }

  public final void incrementRetryCount() {
    this.retryCount += 1;
  }

  public final int getRetryCount() {
    return this.retryCount;
  }

  public final void hideOverlay() {
    this.sceneLayer.hidePanel();
  }

  /**
   * Writes each HUD count under its index for the current mode; loadLevel reads the same indices
   * back with getItemNum.
   */
  public final void saveItemCounts() {
    int[] counts = this.sceneLayer.getCounts();

    for (int i = 0; i < counts.length; i++) {
      SaveData.setItemNum(this.engine, i, counts[i], this.mode);
    }
  }

  public final void showOverlay() {
    this.sceneLayer.startFlash();
  }

  public final boolean isDialogShowing() {
    return this.sceneLayer.isHintDone();
  }

  /**
   * Rewrites the saved turret list from scratch, keeping only placed weapons with hp left that are
   * not finished. They get consecutive indices from 0, and loadLevel parses these entries when an
   * endless run continues.
   */
  public final void saveTurrets() {
    int bossIndex = -1;
    SaveData.clearWeaponData(this.engine, this.mode);

    for (int i = 0; i < this.enemies.size(); i++) {
      MovingSprite enemy = (MovingSprite) this.enemies.get(i);

      if ((enemy.hp > 0) && (!enemy.finished)) {
        bossIndex++;

        SaveData.setWeaponInfo(this.engine, bossIndex, enemy.cellIndex, enemy.hp, enemy.mapData, this.mode);
        SaveData.addWeaponNum(this.engine, this.mode);
      }
    }
  }

  /**
   * In rush mode this also opens the 1500 ms window that stops tickRush. The blast is centred on
   * the screen and uses the 500 ms, range 15 shake.
   */
  public final void useInvincibleBomb() {
    if (this.mode == LevelType.RushEndLess) {
      this.rushActive = true;
      this.rushStartTime = getTime();
    }

    this.activity.setSoundLevel(R.raw.unclear);
    triggerBomb(Item.InvincibleBomb, this.engine.getWidth() * 0.5F, this.engine.getHeight() * 0.5F, true);
  }

  /**
   * Only calls the rules' saveState; nothing is removed here.
   */
  public final void clearEnemies() {
    this.rules.saveState();
  }

  public final void resetLevelIndex() {
    this.levelIndex = 0;
  }
}
