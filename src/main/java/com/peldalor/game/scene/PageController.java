/*
 * Combines several scenes into one: each call passes on to the layers in order, drawing all of
 * them, updating only live ones and sending input to the topmost live one. Layers and their modes
 * sit in two parallel lists that addLayer keeps in step. Any mode other than LIVE acts like
 * BACKGROUND.
 */
package com.peldalor.game.scene;

import android.view.MotionEvent;

import com.peldalor.game.button.ClickEvent;
import com.peldalor.game.engine.EffectQueue;
import com.peldalor.game.engine.GameContext;
import com.peldalor.game.screen.Scene;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * A scene that shows two scenes at once, drawn in the order added (the first at the bottom), as
 * during a slide from one page to another. A layer of mode 1 is live: it updates, and the topmost
 * live layer takes touches and the back key. A layer of mode 2 is a still background: drawn, not
 * updated.
 */
public class PageController extends Scene {
	public static final int LIVE = 1;
	public static final int BACKGROUND = 2;

	/**
	 * Index i of modes holds the mode of layer i; both lists only grow.
	 */
	private final List<Scene> layers = new ArrayList<Scene>();
	private final List<Integer> modes = new ArrayList<Integer>();

	public PageController(int id, GameContext context) {
		super(id, context);
	}

	public void addLayer(Scene scene, int mode) {
		layers.add(scene);
		modes.add(mode);
	}

	/**
	 * Scans from the end because later layers are drawn over earlier ones; null when no layer is
	 * live.
	 */
	private Scene topLive() {
		for (int i = layers.size() - 1; i >= 0; i--) {
			if (modes.get(i) == LIVE) {
				return layers.get(i);
			}
		}
		return null;
	}

	/** Evictions first, so that no layer evicts a sheet that another layer loads. */
	@Override
	public void onEnter(EffectQueue queue) {
		for (Scene layer : layers) {
			layer.onLeave(queue);
		}
		for (Scene layer : layers) {
			layer.onEnter(queue);
		}
	}

	@Override
	public void onLeave(EffectQueue queue) {
	}

	@Override
	public void onUpdate(GameContext ctx) {
		for (int i = 0; i < layers.size(); i++) {
			if (modes.get(i) == LIVE) {
				layers.get(i).onUpdate(ctx);
			}
		}
	}

	@Override
	public void onResize(GameContext ctx, float width, float height) {
	}

	@Override
	public void onButton(ClickEvent button) {
	}

	@Override
	public void onDraw(GL10 gl) {
		for (Scene layer : layers) {
			// Background layers are drawn too; only updates and input depend on the mode.
			layer.onDraw(gl);
		}
	}

	@Override
	public boolean onTouch(float x, float y, MotionEvent event) {
		Scene top = topLive();
		// With no live layer, touches go unclaimed.
		return top != null && top.onTouch(x, y, event);
	}

	/** Whether the scene is one of the layers. */
	public boolean hasLayer(Scene scene) {
		return layers.contains(scene);
	}

	@Override
	public void onShow(GameContext ctx) {
		for (Scene layer : layers) {
			// show and hide keep their own guards, so a layer already shown is not shown again,
			// and a layer the context still shows is not hidden.
			layer.show(ctx);
		}
	}

	@Override
	public void onHide(GameContext ctx) {
		for (Scene layer : layers) {
			layer.hide(ctx);
		}
	}

	@Override
	public boolean onBack(GameContext ctx) {
		Scene top = topLive();
		// With no live layer the back key counts as used up.
		return top == null || top.onBack(ctx);
	}
}
