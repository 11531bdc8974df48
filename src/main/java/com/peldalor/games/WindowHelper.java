/*
 * Adds AdManager.banner as a child of the first view under the activity's content frame, taking
 * the activity from the banner's own context.
 */
package com.peldalor.games;

import android.app.Activity;
import android.view.ViewGroup;

import com.core.sms.AdManager;

/**
 * Puts the banner on the screen: into the activity's root layout, over the game view, where
 * applyLayoutRule can place it. Runs once the activity's view is set.
 */
final class WindowHelper {

	private WindowHelper() {
	}

	static void setup() {
		// The banner was built with the activity as its context.
		Activity activity = (Activity) AdManager.banner.getContext();
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		((ViewGroup) content.getChildAt(0)).addView(AdManager.banner);
	}
}
