/*
 * Builds the list of animals for one stage and gives each a start offset. reset must run first: it
 * empties the previous result and the name list and sets the spawn count and time limit that
 * generateSpawns reads. generateSpawns draws types from cumulative weight tables, adds bonus mice
 * and shuffles them. It then spreads about 65% of them over rows that start at random thresholds
 * and places the rest anywhere in the time limit. createSprite takes each animal from the pool and
 * queues its sound; the returned list and the name list are fields reused across calls.
 */
package com.peldalor.games.balance;

import com.peldalor.game.engine.EffectQueue;
import com.peldalor.game.engine.GameContext;
import com.peldalor.games.level.AnimalPool;
import com.peldalor.games.level.EnemyPool;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.model.ObjectType;
import com.peldalor.games.model.SaveData;
import com.peldalor.games.scene.Animal;
import com.peldalor.games.animal.BearActor;
import com.peldalor.games.animal.FoxActor;
import com.peldalor.games.animal.GorillaEnemy;
import com.peldalor.games.animal.HedgepigEnemy;
import com.peldalor.games.animal.MouseActor;
import com.peldalor.games.animal.PigActor;
import com.peldalor.games.animal.ShrewMouseEnemy;
import com.peldalor.games.animal.WolfEnemy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public final class WaveSpawner {
	private ArrayList spawned;
	private ObjectType[] spawnTypes;
	/**
	 * Each type table pairs by position with the weight table of the same mode and phase: index j
	 * of a weight table selects index j of its type table, and the lengths match (4, 5, 6 and 7).
	 */
	private ObjectType[] normalLevelTypes, rushLevelTypes, normalEarlyTypes, rushEarlyTypes;
	private EffectQueue audio;
	private GameContext settings;
	private int timeLimit, spawnCount;
	
	/**
	 * Cumulative weights out of maxWeight; the last entry also scales how many spawns are drawn,
	 * so 668 keeps 66.8% of spawnCount.
	 */
	private float[] rushLevelWeights = { 290.0F, 400.0F, 542.0F, 597.0F, 652.0F, 668.0F };
	private float[] normalLevelWeights = { 269.0F, 371.0F, 502.0F, 553.0F, 604.0F, 619.0F, 697.0F };

	private float[] rushEarlyWeights = { 300.0F, 410.0F, 552.0F, 607.0F };
	private float[] normalEarlyWeights = { 279.0F, 381.0F, 512.0F, 563.0F, 641.0F };
	
	
	private int[] spawnIndices;
	private int[] spawnOffsets;
	private float maxWeight = 1000;

	/**
	 * Passed unchanged to every animal taken from the pool; rush endless levels use the first
	 * list, all other level types the second.
	 */
	private int[] rushOffsets = { 314, 313, 289, 290, 265, 266, 241, 242, 217, 218, 193, 194, 169, 170, 145, 146 };
	private int[] normalOffsets = {
			 25,  26,  27,  28,  29,  30,  31,  32,  33,  34,  35,  36,  37,  38,  39,  40,  41,  42,  43,  44,  45,  46,  49,
			 73,  97, 121, 145, 169, 193, 217, 241, 265, 289, 313, 337, 361, 385, 409, 410, 411, 412, 
			 413, 414, 415, 416, 417, 418, 419, 420, 421, 422, 423, 424, 425, 426, 427, 428, 429, 430, 
			 406, 382, 358, 334, 310, 286, 262, 238, 214, 190, 166, 142, 118, 94, 70
	};

	private Random random;
	
	private EnemyPool sceneContext;
	private AnimalPool stageModel;
	

	public WaveSpawner(AnimalPool stageModel, EnemyPool sceneContext, EffectQueue audio, GameContext settings) {
		
		this.random = new Random();
		this.spawned = new ArrayList();
		
		this.rushEarlyTypes = new ObjectType[] { ObjectType.Hedgepig, ObjectType.Pig, ObjectType.Fox, ObjectType.Wolf };
		this.normalEarlyTypes = new ObjectType[] { ObjectType.Hedgepig, ObjectType.Pig, ObjectType.Fox, ObjectType.Wolf, ObjectType.ShrewMouse };
		this.rushLevelTypes = new ObjectType[] { ObjectType.Hedgepig, ObjectType.Pig, ObjectType.Fox, ObjectType.Wolf, ObjectType.Bear, ObjectType.Gorilla };
		this.normalLevelTypes = new ObjectType[] { ObjectType.Hedgepig, ObjectType.Pig, ObjectType.Fox, ObjectType.Wolf, ObjectType.Bear, ObjectType.Gorilla, ObjectType.ShrewMouse };
		
		this.stageModel = stageModel;
		this.sceneContext = sceneContext;
		this.audio = audio;
		this.settings = settings;
	}


	/**
	 * Returns null for any type without a case; both callers skip null, so such a name produces no
	 * animal.
	 */
	private Animal createSprite(LevelType levelType, ObjectType type, float offset,boolean isElite, EffectQueue audio) {

		Animal sprite = null;
		switch (type) {
			
			case Hedgepig:
				sprite = stageModel.obtain(HedgepigEnemy.class, levelType, null, spawnOffsets, 0, offset, isElite);
				audio.load(21);
				break;
				
			case Bear:
				sprite = stageModel.obtain(BearActor.class, levelType, null, spawnOffsets, 0, offset, isElite);
				audio.load(4);
				break;
				
			case Pig:
				sprite = stageModel.obtain(PigActor.class, levelType, null, spawnOffsets, 0, offset, isElite);
				audio.load(30);
				break;
				
			case Wolf:
				sprite = stageModel.obtain(WolfEnemy.class, levelType, null, spawnOffsets, 0, offset, isElite);
				audio.load(51);
				break;
				
			case Fox:
				sprite = stageModel.obtain(FoxActor.class, levelType, null, spawnOffsets, 0, offset, isElite);
				audio.load(17);
				break;
				
			case ShrewMouse:
				sprite = stageModel.obtain(ShrewMouseEnemy.class, levelType, null, spawnOffsets, 0, offset, isElite);
				audio.load(24);
				break;
				
			case Mouse:
				sprite = stageModel.obtain(MouseActor.class, levelType, null, spawnOffsets, 0, offset, isElite);
				audio.load(26);
				break;

			case Gorilla:
				sprite = stageModel.obtain(GorillaEnemy.class, levelType, null, spawnOffsets, 0, offset, isElite);
				audio.load(52);
				break;
		}
		return sprite;
	}


	// Picks a type index for each spawn from the cumulative weight table.
	private void distributeSpawns( float[] levelCumulativeWeights ) {

		// Stage 9 on a normal level gives spawnCount 59 and a last weight of 697, so (int)(59 ×
		// 0.697) = 41 spawns.
		int size = (int)( spawnCount * ( levelCumulativeWeights[levelCumulativeWeights.length - 1] / maxWeight ));
		spawnIndices = new int[size];

		for ( int i = 0; i < size; i++) {
			
			// index lies in [0, last weight), so the scan always stops at some j; with
			// normalLevelWeights an index of 300 passes 269, stops at 371 and yields type index 1.
			int index = random.nextInt((int)levelCumulativeWeights[levelCumulativeWeights.length - 1]);
			int j = 0;

			while ( j < levelCumulativeWeights.length ) {
				
				if (index <= levelCumulativeWeights[j]) {
					spawnIndices[i] = j;
					break;
				}
				j++;
			}
		}
	}


	public final long getTimeLimit() {
		return this.timeLimit;
	}


	// From stage 25 on, some types may spawn as elite.
	private boolean rollElite( ObjectType type, int stage ) {
		
		boolean isElite = false;
		// Below stage 25 nothing is elite. From 25 on, a roll in [0, 1000) under the type's
		// threshold makes it elite, so bears have an 11.3% chance, and types without a case stay
		// normal.
		if (stage >= 25) {
			
			int num = random.nextInt(1000);
			switch(type) {
				
				case Hedgepig:
					if ( num < 27 )
						isElite = true;
					break;
					
				case Gorilla:
					if ( num < 100 )
						isElite = true;
					break;
					
				case Bear:
					if ( num < 113 )
						isElite = true;
					break;
				
				case ShrewMouse:
					if ( num < 80 )
						isElite = true;
					break;
			}
		}
		return isElite;
	}
	

	public final ArrayList generateSpawns(LevelType levelType, int stage) {
		
		// Same capped count as reset: stage 49 gives 171 + 28 = 199, and stage 50 gives 175 + 28 =
		// 203, cut to 200.
		this.spawnCount = (int)( 3.5F * stage ) + 28;
		if ( spawnCount >= 200 ) {
			
			spawnCount = 200;
		}
		
		// Stages below 9 use the early tables, which leave out bear and gorilla.
		if ( levelType == LevelType.RushEndLess ) {
			
			if ( stage < 9 ) {
				
				distributeSpawns(rushEarlyWeights);
				this.spawnTypes = rushEarlyTypes;
			} else {
				
				distributeSpawns(rushLevelWeights);
				this.spawnTypes = rushLevelTypes;
			}
			this.spawnOffsets = rushOffsets;
		} else {
			
			if ( stage < 9 ) {
				
				distributeSpawns(normalEarlyWeights);
				this.spawnTypes = normalEarlyTypes;
			} else {
				
				distributeSpawns(normalLevelWeights);
				this.spawnTypes = normalLevelTypes;
			}
			this.spawnOffsets = normalOffsets;
		}
		
		for (int i = 0; i < spawnIndices.length; i++) {
			
			// names is a field that only reset clears, so without a reset the previous stage's
			// names stay in the shuffle.
			names.add( spawnTypes[spawnIndices[i]] );
		}
		
		// A saved entry of 1 or more makes repeats zero or less, and the loop below then adds no
		// mice.
		int repeats = 1 - SaveData.getModeEntry(settings, levelType, stage);

		// Holds for stages 0, 10, 20 and so on, and adds repeats mice on those stages.
		if ( stage % 10 == 0 ) {
			
			int i = 0;
			while ( i < repeats ) {
				
				names.add(ObjectType.Mouse);
				i++;
			}
		}

		// nextInt(100) above 94 means 95 to 99, a 5% chance of one extra mouse on any stage.
		if (random.nextInt(100) > 94 ) {
			
			names.add(ObjectType.Mouse);
		}
		Collections.shuffle(names);

		int size = names.size();
		int rows = 0;
		// Later stages get more rows: 5 below stage 19, 6 from 19, 7 from 29.
		if ( stage >= 29 ) {
			
			rows = 7;
		} else if ( stage >= 19 ) {
			
			rows = 6;
		} else {
			
			rows = 5;
		}
		
		// Thresholds are drawn within timeLimit, which only reset sets, so reset has to run before
		// this.
		int[] thresholds = GameBalance.randomThresholds(random, rows, timeLimit);
		int[] rowCounts = new int[rows];

		// About 65% of the spawns are spread over the rows, the rest at random times.
		int baseCount = (int)(0.65F * size);
		float[] rowWeights = GameBalance.randomPattern(random, rows);

			
		float totalWeight = 0;
		for (int i = 0; i < rowWeights.length; i++) {
			
			totalWeight += rowWeights[i];
		}

		int i = 0;
		while( i < rowCounts.length ) {
			
			// With baseCount 26, a row holding 0.3 of the total weight gets round(7.8) = 8 spawns.
			rowCounts[i] = Math.round( baseCount * (rowWeights[i] / totalWeight) );
			i++;
		}

		int counted = 0;
		i = 0;
		while ( i < rowCounts.length) {
			
			counted += rowCounts[i];
			i++;
		}
		// leftovers holds the remaining 35% plus any rounding difference, so rows and leftovers
		// together add up to size.
		int leftovers = size - counted;

		int listIndex = -1;
		// Rows take names from the front of the shuffled list, in order, through listIndex.
		for (int row = 0; row < thresholds.length; row++) {
			
			for (int j = 0; j < rowCounts[row]; j++) {

				listIndex++;

				ObjectType type = (ObjectType)names.get(listIndex);
				boolean isElite = rollElite(type, stage);
				// Each step in a row adds a fresh 100 to 149 multiplied by j: j = 2 with a draw of
				// 120 starts at threshold + 240.
				float offset = thresholds[row] + (random.nextInt(50) + 100) * j;

				Animal sprite = this.createSprite(levelType, type, offset, isElite, audio);
				
				if ( sprite != null )
					spawned.add(sprite);
			}
		}

		for (int j = 0; j < leftovers; j++) {

			// Leftovers are read from the back of the list, the part the row loop did not reach.
			ObjectType type = (ObjectType)names.get(size - 1 - j);
			
			boolean isElite = rollElite(type, stage);
			// A leftover animal can start anywhere in [0, timeLimit).
			float offset = random.nextInt(timeLimit);

			Animal sprite = this.createSprite(levelType, type, offset, isElite, audio);
			
			if ( sprite != null )
				spawned.add(sprite);
		}

		// The caller gets the spawned field itself, so the next reset clears the list it holds.
		return spawned;
	}
	

	public final void reset( int stage ) {
		
		this.spawned.clear();
		names.clear();

		this.spawnCount = (int)( 3.5F * stage ) + 28;
		if ( spawnCount >= 200 ) {
			
			spawnCount = 200;
		}

		// Stage 5 gives 55000; stage 20 reaches 70000, and later stages stay at that cap.
		timeLimit = 50000 + stage * 1000;
		if ( timeLimit >= 70000 ) {
			
			timeLimit = 70000;
		}
	}
	
	private ArrayList names = new ArrayList();
}
