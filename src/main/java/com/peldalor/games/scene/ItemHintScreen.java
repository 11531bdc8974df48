/*
 * Shows timed tutorial hints over the game screen, each one a panel sprite with word-wrapped text.
 * start() chooses which of five hint modes run and stamps one shared startTime, so it must run
 * before update() or onDraw(). update() advances the timers, animates the spinner and the
 * gun-panel fade, and ends each mode after its time by calling the matching SaveData clear method.
 * onDraw() shows at most one mode per frame, checked in the order spinning, trap, weapon, fade,
 * pulse. The weapon hint also depends on arm() and on the clock's aiming state, and stop() ends
 * every mode at once.
 */
package com.peldalor.games.scene;

import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.text.TextOptions;
import com.peldalor.game.text.TextStyle;
import com.peldalor.game.text.label.TextLabel;
import com.peldalor.game.engine.GameContext;
import com.peldalor.games.Fonts;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.model.SaveData;

import javax.microedition.khronos.opengles.GL10;

/** 
 *  Thông báo hướng dấn mở khóa item 
 */
public final class ItemHintScreen extends Widget {

	/**
	 * Mode flags set by start(); each stays true until its own timeout in update() or until
	 * stop().
	 */
	private boolean trapActive;
	private boolean spinning;
	private boolean fading;
	private boolean pulsing;
	private boolean running;
	private Effect spinner;
	private Effect gunPanel;
	private Effect keyPanel;
	private Effect boxPanel;
	private Effect wallPanel;
	private Effect trapPanel;
	private Effect weaponPanel;
	private Effect dropPanel;
	private Effect ammoPanel;
	private TextLabel gunText;
	private TextLabel keyText;
	private TextLabel boxText;
	private TextLabel trapText;
	private TextLabel fenceText;
	private TextLabel weaponText;
	private TextLabel ammoText;
	private TextLabel dropText;

	/**
	 * Opacity of the gun panel and gun text during the fade hint, going from 1 down to 0.
	 */
	private float alpha = 1.0F;
	private float spinX;
	private float spinY;
	/**
	 * Shared by every mode. The weapon hint resets it when aiming stops, and that also restarts
	 * the timers of the other modes.
	 */
	private long startTime;
	private long lastTime;

	private boolean finished;
	private boolean started;
	/**
	 * Set by arm(). It lets update() call showOverlay() once, and it shows the weapon pick-up
	 * panel before aiming stops.
	 */
	private boolean armed;

	private GameContext view;
	private GameScreen clock;

	public ItemHintScreen(GameContext view, GameScreen gs) {
		this.view = view;
		clock = gs;

		spinner = view.getSprite(1441796);
		spinner.setAnchor(0.5F, 0.5F);

		gunPanel = view.getSprite(1441793);
		gunPanel.setAnchor(0.5F, 0);

		keyPanel = view.getSprite(1441793);
		keyPanel.setAnchor(0.5F, 0);

		boxPanel = view.getSprite(1441793);
		boxPanel.setAnchor(0.5F, 0);

		wallPanel = view.getSprite(1441792);
		wallPanel.setAnchor(0.5F, 0);

		trapPanel = view.getSprite(1441792);
		trapPanel.setAnchor(0.5F, 0);

		weaponPanel = view.getSprite(1441793);
		weaponPanel.setAnchor(0.5F, 0);

		ammoPanel = view.getSprite(1441794);
		ammoPanel.setAnchor(0.5F, 0);

		dropPanel = view.getSprite(1441795);
		dropPanel.setAnchor(0.5F, 0);

		DrawUtil.alignTo(gunPanel, 0.5F, 0.5F, view, 0.67F, 0.55F);
		DrawUtil.alignTo(keyPanel, 0.5F, 0.5F, view, 0.65F, 0.75F);
		DrawUtil.alignTo(boxPanel, 0.5F, 0.5F, view, 0.37F, 0.73F);
		DrawUtil.alignTo(wallPanel, 0.5F, 0, view, 0.5F, 0.5F);
		DrawUtil.alignTo(trapPanel, 0.5F, 0, view, 0.5F, 0.5F);
		DrawUtil.alignTo(weaponPanel, 0.5F, 0.5F, view, 0.66F, 0.68F);
		DrawUtil.alignTo(dropPanel, 0.5F, 0, view, 0.78F, 0.2F);
		DrawUtil.alignTo(ammoPanel, 0.5F, 0.5F, view, 0.5F, 0.77F);

		// Each group of labels gets its own wrap width: the gun, key and box labels wrap to 93% of
		// the gun panel's width.
		TextOptions layout = new TextOptions();
		layout.setWordWrap(true);
		layout.setMaxWidth(0.93F * gunPanel.getWidth());

		gunText = view.getTextFactory().createLabel(new TextStyle(Fonts.FontStyle, 23, -1), layout);
		gunText.setText("Chỉ có thể mở hộp bằng súng hoặc vật phẩm.");
		gunText.setAnchor(0.5F, 0.5F);
		DrawUtil.alignTo(gunText, 0.5F, 0.5F, gunPanel, 0.525F, 0.55F);

		keyText = view.getTextFactory().createLabel(new TextStyle(Fonts.FontStyle, 23, -1), layout);
		keyText.setText("Sử dụng chìa khóa để mở rương.");
		keyText.setAnchor(0.5F, 0.5F);
		DrawUtil.alignTo(keyText, 0.5F, 0.5F, keyPanel, 0.525F, 0.55F);

		boxText = view.getTextFactory().createLabel(new TextStyle(Fonts.FontStyle, 23, -1), layout);
		boxText.setText("Sử dụng 3 phím để mở.");
		boxText.setAnchor(0.5F, 0.5F);
		DrawUtil.alignTo(boxText, 0.5F, 0.5F, boxPanel, 0.525F, 0.55F);

		layout = new TextOptions();
		layout.setWordWrap(true);
		layout.setMaxWidth(0.95F * trapPanel.getWidth());

		// The trap text is centered on wallPanel and the fence text on trapPanel, and both wrap to
		// 95% of the trap panel's width. The spinning mode draws the first and the trap mode draws
		// the second.
		trapText = view.getTextFactory().createLabel(new TextStyle(Fonts.FontStyle, 24, -1), layout);
		trapText.setText("Kéo các bẫy và đặt nó trên đường đi để bảo vệ gà con khỏi bị tấn công.");
		trapText.setAnchor(0.5F, 0.5F);
		DrawUtil.alignTo(trapText, 0.5F, 0.5F, wallPanel, 0.5F, 0.5F);

		fenceText = view.getTextFactory().createLabel(new TextStyle(Fonts.FontStyle, 24, -1), layout);
		fenceText.setText("Tiêu diệt các loài động vật để bảo vệ gà của bạn.");
		fenceText.setAnchor(0.5F, 0.5F);
		DrawUtil.alignTo(fenceText, 0.5F, 0.5F, trapPanel, 0.5F, 0.5F);

		layout = new TextOptions();
		layout.setWordWrap(true);
		layout.setMaxWidth(0.95F * weaponPanel.getWidth());

		weaponText = view.getTextFactory().createLabel(new TextStyle(Fonts.FontStyle, 24, -1), layout);
		weaponText.setText("Bấm vào vũ khí để nhặt nó lên, bấm vào màn hình để sử dụng các loại vũ khí.");
		weaponText.setAnchor(0.5F, 0.5F);
		DrawUtil.alignTo(weaponText, 0.5F, 0.5F, weaponPanel, 0.53F, 0.58F);

		ammoText = view.getTextFactory().createLabel(new TextStyle(Fonts.FontStyle, 24, -1), layout);
		ammoText.setText("Bạn có thể nhìn thấy các vũ khí bạn sử dụng và số đạn của nó.");
		ammoText.setAnchor(0.5F, 0.5F);
		DrawUtil.alignTo(ammoText, 0.5F, 0.5F, ammoPanel, 0.53F, 0.42F);

		layout = new TextOptions();
		layout.setWordWrap(true);
		layout.setMaxWidth(0.9F * dropPanel.getWidth());

		dropText = view.getTextFactory().createLabel(new TextStyle(Fonts.FontStyle, 24, -1), layout);
		dropText.setText("Nhấn vào nút này để thả vũ khí của bạn");
		dropText.setAnchor(0.5F, 0.5F);
		DrawUtil.alignTo(dropText, 0.5F, 0.5F, dropPanel, 0.5F, 0.5F);
	}

	public final void update() {
		// The trap hint lasts 5000 clock units; onDraw stops drawing it at the same limit.
		if (trapActive)
			if (clock.getTime() - startTime > 5 * 1000) {
				trapActive = false;
				SaveData.clearFirstGame(view);
			}

		if (running) {
			// After arm(), the overlay is shown once; finished then also makes isDone() true.
			if (armed) {
				if (!finished) {
					clock.showOverlay();
					finished = true;
				}
			}

			// The weapon timer starts once the player is no longer aiming. Resetting startTime
			// here also restarts the timer of every other active mode.
			if (!clock.isAiming() && !started) {
				started = true;
				startTime = clock.getTime();
			}

			// The weapon hint ends 12000 units after the restart above, or after start() if that
			// restart has not happened yet.
			if (clock.getTime() - startTime > 12 * 1000)
				if (running) {
					running = false;
					SaveData.clearHelpWeapon(view);
				}
		}

		if (spinning) {
			// After 1000 units the spinner moves 2 per update call, so its speed follows the frame
			// rate. Once x passes 500 it jumps back to 42% of the view width and y 0, which is x
			// 336 on an 800-wide view.
			if (clock.getTime() - startTime > 1 * 1000) {
				spinX += 2;
				spinY += 2;
				if (spinX > 500) {
					spinX = 0.42F * view.getWidth();
					spinY = 0;
				}
				spinner.setPosition(spinX, spinY);
			}

			if (clock.getTime() - startTime > 6 * 1000) {
				spinning = false;
				SaveData.clearHelpTool(view);
			}
		}

		if (fading) {
			// The fade begins after 4000 units and removes 0.001 alpha per elapsed unit, so it
			// lasts 1000 units; a 16-unit frame removes 0.016. Until the fade begins, lastTime
			// follows the clock so that the first fade step does not count the wait.
			if (clock.getTime() - startTime > 4 * 1000) {
				long elapsed = clock.getTime() - lastTime;
				alpha -= 0.001F * elapsed;
				if (alpha <= 0)
					alpha = 0;
				lastTime = clock.getTime();

				// Alpha is clamped to exactly 0 just above, so this equality check can end the
				// mode.
				if (alpha == 0) {
					fading = false;
					SaveData.clearHelpWoodenBox(view);
				}
				gunPanel.alpha = alpha;
				gunText.alpha = alpha;
			} else {
				lastTime = clock.getTime();
			}
		}

		if (pulsing) {
			// The pulse hint ends at 8000 units. onDraw shows the key panel before 3500 and the
			// box panel after 4500, and draws nothing in between.
			if (clock.getTime() - startTime > 8 * 1000) {
				pulsing = false;
				SaveData.clearHelpChest(view);
			}
		}
	}

	/**
	 * Bắt đầu hiển thị thông báo trong giao diện trò chơi
	 */
	public final void start(boolean trap, boolean spin, boolean fade, boolean pulse, boolean gun) {
		trapActive = trap;
		spinning = spin;
		fading = fade;
		pulsing = pulse;
		startTime = clock.getTime();
		alpha = 1.0F;
		lastTime = clock.getTime();
		// The spinner restarts at 42% of the view width and y 0, the same point update() wraps
		// back to.
		spinX = 0.42F * view.getWidth();
		spinY = 0;
		spinner.setPosition(spinX, spinY);
		// gun turns the weapon hint on; finished, started and armed are cleared so the hint goes
		// through its steps again.
		running = gun;
		finished = false;
		started = false;
		armed = false;
	}

	@Override
	protected final void onDraw(GL10 gl) {
		if (spinning) {
			if (clock.getTime() - startTime > 2 * 1000) {
				spinner.draw(gl);
				wallPanel.draw(gl);
				trapText.draw(gl);
			}
		} else if (trapActive) {
			if (clock.getTime() - startTime < 5 * 1000) {
				trapPanel.draw(gl);
				fenceText.draw(gl);
			}
		} else if (running) {
			// Weapon steps: the pick-up panel shows while armed and not yet started. The ammo
			// panel shows for the first 4000 units after the restart, and the drop panel from 6500
			// units on while not aiming. Between 4000 and 6500 units, or while aiming after 6500,
			// nothing is drawn.
			if (clock.getTime() - startTime > 6.5 * 1000 && started && !clock.isAiming()) {
				dropPanel.draw(gl);
				dropText.draw(gl);
			} else if (clock.getTime() - startTime < 4 * 1000 && started) {
				ammoPanel.draw(gl);
				ammoText.draw(gl);
			} else if (armed && !started) {
				weaponPanel.draw(gl);
				weaponText.draw(gl);
			}
		} else if (fading) {
			// The fade hint draws from the moment it starts; alpha only begins to drop after 4000
			// units.
			gunPanel.draw(gl);
			gunText.draw(gl);
		} else if (pulsing) {
			if (clock.getTime() - startTime > 4.5 * 1000) {
				boxPanel.draw(gl);
				boxText.draw(gl);
			} else if (clock.getTime() - startTime < 3.5 * 1000) {
				keyPanel.draw(gl);
				keyText.draw(gl);
			}
		}
	}

	/**
	 * Kiểm tra hiển thị thông báo được hoàn thành trên màn hình
	 */
	public final boolean isDone() {
		// Also true after stop(), after the weapon hint has fired, and once every hint has ended.
		return finished || !(trapActive || spinning || fading || pulsing || running);
	}

	/** Thông báo chạy trên màn hình */
	public final boolean arm() {
		// Returns the running flag as it stands; this call does not change it.
		armed = true;
		return running;
	}

	/**
	 * Dừng hiển thị bất kỳ giao diện thông báo nào đang hiển thị trên màn hình.
	 */
	public final void stop() {
		trapActive = false;
		spinning = false;
		fading = false;
		pulsing = false;
		running = false;
		finished = true;
		started = false;
		armed = false;
	}
}
