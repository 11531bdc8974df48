/*
 * Plays a frame animation once at one frame per 100 clock units, then holds the last frame while
 * it fades out over 400 units. After that it stops drawing and reports finished, and restart
 * replays it at a new position.
 */
package com.peldalor.games.scene;

import com.peldalor.game.engine.GameContext;
import com.peldalor.games.balance.FrameAnimation;
import com.peldalor.games.balance.TileActor;
import com.peldalor.games.gameplay.GameScreen;

import javax.microedition.khronos.opengles.GL10;

public class FadingAnimation extends TileActor {
	private FrameAnimation frames;
	private GameScreen world;
	private boolean playing;
	private long startTime;
	
	private boolean fadingOut;
	private long fadeStart;
	private float fadeDuration = 400f;
	private float opacity = 1.0f;
	
	public FadingAnimation(GameContext engine, GameScreen world, float x, float y) {
		this.world = world;
		frames = new FrameAnimation(world, engine, 131101, 4, 0.5f, 0.5f, 100);
		playing = true;
		
		this.posX = x;
    	this.posY = y;
    	
    	startTime = world.getTime();
	}
	
	@Override
	public final void update() {
		if (playing) {
	    	long time = world.getTime();
	    	// The frame comes from elapsed time: with 4 frames, 250 units gives frame 2, and 400
	    	// units gives 4, which is past the end and starts the fade.
	    	int frame = (int) ((time - startTime) / 100);
	    	// The !fadingOut guard makes fadeStart get recorded only once.
	    	if (frame >= frames.getFrameCount() && !fadingOut) {
	    		frame = frames.getFrameCount() - 1;
	    		fadingOut = true;
	    		fadeStart = world.getTime();
	    	}
	    	
	    	if (fadingOut)
	    	{
	    		frame = frames.getFrameCount() - 1;
	    		
	    		opacity = 1.0f - ((world.getTime() - fadeStart) / fadeDuration);
	    		if (opacity <= 0.0f)
	    		{
	    			opacity = 0.0f;
	    			playing = false;
	    			// Returns before setFrameIndex, so the last frame set stays in place.
	    			return;
	    		}
	    	}
	    	
	    	frames.setFrameIndex(frame);
	    }
	}
	
	public final void restart(float x, float y) {
		this.posX = x;
		this.posY = y;
    	startTime = world.getTime();
    	playing = true;
    	fadingOut = false;
    	opacity = 1.0f;
	}
	
	@Override
	protected final void onDraw(GL10 gl) {
		if (playing) {
	    	// Tints all four channels by the opacity, then restores white so later draws are not
	    	// dimmed.
	    	gl.glColor4f(opacity, opacity, opacity, opacity);
			frames.draw(gl);
	    	gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		}
	}
	
	public final boolean isFinished() {
		return !playing;
	}

}
