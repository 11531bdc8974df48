/*
 * Shows one of two frame animations at a chosen spot and opacity. show sets the position, alpha,
 * visibility and which sprite is current, and hide or clear hide it again. onDraw draws the
 * current sprite only while visible is set.
 */
package com.peldalor.games.animal;

import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.game.engine.GameContext;
import com.peldalor.games.balance.FrameAnimation;
import com.peldalor.games.gameplay.GameScreen;

import javax.microedition.khronos.opengles.GL10;

public final class HitEffect extends Widget {

	private FrameAnimation normalSprite;
	private FrameAnimation altSprite;
	private FrameAnimation currentSprite;
	private boolean visible;

	private static final int[] hitFrames = new int[] {
			1572898,
			1572899,
			1572900,
			1572901,
			1572901,

			1572901,
			1572901,
			1572901,
	};

	private static final int[] idleFrames = new int[] {
			1572901,
			1572901,
			1572901,
			1572901,
			1572901,
	};

	public HitEffect(GameScreen c, GameContext context) {

		normalSprite = new FrameAnimation(c,
				context, hitFrames,
				200);

		altSprite = new FrameAnimation(c, context,
				idleFrames, 200);

		altSprite.setAnchor(0.5f, 0.2f);

		normalSprite.setAnchor(0.5f, 0.2f);
	}

	@Override
	protected final void onDraw(GL10 gl) {
		// currentSprite is null until the first show, but visible also stays false until then, so
		// this branch only runs after show.
		if (visible) {
			currentSprite.draw(gl);
		}
	}

	public final void hide() {
		visible = false;
	}

	/**
	 * opposite picks the idle-frame sprite over the hit-frame one. hurt replaces frame with index
	 * 4, which exists in both arrays (five and eight entries).
	 */
	public final void show(boolean opposite, float x, float y, float alpha,
			int frame, boolean hurt) {
		this.posX = x;
		this.posY = y;
		visible = true;
		this.alpha = alpha;
		if (opposite) {
			currentSprite = altSprite;
		} else {
			currentSprite = normalSprite;
		}

		if (hurt) {
			currentSprite.setFrameIndex(4);
		} else {
			currentSprite.setFrameIndex(frame);
		}

	}

	public final void clear() {
		visible = false;
	}

}
