/*
 * Shows a horizontally scrolled row of eight SpinDial plots over a background, with a coin button,
 * a level button and a coin counter. A Scroller reads its items through getItemCount and getItem,
 * and a ButtonGroup routes button clicks to onButton. update runs the fade-out and the timed
 * vertical slide that moves posY in or out, and the end of the falling slide shows screen 8.
 * isLocked, harvesting and animating gate touch and click input. plantSelected spends coins equal
 * to the selected plot's wait time to unlock its level pack.
 */
package com.peldalor.games.scene;

import android.view.MotionEvent;

import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.graphics.number.Counter;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.game.input.ButtonGroup;
import com.peldalor.game.input.ButtonListener;
import com.peldalor.game.scroll.ScrollConfig;
import com.peldalor.game.scroll.ScrollItem;
import com.peldalor.game.scroll.ScrollItemSource;
import com.peldalor.game.scroll.ScrollSource;
import com.peldalor.game.scroll.Scroller;
import com.peldalor.game.button.ClickEvent;
import com.peldalor.game.button.ImageButton;
import com.peldalor.games.NongTraiActivity;
import com.peldalor.games.gameplay.InventoryScreen;
import com.peldalor.games.gameplay.PauseScreen;
import com.peldalor.games.gameplay.ResultScreen;
import com.peldalor.games.model.SaveData;
import com.peldalor.games.hud.SpinDial;
import com.core.sms.AdManager;
import com.bestsgames.nongtraivuive.R;

import javax.microedition.khronos.opengles.GL10;

/**
 * Manh vuon.
 * 
 */
public final class FarmScene extends Widget implements ScrollSource, ScrollItemSource, 
															 ButtonListener
{
	private InventoryScreen host;
	private GameContext engine;
	/** Cuon danh sach vuon. */
	private Scroller motionController;
	private SpinDial[] plots;
	private ButtonGroup dragger;
	/** Thoi diem cap nhat truoc. */
	private long lastTick;
	/** Toc do. */
	private float speed;
	/** Dang day len. */
	private boolean rising;
	/** Dang keo xuong. */
	private boolean falling;
	/** Hop thoai mo khoa dang mo. */
	private boolean harvesting;
	/** Dang mo dan. */
	private boolean stopping;
	/** Vung da chon. */
	private int selectedPlot;
	/** Dang chuyen dong. */
	private boolean animating;
	/** Nen. */
	private Effect background;
	private Effect bottomBar;
	private Effect[] plotSprites;
	private ImageButton coinBar;
	private ImageButton levelBar;
	private Effect pointerOne, pointerTwo, pointerThree;
	/** So tien xu. */
	private Counter progressBar;
	private WorldUnlockDialog cursor;

	public FarmScene(InventoryScreen host, GameContext context)
	{
		engine = context;
		this.host = host;
		width = context.getWidth();
		height = context.getHeight();
	
		plotSprites = new Effect[8];
		
		for (int i = 0; i < plotSprites.length; i++)
		{
			if (SaveData.isLevelPackLocked(context, i))
			{
				plotSprites[i] = context.getSprite(1835012);
			}
			else
			{
				plotSprites[i] = context.getSprite(1835012);
			}
			plotSprites[i].setAnchor(0.5f, 0.5f);
		}

		plots = new SpinDial[8];
		
		for (int i = 0; i < plots.length; i++)
		{
			plots[i] = new SpinDial(this, host, context, i, plotSprites[i]);
		}

		cursor = new WorldUnlockDialog(this, context);
		cursor.setAnchor(0.5f, 0.5f);
		cursor.setPosition(0.5f, 0.5f, width * 0.5f, height * 0.5f);		
	
		// The coin button has id 888 and the level button has id 999. onButton switches on these
		// two values.
		coinBar = new ImageButton(engine.getSprite(1835008),
    				 engine.getSprite(1835009),
    				 888);
		coinBar.setPosition(0.5f, 1.0f, width * 0.1f, height);
		
		levelBar = new ImageButton(engine.getSprite(1835033),
				engine.getSprite(1835034),
				999);
		
		levelBar.setPosition(0.5f, 1.0f, width * 0.42f, height * 0.95f);
		
		pointerOne = context.getSprite(1835011);
		pointerOne.setAnchor(0.5f, 0.5f);
		pointerOne.setPosition(0.5f, 1.0f, width * 0.42f, height);
		
		pointerTwo = context.getSprite(2883587);
		pointerTwo.setAnchor(0.5f, 0.5f);
		DrawUtil.alignTo(pointerTwo, 0.5f, 0.5f,
				levelBar,
				0.3f, 0.5f);

		pointerThree = context.getSprite(2883589);
		pointerThree.setAnchor(0.5f, 0.5f);
		DrawUtil.alignTo(pointerThree, 0.5f, 0.5f,
				pointerTwo,
				1.2f, 0.5f);

		// The counter draws digits from image set 2883588 and is given a spacing of minus 10% of
		// pointerTwo's width. It is aligned left of centre, so the digits grow to the right as the
		// value grows.
		progressBar = new Counter(context.getImageSet(2883588),
				-pointerTwo.getWidth() * 0.1f, 10);
		progressBar.setAnchor(0.0f, 0.5f);
		DrawUtil.alignTo(progressBar, 
				0.0f, 0.5f,
				pointerThree,
				1.1f, 0.5f);

		background	= context.getSprite(1835010);
		background.setAnchor(0.5f, 0.5f);
		context.fitToScreen(background);
		DrawUtil.alignTo(background, 0.5f, 0.5f, 
        		context, 0.5f, 0.5f);

		bottomBar = context.getSprite(1835032);
		bottomBar.setAnchor(0.5f, 1.0f);
		DrawUtil.alignTo(bottomBar, 0.5f, 1.0f, 
				this, 0.825f, 1.0f);
		
		ImageButton[] buttons = new ImageButton[] {
				coinBar, levelBar
		};
		
		dragger = new ButtonGroup(buttons, this);

		// The item size comes from plot 0, so all plots are assumed to share that size. Snapping,
		// a 1000 velocity cap, 0.6 friction and 20-unit end margins set how the row scrolls and
		// settles.
		ScrollConfig config = Scroller.createConfig(width, height, 
	          	plots[0].getWidth(), plots[0].getHeight(),
		          plots[0].getWidth() * 0.1f);
		config.snapToItem = true;
		config.maxVelocity = 1000.0f;
		config.friction = 0.6f;
		config.endMargin = 20.0f;
		config.startMargin = 20.0f;
		
		motionController = new Scroller(this, config);
		motionController.layout();

		motionController.scrollTo(0.0f);
	}
	
	@Override
	public final int getItemCount()
	{
		return plots.length;
	}

	@Override
	public final ScrollItem getItem(int i)
	{
		return plots[i];
	}

	/**
	 * Xu ly thao tac cham.
	 * 
	 * @param x X.
	 * @param y Y.
	 * @param event Thao tac cham.
	 */
	public final void handleTouch(float x, float y, MotionEvent event)
	{
		// Touches are ignored while a slide is running or the unlock dialog is open. Otherwise
		// both the scroller and the buttons get the same event.
		if (!animating)
		{
			if (harvesting)
			{
				// Hop thoai mo khoa dang mo: bo qua thao tac cham.
			}
			else
			{
				motionController.onTouch(x, y, event);
				dragger.onTouch(x, y, event);
			}
		}
	}
	
	/**
	 * Thay doi kich co.
	 */
	public final void resize(GameContext engine)
	{
    	width = engine.getWidth();
    	height = engine.getHeight();
    	
    	cursor.setPosition(0.5f, 0.5f, width * 0.5f, height * 0.5f);
		coinBar.setPosition(0.5f, 1.0f, width * 0.1f, height);
		levelBar.setPosition(0.5f, 1.0f, width * 0.42f, height * 0.95f);
		pointerOne.setPosition(0.5f, 1.0f, width * 0.42f, height);
		
		DrawUtil.alignTo(pointerTwo, 0.5f, 0.5f,
				        levelBar,
				        0.3f, 0.5f);
		DrawUtil.alignTo(pointerThree, 0.5f, 0.5f,
				        pointerTwo,
				        1.2f, 0.5f);
		DrawUtil.alignTo(progressBar, 0.0f, 0.5f,
				        pointerThree,
				        1.1f, 0.5f);
		engine.fitToScreen(background);
		DrawUtil.alignTo(background, 0.5f, 0.5f, 
            	  engine, 0.5f, 0.5f);
		DrawUtil.alignTo(bottomBar, 0.5f, 1.0f, 
	        		this, 0.825f, 1.0f);
		
    	ScrollConfig config = Scroller.createConfig(width, height, 
    	          plots[0].getWidth(), plots[0].getHeight(),
    	          plots[0].getWidth() * 0.1f);
    	config.snapToItem = true;
    	config.maxVelocity = 1000.0f;
    	config.friction = 0.6f;
    	config.endMargin = 20.0f;
    	config.startMargin = 20.0f;
    	
    	// A new Scroller is built from the new size and scrolled back to 0, so a resize always
    	// returns the row to its first plot.
    	motionController = new Scroller(this, config);
		motionController.layout();

    	motionController.scrollTo(0.0f);
    	cursor.resize(engine);
	}

	@Override
	public final void onButton(ClickEvent event)
	{
		// Clicks are ignored while the scene is fading or sliding, and no sound plays in that
		// case.
		if (!isLocked())
		{
			switch(event.getId())
			{
				// The coin button shows screen 15, starts the fade through stopping, and opens the
				// panel on screen 1, cast to PauseScreen.
				case 888:
					engine.showScreen(15);
					stopping = true;
					((PauseScreen)engine.getScreen(1)).showPanel();
					break;
				case 999:
					AdManager.showCoinOffer(1, "xu");
					NongTraiActivity.gameMode = "2";
					break;
				default:
					break;
			}
			((NongTraiActivity)engine.getActivity())
					.setSoundLevel(R.raw.button_1);
		}
	}

	/**
	 * Bat dau keo lai.
	 * 
	 * @param upward Keo len.
	 * @param downward Keo xuong.
	 */
	public final void startSlide(boolean upward, boolean downward)
	{
		// lastTick is set from the host clock here, so the first update measures elapsed time from
		// the start of the slide.
		rising = upward;
		falling = downward;
		animating = true;
		lastTick = host.getTime();
		// Rising starts at posY 0 with a slow speed of 0.1, while falling starts at the full
		// height with 0.5. If both flags are false, only animating is set.
		if (rising)
		{
			posY = 0.0f;
			speed = 0.1f;
		}
		else if (falling)
		{
			posY = height;
			speed = 0.5f;
		}
	}
	
	/**
	 * Dong hop thoai mo khoa.
	 */
	public final void stopHarvest()
	{
		harvesting = false;
	}

	/**
	 * Mo hop thoai mo khoa cho vung da chon.
	 * 
	 * @param index Chi so vung.
	 */
	public final void startHarvest(int index)
	{
		harvesting = true;
		selectedPlot = index;
		if (harvesting)
		{
			cursor.confirm();
		}
	}

	@Override
	protected final void onDraw(GL10 gl10)
	{

		background.draw(gl10);
		coinBar.draw(gl10);
		pointerOne.draw(gl10);
		levelBar.draw(gl10);
		pointerTwo.draw(gl10);
		pointerThree.draw(gl10);
		progressBar.draw(gl10);	
		bottomBar.draw(gl10);
		motionController.draw(gl10);
				
		if (harvesting)
		{
			cursor.draw(gl10);
		}
	}
	
	/**
	 * Them tien xu.
	 * 
	 * @param coins Tien xu.
	 */
	public final void addCoins(int coins)
	{
		// The total is read from SaveData rather than from the counter, so the saved value is the
		// source. A negative amount lowers the total.
		int total = SaveData.getTotalCoins(engine) + coins;
		progressBar.setValue(total);
		SaveData.setTotalCoins(engine, total);
	}

	/**
	 * Khoa.
	 * 
	 * @return Khoa.
	 */
	public final boolean isLocked()
	{
		// True while fading or sliding. onButton uses it to drop clicks.
		return stopping || animating;
	}

	/**
	 * Tai lai cac vuon.
	 */
	public final void refreshPlots()
	{
		progressBar.setValue(SaveData.getTotalCoins(engine));
		for (int i = 0; i < plots.length; i++)
		{
			plots[i].reload();
		}
		harvesting = false;
	}

	/**
	 * Cap nhat.
	 */
	public final void update()
	{
		// Alpha falls by 0.01 on each update, so a fade from 1.0 reaches 0 after about 100 updates
		// and then clears stopping.
		if (stopping)
		{
			alpha -= 0.01f;
			if (alpha <= 0.0f)
			{
				alpha = 0.0f;
				stopping = false;
			}
		}
		for (int i = 0; i < plots.length; i++)
		{
			plots[i].update();
		}
		long current = host.getTime();

		// Elapsed time is measured from lastTick in the host's time units. Speed accelerates by
		// 0.005 per unit up to 1.0, and posY advances by elapsed time times speed. For example,
		// with 16 elapsed from speed 0.1, speed becomes 0.18 and posY grows by 2.88.
		if (rising)
		{
			speed += (current - lastTick) * 0.005f;
			if (speed >= 1.0f)
			{
				speed = 1.0f;
			}
			posY += (current - lastTick) * speed;
			// The rising slide stops at half the height, which also clears animating and unlocks
			// input.
			if (posY >= height * 0.5f)
			{
				posY = height * 0.5f;
				animating = false;
				rising = false;
			}
		}
		// Falling accelerates twice as fast, 0.01 per unit, up to 3.5, and moves posY down from
		// the height until it reaches 0.
		if (falling)
		{
			speed += (current - lastTick) * 0.01f;
		
			if (speed >= 3.5f)
			{
				speed = 3.5f;
			}
			posY -= (current - lastTick) * speed;
			if (posY <= 0.0f)
			{
				posY = 0.0f;
				animating = false;
				falling = false;
				// Screen 8 is shown only when the falling slide reaches 0, never when the rising
				// slide ends.
				engine.showScreen(8);
			}
		}
		// The clock is read again here instead of reusing current, so lastTick is taken after the
		// plot updates have run.
		lastTick = host.getTime();
	}

	/**
	 * Hien ro lai.
	 */
	public final void resetStop()
	{
		alpha = 1.0f;
		stopping = false;
	}

	/**
	 * Dung tat ca.
	 */
	public final void stopAll()
	{
		stopping = true;
		rising = false;
		falling = false;
	}
	
	/**
	 * Mo khoa vung da chon neu du tien xu.
	 */
	public final void plantSelected()
	{
		int totalCoins = SaveData.getTotalCoins(engine);
		
		// The plot's wait time is used as the coin price. A total equal to the price is enough.
		int time = plots[selectedPlot].getWaitTime();
		
		if (totalCoins >= time)
		{
			SaveData.setTotalCoins(engine, totalCoins - time);

			SaveData.unlockLevelPack(engine, selectedPlot);
			// Each plot unlocks the first level of its own pack, at 15 levels per plot. For
			// example, plot 2 unlocks level 30.
			SaveData.unlockLevel(engine, selectedPlot * 15);
			
			ResultScreen result = 
					(ResultScreen) engine.getScreen(2);
			result.setResult(selectedPlot);
			// The rising slide starts before screen 23 is shown, so input stays blocked until posY
			// reaches half the height.
			startSlide(true, false);
			engine.showScreen(23);
		}
		else
		{
			// When the player does not have enough coins, nothing is deducted, and a coin offer is
			// shown with the same mode value as the level button sets.
			AdManager.showCoinOffer(2, "xu");
			NongTraiActivity.gameMode = "2";			
		}
	}
	public final boolean isHarvesting()
	{
		return harvesting;
	}
	
	/**
	 * Dat lai.
	 */
	public final void reset()
	{
		
		// Clears both slide directions and the animation lock and sets posY to 0. It leaves
		// stopping, alpha and harvesting unchanged.
		rising = false;
		falling = false;
		animating = false;
		posY = 0.0f;
	}
}
