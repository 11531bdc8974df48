/*
 * Wraps a WorldMapScreen widget in a scene and forwards most calls to it: update, draw, touch,
 * coins, stage setup, level and index selection, and score refresh. The widget is kept centred on
 * the screen, and it is moved back to the centre and re-bound to the scene after each resize.
 * Showing the scene posts a message to the activity and reloads the board's saved progress.
 * Leaving the scene unloads two resource groups.
 */
package com.peldalor.games.gameplay;

import android.view.MotionEvent;

import com.peldalor.game.engine.EffectQueue;
import com.peldalor.game.engine.GameContext;
import com.peldalor.game.screen.Scene;
import com.peldalor.game.button.ClickEvent;
import com.peldalor.games.NongTraiActivity;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.scene.WorldMapScreen;
import com.bestsgames.nongtraivuive.R;

import javax.microedition.khronos.opengles.GL10;

/**
 * Phan tu man hinh chinh.
 * 
 */
public final class BoardScreen extends Scene
{
	private WorldMapScreen board;

	public BoardScreen(GameScreen game,
			              GameContext engine, 
			              AchievementScreen achier)
	{
		super(7, engine);
		
		board = new WorldMapScreen(this, game, engine, achier);
		board.setAnchor(0.5f, 0.5f);
		// The anchor and the position both use 0.5, so the board's centre sits on the screen
		// centre.
		board.setPosition(0.5f, 0.5f, 
				           context.getWidth() * 0.5f, 
				           context.getHeight() * 0.5f);
	}

	/**
	 * Xuat hien.
	 */
	@Override
	public final void onEnter(EffectQueue queue)
	{
		queue.load(45);
	}
	
	/**
	 * Cap nhat bang.
	 */
	@Override
	public final void onUpdate(GameContext engine)
	{
		board.update();
	}

	/**
	 * Thay doi kich co man hinh.
	 */
	@Override
	public final void onResize(GameContext engine, float width, float height)
	{			
		board.setPosition(0.5f, 0.5f, 
				           context.getWidth() * 0.5f, 
				           context.getHeight() * 0.5f);
		// The board is re-bound after it has been moved, so it picks up the new engine dimensions.
		board.bindScene(engine);
	}

	@Override
	public final void onButton(ClickEvent event)
	{
	}

	@Override
	public final void onLeave(EffectQueue queue)
	{
		// Resource groups 11 and 18 are released when the scene is left, while entering loads
		// group 45.
		queue.unload(11);
		queue.unload(18);
	}

	@Override
	public final boolean onBack(GameContext engine)
	{
		// The board's startStage runs before the default back handling, and the result of the
		// default handling is returned unchanged.
		board.startStage();
		return super.onBack(engine);
	}
	
	@Override
	public final void onDraw(GL10 gl10)
	{
		board.draw(gl10);
	}

	/**
	 * Chuyen ve man hinh chinh.
	 */
	public final void restart()
	{
		board.startTransition(false, true);
	}

	/**
	 * @param amount Coins to spend.
	 */
	public final void spendCoins(int amount)
	{
		board.spendCoins(amount);
	}

	/**
	 * Cai dat man choi.
	 * 
	 * @param map   Man choi.
	 * @param index Chi so.
	 */
	public final void placeItem(LevelType map, int index, int count)
	{
		board.setStage(map, index, count);
	}

	public final void addCoins(int amount)
	{
		board.addCoins(amount);
	}
	
	public final void setMode(int mode)
	{
		board.selectLevel(mode);
	}
	
	public final void setSpeed(int speed)
	{
		board.setSelectedIndex(speed);
	}
	
	public final int getCoins()
	{
		return board.getCoins();
	}

	public final void finish()
	{
		board.refreshScore();
	}
	
	@Override
	public final boolean onTouch(float x, float y, MotionEvent event)
	{
		board.onTouch(x, y, event);
		// Every touch is forwarded to the board and reported as consumed.
		return true;
	}

	public final void startCounting()
	{
		board.startCounting();		
	}
	
	@Override
	public final void onShow(GameContext engine)
	{
		super.onShow(engine);
		NongTraiActivity ac = (NongTraiActivity) context.getActivity();
		ac.postMessage(R.id.msg_setNOAd);
		// Progress is reloaded each time the scene becomes visible, so changes saved while other
		// screens were showing appear here.
		board.loadProgress();
	}
}
