/*
 * A small fluent builder: of makes the RelativeLayout, each add stacks a view over the whole root
 * so that later views draw on top, and build hands back the root.
 */
package com.peldalor.game;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Builds the activity's root view: a RelativeLayout that the given views fill, in the order added.
 */
public final class LayoutBuilder {
	private final RelativeLayout root;

	private LayoutBuilder(Activity activity) {
		root = new RelativeLayout(activity);
	}

	public static LayoutBuilder of(Activity activity) {
		return new LayoutBuilder(activity);
	}

	public LayoutBuilder add(View view) {
		// Every child gets its own MATCH_PARENT params, so all of them fill the root and overlap.
		root.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return this;
	}

	public View build() {
		return root;
	}
}
