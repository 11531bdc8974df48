/*
 * Plays a looping sequence of Effect frames. In timed mode onDraw derives the frame from the
 * clock; setFrameIndex freezes the animation on one frame until reset returns it to timed mode.
 * Scale and anchor setters are applied to every frame, so switching frames keeps the same
 * transform. Width and height come from the frame chosen most recently.
 */
package com.peldalor.games.balance;

import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.time.GameClock;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * 一般游戏的序列帧动画
 */
public final class FrameAnimation  extends Widget {
	
	private Effect[] frames;
	private GameClock clock;
	private long startTime;
	private long frameDuration;
	private int frameIndex;
	private boolean forced;
	private Random random = new Random();
	
	
	/**
	 * 构造一个 FrameAnimation 序列帧效果对象。
	 * @param mClock 游戏的时钟对象。
	 * @param tScene 当前场景的 GameContext 对象。
	 * @param mTexId 序列帧的纹理编号。
	 * @param mFrames 序列帧的图片数量。
	 * @param mX 序列帧的初始 X坐标。
	 * @param mY 序列帧的初始 Y坐标。
	 * @param mBlockDuration 序列帧的动画播放间隔。
	 */
	public FrameAnimation(GameClock mClock, GameContext tScene
			, int mTexId, int mFrames
			, float mX, float mY
			, int mBlockDuration) {
		clock = mClock;
		frames = tScene.createEffects(mTexId, mFrames);
		for(int i = 0; i < mFrames; i++) {
			frames[i].setAnchor(mX, mY);
		}
		// nextInt needs a positive bound, so mBlockDuration * mFrames must be above zero or an
		// IllegalArgumentException is thrown. The start time lands up to one full cycle after now.
		startTime = clock.getTime() + random.nextInt(mBlockDuration * mFrames);
		frameDuration = mBlockDuration;
	}
	
	/**
	 * 构造一个 FrameAnimation 序列帧效果对象。
	 * @param mClock 游戏的时钟对象。
	 * @param tScene 当前场景的 GameContext 对象。
	 * @param mTextures 序列帧的纹理编号数组。
	 * @param mBlockDuration 序列帧的动画播放间隔。
	 */
	public FrameAnimation(GameClock mClock, GameContext tScene
			, int[] mTextures, int mBlockDuration) {
		clock = mClock;
		
		frames = tScene.createEffects(mTextures);
		for(int i = 0; i < mTextures.length; i++) {
			frames[i].setPosition(0, 0);
		}
		startTime = clock.getTime() + random.nextInt(mTextures.length * mBlockDuration);
		frameDuration = mBlockDuration;
	}
	
	/**
	 * 获得当前序列帧的序号。
	 */
	public final int getFrameIndex() {
		return frameIndex;
	}
	
	/**
	 * 设置序列帧的显示序号。
	 * @param currFrame 序列帧的序号。
	 */
	 public final void setFrameIndex(int currFrame) {
		 forced = true;
		 // currFrame must lie between 0 and getFrameCount() - 1, since onDraw indexes the frame
		 // array with it unchecked.
		 frameIndex = currFrame;
	 }
	 
	 /**
	  * 获得序列帧的最大帧的数量。
	  */
	 public final int getFrameCount() {
		 return frames.length;
	 }
	 	
	 @Override
	 protected final void onDraw(GL10 gl) {
		 if(forced) {
			 frames[frameIndex].draw(gl);
		 }
		 else {
			// Long division truncates toward zero. With a duration of 100 and startTime 250 ahead,
			// elapsed -250 gives index -2, so the animation falls back to frame 0 and the clock
			// restarts. With startTime only 50 ahead, -50 / 100 is 0, so frame 0 shows and frame 1
			// follows 150 later.
			frameIndex = (int)((clock.getTime() - startTime) / frameDuration);
			// Once elapsed time passes the last frame, for example index 4 with 4 frames, the
			// cycle restarts at frame 0 from the current time.
			if(frameIndex >= frames.length || frameIndex < 0) {
				frameIndex = 0;
				startTime = clock.getTime();
			}
			frames[frameIndex].draw(gl);
		 }
	 }
	 
	 /**
	  * 获得指定序号的序列帧图片的效果对象。
	  * @param anInteger 序列帧图片的序号。
	  * @return 返回对应序号的序列帧的 Effect 效果对象。
	  */
	 public final Effect getFrame(int anInteger) {
		 return frames[anInteger];
	 }
	 
	 /**
	  * 请求重新开始序列帧的动画播放。
	  */
	 public final void reset() {
		 startTime = clock.getTime();
		 frameIndex = 0;
		 forced = false;
	 }
	 
	 @Override
	 public final void setScale(float ratio) {
		 for(int i = 0; i < frames.length; i++) {
			frames[i].setScale(ratio); 
		 }
	 }
	 
	 @Override
	 public final void setScale(float rx, float ry) {
		 for(int i = 0; i < frames.length; i++) {
			frames[i].setScale(rx, ry); 
		 }
	 }
	 
	 @Override
	 public final void setAnchor(float x, float y) {
		 for(int i = 0; i < frames.length; i++) {
			frames[i].setAnchor(x, y); 
		 }
	 }
	 
	 @Override
	 public final float getWidth() {
		 // Uses the index set by the last onDraw or setFrameIndex, so before the first draw it
		 // reports frame 0.
		 return frames[frameIndex].getWidth();
	 }
	 
	 @Override
	 public final float getHeight() {
		 return frames[frameIndex].getHeight();
	 }
}
