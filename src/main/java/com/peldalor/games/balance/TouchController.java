/*
 * Turns touch events into weapon use. onTouch only records a pending tap and its position; the
 * next update fires the current item there and reports the shot to the GameScreen. A held item
 * counts down from its hp by one step per shot and falls back to the stick when the count reaches
 * zero.
 */
package com.peldalor.games.balance;

import android.view.MotionEvent;

import com.peldalor.game.engine.EffectQueue;
import com.peldalor.game.engine.GameContext;
import com.peldalor.games.model.Item;
import com.peldalor.games.level.LevelType;
import com.peldalor.games.scene.MovingSprite;
import com.peldalor.games.weapons.StickWeapon;
import com.peldalor.games.gameplay.GameScreen;

import javax.microedition.khronos.opengles.GL10;

/**
 * 游戏播放闯关屏幕的 TileActor
 */
public final class TouchController extends TileActor {
	/**
	 * 实例化一个 TouchController 对象。
	 * @param tScene 当前场景的 GameContext 对象。
	 * @param tResource 当前场景的 GameScreen 对象。
	 */
	public TouchController(GameContext tScene, GameScreen tResource) {
		resources = tResource;
		stickSprite = new StickWeapon(tScene, resources, Item.Stick);
		current = stickSprite;
	}
	
	public MovingSprite current;
	private GameScreen resources;
	private MovingSprite stickSprite;
	private int savedIndex;
	
	private boolean stickActive = true;
	private boolean cooling;
	private boolean pendingTap;
	private int tapAction;
		
	@Override
	protected final void onDraw(GL10 gl) {
		// stickActive is true only while current is the stick, so other items are never drawn
		// here.
		if(stickActive && !(resources.getStage() == LevelType.OpenBox)) {
			//OpenBox 关卡中不绘制
			current.draw(gl);
		}
	}
	
	@Override
	public final void update() {
		// cooling is set by a shot in an earlier update, so the countdown runs in the update after
		// each shot, once per shot. Example: an item set with hp 3 goes to 2, 1 and then 0 over
		// three shots. At 0, setCurrent(stickSprite) reloads savedIndex from the stick's hp.
		if(cooling) {
			savedIndex--;
			current.setHp(savedIndex);
			if(savedIndex <= 0) {
				savedIndex = 0;
				setCurrent(stickSprite);
			}
			cooling = false;
		}
		
		current.update();
		//手势操作
		if(pendingTap) {
			cooling = true;
			current.onDrag(posX, posY);
			resources.onWeaponFired(current.mapData, posX, posY);
			pendingTap = false;
		}
	}
	
	public final boolean isStickActive() {
		return stickActive;
	}
	
	public final boolean isCooling() {
		return cooling;
	}
	
	public final int getSavedIndex() {
		return savedIndex;
	}
	
	public final int getStickValue() {
		return stickSprite.getType2();
	}
	
	/**
	 * 待命返回 stick 木棍道具状态
	 */
	public final void returnToStick() {
		current.finished = true;
		current = stickSprite;
		stickActive = true;
	}
	
	/**
	 * 用指定的网格点放置对蛋。
	 * @param mX 放置对象的网格点的 X坐标。
	 * @param mY 放置对象的网格点的 Y坐标。
	 * @param tQueue 当前场景的 EffectQueue 对象，用来提交动作。
	 */
	public final void applyPlacement(int mX, int mY, EffectQueue tQueue) {
		stickSprite.onHit(mX, mY, tQueue);
		current = stickSprite;
		stickActive = true;
		// Any queued tap and pending countdown are dropped, so a tap recorded before the placement
		// never fires.
		cooling = false;
		pendingTap = false;
	}
	
	/**
	 * 设置正在使用的蛋道具。
	 * @param m 正在使用的道具。
	 */
	public final void setCurrent(MovingSprite m) {
		current = m;
		savedIndex = current.hp;
		if(current == stickSprite) {
			stickActive = true;
		}
		else {
			stickActive = false;
		}
		current.touchTick();
		current.requestReset();
	}
	
	/**
	 * 处理玩家的触碰事件。
	 * @param wX 触碰事件是的 X方向坐标。
	 * @param wY 触碰事件是的 Y方向坐标。
	 * @param event 触碰事件的 Motion 事件对象。
	 */
	public final void onTouch(float wX, float wY, MotionEvent event) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A tap is kept only when the item's checkInterval allows it; otherwise the press
				// is ignored and its position is not stored.
				if(current.checkInterval()) {
					pendingTap = true;
					posX = wX;
					posY = wY;
					tapAction = MotionEvent.ACTION_DOWN;
				}
				break;
				
			case MotionEvent.ACTION_MOVE:
				// Only the MachineGun fires while dragging; for other items, move events are
				// ignored.
				if(current.mapData == Item.MachineGun) {
					if(current.checkInterval()) {
						pendingTap = true;
						posX = wX;
						posY = wY;
						tapAction = MotionEvent.ACTION_MOVE;
					}
				}
				break;
				
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				break;
		}
	}
}
