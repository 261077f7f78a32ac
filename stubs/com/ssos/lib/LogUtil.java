package com.ssos.lib;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Stand-in for the ssos library's LogUtil: whether the app is debuggable.
 */
public class LogUtil {
	public static boolean getDebug(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
