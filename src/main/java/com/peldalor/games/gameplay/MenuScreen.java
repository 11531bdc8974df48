/*
 * Draws a full-screen background with five image buttons and an invisible touch area, and lays
 * them out as fractions of the screen size. The same layout is applied again in onResize. Touching
 * the area (id 10) or pressing back shows the screen stored in page. Before that, if page is 4,
 * screen 0 is told to reload. Buttons 0 to 4 pass their id as an index into
 * NongTraiActivity.musicKeys for ensurePurchased. Every click plays the button sound.
 */
package com.peldalor.games.gameplay;

import com.peldalor.game.engine.EffectQueue;
import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.screen.Scene;
import com.peldalor.game.button.ClickEvent;
import com.peldalor.game.button.AreaButton;
import com.peldalor.game.button.ImageButton;
import com.peldalor.games.NongTraiActivity;
import com.bestsgames.nongtraivuive.R;

import javax.microedition.khronos.opengles.GL10;

/**
 * Phan tu menu.
 * 
 */
public final class MenuScreen extends Scene
{
	/** Trang quay lai khi dong menu. */
	private int page;

	/** Nen. */
	private Effect background;
	/** Vung cham quay lai (ma 10). */
	private ClickEvent panel;
	private ImageButton buttonOne, buttonTwo,
						buttonThree, buttonFour, buttonFive;
	private float width;
	private float height;
	
	
	public MenuScreen(GameContext engine)
	{
		super(14, engine);
		width = engine.getWidth();
		height = engine.getHeight();
		background   = engine.getSprite(2228224);
		engine.fitToScreen(background);
		background.setPosition(0.5f, 0.5f, width * 0.5f, height * 0.5f);
				
		// This is a 70 by 70 touch region with id 10. It is added to the buttons but never drawn
		// in onDraw.
		panel = new AreaButton(70.0f, 70.0f, 10);		
		buttonOne = createButton(0);
		buttonTwo = createButton(1);
		buttonThree = createButton(2);
		buttonFour = createButton(3);
		buttonFive = createButton(4);

		// Each position is a fraction of the screen size. Buttons one and two share a row at 60%
		// of the height, and buttons three to five share a row at 13%. On an 800 by 480 screen the
		// first row sits at y 288 and the second at about 62.
		panel.setPosition(0.5f, 0.5f, width * 0.95f, height * 0.9f);
		buttonOne.setPosition(0.5f, 0.5f, width * 0.32f, height * 0.6f);
		buttonTwo.setPosition(0.5f, 0.5f, width * 0.66f, height * 0.6f);
		buttonThree.setPosition(0.5f, 0.5f, width * 0.18f, height * 0.13f);
		buttonFour.setPosition(0.5f, 0.5f, width * 0.5f, height * 0.13f);
		buttonFive.setPosition(0.5f, 0.5f, width * 0.82f, height * 0.13f);		
		
		addButtons(new ClickEvent[] { panel, buttonOne, buttonTwo, buttonThree,
				  buttonFour, buttonFive });
	}

	/**
	 * Every button uses the same two sprites, so the buttons differ only by the event id passed
	 * in, which runs from 0 to 4.
	 */
	private ImageButton createButton(int index)
	{
		return new ImageButton(context.getSprite(2949139),
				context.getSprite(2949140), 
				index);
	}
	
	/**
	 * Xuat hien.
	 */
	@Override
	public final void onEnter(EffectQueue queue)
	{
		queue.load(34);
	}

	@Override
	public final void onUpdate(GameContext engine)
	{
	}

	@Override
	public final void onResize(GameContext engine, float x, float y)
	{
		// The size is read again and the constructor's layout is repeated, so both places must
		// change together.
		width = engine.getWidth();
		height = engine.getHeight();
		engine.fitToScreen(background);
		background.setPosition(0.5f, 0.5f, width * 0.5f, height * 0.5f);
		panel.setPosition(0.5f, 0.5f, width * 0.95f, height * 0.9f);
		buttonOne.setPosition(0.5f, 0.5f, width * 0.32f, height * 0.6f);
		buttonTwo.setPosition(0.5f, 0.5f, width * 0.66f, height * 0.6f);
		buttonThree.setPosition(0.5f, 0.5f, width * 0.18f, height * 0.13f);
		buttonFour.setPosition(0.5f, 0.5f, width * 0.5f, height * 0.13f);
		buttonFive.setPosition(0.5f, 0.5f, width * 0.82f, height * 0.13f);
	}

	@Override
	public final void onButton(ClickEvent event)
	{
		NongTraiActivity ac = (NongTraiActivity) context.getActivity();
		// Id 10 belongs only to the invisible panel. The five image buttons use ids 0 to 4.
		if (event.getId() == 10)
		{
			// Page 4 is the only case that marks screen 0, cast to GameScreen, for a reload before
			// it is shown.
			if (page == 4)
			{
				((GameScreen) context.getScreen(0))
							.markReloadPending();
			}
			context.showScreen(page);
		}
		else
		{
			// The button id is used directly as the array index, so it must stay within the bounds
			// of musicKeys.
			ac.ensurePurchased(NongTraiActivity.musicKeys[event.getId()]);
		}
		// The sound plays for both branches of the id check.
		ac.setSoundLevel(R.raw.button_1);
	}

	@Override
	public final void onLeave(EffectQueue queue)
	{
	}

	@Override
	public final boolean onBack(GameContext engine)
	{
		// Pressing back follows the same path as touching the panel, and then the default back
		// handling runs.
		if (page == 4)
		{
			((GameScreen) context.getScreen(0)).markReloadPending();
		}
		context.showScreen(page);
		return super.onBack(engine);
	}

	@Override
	public final void onDraw(GL10 gl10)
	{
		background.draw(gl10);
		buttonOne.draw(gl10);
		buttonTwo.draw(gl10);
		buttonThree.draw(gl10);
		buttonFour.draw(gl10);
		buttonFive.draw(gl10);
	}

	@Override
	public final void onShow(GameContext engine)
	{
		super.onShow(engine);
		NongTraiActivity ac = (NongTraiActivity) context.getActivity();
		ac.postMessage(R.id.msg_setNOAd);
	}
}
