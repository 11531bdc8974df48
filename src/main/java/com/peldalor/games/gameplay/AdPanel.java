/*
 * Shows one ad button on a scene and passes update, resize, draw and level display through to an
 * AdController that owns the ad state. A click is handled only while the controller is not busy. A
 * click on button 1 dismisses the current ad and asks AdManager to load another. Showing the scene
 * posts one message to the activity, and each handled click posts a different one and plays the
 * button sound.
 */
package com.peldalor.games.gameplay;

import com.peldalor.game.engine.EffectQueue;
import com.peldalor.game.engine.GameContext;
import com.peldalor.game.screen.Scene;
import com.peldalor.game.button.ClickEvent;
import com.peldalor.game.button.ImageButton;
import com.peldalor.games.NongTraiActivity;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.scene.hud.AdController;
import com.core.sms.AdManager;
import com.bestsgames.nongtraivuive.R;

import javax.microedition.khronos.opengles.GL10;

/**
 * Phan tu o quang cao.
 * 
 */
public final class AdPanel extends Scene
{
	/** Quang cao. */
	private AdController adController;
	private GameScreen game;
	private ImageButton adButton;
	

	public AdPanel(GameScreen game, GameContext engine)
	{
		super(12, engine);
		this.game = game;
		// The button's event id is 1, which is the only case onButton acts on.
		adButton = new ImageButton(context.getSprite(2293783),
								   context.getSprite(2293784), 
								   1);
		adButton.setAnchor(0.5f, 0.5f);
		addButtons(new ImageButton[] { adButton });
		adController = new AdController(this, 
				                        this.game, 
				                        engine, 
				                        adButton);
	}

	@Override
	public final void onEnter(EffectQueue queue)
	{
		queue.load(35);
	}

	@Override
	public final void onUpdate(GameContext engine)
	{
		adController.update();
	}

	@Override
	public final void onResize(GameContext engine, float x, float y)
	{
		adController.resize(engine);
	}

	@Override
	public final void onButton(ClickEvent event)
	{
		// Clicks that arrive while the controller is busy are dropped entirely, so no message is
		// posted and no sound plays.
		if (!this.adController.isBusy()) 
		{
			switch (event.getId())
			{
				case 1:
				{
					adController.dismiss();
					
					AdManager.loadAd();
					break;
				}
				default:
					break;
			}
			// This runs for every click that is not dropped, including ids other than 1.
			NongTraiActivity ac = (NongTraiActivity) context.getActivity();
			ac.postMessage(R.id.msg_setNOAd);
			ac.setSoundLevel(R.raw.button_1);
		}
	}

	@Override
	public final void onLeave(EffectQueue queue)
	{
	}

	@Override
	public final boolean onBack(GameContext engine)
	{
		// Returning false leaves the back key to the engine's default handling for this scene.
		return false;
	}

	@Override
	public final void onDraw(GL10 gl10)
	{
		adController.draw(gl10);
	}

	/**
	 * Ve quang cao.
	 * 
	 * @param level Man choi.
	 */
	public final void showLevel(LevelType level)
	{
		adController.showLevel(level);
	}

	@Override
	public final void onShow(GameContext engine)
	{
		super.onShow(engine);
		NongTraiActivity ac = (NongTraiActivity) context.getActivity();
		// The activity gets this message each time the panel is shown, and the message posted
		// after a click replaces it.
		ac.postMessage(R.id.msg_setCBAd);
	}
}
