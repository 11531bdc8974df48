/*
 * Tracks progress toward each achievement, grants rewards when an entry reaches its threshold, and
 * draws the unlocked entries through a StageList view. The three arrays are parallel and share one
 * index taken from AchievementData.getTypes(), which also keys getCount, getReward and the saved
 * slots. The add, raise and set methods change one entry's progress and then scan every entry
 * through unlock. save and load copy progress and unlocked state to and from SaveData by that same
 * index.
 */
package com.peldalor.games.gameplay;

import com.peldalor.game.engine.EffectQueue;
import com.peldalor.game.engine.GameContext;
import com.peldalor.game.screen.Scene;
import com.peldalor.game.button.ClickEvent;
import com.peldalor.games.NongTraiActivity;
import com.peldalor.games.balance.StageList;
import com.peldalor.games.model.AchievementData;
import com.peldalor.games.model.AchievementType;
import com.peldalor.games.model.SaveData;

import javax.microedition.khronos.opengles.GL10;

/**
 * Phan tu man hinh thanh tuu.
 *
 */
public final class AchievementScreen extends Scene
{
	/** Cac loai thanh tuu. */
	private AchievementType[] achievements;
	/** Tien do cua tung thanh tuu. */
	private int[] progress;
	/** Thanh tuu da mo khoa. */
	private boolean[] unlocked;
	/** Quan ly thanh tuu. */
	private StageList view;
	private NongTraiActivity activity;

	public AchievementScreen(GameContext engine, NongTraiActivity activity)
	{
		super(27, engine);
		// The order of this array fixes every index used below, so progress and unlocked are sized
		// from it.
		achievements = AchievementData.getTypes();
		progress = new int[achievements.length];
		unlocked = new boolean[achievements.length];
		this.activity = activity;
		view = new StageList(this, context);
	}

	@Override
	public final void onEnter(EffectQueue queue)
	{
		queue.load(34);
	}

	@Override
	public final void onDraw(GL10 gl)
	{
		view.draw(gl);
	}

	@Override
	public final void onLeave(EffectQueue queue)
	{
	}

	@Override
	public final void onShow(GameContext engine)
	{
		super.onShow(engine);
	}

	/**
	 * Cap nhat.
	 */
	public final void addProgress(AchievementType type)
	{
		// The threshold check runs for every index, not only the matched type, so any entry whose
		// progress already meets its count is passed to unlock. Example: count 5 and progress 4,
		// then one call raises it to 5 and unlocks it.
		for (int i = 0; i < achievements.length; i++)
		{
			if (achievements[i] == type)
			{
				progress[i] ++;
			}
			if (progress[i] >= AchievementData.getCount(i))
			{
				unlock(i);
			}
		}
	}

	/**
	 * Cap nhat.
	 */
	public final void raiseProgress(AchievementType type, int number)
	{
		for (int i = 0; i < achievements.length; i++)
		{
			if (achievements[i] == type)
			{
				// Progress only moves upward here, so a call with a smaller number than the stored
				// one leaves it unchanged.
				if (progress[i] < number)
				{
					progress[i] = number;
				}
			}
			if (progress[i] >= AchievementData.getCount(i))
			{
				unlock(i);
			}
		}
	}

	/**
	 * Cap nhat.
	 */
	public final void setProgress(AchievementType type, int number)
	{
		for (int i = 0; i < achievements.length; i++)
		{
			if (achievements[i] == type)
			{
				// Progress may be set lower than before, but an entry that is already unlocked
				// stays unlocked, because nothing in this class clears the flag.
				progress[i] = number;
			}
			if (progress[i] >= AchievementData.getCount(i))
			{
				unlock(i);
			}
		}
	}

	@Override
	public final void onUpdate(GameContext engine)
	{
		view.update();
	}

	@Override
	public final void onResize(GameContext engine, float x, float y)
	{
	}

	@Override
	public final void onButton(ClickEvent event)
	{
	}

	public final void refresh()
	{
		view.clear();
	}

	private void unlock(int index)
	{
		// The unlocked flag keeps the reward and the view entry to one time per achievement, even
		// though every progress call re-checks every entry.
		if (!unlocked[index])
		{
			unlocked[index] = true;
			// Reaching the HaveAllWeapon achievement also calls resetLevel on the activity, in
			// addition to paying the coin reward.
			if (achievements[index] == AchievementType.HaveAllWeapon)
			{
				activity.resetLevel();
			}
			SaveData.addTotalCoins(context, AchievementData.getReward(index));
			view.add(index);
		}
	}

	public final void save()
	{
		for (int i = 0; i < achievements.length; i++)
		{
			SaveData.setAchievementNum(context, achievements[i], progress[i]);
			SaveData.setAchievementShown(context, achievements[i], unlocked[i], i);
		}
	}

	public final void load()
	{
		for (int i = 0; i < achievements.length; i++)
		{
			progress[i] = SaveData.getAchievementNum(context, achievements[i]);
			// Loading restores only the arrays. It does not call unlock, so no rewards are paid
			// and nothing is added to the view.
			unlocked[i] = SaveData.isAchievementShown(context, achievements[i], i);
		}
	}
}
