/*
 * Sits between the activity, the scenes and the sprite sheets. Scenes go into a slot array by id;
 * finishSetup and later size changes pass the scene size to each one; prepare queues sheet 0 and
 * shows the scene the callback picks. Sprites are made from packed ids through the EffectQueue,
 * and touch points become scene units through toSceneX and toSceneY. The call order is addScene
 * for every scene, then finishSetup, then prepare.
 */
package com.peldalor.game.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.peldalor.game.GameRuntime;
import com.peldalor.game.RenderConfig;
import com.peldalor.game.graphics.TextureRegion;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.scene.PageController;
import com.peldalor.game.screen.Scene;
import com.peldalor.game.text.FontRegistry;
import com.peldalor.game.text.TextFactory;

import javax.microedition.khronos.opengles.GL10;

/**
 * The engine: it owns the scenes by id and the sprite sheets, switches the active scene, maps
 * touches into scene units and makes sprites and labels. The scene is y up, 480 units high and as
 * wide as the surface's aspect asks (800 before the surface is known). Frames (update and draw) and
 * touches are serialised on this object.
 */
public class GameContext {
	/** The scene to start with, which the activity may change. */
	private static final int FIRST_SCENE = 1;

	private final Activity activity;
	private final EngineCallback callback;
	private final RenderConfig config;
	private final EffectQueue queue;
	private final FontRegistry fonts = new FontRegistry();
	/**
	 * Indexed by scene id; it starts with 32 slots and addScene grows it for larger ids.
	 */
	private Scene[] scenes = new Scene[32];
	private Scene activeScene;
	private TextFactory textFactory;
	private int viewWidth;
	private int viewHeight;
	/**
	 * The scene size in units; it keeps the design size until setViewSize learns the surface.
	 */
	private float width = RenderConfig.DESIGN_WIDTH;
	private float height = RenderConfig.DESIGN_HEIGHT;
	/**
	 * Cleared by setFocused to stop updates while drawing goes on.
	 */
	private boolean focused = true;

	/** The handler is the activity's own; the engine posts nothing to it. */
	public GameContext(Activity activity, Handler handler, EngineCallback callback, RenderConfig config,
			EffectQueue queue) {
		this.activity = activity;
		this.callback = callback;
		this.config = config;
		this.queue = queue;
	}

	public Activity getActivity() {
		return activity;
	}

	public Context getContext() {
		return activity;
	}

	public EffectQueue getEffectQueue() {
		return queue;
	}

	public FontRegistry getFonts() {
		return fonts;
	}

	public TextFactory getTextFactory() {
		if (textFactory == null) {
			// Built on first use around the first page of sheet 0, the text buffer that prepare
			// queues for loading.
			textFactory = new TextFactory(fonts, queue.getSheet(0).getPage(0));
		}
		return textFactory;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	// ---------------------------------------------------------------- scenes

	public void addScene(Scene scene) {
		if (scene.getId() >= scenes.length) {
			// Grows to exactly id + 1 slots; for example, a scene with id 40 makes 41. A scene
			// with an id already in use replaces the earlier one.
			Scene[] grown = new Scene[scene.getId() + 1];
			System.arraycopy(scenes, 0, grown, 0, scenes.length);
			scenes = grown;
		}
		scenes[scene.getId()] = scene;
	}

	/** Called once, after the last addScene: every scene learns the scene size. */
	public void finishSetup() {
		for (Scene scene : scenes) {
			if (scene != null) {
				// Empty slots are skipped, so ids need not be contiguous; setViewSize calls this
				// again whenever the size changes.
				scene.onResize(this, width, height);
			}
		}
	}

	/** Loads the text buffer and shows the first scene. */
	public void prepare() {
		queue.load(0);
		// The callback can swap the start scene, and showScreen throws if the id it returns has no
		// scene.
		showScreen(callback.checkFirstPlay(FIRST_SCENE));
	}

	public Scene getScreen(int id) {
		return scenes[id];
	}

	public Scene getActiveScene() {
		return activeScene;
	}

	/**
	 * Makes the scene with this id the active one. Only the scenes that leave the screen are hidden
	 * and only those that come onto it are shown: a scene that a page and the next both show stays.
	 */
	public synchronized void showScreen(int id) {
		Scene next = scenes[id];
		// An id past the end of the array throws ArrayIndexOutOfBoundsException before this check
		// is reached.
		if (next == null) {
			throw new IllegalArgumentException("no scene " + id);
		}
		Scene previous = activeScene;
		activeScene = next;
		if (previous != null) {
			// Hiding runs before enter and show. Showing the scene that is already active hides it
			// and then shows it again.
			previous.hide(this);
		}
		next.enter(queue);
		next.show(this);
	}

	/** Whether the active scene is this scene or shows it as a layer. */
	public boolean shows(Scene scene) {
		// A page controller counts its layers too, so a scene drawn under a page reports as shown.
		return activeScene == scene
				|| activeScene instanceof PageController && ((PageController) activeScene).hasLayer(scene);
	}

	// ---------------------------------------------------------------- sprites

	private TextureRegion region(int id) {
		// The top 16 bits pick the sheet and the low 16 bits the region; for example, 0x00020005
		// is region 5 of sheet 2.
		return queue.getSheet(id >>> 16).getRegion(id & 0xFFFF);
	}

	/** A new sprite of the region with the packed id (sheet << 16) | region. */
	public Effect getSprite(int id) {
		return new Effect(region(id));
	}

	/** Sprites of count regions from firstId on: animation frames. */
	public Effect[] createEffects(int firstId, int count) {
		Effect[] effects = new Effect[count];
		for (int i = 0; i < count; i++) {
			// Ids run on consecutively, so the frames should stay within one sheet: region 0xFFFF
			// plus one carries into region 0 of the next sheet.
			effects[i] = getSprite(firstId + i);
		}
		return effects;
	}

	public Effect[] createEffects(int[] ids) {
		Effect[] effects = new Effect[ids.length];
		for (int i = 0; i < ids.length; i++) {
			effects[i] = getSprite(ids[i]);
		}
		return effects;
	}

	/** The region itself, as a glyph strip or the art of a bar. */
	public TextureRegion getImageSet(int id) {
		return region(id);
	}

	/** Stretches a full-screen picture over the whole scene. */
	public void fitToScreen(Effect effect) {
		// Uses separate x and y factors; for example, a 400 by 240 picture in an 853.3 by 480
		// scene gets about 2.13 and 2.
		effect.setScale(width / effect.getWidth(), height / effect.getHeight());
	}

	/** Scales a banner to the scene's width. */
	public void scaleToWidth(Effect effect) {
		// Uses one factor for both axes, so the height follows the width's ratio.
		effect.setScale(width / effect.getWidth());
	}

	// ---------------------------------------------------------------- frames and input

	/** The surface's size in pixels: the scene size follows it. */
	public synchronized void setViewSize(int viewWidth, int viewHeight) {
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		float w = config.sceneWidth(viewWidth, viewHeight);
		float h = config.sceneHeight(viewWidth, viewHeight);
		// Scenes are told again only when the size changes; the same surface size reported twice
		// calls finishSetup once.
		if (w != width || h != height) {
			width = w;
			height = h;
			finishSetup();
		}
	}

	public float toSceneX(float px) {
		// Before setViewSize, points pass through unchanged. After it, pixels scale to units: x
		// 640 on a 1280-pixel surface that is 853.3 units wide gives 426.7.
		return viewWidth == 0 ? px : px * width / viewWidth;
	}

	public float toSceneY(float py) {
		// Flips y, since touches count down from the top and the scene counts up: y 180 on a
		// 720-pixel surface 480 units high gives (720 - 180) * 480 / 720 = 360.
		return viewHeight == 0 ? height - py : (viewHeight - py) * height / viewHeight;
	}

	public synchronized void update() {
		// Updates stop while unfocused or before GameRuntime starts, but draw below keeps drawing
		// the frozen scene.
		if (focused && GameRuntime.state.isStarted() && activeScene != null) {
			activeScene.onUpdate(this);
		}
	}

	public synchronized void draw(GL10 gl) {
		if (activeScene != null) {
			activeScene.onDraw(gl);
		}
	}

	/** The back key: false when the active scene leaves it to the activity. */
	public synchronized boolean handleBackKey() {
		return activeScene != null && activeScene.onBack(this);
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	/** The activity resumed: its GL context is new, so every loaded sheet is loaded again. */
	public void resume() {
		// Only marks sheets; the textures come back at the GL thread's next process call.
		queue.reloadAll();
	}
}
