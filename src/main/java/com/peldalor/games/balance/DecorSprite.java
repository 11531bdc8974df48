/*
 * A background decoration placed on a 24-column grid by its index, made of a body, a shadow and a
 * highlight sprite chosen at random. randomizeMotion picks whether the body with its highlight or
 * only the shadow is shown, rebuilds the sprites and nudges the position. onDraw then draws just
 * that layer. Both flags start false, so nothing is drawn until randomizeMotion has run.
 */
package com.peldalor.games.balance;

import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.games.model.CellKind;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/*
 * 游戏场景地图装饰物BG
 */
public final class DecorSprite extends Widget {
	
	//原始位置
	private int index;
	private GameContext scene;
	private Effect bodySprite;
	private Effect shadowSprite;
	private Effect highlightSprite;
	private float offsetX;
	private float offsetY;
	
	public boolean visible = true;
	public int frame = 1;
	public String label = " ";
	public CellKind kind = CellKind.NORMAL;
	public int column;
	public int row;
	
	private Random random = new Random();
	private int[] bodyFrames = new int[]{
			131085,
			131086,
			131087,
	};
	
	private int[] shadowFrames = new int[]{
			131108,
			131109,
			131110,
			131111,
	};
	
	//为 true 时绘制高光和主体
	public boolean goingRight;
	//为 true 时绘制阴影
	public boolean goingLeft;
	
	public DecorSprite(GameContext tScene, int ind) {
		scene = tScene;
		initSprites();
		index = ind;
		// Index 30 gives column 6 and row 1, so posX = 50 * (6 - 4) = 100 and posY = 40 * (1 - 4)
		// = -120.
		posX = 50.0f * ((float)(index % 24) - 4);
		posY = 40.0f * ((float)(index / 24) - 4);
		column = index % 24;
		row = index / 24;
	}
	
	private void initSprites() {
		//随机创建主体、阴影和高光精灵
		bodySprite = scene.getSprite(bodyFrames[random.nextInt(bodyFrames.length)]);
		shadowSprite = scene.getSprite(shadowFrames[random.nextInt(shadowFrames.length)]);
		highlightSprite = scene.getSprite(131114);
		//随机缩放
		float ss = 0.1f * random.nextInt(3);
		bodySprite.setScale(0.5f + ss);
		highlightSprite.setPosition(0.25f * ((0.5f + ss) / 0.5f), 0.45f * ((0.5f + ss) / 0.5f));
		highlightSprite.alpha = 0.3f;
		highlightSprite.setAnchor(0.5f, 0.5f);
		bodySprite.setAnchor(0.5f, 0.5f);
		shadowSprite.setAnchor(0.5f, 0.5f);
	}
	
	/**
	 * 随机选择显示的图层，重新生成精灵并随机偏移位置。
	 */
	public final void randomizeMotion() {
		if(random.nextBoolean()) {
			goingRight = true;
			goingLeft = false;
		}
		else {
			goingLeft = true;
			goingRight = false;
		}
		initSprites();
		offsetX = random.nextInt(12);
		offsetY = random.nextInt(10);
		// Offsets are added to the current position, not the grid position, so each further call
		// moves the sprite further from its grid point.
		posX += offsetX;
		posY += offsetY;
	}
	
	@Override
	protected final void onDraw(GL10 gl) {
		if(goingRight) {
			highlightSprite.draw(gl);
			bodySprite.draw(gl);
		}
		if(goingLeft) {
			shadowSprite.draw(gl);
		}
	}
	
}
