/*
 * Builds the menu widget from a background, four image buttons routed through a ButtonGroup, and
 * an embedded PauseMenu. Button presses toggle and save the sound setting, open the store listing,
 * or start the exit sequence. startTransition, startZoomIn and startZoomOut set flags and a clock
 * reading. Each update call then advances the running transition by elapsed clock time, and when
 * one ends it clears active and may switch the engine screen. Presses are ignored while active is
 * true.
 */
package com.peldalor.games.scene;

import android.view.MotionEvent;

import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.game.input.ButtonGroup;
import com.peldalor.game.input.ButtonListener;
import com.peldalor.game.button.ClickEvent;
import com.peldalor.game.button.ImageButton;
import com.peldalor.games.NongTraiActivity;
import com.peldalor.games.gameplay.PauseScreen;
import com.peldalor.games.gameplay.ShopScreen;
import com.peldalor.games.model.SaveData;
import com.core.sms.AdManager;
import com.bestsgames.nongtraivuive.R;

import javax.microedition.khronos.opengles.GL10;

public final class MainMenuScene extends Widget implements ButtonListener {

	private GameContext engine;
	
	private float scale = 1f;
	
	private PauseScreen clock;
	
	private ImageButton firstButton;
	private ImageButton leftButton, rightButton;
	private ImageButton closeButton;
	
	private ButtonGroup touchHandler;
	
	/**
	 * True while a zoom, move or slide transition is running; onButton does nothing meanwhile.
	 */
	private boolean active;
	private boolean zoomingIn, zoomingOut;
	
	private boolean movingLeft, movingRight;
	
	private boolean slidingIn, slidingOut;
	
	private float speed;
	
	/**
	 * Clock reading from the previous update step; every transition start resets it so the first
	 * step does not count idle time.
	 */
	private long lastTime;
	
	private NongTraiActivity activity;
	
	private Effect background;
	
	private PauseMenu hud;
	
	public MainMenuScene(NongTraiActivity activity, PauseScreen clock, GameContext engine) {
		this.engine = engine;
		this.clock = clock;
		this.width = engine.getWidth();
		this.height = engine.getHeight();
		
		int bgDrawable = 786435;
		int firstButtonID = 786438;
		int leftButtonID = 786444;
		int rightButtonID = 786442;
		int closeButtonID = 786432;
		this.activity = activity;
		firstButton = createButton(firstButtonID, R.id.menu1Button);
		firstButton.setAnchor(0.5f, 0.5f);
		
		leftButton = createButton(leftButtonID, R.id.soundMenuButton);
		leftButton.setAnchor(0.5f, 0.5f);
		
		rightButton = createButton(rightButtonID, R.id.noSoundMenuButton);
		rightButton.setAnchor(0.5f, 0.5f);
		
		closeButton = createButton(closeButtonID, R.id.exitButton);
		closeButton.setAnchor(0.5f, 0.5f);
		
		//push them to the button group for click event
		ImageButton[] buttons = new ImageButton[4];
		buttons[0] = firstButton;
		buttons[1] = leftButton;
		buttons[2] = rightButton;
		buttons[3] = closeButton;
		touchHandler = new ButtonGroup(buttons, this);
		
		//build rest of screen
		background = engine.getSprite(bgDrawable);
		background.setAnchor(0.5f, 0.5f);
		engine.fitToScreen(background);		
		hud = new PauseMenu(this.activity, clock, engine);		
		// Only one of the two sound buttons is visible, and both sit at the same spot. leftButton
		// shows when the saved setting is on, and pressing it mutes.
		if (SaveData.isSoundOn(engine)) {
			leftButton.visible = true;
			rightButton.visible = false;
		} else {
			leftButton.visible = false;
			rightButton.visible = true;
		}
		// The same layout is repeated in bindEngine, so changes here must be matched there.
		DrawUtil.alignTo(background, 0.5f, 0.5f, engine, 0.5f, 0.5f);
		DrawUtil.alignTo(firstButton, 0.5f, 0.5f, engine, 0.85f, 0.92f);
		DrawUtil.alignTo(leftButton, 0.5f, 0.5f, engine, 0.95f, 0.92f);
		DrawUtil.alignTo(rightButton, 0.5f, 0.5f, engine, 0.95f, 0.92f);
		DrawUtil.alignTo(hud, 0.5f, 0.0f, engine, 0.35f, 0f);
		DrawUtil.alignTo(closeButton, 0.5f, 0.5f, engine, 0.1f, 0.6f );
		
	}
	
	/**
	 * Uses the sprite at resID as the normal image and the sprite at resID + 1 as the pressed
	 * image.
	 */
	private ImageButton createButton(int resID, int id) {
		Effect normal = engine.getSprite(resID);
		Effect press = engine.getSprite(resID + 1);
		return new ImageButton(normal, press, id);
	}
	
	/**
	 * The hud updates on every call, but transitions advance only while active.
	 */
	public final void update() {
		hud.update();
		if (active) {
			//get time elapsed
			long time = clock.getTime();
			long elapsed = time - lastTime;
			
			// Alpha falls by 0.002 per unit, so from 1 it reaches 0 after 500 units while scale
			// grows by 5. Then the menu deactivates and screen 8 is shown.
			if (zoomingIn) {
				scale = scale + (elapsed * 0.01f);
				setScale(scale);
				
				alpha = alpha - 0.002f * elapsed;
				if (alpha <= 0.0f) {
					alpha = 0f;
					zoomingIn = false;
					active = false;
					engine.showScreen(8);
				}
			}
			if(zoomingOut){
				// Scale shrinks by 0.018 per unit but never drops below 1. Once alpha climbs back
				// to 1, screen 1 is shown and a message is posted to the activity.
				scale = scale - (elapsed * 0.018f);
				if (scale <= 1) {
					scale = 1;
				}
				setScale(scale);
				
				alpha = alpha + 0.002f * elapsed;
				if (alpha >= 1.0f) {
					zoomingOut = false;
					active = false;					
					engine.showScreen(1);
					alpha = 1.0f;
					activity.postMessage(R.id.msg_setRBAd);
				}
			}
			// Starts at -width / 2 with speed 0.1 and speeds up by 0.02 per unit to at most 5. It
			// ends at width / 2, which shows screen 1.
			if (movingLeft) {
				speed = speed + (0.02f * elapsed);
				if (speed >= 5f) {
					speed = 5f;
				}
				posX = posX + (elapsed * speed);
				if (posX >= width * 0.5f) {
					posX = width * 0.5f;
					active = false;
					engine.showScreen(1);
					activity.postMessage(R.id.msg_setRBAd);
				}
			}
			// Moves from width / 2 to -width / 2, speeding up to at most 1 per unit, then just
			// deactivates without switching screens.
			if (movingRight) {
				speed = speed + (0.005f * elapsed);
				if (speed >= 1f) {
					speed = 1f;
				}
				posX = posX - (elapsed * speed);
				if (posX <= -width * 0.5f) {
					posX = -width * 0.5f;
					active = false;
				}
			}
			// Starts at 1.5 * height with speed 1 and moves down to height / 2, where screen 1 is
			// shown.
			if (slidingOut) {
				speed = speed + (0.02f * elapsed);
				if (speed >= 5f) {
					speed = 5f;
				}
				posY = posY - (elapsed * speed);
				if (posY <= height * 0.5f) {
					posY = height * 0.5f;
					active = false;
					slidingOut = false;
					engine.showScreen(1);
					activity.postMessage(R.id.msg_setRBAd);
				}
			}
			// Starts at height / 2 with speed 0.1, capped at 1, and stops at height without a
			// screen change.
			if (slidingIn) {
				speed = speed + (0.005f * elapsed);
				if (speed >= 1f) {
					speed = 1f;
				}
				posY = posY + (elapsed * speed);
				
				if (posY >= height * 1f) {
					posY = height * 1f;
					active = false;
					slidingIn = false;
				}
			}
			lastTime = clock.getTime();
		}
	}

	/**
	 * Every touch goes to both the button group and the pause menu.
	 */
	public final void onTouch(float x, float y, MotionEvent event) {
		touchHandler.onTouch(x, y, event);
		hud.onTouch(x, y, event);
	}

	/**
	 * Rebinds to a new engine and re-runs the constructor's layout against its width and height.
	 */
	public final void bindEngine(GameContext engine) {
		this.engine = engine;
		//set width and height param
		this.width = engine.getWidth();
		this.height = engine.getHeight();
		this.setAnchor(0.5f, 0.5f);
		engine.fitToScreen(background);
		
		DrawUtil.alignTo(background, 0.5f, 0.5f, engine, 0.5f, 0.5f);
		DrawUtil.alignTo(firstButton, 0.5f, 0.5f, engine, 0.85f, 0.92f);
		DrawUtil.alignTo(leftButton, 0.5f, 0.5f, engine, 0.95f, 0.92f);
		DrawUtil.alignTo(rightButton, 0.5f, 0.5f, engine, 0.95f, 0.92f);
		DrawUtil.alignTo(hud, 0.5f, 0.0f, engine, 0.35f, 0f);
		DrawUtil.alignTo(closeButton, 0.5f, 0.5f, engine, 0.1f, 0.6f );
	}

	@Override
	public final void onButton(ClickEvent event) {
		// Every id that arrives outside a transition, including unknown ones, ends with the click
		// sound.
		if (!active) {
			switch (event.getId()) {
			case R.id.menu1Button:
				AdManager.openStoreListing();
				break;
			// Mutes and stops the music, swaps which sound button is visible, and saves the
			// setting.
			case R.id.soundMenuButton: //left sound button, menu screen
				activity.setVolumes(0f, 0f);
				activity.stopMusic();
				leftButton.visible = false;
				rightButton.visible = true;
				SaveData.setSoundOn(engine, false);
				break;
			case R.id.noSoundMenuButton: //right sound button, menu screen
				activity.setVolumes(10f, 10f);
				activity.setInGame(false);
				rightButton.visible = false;
				leftButton.visible = true;
				SaveData.setSoundOn(engine, true);
				break;
			// Shows screen 19, starts a slide-in through startTransition, and asks the shop screen
			// fetched as screen 11 to show its retry option.
			case R.id.exitButton: {
				engine.showScreen(19);
				ShopScreen shop = (ShopScreen) engine.getScreen(11);
				startTransition(false, true, false, false);
				shop.showRetry();
				break;
			}
			default:
				break;
			}
			this.activity.setSoundLevel(R.raw.button_1);
		}
	}
	
	/**
	 * Clears any zoom and stores all four direction flags. Only the first true flag, in the order
	 * movingLeft, movingRight, slidingIn, slidingOut, sets the start position and speed.
	 */
	public final void startTransition(boolean movingRight, boolean slidingIn, boolean movingLeft, boolean slidingOut) {
		zoomingIn = false;
		zoomingOut = false;
		active = true;
		
		this.movingLeft = movingLeft;
		this.movingRight = movingRight;
		
		this.slidingIn = slidingIn;
		this.slidingOut = slidingOut;
		
		if (movingLeft) {
			posX = -width * 0.5f;
			speed = 0.1f;
		} else if (movingRight) {
			posX = width * 0.5f;
			speed = 0.0f;
		} else if (slidingIn) {
			posY = height * 0.5f;
			speed = 0.1f;
		} else if (slidingOut) {
			posY = height * 1.5f;
			speed = 1.0f;
		}
		
		lastTime = clock.getTime();
	}
	
	public final void resetHud() {
		hud.reset();
	}
	
	@Override
	protected final void onDraw(GL10 gl) {
		//draw everything
		background.draw(gl);
		firstButton.draw(gl);
		leftButton.draw(gl);
		rightButton.draw(gl);
		closeButton.draw(gl);
		hud.draw(gl);
	}
	
	/**
	 * Clears the horizontal moves but leaves the slide flags as they were.
	 */
	public final void startZoomIn() {
		active = true;
		zoomingIn = true;
		zoomingOut = false;
		lastTime = clock.getTime();
		movingRight = false;
		movingLeft = false;
	}
	
	public final boolean isActive() {
		return active;
	}
	
	/**
	 * Also resets the pause menu before the zoom begins.
	 */
	public final void startZoomOut() {
		active = true;
		zoomingOut = true;
		zoomingIn = false;
		lastTime = clock.getTime();
		hud.reset();
	}
	
}
