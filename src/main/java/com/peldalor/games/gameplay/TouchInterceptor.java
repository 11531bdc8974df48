/*
 * Gives the game screen a touch filter that never takes a touch.
 */
package com.peldalor.games.gameplay;

import android.view.MotionEvent;

/** Nothing in the game owns touches besides the scenes, so no touch is ever taken from GameScreen. */
final class TouchInterceptor {
  /**
   * Always returns false, whatever the event.
   */
  static boolean intercept(float x, float y, MotionEvent event) {
    return false;
  }
}
