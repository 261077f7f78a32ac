/*
 * Reads the display's pixel width and height from the context's resource display metrics, which
 * follow the current orientation.
 */
package com.dorvitia.tool.core;

import android.content.Context;

public class GolablMthodUtil {
	/** 屏幕宽度(像素) */
	public static int getWeidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 屏幕高度(像素) */
	public static int getHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
