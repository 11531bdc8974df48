/*
 * Builds the tree objects of a farm level from its tiles, then forwards per-frame calls to each of
 * them. spawnFarm reads the tile array from the level-package stage controller. It makes one
 * FarmObject for each BigTree_1, BigTree_2 or BigTree_3 tile and hands the list to the other stage
 * controller as actors. The remaining methods walk that same list, so they act on nothing until
 * spawnFarm has run.
 */
package com.peldalor.games.balance;

import com.peldalor.game.engine.EffectQueue;
import com.peldalor.game.engine.GameContext;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.level.EnemyPool;
import com.peldalor.games.level.LevelInfo;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.level.MapObjectType;
import com.peldalor.games.model.BattleStats;
import com.peldalor.games.model.Item;
import com.peldalor.games.scene.TreeObstacle;
import com.peldalor.games.scene.obstacle.FarmObject;

import java.util.ArrayList;

public final class FarmObjectManager {
    private CellGrid grid;
    /**
     * Raw list; every reader casts its elements to TreeObstacle, so only such objects may be
     * added.
     */
    private ArrayList objects = new ArrayList();
    private GameContext context;
    private EnemyPool enemyPool;
    private com.peldalor.games.level.StageController levelStage;
    /**
     * Tile array from the latest spawnFarm; it is also passed whole to the grid.
     */
    private LevelInfo[] levels;
    private StageController stage;
    private GameScreen screen;

    public FarmObjectManager(GameScreen gameScreen, GameContext gameContext, CellGrid cellGrid,
			StageController stageController,
			com.peldalor.games.level.StageController stageController2,
			EnemyPool objectPool) {
        this.grid = cellGrid;
        this.screen = gameScreen;
        this.context = gameContext;
        this.enemyPool = objectPool;
        this.stage = stageController;
		this.levelStage = stageController2;
    }

    public final void updateAll() {
        int i = 0;
        while (i < this.objects.size()) {
            ((TreeObstacle) this.objects.get(i)).update();
            i++;
        }
    }

    public final void spawnFarm(LevelType levelId, EffectQueue eQueue) {
        int i;
        this.levels = this.levelStage.getDirector().getTiles();
        // Cleared first so a second spawn replaces the old objects instead of adding to them.
        this.objects.clear();
        for (i = 0; i < this.levels.length; i++) {
			MapObjectType treeType = null;
                // Only the three big-tree tile types produce an object; any other type leaves
                // treeType null and the tile is skipped.
                switch (this.levels[i].type) {
                    case BigTree_1:
                    	treeType = MapObjectType.BigTree_1;
                        break;
                    case BigTree_2:
                    	treeType = MapObjectType.BigTree_2;
                        break;
                    case BigTree_3:
                    	treeType = MapObjectType.BigTree_3;
                        break;
                    default:
                        break;
                }
                if (treeType != null) {
                    // The tile index i is given to the object, tying it to its slot in the tile
                    // array.
                    this.objects.add(new FarmObject(this.enemyPool, treeType, this.screen, this.grid, this.context, i, levelId));
                    // One load request per tree built, so a level with no big-tree tiles queues
                    // none.
                    eQueue.load(43);
                }
        }
        this.stage.appendActorList(this.objects);
        this.grid.markFlowers(this.levels);
    }

    public final void respawnFarm(LevelType levelId, boolean usePool, EffectQueue eQueue) {
        // Reuses the current list without rebuilding it; levelId and eQueue go unused on this
        // path.
        if (usePool) {
            this.stage.appendActorList(this.objects);
            return;
        }
        spawnFarm(levelId, eQueue);
    }

    public final void drawIcons(BattleStats stats) {
        for (int i = 0; i < this.objects.size(); i++) {
        	TreeObstacle del = (TreeObstacle) this.objects.get(i);
            stats.recordCount(del.kind, !del.isDestroyed());
        }
    }

    public final void drawAll(Item item, float rx, float ry) {
        for (int i = 0; i < this.objects.size(); i++) {
        	 ((TreeObstacle) this.objects.get(i)).hitAt(item, rx, ry);
        }
    }

    public final void processAll() {
        for (int i = 0; i < this.objects.size(); i++) {
        	((TreeObstacle) this.objects.get(i)).reset();
        }
    }

    public final int countReady() {
    	int touched = 0;
        for (int i = 0; i < this.objects.size(); i++) {
        	TreeObstacle del = (TreeObstacle) this.objects.get(i);
            // Counts objects whose hitThisFrame flag is set; flags true, false, true give 2.
            touched += del.hitThisFrame ? 1 : 0;
        }
        return touched;
    }
}
