package com.ssgame.config;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the ssgame config library: reads the app's version.
 */
public class VerConfig {
	public static int versionCode;

	public static void init(Context context) {
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException ignored) {
		}
	}
}
