/*
 * Result overlay drawn over a paused battle. begin chooses the content and buttons for the mode,
 * loads the three goal rows in the non-endless modes and starts a slide-in. onDraw then moves the
 * slide on wall-clock time and draws the dim rect and the shifted content. Clicks from getButtons
 * go to onButtonClick, which saves coins and endless progress and then leaves the mode, retries,
 * or slides the overlay back out, calling the listener's hidePanel when the slide ends. begin must
 * run before the first draw, because onDraw switches on mode and reads the flags begin fills.
 */
package com.peldalor.games.hud;

import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.game.graphics.sprite.ColorRect;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.graphics.number.Counter;
import com.peldalor.game.text.TextOptions;
import com.peldalor.game.text.TextStyle;
import com.peldalor.game.text.label.TextLabel;
import com.peldalor.game.engine.GameContext;
import com.peldalor.game.button.ClickEvent;
import com.peldalor.game.button.ImageButton;
import com.peldalor.games.Fonts;
import com.peldalor.games.NongTraiActivity;
import com.peldalor.games.balance.GameState;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.gameplay.ResultScreen;
import com.peldalor.games.gameplay.UpgradeScreen;
import com.peldalor.games.level.ActionTexts;
import com.peldalor.games.level.GameObject;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.model.BattleStats;
import com.peldalor.games.model.SaveData;
import com.bestsgames.nongtraivuive.R;
import com.core.sms.AdManager;

import javax.microedition.khronos.opengles.GL10;

/**
 * Result overlay that slides over the paused battle.
 *
 * <p>
 * Depending on the mode it shows the three goal rows (Level / Special
 * modes), the open-box notice, or the endless-mode boards, together with the
 * matching buttons.
 */
public final class ModeResultPanel extends Widget {
	// -------------------------------------------------------------------
	// Result actions
	// -------------------------------------------------------------------
	/** Save the endless-mode progress. */
	private void grantEndlessRewards() {
		// Only the two endless modes save anything here. Defense stores the level reached and
		// clears the enemies; Rush stores the camera index as its life number, plus the level.
		if (mode == LevelType.DefenseEndLess) {
			SaveData.setDefenseLevel(c, engine.getLevelValue());
			engine.clearEnemies();
		} else if (mode == LevelType.RushEndLess) {
			SaveData.setRushLifeNum(c, engine.getCameraIndex());
			SaveData.setRushLevel(c, engine.getLevelValue());
		}

	}

	/** Record the endless-mode score once a run ends. */
	private void recordEndlessScore() {
		// Runs only for the confirm and retry clicks, so the ad buttons that resume play never
		// record a score.
		if (mode == LevelType.DefenseEndLess
				|| mode == LevelType.RushEndLess) {
			SaveData.setModeEntry(c, mode, engine.getLevelValue(),
					engine.getRetryCount());
		}

	}

	/** Bank this run's coins into the persistent total. */
	private void updateCoins() {
		// The confirm, retry and level clicks each call this once; every call adds the run's coins
		// again, so two calls for one run would count them twice.
		int total = SaveData.getTotalCoins(c) + engine.getCoins();
		SaveData.setTotalCoins(c, total);

	}

	/** Resume the battle and start sliding this overlay away. */
	private void startRising() {
		// lastTime is reset so the first slide tick measures only the time since this click, not
		// the whole time the panel sat still, which would jump it by that amount.
		engine.setGameState(GameState.Normal, false);
		rising = true;
		animating = true;
		lastTime = System.currentTimeMillis();
	}

	/** Leave this mode back to its host screen. */
	private void closeMode() {
		// Both branches reset the level first. Endless and open-box modes refresh and show the
		// screen cast to UpgradeScreen, goal modes hide the result on the ResultScreen and show
		// it, and any other mode changes no screen.
		switch (mode) {
		case OpenBox:
		case RushEndLess:
		case DefenseEndLess:
			engine.requestLevelReset();
			((UpgradeScreen) c.getScreen(9))
					.refreshUpgrade();
			c.showScreen(9);
			break;
		case Level:
		case SpecialHard:
		case SpecialDefense:
		case SpecialDefenseMap:
			engine.requestLevelReset();
			((ResultScreen) c.getScreen(2))
					.hideResult();
			c.showScreen(2);
			break;
		default:
			break;
		}

	}

	// -------------------------------------------------------------------
	// Data
	// -------------------------------------------------------------------
	/**
	 * The run mode this overlay is presenting, set by
	 * {@link #begin(LevelType, int)}.
	 */
	private LevelType mode;
	/** The host battle, paused while the overlay is shown. */
	private GameScreen engine;
	/** Shared game context. */
	private GameContext c;
	/** Pre-built icon widgets indexed to the tracked objects. */
	private Effect[] keyIcons;
	/**
	 * One entry per goal row: the left counter holds the achieved count and the right counter the
	 * target, placed on either side of the lock icon.
	 */
	private Counter[] leftCounts;
	private Counter[] rightCounts;
	private Effect[] lockIcons;
	/**
	 * Filled by begin for goal modes only; the endless and open-box views never draw them.
	 */
	private Effect[] enemyIcons;
	private Effect[] doneIcons;
	/** Live counts pulled from the scene. */
	private int[] counts;
	private int[] amounts;
	private TextLabel[] labels;
	/**
	 * Boxed values are unboxed in onDraw, so a null entry would throw there; begin sets all three
	 * before a goal mode is drawn.
	 */
	private Boolean[] doneFlags;
	/** Scene callback, notified once the overlay has slid away. */
	private GameScene listener;
	// -------------------------------------------------------------------
	// Transition / state
	// -------------------------------------------------------------------
	/** True for the endless and open-box modes, which show no goal rows. */
	private boolean endless;
	/** True while the overlay is sliding in or out. */
	private boolean animating;
	/** True while the overlay slides away. */
	private boolean rising;
	/** Current slide-speed factor. */
	private float speed;
	/** Current vertical offset of the overlay content. */
	private float offsetY;
	/** Current background dim alpha. */
	private float alpha;
	/** Timestamp of the previous slide tick. */
	private long lastTime;
	/** Saves the result and leaves the mode. */
	private ImageButton confirmButton;
	/** Posts the no-ad message and resumes the battle. */
	private ImageButton adButton;
	/** Saves the result and retries. */
	private ImageButton retryButton;
	/** Leaves the mode (open-box view). */
	private ImageButton levelButton;
	/** Posts the no-ad message and resumes the battle (open-box view). */
	private ImageButton adRetryButton;
	/** Shown while sound is on; mutes when clicked. */
	private ImageButton soundOnButton;
	/** Shown while sound is off; unmutes when clicked. */
	private ImageButton soundOffButton;
	/** The panel sliding up over the battle. */
	private Effect panel;
	/** Mode title logo, one per mode. */
	private Effect rushTitle;
	private Effect defenseTitle;
	private Effect openBoxTitle;
	/** Endless-mode board, one per mode. */
	private Effect rushFrame;
	private Effect defenseFrame;
	/** Dim backdrop laid over the battle while the panel is up. */
	private ColorRect overlay;
	/** Footer strip of the panel. */
	private Effect footer;
	/** Hint shown under the Open-Box title. */
	private Effect openBoxHint;
	/** "keys remaining" warning text for a partially-spent box. */
	private TextLabel keysNotice;
	/**
	 * All widgets are built once, three of each per-row item. Rows sit at 0.3, 0.45 and 0.6 of the
	 * panel height (0.3 + index * 0.15), and button positions are fractions of the screen.
	 */
	public ModeResultPanel(final GameScene listener, final GameScreen engine,
			final GameContext c) {
		this.engine = engine;
		this.c = c;
		this.listener = listener;

		keyIcons = new Effect[3];
		leftCounts = new Counter[3];
		rightCounts = new Counter[3];
		lockIcons = new Effect[3];
		enemyIcons = new Effect[3];
		doneIcons = new Effect[3];
		counts = new int[3];
		amounts = new int[3];
		labels = new TextLabel[3];

		doneFlags = new Boolean[3];

		// The third argument is the id that onButtonClick switches on; changing one of these ids
		// means changing the matching case there too.
		adButton = new ImageButton(
				c.getSprite(1900547),
				c.getSprite(1900548),
				3);
		adButton.setAnchor(0.5F, 0.5F);

		confirmButton = new ImageButton(
				c.getSprite(1048583),
				c.getSprite(1048584),
				30);
		confirmButton.setAnchor(0.5F, 0.5F);

		retryButton = new ImageButton(
				c.getSprite(1048586),
				c.getSprite(1048587),
				300);
		retryButton.setAnchor(0.5F, 0.5F);

		levelButton = new ImageButton(
				c.getSprite(1245189),
				c.getSprite(1245190),
				301);
		levelButton.setAnchor(0.5F, 0.5F);
		adRetryButton = new ImageButton(
				c.getSprite(1245187),
				c.getSprite(1245188),
				302);
		adRetryButton.setAnchor(0.5F, 0.5F);

		// Both states use the same sprite, so this button looks the same whether pressed or not.
		soundOnButton = new ImageButton(
				c.getSprite(1900552),
				c.getSprite(1900552),
				304);

		soundOffButton = new ImageButton(
				c.getSprite(1900550),
				c.getSprite(1900551),
				303);

		DrawUtil.alignTo(adButton, 0.5F, 0.5F, c, 0.5F, 0.25f);
		DrawUtil.alignTo(confirmButton, 0.5F, 0.5F, c, 0.3F, 0.25f);
		DrawUtil.alignTo(retryButton, 0.5F, 0.5F, c, 0.7F, 0.25f);
		DrawUtil.alignTo(levelButton, 0.5F, 0.5F, c, 0.35f, 0.35f);
		DrawUtil.alignTo(adRetryButton, 0.5F, 0.5F, c, 0.65f, 0.35f);
		DrawUtil.alignTo(soundOnButton, 0.5F, 0.5F, c, 0.74f, 0.75f);
		// Both sound buttons share one spot; begin and the sound clicks keep at most one of them
		// visible.
		DrawUtil.alignTo(soundOffButton, 0.5F, 0.5F, c, 0.74f, 0.75f);

		panel = c.getSprite(2293788);
		panel.setAnchor(0.5F, 1.0F);
		DrawUtil.alignTo(panel, 0.5F, 1.0F, c, 0.5F, 1.0F);

		rushTitle = c.getSprite(1900546);
		rushTitle.setAnchor(0.5F, 0.5F);
		DrawUtil.alignTo(rushTitle, 0.5F, 0.5F, panel, 0.5F, 0.45f);

		defenseTitle = c.getSprite(1900549);
		defenseTitle.setAnchor(0.5F, 0.5F);
		DrawUtil.alignTo(defenseTitle, 0.5F, 0.5F, panel, 0.5F, 0.45f);

		openBoxTitle = c.getSprite(1245186);
		openBoxTitle.setAnchor(0.5F, 0.5F);
		DrawUtil.alignTo(openBoxTitle, 0.5F, 0.5F, panel, 0.5F, 0.45f);

		rushFrame = c.getSprite(1179655);
		rushFrame.setAnchor(0.5F, 0.5F);
		DrawUtil.alignTo(rushFrame, 0.5F, 0.5F, panel, 0.5F, 0.65f);

		defenseFrame = c.getSprite(1179649);
		defenseFrame.setAnchor(0.5F, 0.5F);
		DrawUtil.alignTo(defenseFrame, 0.5F, 0.5F, panel, 0.5F, 0.65f);

		// Screen-sized rect whose alpha begin and onDraw move between 0 and 0.6 to dim the battle
		// behind the panel.
		overlay = new ColorRect(c.getWidth(), c.getHeight(), 0);
		overlay.setSize(c.getWidth(), c.getHeight());

		footer = c.getSprite(1900545);
		footer.setAnchor(0.5F, 0.5F);
		DrawUtil.alignTo(footer, 0.5F, 0.5F, panel, 0.5F, 0.78f);

		openBoxHint = c.getSprite(1900544);
		openBoxHint.setAnchor(0.5F, 0.5F);
		DrawUtil.alignTo(openBoxHint, 0.5F, 0.5F, openBoxTitle, 0.5F, 0.75f);

		for (int index = 0; index < keyIcons.length; index++) {
			keyIcons[index] = c.getSprite(1900554);
			keyIcons[index].setAnchor(0.5F, 0.5F);
			DrawUtil.alignTo(keyIcons[index], 0.5F, 0.5F, panel, 0.5F, 0.3F + index * 0.15F);
		}

		for (int index = 0; index < leftCounts.length; index++) {
			leftCounts[index] = new Counter(c.getImageSet(2883618), 0.0F, 10);
			leftCounts[index].setAnchor(1.0F, 0.5F);
			// The left count is right-anchored and ends at 0.7825 of the panel width, while the
			// right count is left-anchored and starts at 0.8325, so longer values grow away from
			// the icon between them.
			DrawUtil.alignTo(leftCounts[index], 1.0F, 0.5F, panel, 0.7825F, 0.3F + index * 0.15F);

			rightCounts[index] = new Counter(c.getImageSet(2883618), 0.0F, 10);
			rightCounts[index].setAnchor(0.0F, 0.5F);
			DrawUtil.alignTo(rightCounts[index], 0.0F, 0.5F, panel, 0.8325F, 0.3F + index * 0.15F);

			lockIcons[index] = c.getSprite(2883617);
			lockIcons[index].setAnchor(0.5F, 0.5F);
			DrawUtil.alignTo(lockIcons[index], 0.5F, 0.5F, panel, 0.825F, 0.3F + index * 0.15F);

			doneIcons[index] = c.getSprite(1048585);
			doneIcons[index].setAnchor(0.5F, 0.5F);
			// Done icons share the lock's spot and are drawn in place of the counts and lock once
			// a row's task is done.
			DrawUtil.alignTo(doneIcons[index], 0.5F, 0.5F, panel, 0.825F, 0.3F + index * 0.15F);
		}

		for (int index = 0; index < labels.length; index++) {
			labels[index] = c.getTextFactory().createLabel(new TextStyle(Fonts.FontStyle, 22, -9093090));
			labels[index].setAnchor(0.0F, 0.5F);
			DrawUtil.alignTo(labels[index], 0.0F, 0.5F, panel, 0.22F, 0.3F + index * 0.15F);
		}

		TextOptions createOptions = new TextOptions();
		createOptions.setWordWrap(true);
		// The notice wraps at 70 percent of the open-box title width. It is centred at 0.525 of
		// the overlay height, which equals the screen height because the overlay was sized to the
		// screen.
		createOptions.setMaxWidth(openBoxTitle.getWidth() * 0.7F);
		keysNotice = c.getTextFactory().createLabel(new TextStyle(Fonts.FontStyle, 22, -9093090),
				createOptions);
		keysNotice.setText("The keys you bought haven't been used up, are you sure to leave?");
		keysNotice.setAnchor(0.5F, 0.5F);
		keysNotice.setPosition(0.5F, 0.5F, overlay
				.getWidth()
				* 0.5F, overlay.getHeight() * 0.525F);
	}

	/**
	 * Must repeat the constructor's placements for the new size. Unlike the constructor, it also
	 * re-centres the overlay after resizing it. The enemy icons are left out because begin places
	 * them each time it runs.
	 */
	public final void relayout(final GameContext c) {

		DrawUtil.alignTo(adButton, 0.5F, 0.5F, c, 0.5F, 0.25f);
		DrawUtil.alignTo(confirmButton, 0.5F, 0.5F, c, 0.3F, 0.25f);
		DrawUtil.alignTo(retryButton, 0.5F, 0.5F, c, 0.7F, 0.25f);
		DrawUtil.alignTo(levelButton, 0.5F, 0.5F, c, 0.35f, 0.35f);
		DrawUtil.alignTo(adRetryButton, 0.5F, 0.5F, c, 0.65f, 0.35f);
		DrawUtil.alignTo(soundOnButton, 0.5F, 0.5F, c, 0.74f, 0.75f);
		DrawUtil.alignTo(soundOffButton, 0.5F, 0.5F, c, 0.74f, 0.75f);

		DrawUtil.alignTo(panel, 0.5F, 1.0F, c, 0.5F, 1.0F);

		DrawUtil.alignTo(rushTitle, 0.5F, 0.5F, panel, 0.5F, 0.45f);
		DrawUtil.alignTo(defenseTitle, 0.5F, 0.5F, panel, 0.5F, 0.45f);
		DrawUtil.alignTo(openBoxTitle, 0.5F, 0.5F, panel, 0.5F, 0.45f);

		DrawUtil.alignTo(rushFrame, 0.5F, 0.5F, panel, 0.5F, 0.65f);

		DrawUtil.alignTo(defenseFrame, 0.5F, 0.5F, panel, 0.5F, 0.65f);

		overlay.setSize(c.getWidth(), c.getHeight());
		DrawUtil.alignTo(overlay, 0.5F, 0.5F, c, 0.5F, 0.5F);

		DrawUtil.alignTo(footer, 0.5F, 0.5F, panel, 0.5F, 0.78f);

		DrawUtil.alignTo(openBoxHint, 0.5F, 0.5F, openBoxTitle, 0.5F, 0.75f);

		keysNotice.setPosition(0.5F, 0.5F, c.getWidth() * 0.5F, c.getHeight() * 0.525F);

		for (int index = 0; index < keyIcons.length; index++) {

			DrawUtil.alignTo(keyIcons[index], 0.5F, 0.5F, panel, 0.5F, 0.3F + index * 0.15F);
		}

		for (int index = 0; index < leftCounts.length; index++) {

			DrawUtil.alignTo(leftCounts[index], 1.0F, 0.5F, panel, 0.7825F, 0.3F + index * 0.15F);

			DrawUtil.alignTo(rightCounts[index], 0.0F, 0.5F, panel, 0.8325F, 0.3F + index * 0.15F);

			DrawUtil.alignTo(lockIcons[index], 0.5F, 0.5F, panel, 0.825F, 0.3F + index * 0.15F);

			DrawUtil.alignTo(doneIcons[index], 0.5F, 0.5F, panel, 0.825F, 0.3F + index * 0.15F);
		}

		for (int index = 0; index < labels.length; index++) {

			DrawUtil.alignTo(labels[index], 0.0F, 0.5F, panel, 0.22F, 0.3F + index * 0.15F);
		}

	}

	/**
	 * The slide restarts a full screen height from rest, with no dimming. Open box shows only the
	 * level and ad-retry buttons; the other modes show confirm, ad, retry and whichever sound
	 * button matches the saved setting. levelValue is used only to look up the tasks already done.
	 */
	public final void begin(final LevelType mode,
			final int levelValue) {
		AdManager.showBanner();
		this.mode = mode;
		this.lastTime = System.currentTimeMillis();
		this.animating = true;
		this.rising = false;
		this.alpha = 0;
		overlay.setColor(0, 0, 0, this.alpha);
		this.offsetY = c.getHeight();

		if (mode == LevelType.DefenseEndLess
				|| mode == LevelType.RushEndLess
				|| mode == LevelType.OpenBox) {
			endless = true;
		} else {
			endless = false;
		}

		if (mode == LevelType.OpenBox) {

			confirmButton.visible = false;
			adButton.visible = false;
			retryButton.visible = false;
			levelButton.visible = true;
			adRetryButton.visible = true;
			soundOnButton.visible = false;
			soundOffButton.visible = false;
		} else {

			confirmButton.visible = true;
			adButton.visible = true;
			retryButton.visible = true;
			levelButton.visible = false;
			adRetryButton.visible = false;

			if (SaveData.isSoundOn(c)) {
				soundOnButton.visible = true;
				soundOffButton.visible = false;
			} else {
				soundOnButton.visible = false;
				soundOffButton.visible = true;
			}

		}

		if (!endless) {
			// Goal modes pause the battle through reportResult and then read its stage objects and
			// stats. keepObjects must hold exactly three entries, since the row arrays hold three
			// and the label loop reads three.
			engine.reportResult(GameState.Pause, mode);
			GameObject[] keepObjects = engine.getStageMaps();
			BattleStats dataMap = engine.getStats();
			LevelType levelType = mode;

			if (!endless) {

				for (int index = 0; index < keepObjects.length; index++) {
					counts[index] = dataMap.getCount(
							keepObjects[index].type,
							keepObjects[index].keep);
					amounts[index] = keepObjects[index].target;

					leftCounts[index].setValue(counts[index]);
					rightCounts[index].setValue(amounts[index]);

					// A fresh icon is fetched on each begin and placed in the left column, at 0.15
					// of the panel width.
					enemyIcons[index] = ActionTexts.getActionResource(
							c,
							keepObjects[index].type,
							levelType);
					enemyIcons[index].setAnchor(0.5F, 0.5F);
					DrawUtil.alignTo(enemyIcons[index], 0.5F, 0.5F, panel, 0.15F, index * 0.15F + 0.3F);
				}

			}

			for (int index = 0; index < labels.length; index++) {

				// Keep objects use the mode-dependent keep template, the others the action
				// template. The first '@' is replaced by the target, so 'Collect @ items' with
				// target 12 becomes 'Collect 12 items'. A template without '@' makes indexOf
				// return -1, and substring(0, -1) then throws.
				if (keepObjects[index].keep) {
					String keepLabel = ActionTexts.getKeepLabel(
							keepObjects[index].type,
							mode);

					StringBuilder builder = new StringBuilder(
							keepLabel.substring(
									0,
									keepLabel.indexOf("@")));
					builder.append(
							keepObjects[index].target)
							.append(
									keepLabel.substring(
											keepLabel.indexOf("@") + 1,
											keepLabel.length()));

					String reformatLabel = builder.toString();
					labels[index].setText(reformatLabel);

				} else {
					String actionLabel = ActionTexts.getActionLabel(
							keepObjects[index].type);

					StringBuilder builder = new StringBuilder(
							actionLabel.substring(
									0,
									actionLabel.indexOf("@")));
					builder.append(
							keepObjects[index].target)
							.append(
									actionLabel.substring(
											actionLabel.indexOf("@") + 1,
											actionLabel.length()));

					String reformatLabel = builder.toString();
					labels[index].setText(reformatLabel);
				}

				if (SaveData.isTaskDone(c, levelValue, index)) {
					// The task has already been completed.

					doneFlags[index] = true;
				} else {
					doneFlags[index] = false;
				}

			}

		}

	}

	@Override
	protected final void onDraw(final GL10 gl) {

		// Speed eases with distance: 1.9 * offsetY / panel height, capped at 1, times 2.5, with a
		// floor of 0.25. When offsetY equals the panel height the speed is 2.5 per ms; at a tenth
		// of it, 0.19 * 2.5 = 0.475. Near 0 the floor applies, so the slide still finishes.
		if (animating) {
			float translation = 1.9F * offsetY / panel.getHeight();
			this.speed = (translation > 1 ? 1 : translation) * 2.5F;

			if (speed <= 0.25F)
				speed = 0.25F;

			if (rising) {

				// Distance moved is elapsed milliseconds times speed. Alpha falls by 0.002 per ms,
				// so a full 0.6 dim clears in 300 ms.
				offsetY += (System.currentTimeMillis() - lastTime) * speed;

				alpha -= (System.currentTimeMillis() - lastTime) * 0.002F;

				if (alpha <= 0) {
					alpha = 0;
				}

				overlay.setColor(0, 0, 0, alpha);

				// Clearing animating here ensures hidePanel is called once per slide-out.
				if (offsetY >= c.getHeight()) {

					offsetY = c.getHeight();
					animating = false;
					rising = false;

					listener.hidePanel();
					alpha = 0;
				}
			} else {

				// Slide-in moves offsetY toward 0 while alpha rises by 0.002 per ms up to 0.6,
				// reached after 300 ms.
				offsetY -= (System.currentTimeMillis() - lastTime) * speed;

				alpha += (System.currentTimeMillis() - lastTime) * 0.002F;

				if (alpha >= 0.6F) {
					alpha = 0.6F;
				}

				overlay.setColor(0, 0, 0, alpha);

				// On arrival, offset and alpha snap to their rest values, so a long frame cannot
				// carry the panel past them.
				if (offsetY <= 0) {

					offsetY = 0;
					alpha = 0.6F;
					animating = false;
				}
			}
			// Updated after each animated frame, so every tick measures only the time since the
			// one before.
			lastTime = System.currentTimeMillis();
		}
		// The overlay is drawn before the translate so the dim stays in place while everything up
		// to glPopMatrix moves by offsetY; the pop restores the matrix for the widgets drawn
		// afterwards.
		overlay.draw(gl);
		gl.glPushMatrix();
		gl.glTranslatef(0, offsetY, 0);

		// The open-box view draws no panel or footer, only its title, hint and notice. Goal modes
		// draw each row with either the done icon or the counts and lock.
		switch (mode) {
		case Level:
		case SpecialHard:
		case SpecialDefense:
		case SpecialDefenseMap:
			panel.draw(gl);
			footer.draw(gl);

			for (int index = 0; index < leftCounts.length; index++) {
				keyIcons[index].draw(gl);
				enemyIcons[index].draw(gl);
				labels[index].draw(gl);

				if (doneFlags[index]) {
					doneIcons[index].draw(gl);
				} else {
					leftCounts[index].draw(gl);
					lockIcons[index].draw(gl);
					rightCounts[index].draw(gl);
				}

			}
			break;
		case OpenBox:
			openBoxTitle.draw(gl);
			openBoxHint.draw(gl);
			keysNotice.draw(gl);
			break;
		case RushEndLess:
			panel.draw(gl);
			rushTitle.draw(gl);
			footer.draw(gl);
			rushFrame.draw(gl);
			break;
		case DefenseEndLess:
			panel.draw(gl);
			defenseTitle.draw(gl);
			footer.draw(gl);
			defenseFrame.draw(gl);
			break;
		default:
			break;
		}

		// draw is called on all seven buttons every frame whatever the mode; the visible flags set
		// in begin and by the sound clicks are what differ between modes.
		confirmButton.draw(gl);
		adButton.draw(gl);
		retryButton.draw(gl);
		levelButton.draw(gl);
		adRetryButton.draw(gl);
		soundOnButton.draw(gl);
		soundOffButton.draw(gl);

		gl.glPopMatrix();

	}

	/**
	 * Returns a new array on each call. onButtonClick identifies the pressed button by its id, not
	 * by its place in this array.
	 */
	public final ClickEvent[] getButtons() {
		ImageButton[] buttons = new ImageButton[]{confirmButton,
				adButton, retryButton, levelButton, adRetryButton, soundOnButton, soundOffButton};
		return buttons;
	}

	/**
	 * Confirm (30) records the endless score and progress, banks the coins and leaves the mode.
	 * Retry (300) does the same but sets the Retry state instead of leaving. Level (301) only
	 * banks coins and leaves. Both ad buttons (3, 302) post the no-ad message and slide the
	 * overlay out without saving. The sound buttons swap which one is visible and save the
	 * setting.
	 */
	public final void onButtonClick(final ClickEvent sender) {
		NongTraiActivity activity = (NongTraiActivity) c.getActivity();
		switch (sender.getId()) {
		case 30:
			recordEndlessScore();
			grantEndlessRewards();
			// Coins are banked before closeMode, whose mode select reads the saved total on show.
			updateCoins();
			closeMode();
			activity.setInGame(false);
			break;
		case 3:
			activity.postMessage(R.id.msg_setNOAd);
			startRising();
			activity.setInGame(true);

			break;
		case 300:
			recordEndlessScore();
			grantEndlessRewards();
			engine.setGameState(GameState.Retry, false);
			updateCoins();
			activity.setInGame(false);
			break;
		case 302:
			activity.postMessage(R.id.msg_setNOAd);
			startRising();
			activity.setInGame(true);

			break;
		case 301:
			updateCoins();
			closeMode();
			activity.setInGame(false);
			break;
		case 304:

			activity.setVolumes(0, 0);

			soundOnButton.visible = false;
			soundOffButton.visible = true;

			SaveData.setSoundOn(c, false);

			break;
		case 303:
			activity.setVolumes(10, 10);

			soundOnButton.visible = true;
			soundOffButton.visible = false;

			SaveData.setSoundOn(c, true);
			break;

		}
		// Runs after every click, including ids that no case matches.
		activity.setSoundLevel(R.raw.button_1);

	}

	/**
	 * True during either slide, and false once the panel rests in place or has finished sliding
	 * away.
	 */
	public final boolean isAnimating() {
		return animating;
	}

}
