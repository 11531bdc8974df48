/*
 * Checks in one test that the app's resources resolve inside the test runtime: the app name
 * string, the entry name stored under one fixed resource id, and a raw sound resource that opens
 * and yields at least one byte.
 */
package com.peldalor.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bestsgames.nongtraivuive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	@Test
	public void appResourcesReachTheRunningApp() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("Nong Trai", context.getString(R.string.app_name));
		assertEquals("att_land", context.getResources().getResourceEntryName(0x7f030000));
		assertTrue(context.getResources().openRawResource(R.raw.xingxing).read() >= 0);
	}
}
