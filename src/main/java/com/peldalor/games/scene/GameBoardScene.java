/*
 * Builds the level-selection board: 24 LevelButton items shown through a horizontal Scroller, plus
 * background, frame edges and a BarGauge. The board acts as its own scroll item source. start
 * begins a vertical slide, in (forward) or out (backward), and sets busy so touches are ignored.
 * Each update call then moves posY by an accelerating speed times the ticks since the previous
 * call and clears busy on arrival. Finishing the forward slide switches screens and schedules a
 * full button refresh for the next update. resize rebuilds the scroller, which returns it to
 * offset zero.
 */
package com.peldalor.games.scene;

import android.view.MotionEvent;

import com.peldalor.game.graphics.DrawUtil;
import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.engine.GameContext;
import com.peldalor.game.button.ClickEvent;
import com.peldalor.game.input.ButtonListener;
import com.peldalor.game.scroll.ScrollItemSource;
import com.peldalor.game.scroll.ScrollConfig;
import com.peldalor.game.scroll.ScrollItem;
import com.peldalor.game.scroll.ScrollSource;
import com.peldalor.game.scroll.Scroller;
import com.peldalor.games.NongTraiActivity;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.gameplay.PauseScreen;
import com.peldalor.games.gameplay.ShopScreen;
import com.peldalor.games.hud.LevelButton;
import com.bestsgames.nongtraivuive.R;

import javax.microedition.khronos.opengles.GL10;

/**
 * 
 * 游戏选择场景
 * 
 *
 */
public final class GameBoardScene extends Widget implements ScrollItemSource,ScrollSource,ButtonListener
{
	private ShopScreen clock;
	private GameScreen stage;
	/**
	 * Together with firstIndex, this bounds the window of buttons that refreshVisible touches;
	 * firstIndex + visibleCount must not exceed 24.
	 */
	private int visibleCount=5;	//开始显示的关卡数
	private LevelButton[] slots;
	private Effect frontLayer;	//最上层
	private Effect backLayer;	//背景层
	private Effect leftEdge;	//左边框
	private Effect rightEdge;	//右边框
	private Scroller touchController;	//触控事件监听
	private ScrollConfig spring;
	private BarGauge progressBar;	//滚动器
	private int pendingCount;
	private long startTime;		
	private GameContext renderer;
	
	private boolean resetPending;
	private boolean busy;
	private boolean advancing;
	private boolean returning;
	private float speed;
	private int firstIndex;	//显示的关卡左偏移
	
	public GameBoardScene(ShopScreen clock,GameScreen stage,GameContext renderer) {
		this.clock = clock;
		this.stage = stage;
		this.renderer = renderer;
		slots = new LevelButton[24];	//共24个关卡数 初始化
		backLayer = renderer.getSprite(65539);	//关卡背景
		backLayer.setAnchor(0.5f, 0.5f);
		renderer.fitToScreen(backLayer);
		backLayer.setPosition(0.5f, 0.5f, renderer.getWidth()*0.5f, renderer.getHeight()*0.5f);
		frontLayer = renderer.getSprite(65536);
		frontLayer.setAnchor(0.5f, 0.5f);
		DrawUtil.alignTo(frontLayer, 0.5f, 0.5f, backLayer, 0.5f, 0.9f);
		for(int i = 0;i<slots.length;i++) {
			slots[i] = new LevelButton(renderer,i);
			slots[i].setAnchor(0.0f, 0.0f);
			// Even-indexed buttons are raised by a tenth of their height, staggering the row.
			if(i % 2 == 0) {
				slots[i].translate(0.0f, -0.1f*slots[i].getHeight());
			}
		}
		leftEdge = renderer.getSprite(65540);
		leftEdge.setAnchor(0.5f, 0.5f);
		// Mirroring the shared frame sprite horizontally lets the same image serve as the left
		// edge.
		leftEdge.setScale(-1.0f, 1.0f);
		rightEdge = renderer.getSprite(65540);
		rightEdge.setAnchor(0.5f, 0.5f);
		leftEdge.setPosition(0.5f, 0.5f, 0.015f*renderer.getWidth(), renderer.getHeight()*0.5f);
		rightEdge.setPosition(0.5f, 0.5f, 0.985f*renderer.getWidth(), renderer.getHeight()*0.5f);
		
		progressBar = new BarGauge(renderer);
		progressBar.setAnchor(0.5f, 0.5f);
		progressBar.setPosition(0.5f, 0.5f, renderer.getWidth()*0.5f, 0.05f*renderer.getHeight());
		/**
		 * 菜单滚动器参数
		 */
		spring = Scroller.createConfig(renderer.getWidth(), renderer.getHeight(), slots[0].getWidth(), slots[0].getHeight(), 15.0f);
		spring.snapToItem = true;
		spring.maxVelocity = 1000.0f;
		spring.friction = 0.6f;
		spring.endMargin = 20.0f;
		spring.startMargin = 20.0f;
		touchController = new Scroller(this,spring);
		// Layout must run before scrollTo so the item positions exist when the offset is applied.
		touchController.layout();
		touchController.scrollTo(0.0f);
	}

	@Override
	public final int getItemCount() {
		return slots.length;
	}

	@Override
	public final ScrollItem getItem(int index) {
		return slots[index];
	}

	public final void onTouch(float x, float y, MotionEvent event) {
		if( !busy ) {
			touchController.onTouch(x, y, event);
		}
	}

	public final void resize(GameContext g) {
		g.fitToScreen(backLayer);
		backLayer.setPosition(0.5f, 0.5f, g.getWidth()*0.5f, g.getHeight()*0.5f);
		DrawUtil.alignTo(frontLayer, 0.5f, 0.5f, backLayer, 0.5f, 0.9f);
		leftEdge.setPosition(0.5f, 0.5f, 0.015f*g.getWidth(), g.getHeight()*0.5f);
		rightEdge.setPosition(0.5f, 0.5f, 0.985f*g.getWidth(), g.getHeight()*0.5f);
		progressBar.setPosition(0.5f, 0.5f, g.getWidth()*0.5f, 0.05f*g.getHeight());

		// A fresh Scroller replaces the old one, so any scroll position is lost and the view snaps
		// back to the start.
		spring = Scroller.createConfig(g.getWidth(), g.getHeight(), slots[0].getWidth(), slots[0].getHeight(), 15.0f);
		spring.snapToItem = true;
		spring.maxVelocity = 1000.0f;
		spring.friction = 0.6f;
		spring.endMargin = 20.0f;
		spring.startMargin = 20.0f;
		touchController = new Scroller(this, spring);
		touchController.layout();
		touchController.scrollTo(0.0f);
	}

	private void refreshVisible() {
		for(int i=firstIndex;i<firstIndex + visibleCount;i++) {
			// With firstIndex 18 and visibleCount 6 this refreshes slots 18 to 23; a larger sum
			// would index past the array.
			slots[i].refresh();
		}
	}
	
	@Override
	public final void onButton(ClickEvent event) {
		
	}

	/**
	 * forward wins if both flags are set. Forward starts one screen height above and accelerates
	 * down; backward starts at rest and moves up, and also widens the window to six buttons.
	 */
	public final void start(boolean forward, boolean backward) {
		busy = true;
		startTime = clock.getTime();
		if(forward) {
			advancing = true;
			returning = false;
			posY = -renderer.getHeight();
			speed = 0.5f;
		}
		else if(backward) {
			advancing = false;
			returning = true;
			posY = 0.0f;
			speed = 0.1f;
			visibleCount = 6;
		}
	}

	public final void reset() {
		visibleCount = 6;
		firstIndex = 0;
		refreshVisible();
	}
	
	@Override
	protected final void onDraw(GL10 gl) {
		backLayer.draw(gl);
		frontLayer.draw(gl);
		touchController.draw(gl);
		leftEdge.draw(gl);
		rightEdge.draw(gl);
		progressBar.draw(gl);
	}

	public final void update() {
		// startTime is reset at the end of every update, so this is the tick count since the
		// previous frame, not since start.
		long elapsedTicks = clock.getTime() - startTime;
		if(resetPending) {
			firstIndex = 0;
			// This deferred refresh covers all 24 buttons once after a forward slide lands.
			visibleCount = slots.length;
			refreshVisible();
			resetPending = false;
		}
		
		/**
		 * 滚动参数
		 */
		if(advancing) {
			// Speed grows by 0.01 per tick and caps at 3.5. For example, a 16-tick frame from 0.5
			// gives 0.66 and moves posY by about 10.6.
			speed += 0.01f*elapsedTicks;
			if(speed >= 3.5f) {
				speed = 3.5f;
			}
			posY += speed*elapsedTicks;
			if(posY >= 0.0f) {
				posY = 0.0f;
				busy = false;
				advancing = false;
				resetPending = true;
				
				// Arrival hands control to screen 11 and posts a message id to the hosting
				// activity.
				renderer.showScreen(11);
				((NongTraiActivity)renderer.getActivity()).postMessage(R.id.msg_setCBAd);
			}
		}
		
		if(returning) {
			// The outgoing slide accelerates more gently, by 0.005 per tick, with a cap of 1.0,
			// and stops exactly at one screen height up.
			speed += 0.005f*elapsedTicks;
			if(speed >= 1.0f) {
				speed = 1.0f;
			}
			posY -= speed*elapsedTicks;
			if(posY <= -renderer.getHeight()) {
				posY = -renderer.getHeight();
				busy = false;
				returning = false;
			}
		}
		startTime = clock.getTime();
		// Converts scroll offset to a page number, each page spanning four button widths plus 60.
		// With width 100 and offset -1000, (-1000 - 230) / 460 truncates to -2, so the bar shows
		// level 2.
		int offset = (int)((touchController.getOffset()-2.0f*slots[0].getWidth()-30) / (4.0f*slots[0].getWidth()+60)); //更新舞台左右滚动器
		progressBar.setLevel(-offset);
	}

	public final void finish() {
		renderer.showScreen(18);
		// Screen 1 is cast to PauseScreen, so that slot must hold one.
		PauseScreen screen = (PauseScreen)renderer.getScreen(1);
		start(false, true);
		screen.setFlags(false, false, true);
	}

	/**
	 * pendingCount is clamped at zero and becomes the new first index. A window that would run
	 * past index 23 is pinned to the last six slots, 18 to 23.
	 */
	public final void advance() {
		if( pendingCount > 0 ) {
			pendingCount--;
		}
		firstIndex = pendingCount;
		if( (firstIndex + visibleCount) > (slots.length-1) ) {
			visibleCount = 6;
			firstIndex = 18;
		}
	}

}
