/*
 * Receives the Play Store install-referrer broadcast and stores values from its query-style
 * referrer string in PrefStore. It splits the string on & into key=value pairs, saving the value
 * of cpid under cpid and of any key ending in gensub under gensub. If no non-blank cpid is stored
 * afterwards, the whole raw referrer string is saved as cpid. Every exception, including one from
 * a null action, is printed and swallowed, so the receiver does not propagate it.
 */
package com.core.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class GRefer extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (intent.getAction().equals(
					"com.android.vending.INSTALL_REFERRER")) {

				PrefStore prefs = new PrefStore(context);
				System.out.println("ReferrerReceiver: YES");
				Bundle extras = intent.getExtras();
				if (extras != null) {
					String referrer = extras.getString("referrer");
					if (referrer != null && referrer.length() > 0) {
						try {
							String[] tmp = referrer.split("&");
							if (tmp != null && tmp.length > 0) {
								for (int i = 0; i < tmp.length; i++) {
									String[] tmp2 = tmp[i].split("=");
									// For example, "cpid=42&x_gensub=7" stores cpid 42 and gensub
									// 7. A pair like a=b=c keeps only b, and "a" or "a=" is
									// skipped because split yields a single element.
									if (tmp2.length >= 2 && tmp2[0] != null
											&& tmp2[1] != null) {
										if (tmp2[0].equals("cpid")) {
											if (tmp2[1].length() > 0)
												prefs.putString(
														"cpid", tmp2[1]);
										} else if (tmp2[0].endsWith("gensub")) {
											if (tmp2[1].length() > 0)
												prefs.putString(
														"gensub", tmp2[1]);
										}
									}
								}
							}

							String cpid = prefs.getString(
							"cpid", "");
							if ((cpid == null || (cpid != null && cpid.trim()
									.equals("")))
									&& referrer != null
									&& !referrer.trim().equals("")) {
								prefs.putString("cpid", referrer);
							}
							System.out
									.println("ReferrerReceiver: " + referrer);

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else
						System.out.println("ReferrerReceiver: REFERRER NULL");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
